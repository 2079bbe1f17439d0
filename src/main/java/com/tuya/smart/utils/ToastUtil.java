/*
 * Builds and shows Toasts from a message resource id, a string or a custom view. Each Toast is
 * created on the application context and passed to ToastNougat.hook before it is configured.
 * showToast and shortToast show immediately, the make methods return a configured Toast for the
 * caller to show, and the family toast inflates view_scene_toast and positions it from the top of
 * the screen.
 */
package com.tuya.smart.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.R;
import com.tuya.smart.base.toast.ToastNougat;

@SuppressLint("ToastUseError")
public class ToastUtil {

    /**
     * 显示吐司信息
     */
    public static void showToast(Context context, int msgId) {
        String msg = context.getString(msgId);
        showToast(context, msg);
    }

    public static void showToast(Context context, String msg) {

        // The Toast is made with empty text, hooked, and only then given the real message. The
        // application context keeps the Toast from holding a reference to an Activity.
        Toast mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
        ToastNougat.hook(mToast);
        mToast.setText(msg);
        mToast.show();
    }

    public static void shortToast(Context context, String msg) {
        Toast mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        ToastNougat.hook(mToast);
        mToast.setText(msg);
        mToast.show();
    }

    public static Toast makeToast(Context context, String msg, int duration, int gravity, int offsetX, int offsetY) {
        // setDuration repeats the duration that makeText already received. The caller must still
        // call show() on the returned Toast.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        ToastNougat.hook(toast);
        toast.setDuration(duration);
        toast.setGravity(gravity, offsetX, offsetY);
        return toast;
    }

    public static Toast makeViewToast(Context context, View view, int duration, int gravity, int offsetX, int offsetY) {

        // A null view returns null, so callers must check the result before calling show().
        if (view == null) {
            return null;
        }
        Toast toast = new Toast(context.getApplicationContext());
        ToastNougat.hook(toast);
        toast.setDuration(duration);
        toast.setGravity(gravity, offsetX, offsetY);
        toast.setView(view);
        return toast;
    }

    public static void shortToast(Context context, int msgId) {
        String msg = context.getString(msgId);
        shortToast(context, msg);
    }

    public static void showFamilyToast(Context context, String showTxt) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // view_scene_toast must contain a TextView with id tv_suc, or the setText call fails.
        View view = inflater.inflate(R.layout.view_scene_toast, null);

        TextView textView = (TextView) view.findViewById(R.id.tv_suc);
        textView.setText(showTxt);
        Toast mInstance = new Toast(context.getApplicationContext());
        ToastNougat.hook(mInstance);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // With Gravity.TOP, the y offset is half the display height minus the value
            // DensityUtil.dip2px returns for 120. When no WindowManager is available, nothing is
            // shown.
            mInstance.setGravity(Gravity.TOP, 0, windowManager.getDefaultDisplay().getHeight() / 2 - DensityUtil.dip2px(context, 120));
            mInstance.setDuration(Toast.LENGTH_LONG);

            mInstance.setView(view);
            mInstance.show();
        }

    }

    public static void showFaimlyToast(Context context, int msgId) {
        String msg = context.getString(msgId);
        showFamilyToast(context, msg);
    }

    public static void cancel() {
    }
}
