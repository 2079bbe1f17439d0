/*
 * Abstract MicroService for an icon font: it requests an update using a Context, loads the font as
 * a Typeface, and returns its name map or one icon's content as strings.
 */
package com.tuya.smart.commonbiz.api.iconfont;

import android.content.Context;
import android.graphics.Typeface;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsIconFontService extends MicroService {
    @Override
    public abstract void onDestroy();

    public abstract void requestIconFontUpdate(Context context);

    public abstract Typeface loadIconFont();

    public abstract String getIconFontMap();

    public abstract String getIconFontContent(String iconName);
}
