/*
 * Tracks the phone's battery for a panel: registerReceiver with RECEIVER_BATTERY attaches one
 * receiver for ACTION_BATTERY_CHANGED to the application context, and each broadcast updates the
 * BatteryInfo that getInfo returns. unregisterReceiver detaches it, and onDestroy calls it so the
 * receiver does not outlive the panel. Any other action name is ignored by both calls.
 * keepScreenOn switches the window's keep-screen-on flag on the UI thread.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.WindowManager;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * Presenter for the public panel module: the phone's battery, read through a receiver that the
 * panel turns on by name ("receiver_battery"), and keeping the screen on.
 */
public class TYRCTPublicPresenter extends BasePresenter {

    public static final String RECEIVER_BATTERY = "receiver_battery";

    private final Activity mActivity;
    /**
     * The same object is returned by getInfo and updated in place; it reads 0 and false until the
     * first update.
     */
    private final BatteryInfo mInfo = new BatteryInfo();
    private BroadcastReceiver mBatteryReceiver;

    public TYRCTPublicPresenter(Activity activity) {
        mActivity = activity;
    }

    public void registerReceiver(String action) {
        // Repeat calls are ignored while a receiver is registered, so at most one is attached.
        if (RECEIVER_BATTERY.equals(action) && mBatteryReceiver == null) {
            mBatteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mInfo.update(intent);
                }
            };
            // The battery broadcast is sticky: registering hands back the latest state at once.
            mInfo.update(mActivity.getApplicationContext().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        }
    }

    public void unregisterReceiver(String action) {
        if (RECEIVER_BATTERY.equals(action) && mBatteryReceiver != null) {
            // Unregistered from the application context, the same one it was registered with.
            mActivity.getApplicationContext().unregisterReceiver(mBatteryReceiver);
            mBatteryReceiver = null;
        }
    }

    public BatteryInfo getInfo() {
        return mInfo;
    }

    /** Keeps the panel's screen on while enabled. */
    public void keepScreenOn(final boolean enable) {
        // Window flags must be changed on the UI thread, so this may be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Does nothing when no receiver is registered.
        unregisterReceiver(RECEIVER_BATTERY);
    }

    /** The battery's level in percent and whether it is charging. */
    public static class BatteryInfo {
        private int percent;
        private boolean charge;

        void update(Intent intent) {
            // registerReceiver can return null when no battery broadcast has been sent yet.
            if (intent == null) {
                return;
            }
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Example: level 45 of scale 50 gives 90; a missing level (-1) or a zero scale keeps
            // the previous percent.
            if (level >= 0 && scale > 0) {
                percent = level * 100 / scale;
            }
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Charging or full counts as charging; a missing status (-1) gives false.
            charge = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }

        public int getPercent() {
            return percent;
        }

        public boolean isCharge() {
            return charge;
        }
    }
}
