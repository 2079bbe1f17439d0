package com.tuya.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.device.activity.DeviceGuideBookActivity;
import com.tuya.device.activity.DeviceListActivity;
import com.tuya.device.activity.DeviceSettingActivity;
import com.tuya.smart.api.module.ModuleApp;

import java.util.HashMap;

/**
 * Routes the speaker's device screens: the device list, one device's settings (extra
 * "key_device_id") and the guide book.
 */
public class DeviceModuleApp extends ModuleApp {

    private static final HashMap<String, Class<? extends Activity>> activityMap = new HashMap<>();

    static {
        activityMap.put("DEVICE_LIST", DeviceListActivity.class);
        activityMap.put("DEVICE_SETTING", DeviceSettingActivity.class);
        activityMap.put("GUIDE_BOOK", DeviceGuideBookActivity.class);
    }

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Class<? extends Activity> claz = activityMap.get(target);
        if (claz != null) {
            Intent intent = new Intent(context, claz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // A context that is not an Activity has no task to join.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
