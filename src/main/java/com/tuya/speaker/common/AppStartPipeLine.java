/*
 * Startup pipeline step that sets up crash reporting, registers two speaker services with the
 * speaker SDK, switches logging off and sets a flag on the activity thread by reflection. run
 * calls these steps in that order inside one try block. A throw in an earlier step therefore skips
 * every later step, and the error is only printed. Each service is built from the application
 * context, with its own key and secret.
 */
package com.tuya.speaker.common;

import com.tencent.bugly.crashreport.CrashReport;
import com.tuya.android.core.utils.Logger;
import com.tuya.android.core.utils.Res;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.qualerix.QualerixSpeakerService;
import com.tuya.mobile.speaker.tuya.TuyaSpeakerService;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 应用启动初始化
 */
public class AppStartPipeLine extends AbstractPipeLineRunnable {

    private static final String BUGLY_KEY = "YOUR_BUGLY_APP_ID";
    private static final String qualerix_appKey = "YOUR_QUALERIX_APP_KEY";
    private static final String qualerix_appSecret = "YOUR_QUALERIX_APP_SECRET";
    private static final String qualerix_accessKey = "YOUR_QUALERIX_ACCESS_KEY";

    @Override
    public void run() {
        try {
            initBugly();
            initSpeakerSDK();
            Logger.isLoggable(false);
            hiddenApiWarning();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void initBugly() {
        CrashReport.initCrashReport(MicroContext.getApplication(), BUGLY_KEY, false);
    }

    private void initSpeakerSDK() {

        TuyaSpeakerService.Builder tuyaServiceBuilder = new TuyaSpeakerService.Builder(MicroContext.getApplication());

        // The app_rn_version string resource is optional: it is looked up by name, and the version
        // is passed to the builder only when the lookup yields a positive id, so a missing
        // resource is simply skipped.
        int resId = Res.getResIdByName(MicroContext.getApplication(), "app_rn_version", "string");
        if (resId > 0) {
            tuyaServiceBuilder.appRNVersion(MicroContext.getApplication().getResources().getString(resId));
        }

        TuyaSpeakerSDK.setOpenDebug(false);
        TuyaSpeakerSDK.addService(SpeakerType.TUYA, tuyaServiceBuilder.appKey(MicroContext.getApplication().getResources().getString(R.string.TUYA_SMART_APPKEY))
                .appSecret(MicroContext.getApplication().getResources().getString(R.string.TUYA_SMART_SECRET)).build());

        TuyaSpeakerSDK.addService(SpeakerType.QUALERIX,new QualerixSpeakerService.Builder(MicroContext.getApplication()).appKey(qualerix_appKey)
                .appSecret(qualerix_appSecret).accessKey(qualerix_accessKey).build());

        TuyaSpeakerSDK.setType(SpeakerType.TUYA); // 默认为涂鸦

    }

    // 通过反射标记隐藏API警告已显示，避免弹出警告
    private void hiddenApiWarning() {
        try {
            // Gets the current ActivityThread through its static method and sets its
            // mHiddenApiWarningShown field to true; any exception from these reflective calls is
            // caught and printed here, so it does not stop run.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field warningShownField = cls.getDeclaredField("mHiddenApiWarningShown");
            warningShownField.setAccessible(true);
            warningShownField.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
