package com.tuya.smart.mistbase;

import com.alibaba.fastjson.JSON;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.core.internal.TemplateSystem;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Reads once which template each Mist page shows, from the template "config.json" (the asset
 * mist/config.json, or the one the debug template server wrote).
 */
public class MistConfigLoader {

    private static final MistConfigLoader INSTANCE = new MistConfigLoader();

    private MistConfigBean bean;

    public static MistConfigLoader getInstance() {
        return INSTANCE;
    }

    public synchronized MistConfigBean getBean() {
        if (bean == null) {
            String text = TemplateSystem.getInstance().findTemplate(TuyaSdk.getApplication(), new TemplateModel("config.json", null, null));
            bean = text == null ? new MistConfigBean() : JSON.parseObject(text, MistConfigBean.class);
        }
        return bean;
    }
}
