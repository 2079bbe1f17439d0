/*
 * Routes string URIs for the panel module. Names in activityMap open the matching activity, with
 * the bundle passed as extras. "panelAction" instead runs a side action chosen by the bundle's
 * "action" string, mostly posting events on the Tuya SDK event bus or initialising Fresco. Any
 * other URI does nothing.
 */
package com.tuya.smart.panel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.event.SceneAutoEventModel;
import com.tuya.smart.panel.base.utils.FrescoManager;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

public class PanelModuleApp extends ModuleApp {
    /**
     * Filled once in the static block; "more" and "panel_more" both open DevPanelMoreActivity.
     */
    private static final Map<String, Class<? extends Activity>> activityMap = new HashMap<>();
    static{
        activityMap.put("panel_h5", SmartDeviceActivity.class);
        activityMap.put("panel_rn", TYRCTSmartPanelActivity.class);
        activityMap.put("addAlarm", AlarmSettingActivity.class);
        activityMap.put("alarm", AlarmActivity.class);
        activityMap.put("more", DevPanelMoreActivity.class);
        activityMap.put("group", GroupDeviceListActivity.class);
        activityMap.put("panel_more", DevPanelMoreActivity.class);
        activityMap.put("device_info", DevInfoActivity.class);
    }


    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {
        Class<? extends Activity> activityClass = activityMap.get(uri);
        if(activityClass!=null){
            Intent intent = new Intent(context, activityClass);
            intent.putExtras(bundle);
            // On Android, starting an activity from a non-activity context such as the application
            // context requires FLAG_ACTIVITY_NEW_TASK.
            boolean isActivity = context instanceof Activity;
            if(!isActivity){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A result is requested only when the caller is an activity and requestCode is
            // positive. Zero or a negative code falls back to a plain start, and for non-activity
            // contexts the request code is dropped.
            if(isActivity&& requestCode>0){
                ((Activity)context).startActivityForResult(intent, requestCode);
            }else {
                context.startActivity(intent);
            }
        }else if("panelAction".equals(uri)) {
            String action = bundle.getString("action");
            // The action string must be non-null, because a switch on a null String throws
            // NullPointerException; unknown actions are ignored.
            switch (action) {
                case "initFresco":
                    FrescoManager.initFresco(context);
                    break;
                case "createScene":
                    // Bundle.getBoolean yields false when "suc" is absent, so a missing flag is
                    // posted as false.
                    Boolean suc = bundle.getBoolean("suc");
                    TuyaSdk.getEventBus().post(new ScenEvent(suc));
                    break;
                case "autoEvent":
                    String sceneId = (String) bundle.get("sceneId");
                    if(sceneId==null){
                        // A missing sceneId becomes "" so the event never carries null; a missing
                        // autoType reads as 0.
                        sceneId = "";
                    }
                    int autoType = bundle.getInt("autoType");
                    TuyaSdk.getEventBus().post(new SceneAutoEventModel(sceneId,autoType));
                    break;
                case "gotoPanelMore":
                    int type = bundle.getInt("extra_panel_more_type");
                    String devId = bundle.getString("extra_panel_dev_id");
                    long groupId = bundle.getLong("extra_panel_group_id");
                    String name = bundle.getString("extra_panel_name");
                    // Requires context to be an Activity; the numeric extras default to 0 when
                    // missing.
                    PanelMoreActivity.gotPanelMoreActivity((Activity) context, type, devId, name, groupId);
                    break;
                case "createFamilyMember":
                case "linkMember":
                    // Both actions forward the whole bundle unchanged in a single event type.
                    GeneralEventModel generalEventModel = new GeneralEventModel(bundle);
                    TuyaSdk.getEventBus().post(generalEventModel);
                    break;
                default:
                    break;
            }
        }
    }


}
