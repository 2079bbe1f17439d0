/*
 * Host-supplied dependencies kept statically by AnalysisManager; the SDK reads its clock, debug
 * flag and database key through them.
 */
package com.tuya.smart.statsdk;

import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.statsdk.utils.Log;

public interface ApiProvider {

    String getDeviceId();

    Log getLog();

    BusinessResult<Boolean> reportLog(String reportData);

    String getDBKey();

    Long getCurrentTimeStamp();

    boolean isEvnDebug();

    void onDestroy();
}
