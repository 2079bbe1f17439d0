/*
 * Maps a route path to one of the login screens, copying into an Intent the extras that path needs
 * from the bundle, and then starts it. How the screen is started depends on the context. A
 * non-Activity context gets a new task. From an Activity, the country list, phone bind and area
 * select paths are started for a result under the caller's request code. The register guide path
 * also finishes the calling Activity with a custom transition.
 */
package com.tuya.smart.login.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class LoginApp extends ModuleApp {

    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        // The bundle is read only for area_select and login_qrlogin, so it must be non-null for
        // those two paths.
        switch (path) {
            case "area_select":
                intent.setClass(context, DataAreaSelectActivity.class);
                intent.putExtra("countryCode", bundle.getString("countryCode"));
                intent.putExtra("select_region_code", bundle.getString("select_region_code"));
                // isPersonalSwitch defaults to true when the bundle has no such key.
                intent.putExtra("isPersonalSwitch", bundle.getBoolean("isPersonalSwitch", true));
                break;
            case "bind_cellphonestyle1":
                intent.setClass(context, SmsLoginPhoneBindActivity.class);
                break;
            case "change_password":
                intent.setClass(context, VerificationCodeInputActivity.class);
                break;
            case "country_list":
                intent.setClass(context, CountryListActivity.class);
                break;
            case "login_qrlogin":
                intent.setClass(context, QRCodeAuthActivity.class);
                intent.putExtra("token", bundle.getString("token"));
                break;
            case "login_registerstyle1":
                intent.setClass(context, GuideActivity.class);
                // Android applies CLEAR_TASK only together with NEW_TASK, which this method adds
                // only for a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            default:
                break;
        }
        // Starting an Activity from an Application or Service context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            // 若context非Activity环境
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only an Activity can receive a result, so here every path is started plainly.
            context.startActivity(intent);
        } else {
            // 若context为Activity环境
            if ("country_list".equals(path) || "bind_cellphonestyle1".equals(path)
                    || "area_select".equals(path)) {
                // The caller's requestCode goes along so that its onActivityResult can tell which
                // picker replied.
                ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 0, false);
            } else {
                context.startActivity(intent);
            }
            // finish runs after startActivity, so the guide is launched before the caller closes;
            // overridePendingTransition must follow finish to set its exit animation.
            if ("login_registerstyle1".equals(path)) {
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.popup_scale_in, R.anim.slide_none);
            }
        }
    }
}
