/*
 * Maps route keys to activities and launches them for the module router. Only the key "scan" is
 * registered, and it points at the device scan screen. A flag in the bundle, JUMP_FROM, decides
 * whether the target joins the current task or replaces it. The request code decides between a
 * plain launch and a launch that returns a result.
 */
package com.tuya.speaker.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.speaker.config.activity.DeviceScanActivity;

import java.util.HashMap;

public class ConfigModuleApp extends ModuleApp {
    //标示是否是提取主页面进入的（true-是，false-否）
    public final static String JUMP_FROM = "jump_from";
    private static final HashMap<String, Class<? extends Activity>> activityMap = new HashMap<>();
    static {
        activityMap.put("scan", DeviceScanActivity.class);
    }

    @Override
    public void route(Context context, String key, Bundle bundle, int requestCode) {
        // A key that is not registered finds no class, so the call does nothing.
        Class<? extends Activity> target = activityMap.get(key);
        if (target != null) {
            Intent intent = new Intent(context, target);
            // An empty bundle stands in for null so that the flag read below defaults to false.
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Unless JUMP_FROM is true, the launch clears the whole task, and the scan screen
            // becomes the only activity in it.
            if (!bundle.getBoolean(JUMP_FROM, false)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intent.putExtras(bundle);
            // A result can only come back from an Activity context with a positive code; any other
            // case is a plain start.
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
