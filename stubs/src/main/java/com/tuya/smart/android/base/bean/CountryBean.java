/*
 * Stand-in for the maker SDK's country entry: the region's ISO code, its dialling code and its
 * names in English and Chinese.
 */
package com.tuya.smart.android.base.bean;

public class CountryBean {

    private String abbr;
    private String code;
    private String english;
    private String chinese;

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }
}
