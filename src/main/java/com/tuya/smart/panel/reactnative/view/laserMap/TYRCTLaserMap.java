package com.tuya.smart.panel.reactnative.view.laserMap;

import android.content.Context;

import com.tuya.smart.panel.reactnative.manager.StateMapManager;
import com.tuya.smart.panel.reactnative.view.StateBaseMap;

/**
 * A panel's laser map: it joins StateMapManager while on screen (the first one there is the main
 * map) and leaves it when taken off.
 */
public class TYRCTLaserMap extends StateBaseMap {

    public TYRCTLaserMap(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StateMapManager.getInstance().attachMainLaserMap(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StateMapManager.getInstance().detachedLaserMap(this);
    }
}
