/*
 * A screen that is handed a list of CountryData entries to display.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.login.base.bean.CountryData;

import java.util.List;

/**
 * The country list screen.
 */
public interface ICountryView {

    void updateView(List<CountryData> list);
}
