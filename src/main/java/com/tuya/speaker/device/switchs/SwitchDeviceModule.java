/*
 * Maps route names to activity classes and starts the matching activity when the module router
 * calls route. Only "DEVICE_SWITCH" is registered, and it opens DeviceSwitchActivity with the
 * caller's bundle as extras. Names that are not in the map start nothing.
 */
package com.tuya.speaker.device.switchs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.speaker.device.switchs.activity.DeviceSwitchActivity;

import java.util.HashMap;

public class SwitchDeviceModule extends ModuleApp {
    private static final HashMap<String, Class<? extends Activity>> activityMap = new HashMap<>();

    static {
        activityMap.put("DEVICE_SWITCH", DeviceSwitchActivity.class);
    }

    @Override
    public void route(Context context, String name, Bundle bundle, int requestCode) {
        Class<? extends Activity> claz = activityMap.get(name);
        if (claz != null) {
            Intent intent = new Intent(context, claz);
            intent.putExtras(bundle);
            // Zero enter and exit animation resources give a launch with no transition animation.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, 0, 0);
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, optionsCompat.toBundle());
            } else {
                // A non-Activity context has no task to join, so Android needs NEW_TASK here. This
                // path also drops requestCode and the animation options, so no result comes back
                // to the caller.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
