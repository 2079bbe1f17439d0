package com.tuya.smart.login.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the navigation bar of a screen; a light colour gets dark navigation icons where the
 * system allows. alpha (0-255) darkens the colour for systems without them.
 */
public class StatusAndNavigationBarUtil {

    public static void setNavigationBarColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean light = Color.alpha(color) != 0 && (Color.red(color) + Color.green(color) + Color.blue(color)) / 3 > 200;
        if (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.setNavigationBarColor(color);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            window.setNavigationBarColor(blend(color, alpha));
        }
    }

    private static int blend(int color, int alpha) {
        float a = 1 - alpha / 255f;
        return Color.argb(Math.max(Color.alpha(color), alpha), (int) (Color.red(color) * a),
                (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
    }
}
