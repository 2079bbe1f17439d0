/*
 * Builds a CountryData for the device's country. getCountryData takes the country's letter code
 * and phone code from the stencil CountryUtils and passes them to countryData. countryData names
 * the country in the default locale and turns its Chinese name into an ASCII pinyin string.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;

import com.tuya.smart.login.base.bean.CountryData;

import java.util.Locale;

/**
 * The device's country as a CountryData: phone code, name in the device's language, pinyin.
 */
public class CountryUtils {

    public static CountryData getCountryData(Context context) {
        String abbr = com.syteno.stencil.utils.CountryUtils.getCountryAbbr(context);
        return countryData(abbr, com.syteno.stencil.utils.CountryUtils.getCountryNumberCode(context));
    }

    public static CountryData countryData(String abbr, String phoneCode) {
        // An empty language with a region code gives a region-only Locale, so getDisplayCountry
        // returns just the country's name.
        Locale country = new Locale("", abbr);
        String name = country.getDisplayCountry();
        String pinyin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII")
                .transliterate(country.getDisplayCountry(Locale.CHINESE));
        return new CountryData(phoneCode, name, pinyin);
    }
}
