package com.tuya.smart.login.base.bean;

/**
 * A country as the country list shows it: its phone code, its name and the name's pinyin, which
 * orders the list in Chinese.
 */
public class CountryData {

    private String countryCode;
    private String countryName;
    private String pinyin;

    public CountryData(String countryCode, String countryName, String pinyin) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.pinyin = pinyin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPinyin() {
        return pinyin;
    }

    /** As a row shows it, for example "Germany +49". */
    @Override
    public String toString() {
        return countryName + " +" + countryCode;
    }
}
