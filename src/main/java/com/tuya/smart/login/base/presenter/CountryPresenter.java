/*
 * Builds the country list from the phone-number library's supported regions. The picked country
 * goes back to the calling screen as an activity result, and the screen then closes with a
 * slide-down.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ICountryView;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries with their phone codes; a chosen one goes back to the screen that asked.
 */
public class CountryPresenter {

    private final Activity mActivity;
    private final ICountryView mView;
    private final String mCountryCode;

    public CountryPresenter(Activity activity, ICountryView view, String countryCode) {
        mActivity = activity;
        mView = view;
        mCountryCode = countryCode;
    }

    public void getData() {
        PhoneNumberUtil phoneNumbers = PhoneNumberUtil.getInstance();
        List<CountryData> list = new ArrayList<>();
        // Makes one entry per supported region, with its numeric calling code turned to text. No
        // sorting is done here, so the order is whatever order the library's set yields.
        for (String region : phoneNumbers.getSupportedRegions()) {
            list.add(CountryUtils.countryData(region, String.valueOf(phoneNumbers.getCountryCodeForRegion(region))));
        }
        mView.updateView(list);
    }

    public void onItemClick(CountryData countryData) {
        Intent intent = new Intent();
        // Uses CountrySelect's extra keys so that CountrySelect.onActivityResult on the requesting
        // screen can read the choice back.
        intent.putExtra(CountrySelect.EXTRA_CODE, countryData.getCountryCode());
        intent.putExtra(CountrySelect.EXTRA_NAME, countryData.getCountryName());
        // The result is set before going back so that it is delivered to the requesting screen.
        mActivity.setResult(Activity.RESULT_OK, intent);
        ActivityUtils.back(mActivity, ActivityUtils.ANIMATE_SLIDE_DOWN);
    }
}
