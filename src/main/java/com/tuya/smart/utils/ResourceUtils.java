/*
 * Thin wrappers over ContextCompat that read a colour int or a drawable by resource id, giving
 * callers one lookup that works the same on every API level.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A colour or a drawable of the app's resources.
 */
public class ResourceUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
