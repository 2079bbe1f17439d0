/*
 * Controls window fullscreen and system-bar visibility through window flags and decor-view system
 * UI flags, and reads the display size and status bar height. The hide and show methods share the
 * same three layout flags, so content stays laid out behind the bars while only the bars appear or
 * disappear.
 */
package com.tuya.android.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class WindowUtils {
    /**
     * is toggle Full Screen
     *
     * @param flag true to enable fullscreen
     */
    public static void toggleFullscreen(@NonNull Window window, boolean flag) {
        // Sets or clears only the FLAG_FULLSCREEN bit and leaves the other window flags as they
        // are.
        WindowManager.LayoutParams params = window.getAttributes();
        if (flag) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // The attributes must be written back, because changing the fetched params alone does not
        // update the window.
        window.setAttributes(params);
    }

    /**
     * Hide system ui
     *
     * @param window
     */
    public static void hideSystemUI(@NonNull Window window) {
        hideSystemUI(window, true);
    }

    /**
     * Hide system ui
     *
     * @param window
     * @param isImmersive immersive flag
     */
    public static void hideSystemUI(@NonNull Window window, boolean isImmersive) {
        int sysUIImmersiveStickyFlag;
        // Sticky immersive lets the bars show briefly on a swipe and then hide again; plain
        // immersive keeps them shown after the swipe.
        if (isImmersive) {
            sysUIImmersiveStickyFlag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            sysUIImmersiveStickyFlag = View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | sysUIImmersiveStickyFlag
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    /**
     * Show system ui
     *
     * @param window
     */
    public static void showSystemUI(@NonNull Window window) {
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 获取当前窗口高度（不包括虚拟按键高度）
     * @return
     */
    public static int getScreenHeight(@NonNull Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
    }

    /**
     * 获取当前窗口宽度
     * @return
     */
    public static int getScreenWidth(@NonNull Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }

    /**
     * 获取状态栏高度
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(@NonNull Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Full display height minus the visible frame height; e.g. 1920 - 1848 gives 72 pixels.
        int statusBarHeight = dm.heightPixels - rect.height();
        return statusBarHeight;
    }

}
