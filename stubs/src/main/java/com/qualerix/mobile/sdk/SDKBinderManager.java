/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its Bluetooth
 * set-up ("binder"); Bluetooth on or off is the phone's adapter state.
 */
package com.qualerix.mobile.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTStateChangeListener;
import com.tuya.smart.sdk.TuyaSdk;

public class SDKBinderManager {

    SDKBinderManager() {
    }

    public boolean getBTStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void registerBTStateChangeListener(IBTStateChangeListener listener) {
        Context context = TuyaSdk.getApplication();
        if (context == null) {
            return;
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBTStateChange(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
}
