/*
 * Supplies the analytics SDK with the host app's services through the ApiProvider interface: the
 * device id, the current time, a database key, log upload, the debug flag and a logger.
 * TuyaStat.init and TuyaStat.openStat each build a new instance and pass it to AnalysisManager, so
 * every instance owns its own StatBusiness. Upload and teardown both go through that StatBusiness.
 */
package com.tuya.smart.stat;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.stat.business.StatBusiness;
import com.tuya.smart.statsdk.ApiProvider;

public class StatApiProvider implements ApiProvider {

    /**
     * reportLog and onDestroy both use this one StatBusiness, which is created together with the
     * provider.
     */
    private StatBusiness mStatBusiness = new StatBusiness();

    @Override
    public String getDeviceId() {
        return PhoneUtil.getDeviceID(TuyaSdk.getApplication());
    }

    @Override
    public Long getCurrentTimeStamp() {
        // Epoch milliseconds, boxed to match the Long return type of the interface.
        return System.currentTimeMillis();
    }

    @Override
    public String getDBKey() {
        // The key is read from global preferences under the static app id, so the result depends
        // on the value of mAppId at the time of the call.
        return PreferencesUtil.getGlobalPrefrencesKey(TuyaSmartNetWork.mAppId);
    }

    @Override
    public BusinessResult<Boolean> reportLog(String warpperBody) {
        return mStatBusiness.reportLog(warpperBody);
    }

    @Override
    public void onDestroy() {
        mStatBusiness.onDestroy();
    }

    @Override
    public boolean isEvnDebug() {
        return SmartInitializer.isDebug;
    }

    @Override
    public com.tuya.smart.statsdk.utils.Log getLog() {

        // Each call builds a new adapter that forwards the four log levels unchanged to L.
        return new com.tuya.smart.statsdk.utils.Log() {
            @Override
            public void v(String tag, String content) {
                L.v(tag, content);
            }

            @Override
            public void i(String tag, String content) {
                L.i(tag, content);
            }

            @Override
            public void d(String tag, String content) {
                L.d(tag, content);
            }

            @Override
            public void e(String tag, String content) {
                L.e(tag, content);
            }

        };
    }
}
