/*
 * Stand-in for the maker SDK's cloud address provider: the data region and, per region, the API,
 * gateway and MQTT hosts. Without a domain set it keeps its built-in ones (placeholder hosts here:
 * the stand-in cloud runs in process and is reached by no URL), and the default country list.
 */
package com.tuya.smart.android.base.provider;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.Domain;

public class ApiUrlProvider {

    protected String mRegion;

    private Domain defaultDomain;

    private String domainJson;

    public ApiUrlProvider(Context context) {
        mRegion = getDefaultRegion(context);
    }

    public String getDefaultRegion(Context context) {
        return TuyaSmartNetWork.getRegion();
    }

    public void setDefaultDomain(Domain domain) {
        defaultDomain = domain;
    }

    public void setDomainJson(String json) {
        domainJson = json;
    }

    /** The domain of the region: the default one, else the region's entry of the domain JSON. */
    public Domain getDomain() {
        if (defaultDomain != null) {
            return defaultDomain;
        }
        if (domainJson != null) {
            Domain domain = JSONObject.parseObject(domainJson).getObject(mRegion, Domain.class);
            if (domain != null) {
                return domain;
            }
        }
        return null;
    }

    public String getRegion() {
        return mRegion;
    }

    public String getApiUrl() {
        Domain domain = getDomain();
        return domain != null ? domain.getMobileApiUrl() : getOldApiUrl();
    }

    protected String getOldApiUrl() {
        return "https://a1." + mRegion.toLowerCase() + ".cloud.example/api.json";
    }

    protected String getOldGwApiUrl() {
        return "http://a.gw." + mRegion.toLowerCase() + ".cloud.example/gw.json";
    }

    protected String[] getOldGwMqttUrl() {
        String host = "mq.gw." + mRegion.toLowerCase() + ".cloud.example";
        return new String[]{host, host};
    }

    /**
     * The region's dialling code; the smaller members of the North American plan, which share code
     * 1 with the United States and Canada, go by 1 and their area code (Jamaica 1876).
     */
    private static String dialCode(PhoneNumberUtil phoneNumbers, String region) {
        int code = phoneNumbers.getCountryCodeForRegion(region);
        if (phoneNumbers.isNANPACountry(region) && !"US".equals(region) && !"CA".equals(region)) {
            Phonenumber.PhoneNumber example = phoneNumbers.getExampleNumber(region);
            if (example != null) {
                return code + String.valueOf(example.getNationalNumber()).substring(0, 3);
            }
        }
        return String.valueOf(code);
    }

    /** The countries the SDK knows by itself: each region with its dialling code and names, by region code. */
    public static List<CountryBean> getDefaultCountryData() {
        PhoneNumberUtil phoneNumbers = PhoneNumberUtil.getInstance();
        List<CountryBean> countries = new ArrayList<>();
        for (String region : new TreeSet<>(phoneNumbers.getSupportedRegions())) {
            Locale locale = new Locale("", region);
            CountryBean bean = new CountryBean();
            bean.setAbbr(region);
            bean.setCode(dialCode(phoneNumbers, region));
            bean.setEnglish(locale.getDisplayCountry(Locale.ENGLISH));
            bean.setChinese(locale.getDisplayCountry(Locale.CHINESE));
            countries.add(bean);
        }
        return countries;
    }
}
