/*
 * Resolves a resource id by name and type within the context's own package, giving 0 when none
 * matches.
 */
package com.tuya.android.core.utils;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Android 资源文件帮助类
 */
public class Res {

    public static int getResIdByName(@NonNull  Context c, String name, String type) { 
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }
}
