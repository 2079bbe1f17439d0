/*
 * Picks which set of backend URLs the SDK's ApiUrlProvider uses, based on a cached environment
 * name or, failing that, the build's version_channel string. The constructor resolves that name to
 * an EnvConfig and writes it back to the cache. For Daily and Preview it installs a region-keyed
 * JSON domain table, while Online keeps the parent's own configuration. The getOld* overrides
 * follow the same split: Online defers to the superclass, and any other environment returns fixed
 * test hosts chosen by whether the inherited mRegion equals "AY".
 */
package com.tuya.mobile.speaker.tuya;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.mobile.speaker.helper.CacheHelper;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.Domain;

class TuyaApiUrlProvider extends ApiUrlProvider {

    private static final String TAG = "TuyaApiUrlProvider";

    /**
     * JSON object keyed by region code, where each entry holds the five URL fields that setDomain
     * deserializes into a Domain. The constructor uses it for PREVIEW.
     */
    private static final String PRIVIEW_DOMAIN = "{\n" +

            "  \"AY\": {\n" +

            "    \"mobileApiUrl\": \"https://a1.cn.testcloud.example/api.json\",\n" +

            "    \"logUrl\": \"https://a1.cn.testcloud.example/log.json\",\n" +

            "    \"mobileMqttUrl\": \"mq.mb.cn.testcloud.example\",\n" +

            "    \"gwApiUrl\": \"http://a.gw.cn.testcloud.example/gw.json\",\n" +

            "    \"gwMqttUrl\": \"mq.gw.cn.testcloud.example\"\n" +

            "  },\n" +

            "  \"AZ\": {\n" +

            "    \"mobileApiUrl\": \"https://a1.us.testcloud.example/api.json\",\n" +

            "    \"logUrl\": \"https://a1.us.testcloud.example/log.json\",\n" +

            "    \"mobileMqttUrl\": \"mq.mb.us.testcloud.example\",\n" +

            "    \"gwApiUrl\": \"http://a.gw.us.testcloud.example/gw.json\",\n" +

            "    \"gwMqttUrl\": \"mq.gw.us.testcloud.example\"\n" +

            "  },\n" +

            "  \"EU\": {\n" +

            "    \"mobileApiUrl\": \"https://a1.eu.testcloud.example/api.json\",\n" +

            "    \"logUrl\": \"https://a1.eu.testcloud.example/log.json\",\n" +

            "    \"mobileMqttUrl\": \"mq.mb.eu.testcloud.example\",\n" +

            "    \"gwApiUrl\": \"http://a.gw.eu.testcloud.example/gw.json\",\n" +

            "    \"gwMqttUrl\": \"mq.gw.eu.testcloud.example\"\n" +

            "  }\n" +

            "}";

    /**
     * Same shape as PRIVIEW_DOMAIN, but every MQTT and gateway entry points at the daily hosts, as
     * do the AY API and log URLs. The AZ and EU API and log URLs are the same as in the preview
     * table.
     */
    private static final String DAILY_DOMAIN = "{\n" +

            "  \"AY\": {\n" +

            "    \"mobileApiUrl\": \"https://a1-daily.internal.example/api.json\",\n" +

            "    \"logUrl\": \"https://a1-daily.internal.example/log.json\",\n" +

            "    \"mobileMqttUrl\": \"mq.daily.internal.example\",\n" +

            "    \"gwApiUrl\": \"http://a.daily.internal.example/gw.json\",\n" +

            "    \"gwMqttUrl\": \"mq.daily.internal.example\"\n" +

            "  },\n" +

            "  \"AZ\": {\n" +

            "    \"mobileApiUrl\": \"https://a1.us.testcloud.example/api.json\",\n" +

            "    \"logUrl\": \"https://a1.us.testcloud.example/log.json\",\n" +

            "    \"mobileMqttUrl\": \"mq.daily.internal.example\",\n" +

            "    \"gwApiUrl\": \"http://a.daily.internal.example/gw.json\",\n" +

            "    \"gwMqttUrl\": \"mq.daily.internal.example\"\n" +

            "  },\n" +

            "  \"EU\": {\n" +

            "    \"mobileApiUrl\": \"https://a1.eu.testcloud.example/api.json\",\n" +

            "    \"logUrl\": \"https://a1.eu.testcloud.example/log.json\",\n" +

            "    \"mobileMqttUrl\": \"mq.daily.internal.example\",\n" +

            "    \"gwApiUrl\": \"http://a.daily.internal.example/gw.json\",\n" +

            "    \"gwMqttUrl\": \"mq.daily.internal.example\"\n" +

            "  }\n" +

            "}";



    /**
     * Resolved by the constructor from the exact strings "Online", "Daily" and "Preview", so the
     * match is case-sensitive.
     */
    public enum EnvConfig {
        ONLINE,
        PREVIEW,
        DAILY
    }

    //获取当前APP支持的配置环境
    private EnvConfig mEnv;

    /**
     * super must run first, because setDomain relies on the parent's methods. Example: with an
     * empty cache and version_channel "Daily", mEnv becomes DAILY and "Daily" is cached, so later
     * constructions keep DAILY even if the resource string changes.
     */
    public TuyaApiUrlProvider(Context context) {
        super(context);
        //当前最新配置
        String currentConfig = CacheHelper.mmGetString("key_env_value", "");

        // An empty cached value means nothing has been stored yet, so the resource string is used.
        if (TextUtils.isEmpty(currentConfig)) {
            currentConfig = context.getString(R.string.version_channel);
        }

        //初始化，默认使用线上地址配置
        mEnv = EnvConfig.ONLINE;

        // Switching on a null String throws NullPointerException, so a null value keeps the ONLINE
        // default.
        if (currentConfig != null) {
            switch (currentConfig) {
                case "Online":
                    mEnv = EnvConfig.ONLINE;
                    break;
                case "Daily":
                    mEnv = EnvConfig.DAILY;
                    break;
                case "Preview":
                    mEnv = EnvConfig.PREVIEW;
                    break;
                // Unrecognised names such as "online" in lower case leave mEnv as ONLINE.
                default:
                    break;
            }
        }
        // The resolved string is stored as read, including unrecognised values, and the next
        // construction reads it before the resource.
        CacheHelper.mmSetString("key_env_value", currentConfig);

        // Starts as the preview table; only the DAILY branch swaps in DAILY_DOMAIN.
        String config = PRIVIEW_DOMAIN;
        switch (mEnv) {
            case DAILY:
                L.d(TAG, "daily");
                config = DAILY_DOMAIN;
                setDomain(context, config);
                break;
            case ONLINE:
                L.d(TAG, "online");
                //此处不需要再加载配置信息
                break;
            case PREVIEW:
            default:
                L.d(TAG, "preview");
                setDomain(context, config);
        }

    }

    /**
     * getDefaultRegion selects one entry, e.g. "EU" yields the EU object as the default Domain.
     * The whole JSON still goes to setDomainJson, so the other regions stay available.
     */
    private void setDomain(Context context, String domain) {
        String region = getDefaultRegion(context);
        setDefaultDomain(JSONObject.parseObject(domain).getObject(region, Domain.class));
        setDomainJson(domain);
    }

    /**
     * TextUtils.equals accepts null. So in a non-Online environment, any mRegion other than "AY",
     * including "EU" or null, gets the us host.
     */
    @Override
    protected String getOldApiUrl() {
        switch (mEnv) {
            case ONLINE:
                return super.getOldApiUrl();
            default:
                //国内和国际测试环境url不一致
                return TextUtils.equals(mRegion, "AY") ? "https://a1.mb.cn.testcloud.example/api.json" :
                        "https://a1.mb.us.testcloud.example/api.json";
        }
    }

    @Override
    protected String getOldGwApiUrl() {
        if (mEnv == EnvConfig.ONLINE) {
            return super.getOldGwApiUrl();
        }
        return TextUtils.equals(mRegion, "AY") ? "http://a.gw.cn.testcloud.example/gw.json" :
                "http://a.gw.us.testcloud.example/gw.json";
    }

    /**
     * Outside Online, both array slots hold the same gateway MQTT host, chosen by the same "AY"
     * test.
     */
    @Override
    protected String[] getOldGwMqttUrl() {
        if (mEnv == EnvConfig.ONLINE) {
            return super.getOldGwMqttUrl();
        }

        String url1;
        String url2;
        if (TextUtils.equals(mRegion, "AY")) {
            url1 = url2 = "mq.gw.cn.testcloud.example";
        } else {
            url1 = url2 = "mq.gw.us.testcloud.example";
        }
        return new String[]{url1, url2};
    }
}
