/*
 * Starts an activity that hosts a template. It packs the title, template id and JSON, business
 * data, scroll, login and style values into intent extras under the keys TemplateLoader reads. The
 * short overloads fill in defaults: empty title, JSON and style, no scroll, login required, and
 * request code and flags of 0.
 */
package com.tuya.smart.mistbase.utils;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;

public class TemplateActivityUtils {

    /**
     * requestCode is passed straight to ActivityUtils; the shortest gotoActivity overload passes
     * 0.
     */
    public static void gotoActivity(Class clazz, Activity activity, String title, String templateId, String templateJson, Object bizData, boolean needScroll, boolean needLogin, String style, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", templateJson);
        // bizData must be Serializable or null, or this cast throws ClassCastException.
        intent.putExtra("_template_data_", (Serializable) bizData);
        intent.putExtra("_scroll_", needScroll);
        // These two keys have no matching constant in TemplateLoader, so readers must use the
        // literals.
        intent.putExtra("_needlogin_", needLogin);
        intent.putExtra("style", style);
        ActivityUtils.startActivity(activity, intent, requestCode, false);
    }

    public static void gotoActivityForResult(Class clazz, Activity activity, String title, String templateId, String templateJson, Object bizData, boolean needScroll, boolean needLogin, int requestCode, int flags, String style) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", templateJson);
        intent.putExtra("_template_data_", (Serializable) bizData);
        intent.putExtra("_scroll_", needScroll);
        intent.putExtra("_needlogin_", needLogin);
        intent.putExtra("style", style);
        // Same extras as gotoActivity; only the launch call differs, adding flags.
        ActivityUtils.startActivityForResult(activity, intent, requestCode, flags, false);
    }

    public static void gotoActivityForResult(Class clazz, Activity activity, String templateId, Object bizData, int requestCode) {
        gotoActivityForResult(clazz, activity, "", templateId, "", bizData, false, true, requestCode, 0, "");
    }


    public static void gotoActivity(Class clazz, Activity activity, String title, String templateId, Object bizData, String style, int requestCode) {
        gotoActivity(clazz, activity, title, templateId, "", bizData, false, true, style, requestCode);
    }

    public static void gotoActivity(Class clazz, Activity activity, String templateId, Object bizData, String style) {
        gotoActivity(clazz, activity, "", templateId, "", bizData, false, true, style, 0);
    }

}
