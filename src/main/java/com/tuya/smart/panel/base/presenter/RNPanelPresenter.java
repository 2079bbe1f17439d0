/*
 * Holds what every React Native panel presenter shares: the hosting activity, a share flag read
 * from the launching intent, and an RNPanelEventManager that turns native events into JavaScript
 * events. The constructor creates the manager, registers on the SDK event bus for alarm-timer and
 * general events, and listens for Bluetooth adapter state broadcasts; onDestroy undoes all three.
 * Subclasses implement the abstract command, navigation and device-info methods. setReactContext
 * must be called before any forwarded event can reach JavaScript.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.event.IGeneralEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import java.util.List;
import java.util.Map;

public abstract class RNPanelPresenter extends BasePresenter implements AlarmTimerEvent, IGeneralEvent {

    /**
     * The hosting activity, used to read the share extra and to register and unregister the
     * Bluetooth receiver.
     */
    protected final Activity mContext;


    /**
     * Created in the constructor, so subclass constructors can rely on it once super returns.
     */
    protected RNPanelEventManager mManager;

    private boolean mShare;

    public final static String EXTRA_SHARE = "share";

    public static final String TAG = "RNPanelPresenter";

    //用于注册蓝牙的监听广播
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the adapter state action is handled; of its states, only fully off and fully on
            // are forwarded, while the turning-on and turning-off states are logged and ignored. A
            // missing state extra reads as 0 and matches no case.
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d(TAG, "bluetooth state change:" + btState);
                    switch (btState) {
                        case BluetoothAdapter.STATE_OFF://10
                            mManager.notifyBluetoothChanged(false);
                            break;
                        case BluetoothAdapter.STATE_ON:// 12
                            mManager.notifyBluetoothChanged(true);
                            break;
                    }
            }

        }
    };

    public void setReactContext(ReactContext mReactContext) {
        // Until this runs, every event the manager would send is dropped.
        mManager.setReactContext(mReactContext);
    }

    public RNPanelPresenter(Activity context) {
        mContext = context;
        // initShareData reads the activity's intent, so mContext must be assigned before it runs.
        initShareData();
        mManager = new RNPanelEventManager();

        TuyaSdk.getEventBus().register(this);

        // 注册广播
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (null != mContext && null != mStatusReceive) {
            mContext.registerReceiver((mStatusReceive), filter);
        }
    }

    /**
     * The share flag defaults to false when the launching intent lacks the extra.
     */
    private void initShareData() {
        // 是否分享设备
        mShare = mContext.getIntent().getBooleanExtra(EXTRA_SHARE, false);
    }

    public abstract void send(String dps, IResultCallback bResultListener);

    public abstract void sendByIntranet(String dps, IResultCallback bResultListener);

    public abstract void sendByInternet(String dps, IResultCallback bResultListener);

    public abstract void gotoDpAlarmActivity(String actions, String category, int repeat, int backgroundColor);

    public abstract void gotoAlarmActivity(String alarmSchemas);

    public abstract Object getDevInfo();

    public abstract WritableMap getDevInfo(DeviceBean deviceBean);

    public abstract int getMenuType();

    public abstract void gotoMoreActivity();

    public abstract String getTitle();

    public abstract void getDeviceProperty(IPropertyCallback<Map> callback);

    public abstract void saveDeviceProperty(String id, String value, IResultCallback callback);

    public abstract void getDp(String dps, IResultCallback bResultListener);

    public void getDpsInfo(List<Integer> dpIds, IResultCallback callback) {
    }

    public void onPause() {
        // A pause becomes enterBackgroundEvent and a resume becomes enterForegroundEvent, so
        // JavaScript can track panel visibility.
        mManager.sendEnterBackgroundEvent();
    }

    public void onResume() {
        mManager.sendEnterForegroundEvent();
    }

    public boolean isShare() {
        return mShare;
    }

    @Override
    public void onEvent(AlarmTimerEventModel alarmTimerEventModel) {
        // Alarm timer and general bus events reach this presenter through the registration in the
        // constructor and are forwarded unchanged to the manager.
        mManager.alarmTimerUpdate();
    }

    @Override
    public void onEvent(GeneralEventModel event) {
        mManager.generalEvent(event);
    }


    @Override
    public synchronized void onDestroy() {
        super.onDestroy();

        TuyaSdk.getEventBus().unregister(this);

        if (null != mContext && null != mStatusReceive) {
            // Nulling the receiver after unregistering makes a repeated onDestroy skip this step,
            // since unregistering the same receiver twice throws IllegalArgumentException.
            mContext.unregisterReceiver(mStatusReceive);
            mStatusReceive = null;
        }
        mManager.onDestroy();
    }


}
