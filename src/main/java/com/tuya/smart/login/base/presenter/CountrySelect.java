package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;

/**
 * The country choice of the sign-in screens: the device's country to start with, the country list
 * ("country_list") for another, and its answer.
 */
class CountrySelect {

    static final int REQUEST_COUNTRY = 0x10;
    static final String EXTRA_CODE = "countryCode";
    static final String EXTRA_NAME = "countryName";

    String countryCode;
    String countryName;

    CountrySelect(Context context) {
        CountryData data = CountryUtils.getCountryData(context);
        countryCode = data.getCountryCode();
        countryName = data.getCountryName();
    }

    static void open(Context context, String countryCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CODE, countryCode);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "country_list", bundle, REQUEST_COUNTRY));
    }

    /** True when the result is the country list's choice, which it then holds. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_COUNTRY || resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }
        countryCode = data.getStringExtra(EXTRA_CODE);
        countryName = data.getStringExtra(EXTRA_NAME);
        return true;
    }
}
