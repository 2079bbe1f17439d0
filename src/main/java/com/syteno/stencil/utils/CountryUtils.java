package com.syteno.stencil.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * The device's country (its SIM's, else its locale's) and that country's phone code.
 */
public class CountryUtils {

    public static String getCountryAbbr(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return TextUtils.isEmpty(country) ? "US" : country.toUpperCase(Locale.ROOT);
    }

    /** The phone country code, for example "86" or "1". */
    public static String getCountryNumberCode(Context context) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(getCountryAbbr(context));
        return String.valueOf(code == 0 ? 1 : code);
    }
}
