package com.tuya.smart.login.base.adapter;

import android.content.Context;

import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.mistbase.adapter.BaseMistAdapter;

/**
 * Hands the template name to BaseMistAdapter unchanged and adds no behaviour of its own.
 */
public class CountryAdapter extends BaseMistAdapter<CountryData> {

    public CountryAdapter(Context context, String templateName) {
        super(context, templateName);
    }

}
