/*
 * Links the device SDK, the JavaScript bridge and the panel view. The constructor reads the launch
 * extras, creates the device handle, registers the TYSmart and TYNetwork bridge plugins, and
 * starts an OTA check on the UI thread. It also subscribes to device events unless the isVDevice
 * flag is set. Device callbacks are forwarded to the web page as named bridge events, while the
 * setter methods post view updates onto the UI thread. onDestroy releases the device handle, the
 * OTA presenter and both plugins.
 */
package com.tuya.smart.panel.webview.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.smart.panel.firmware.presenter.OTAUpdatePresenter;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;

import java.util.ArrayList;

public class SmartDevicePresenter extends BasePresenter implements IDevListener {

    /**
     * Codes handled by handleMessage. gotoMoreActivity sends the trial-menu code, and the toast
     * code shows msg.arg1.
     */
    private static final int MSG_TASTE_MENU_CLICK = 1011;
    private static final int MSG_TOASTE = 1012;
    private static final String TAG = "SmartDevicePresenter ggg";
    protected String mDevId;
    protected String mVersion;
    protected ISmartDeviceView mView;
    protected String mProductId;
    private boolean mShare;
    protected boolean mSupportGroup;
    protected Activity mContext;
    private boolean mIsTasteDevice = false;
    private ITuyaDevice mDevice;
    private OTAUpdatePresenter otaUpdatePresenter;

    public SmartDevicePresenter(Activity context, ISmartDeviceView view) {
        this.mContext = context;
        this.mView = view;
        // Must run first: it fills mDevId and the trial flag from the intent, and the device
        // lookup, plugin registration and listener choice that follow all read them.
        initData();
        // The handle is created even for trial devices because the TYSmart plugin receives it;
        // trial devices only skip the listener registration.
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        initPlugin();
        if (!mIsTasteDevice) {
            initDeviceListener();
        }
        initUpgrade();
    }

    public void gotoMoreActivity(Activity activity) {
        // Trial devices get a toast through the handler instead of the more-settings screen.
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
            return;
        }
        PanelMoreActivity.gotPanelMoreActivity(activity, getMenuType(), mDevId, mView.getDeviceTitle(), -1L);
    }

    private void initDeviceListener() {
        mDevice.registerDevListener(this);

    }

    private void initUpgrade() {
        // Posted to the UI thread. Nothing happens if the SDK cache has no bean for mDevId, and
        // shared devices get the OTA presenter but no automatic check.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean != null) {
                    if (otaUpdatePresenter == null) {
                        otaUpdatePresenter = new OTAUpdatePresenter(mContext, mDevId);
                    }
                    if (!mShare) {
                        otaUpdatePresenter.autoCheck();
                    }
                }


            }
        });

    }

    public void initPlugin() {
        // TYSmart also receives this presenter, the device handle and the trial flag, and mDevId
        // is passed twice to each plugin. These names must match the ones onDestroy unregisters.
        PluginManager.registerPluginwithParam("TYSmart", TuyaGWDetailProxy.class, mView.getWebView(), this, mDevId, mDevId, mDevice, mIsTasteDevice);
        PluginManager.registerPluginwithParam("TYNetwork", TuyaNetWorkProxy.class, mView.getWebView(), mDevId, mDevId);
    }

    protected void initData() {
        mDevId = mContext.getIntent().getStringExtra("devId");
        mVersion = mContext.getIntent().getStringExtra("version");
        mShare = mContext.getIntent().getBooleanExtra("share", false);
        mProductId = mContext.getIntent().getStringExtra("productId");
        mSupportGroup = mContext.getIntent().getBooleanExtra("supportGroup", false);
        mIsTasteDevice = mContext.getIntent().getBooleanExtra("isVDevice", false);
    }

    public void setTitle(final String titleName) {
        // Null or empty titles are dropped, so the toolbar keeps its previous title.
        if (!TextUtils.isEmpty(titleName)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.updateTitle(titleName);
                }
            });
        }
    }

    public void setLeftButton(final String labelName, final boolean isHidden, final String action) {
        // Each setter captures its arguments as finals and defers the view call to the UI thread,
        // because the view methods change widgets.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.updateLeftButton(labelName, isHidden, action);
            }
        });
    }

    public void setRightButton(final ArrayList<GWDetailMenuBean> gWDetailMenuBean) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setRightMenuList(gWDetailMenuBean);
            }
        });
    }

    public void setFullScreen(final boolean isFullScreen) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setFullScreen(isFullScreen);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for the two known codes and passes any other code to the base class.
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK:
                ToastUtil.shortToast(mContext, R.string.taste_device_support);
                break;
            case MSG_TOASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public void colorChange(Integer[] colorArray) {
        // Needs at least three non-null entries for red, green and blue, each from 0 to 255, and
        // alpha is fixed at opaque. For example, {255,128,0} gives 0xFFFF8000.
        mView.colorChange(Color.argb(255, colorArray[0], colorArray[1], colorArray[2]));
    }

    public boolean isShare() {
        return mShare;
    }

    /**
     * Sharing takes precedence over group support.
     */
    public int getMenuType() {
        if (mShare) {
            return PanelMoreModel.TYPE_MENU_SHARE;
        }
        // Depends only on the extras read in initData. For example, not shared with supportGroup
        // true gives TYPE_MENU_DEV_SUPPORT_GROUP.
        return mSupportGroup ? PanelMoreModel.TYPE_MENU_DEV_SUPPORT_GROUP : PanelMoreModel.TYPE_MENU_DEV_UNSUPPORT_GROUP;
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        L.d(TAG, "onDpUpdate: devId: " + devId + " dps: " + dpStr);
        mView.getWebView().getCallBackContext();
        // The raw DP string is forwarded unchanged as the event data.
        CallBackContext.fireEvent(mView.getWebView(), "TY.Event.DP.dataChange", dpStr);

    }

    @Override
    public void onRemoved(String devId) {
        L.d(TAG, "onRemoved: devId " + devId);
        // The view decides whether to show the unbind dialog; the presenter closes nothing itself.
        mView.deviceExit();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        L.d(TAG, "onStatusChanged: devId " + online);

        CallBackContext callBackContext = mView.getWebView().getCallBackContext();
        // The payload formats the boolean directly, for example {"state":true}.
        callBackContext.fireEvent("TY.Event.device.state", String.format("{\"state\":%s}", online));
        // Each status callback also re-sends the cached local-network state, so the page can
        // receive two events per callback.
        checkLocalOnline();
    }

    private void checkLocalOnline() {
        // Reads the SDK's cached bean; if the device is no longer cached, no local-state event is
        // sent.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            CallBackContext callBackContext = mView.getWebView().getCallBackContext();
            callBackContext.fireEvent("TY.Event.device.localState", String.format("{\"state\":%s}", deviceBean.getIsLocalOnline()));
            L.d(TAG, "checkLocalOnline: " + deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

        L.d(TAG, "onNetworkStatusChanged: devId " + status);

        CallBackContext callBackContext = mView.getWebView().getCallBackContext();
        callBackContext.fireEvent("TY.Event.network.state", String.format("{\"state\":%s}", status));
        checkLocalOnline();
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        L.d(TAG, "onDevInfoUpdate: devId " + devId);

        mView.getWebView().getCallBackContext();
        // Sends an empty payload, only signalling that device info changed.
        CallBackContext.fireEvent(mView.getWebView(), "TY.Event.deviceChange", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.onDestroy();
        }

        if (otaUpdatePresenter != null) {
            // Nulled after destruction so a repeated onDestroy skips it.
            otaUpdatePresenter.onDestroy();
            otaUpdatePresenter = null;
        }

        // Uses the same names registered in initPlugin.
        PluginManager.unregisterPlugin("TYSmart");
        PluginManager.unregisterPlugin("TYNetwork");
        ToastUtil.cancel();
    }


}
