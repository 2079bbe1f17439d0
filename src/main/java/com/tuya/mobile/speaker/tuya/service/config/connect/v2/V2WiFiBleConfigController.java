/*
 * Provisions a speaker's Wi-Fi over BLE in three phases that the caller runs in turn, each
 * reported once to the OperateListener passed to that phase. connectDevice opens the BLE link.
 * configDevice finds a home, gets a cloud config token for it and writes the SSID, password and
 * token to the device. checkBindResult asks the cloud which device joined with that token and
 * refreshes local device data. BLE and network callbacks post GattCode messages to mHandler, and
 * handleMessage turns them into a single onSuccess or onFail. The fields listener, mConfigStatus
 * and mToken carry state between the phases, and checkBindResult uses the token that configDevice
 * stored.
 */
package com.tuya.mobile.speaker.tuya.service.config.connect.v2;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.inuker.bluetooth.library.BluetoothClient;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.account.TuyaUser;
import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;
import com.tuya.mobile.speaker.config.response.OperateListener;
import com.tuya.mobile.speaker.device.DeviceManager;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.helper.CacheHelper;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.SecurityFlag;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean.Ret;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean.SendWiFiInfoRep;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean.WiFiConfigResultRep;
import com.tuya.mobile.speaker.tuya.service.config.ble.sender.Coder;
import com.tuya.mobile.speaker.tuya.service.config.ble.sender.X2Request;
import com.tuya.mobile.speaker.tuya.service.config.ble.sender.XResponse;
import com.tuya.mobile.speaker.tuya.service.config.business.ConfigDevResp;
import com.tuya.mobile.speaker.tuya.service.config.business.GwDevResp;
import com.tuya.mobile.speaker.tuya.service.config.business.HomeResponseBean;
import com.tuya.mobile.speaker.tuya.service.config.connect.ISpeakerConfig;
import com.tuya.mobile.speaker.tuya.service.config.utils.ByteUtil;
import com.tuya.mobile.speaker.tuya.service.helper.BusinessUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class V2WiFiBleConfigController extends V2WiFiBaseConnect implements Handler.Callback, ISpeakerConfig {
    private static final String TAG = "tyble_WifiV2Controller";

    /**
     * Listener of the phase in progress. It is cleared before it is called, so each phase gets at
     * most one result, and messages that arrive while it is null reach no caller.
     */
    private OperateListener listener;
    /**
     * Values for mConfigStatus. disconnectDevice only tells STATUS_CONFIG_CHECK apart from all the
     * others.
     */
    private static final int STATUS_CONFIG_IDLE = 10;
    private static final int STATUS_CONFIG_CONNECT_ING = 11;
    private static final int STATUS_CONFIG_SUCCESS = 12;
    private static final int STATUS_CONFIG_FAIL = 13;
    private static final int STATUS_CONFIG_CHECK = 14;
    private static final int STATUS_CONFIG_CONNECTED = 15;
    /**
     * The SSID and password are kept from configDevice because they are sent only after the home
     * and token requests finish asynchronously.
     */
    private String mSsid;
    private String mPwd;
    private int mConfigStatus = STATUS_CONFIG_IDLE;
    /**
     * Region, cloud token and secret joined in that order; it stays empty until configOneGetToken
     * succeeds, and checkResult slices it.
     */
    private String mToken = "";
    private String mHomeId = "";

    public V2WiFiBleConfigController(BluetoothClient client) {
        super(client);
    }

    /**
     * 执行单次请求之后的返回值
     */
    @Override
    void handlerBusinessRet(Ret parse) {
        L.w(TAG, "handlerBusinessRet: parse = " + parse);
        // Only two reply codes are acted on: the device's answer to the Wi-Fi info write and the
        // configuration result the device pushes. Any other code is ignored in this method.
        if (parse.code == Coder.FUN_SENDER_WIFI_INFO) { // 配置成功应答
            // A reply that failed to parse is treated like a rejected send (WIFI_CONFIG_INFO_SENDER_FAIL).
            if (!parse.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO parse error " + parse);
                mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_INFO_SENDER_FAIL);
            } else if (parse.reps instanceof SendWiFiInfoRep) {
                boolean sendStatus = ((SendWiFiInfoRep) parse.reps).status;
                L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, sendStatus = " + sendStatus);
                if (sendStatus) {
                    mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_INFO_SENDER_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_INFO_SENDER_FAIL);
                }
            }
        } else if (parse.code == Coder.FUN_RECEIVE_CONFIG_RESULT) { //配网结果
            if (!parse.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_CONFIG_RESULT parse error " + parse);
            } else if (parse.reps instanceof WiFiConfigResultRep) {
                // Type 0 posts nothing beyond the acknowledgement. Only a nonzero type turns into
                // an error message.
                int type = ((WiFiConfigResultRep) parse.reps).type;
                saveConfigLog("dealWithResponse: FUN_RECEIVE_CONFIG_RESULT type = " + type);
                // The result is acknowledged to the device for every type, before any error is
                // posted.
                sendReceiveAck();
                if (type != 0) {
                    // WIFI_CONFIG_ERROR_FROM_DEVICE is not handled in this class, so handleMessage passes it
                    // to the superclass.
                    mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_ERROR_FROM_DEVICE);
                }
            }
        }

    }

    @Override
    public void connectDevice(@NotNull ScanDeviceBean deviceInfo, @NotNull OperateListener listener) {
        // Only the address, uuid and productId come from the scan; configOneGetToken later needs
        // the productId to request the token.
        setInfo(deviceInfo.getAddress(), 0, "", "",
                deviceInfo.getUuid(), deviceInfo.getProductId(), "", null);
        saveConfigLog("connectDevice() called " + this + ",address = " + mPairBean.address);
        this.listener = listener;
        // Clears any timeout or result left from an earlier operation before arming a new 40 s
        // timeout (CONFIG_TIME_OUT). The timeout fails the operation and disconnects.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(GattCode.CONFIG_TIME_OUT, 40000L);
        // While connecting, disconnectDevice takes the cancel path, which reports CONFIG_CANCEL
        // and disconnects.
        mConfigStatus = STATUS_CONFIG_CONNECT_ING;
        // The callbacks post messages instead of calling the listener, so connect results pass
        // through handleMessage like every other result.
        connectDevicePhy(new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                L.d(TAG, "onConnectSuccess() called");
                mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_CONNECT_SUCCESS);

            }

            @Override
            public void onConnectFail(String msg) {
                L.d(TAG, "onConnectFail() called with: msg = [" + msg + "]");
                mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_CONNECT_FAIL);
            }
        });
    }

    @Override
    public void configDevice(@NotNull String homeId, @NotNull String ssid, @NotNull String pwd,
                             @NotNull OperateListener listener) {
        L.d(TAG, "configDevice() called with: homeId = [" + homeId + "], ssid = [" + ssid + "], listener = [" + listener + "]");
        // Same reset as in connectDevice. Provisioning gets 30 s before message CONFIG_TIME_OUT fails it.
        mHandler.removeCallbacksAndMessages(null);
        this.listener = listener;
        mHandler.sendEmptyMessageDelayed(GattCode.CONFIG_TIME_OUT, 30000L);
        this.mSsid = ssid;
        this.mPwd = pwd;
        this.mHomeId = homeId;

        // -1 works as a "no usable id" marker. For example, "abc" throws NumberFormatException,
        // stays -1 and leads to getHomeList, while "12345" goes straight to
        // configOneGetToken(12345). A literal "-1" also triggers the home lookup.
        long homeIdL = -1;
        try {
            homeIdL = Long.valueOf(homeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (homeIdL == -1) {
            getHomeList();
        } else {
            configOneGetToken(homeIdL);
        }
    }

    private void getHomeList() {
        // Looks up the user's homes; any failure ends configDevice with an error and a disconnect.
        mBusiness.getHomeList(new Business.ResultListener<ArrayList<HomeResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<HomeResponseBean> homeResponseBeans,
                                  String s) {
                L.e(TAG, "onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() +
                        "], homeResponseBeans = [" + businessResponse.getErrorMsg() + "], s = [" + s + "]");
                notifyOperateError(-1, "get homelist error" + businessResponse.getErrorCode()
                        + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse,
                                  ArrayList<HomeResponseBean> homeResponseBeans, String s) {
                L.d(TAG, "onSuccess() called with: businessResponse = [" + businessResponse + "]," +
                        " homeResponseBeans = [" + homeResponseBeans + "], s = [" + s + "]");
                List<HomeBean> homeBeans = BusinessUtils.transformListHomeBean(homeResponseBeans);
                L.e(TAG, "onSuccess: homeBeans = " + homeBeans.size());
                // 0 means no admin home was found. The loop keeps overwriting the id, so if
                // several homes are admin homes, the last one in the list is used.
                long homeId = 0;
                for (HomeBean bean : homeBeans) {
                    if (bean.isAdmin()) {
                        homeId = bean.getHomeId();
                    }
                }

                if (homeId != 0) {
                    configOneGetToken(homeId);
                } else { // no admin home, create one
                    // With no admin home, a new one is created, named after the account's
                    // username, with two rooms.
                    TuyaUser user = TuyaSpeakerSDK.getService().account.getUser();
                    // Returning here reports nothing. The pending 30 s timeout (CONFIG_TIME_OUT) is then what
                    // fails the operation.
                    if (user == null) {
                        return;
                    }
                    String homeName = user.username + " home";
                    List<String> roomList = new ArrayList<>();
                    roomList.add("Living Room");
                    roomList.add("Bedroom");
                    createHome(homeName, "", roomList);
                }
            }
        });
    }

    private void createHome(String name, String geoName, List<String> rooms) {
        L.d(TAG, "createHome() called with: name = [" + name + "], geoName = [" + geoName + "], rooms = [" + rooms + "]");
        // The new home is built with a latitude and longitude of 0 and one RoomBean for each room
        // name.
        HomeBean bean = new HomeBean();
        bean.setName(name);
        bean.setGeoName(geoName);
        bean.setLat(0.0d);
        bean.setLon(0.0d);
        List<RoomBean> roomBeanList = new ArrayList<>();
        for (String key : rooms) {
            RoomBean roomBean = new RoomBean();
            roomBean.setName(key);
            roomBeanList.add(roomBean);
        }
        bean.setRooms(roomBeanList);
        // The room names go in twice, inside the bean and as a separate list. On success the token
        // flow continues with the new home's gid.
        mBusiness.createHome(bean, rooms, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, HomeResponseBean homeResponseBean, String s) {
                notifyOperateError(-1, "create home fail " + businessResponse.getErrorCode() +
                        ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, HomeResponseBean bean, String s) {
                configOneGetToken(bean.getGid());
            }
        });
    }

    private void configOneGetToken(long homeId) {
        // The token is requested for the chosen home and the productId stored by connectDevice. On
        // failure the cloud's error message goes to the listener and the device is disconnected.
        mBusiness.getGWConfigToken(homeId, mPairBean.productId, new Business.ResultListener<ActiveTokenBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ActiveTokenBean bean, String s) {
                notifyOperateError(-1, businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ActiveTokenBean bean, String s) {
                String region = TuyaSmartNetWork.getRegion();
                // For example, region "XX", token "12345678" and secret "abcd" give
                // "XX12345678abcd". checkResult later cuts out characters 2 to 9 to get the token
                // back.
                mToken = region + bean.getToken() + bean.getSecret();
                sendConfigInfoToDevice();
            }
        });
    }

    private void sendConfigInfoToDevice() {
        // Without an SSID or a cloud token nothing is sent, and WIFI_PARAM_ERROR fails the operation.
        if (TextUtils.isEmpty(mSsid) || TextUtils.isEmpty(mToken)) {
            mHandler.sendEmptyMessage(GattCode.WIFI_PARAM_ERROR);
            return;
        }
        // A null password becomes an empty string, so the JSON always has a "pwd" key.
        if (mPwd == null) {
            mPwd = "";
        }
        Map<String, String> param = new HashMap<>();
        param.put("ssid", mSsid);
        param.put("pwd", mPwd);
        param.put("token", mToken);

        String json = JSON.toJSONString(param);
        saveConfigLog("sendConfigInfoToDevice: ssid  " + mSsid);
        byte[] bytes = json.getBytes(Charset.forName("UTF-8"));
        // One zero byte is added after the UTF-8 JSON. A 40-byte JSON gives a 41-byte buffer, and
        // 41 is also the input length.
        final byte[] buffer = ByteUtil.mergeBytes(bytes, new byte[]{0});
        // The request is encrypted with the key that matches FLAG_2_KEY2. The same flag is set on
        // the request, so the device can tell which key to use.
        X2Request request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(Coder.FUN_SENDER_WIFI_INFO)
                .setInput(buffer)
                .setInputLength(buffer.length)
                .setSecretKey(getSecretKey(SecurityFlag.FLAG_2_KEY2))
                .setSecurityFlag(SecurityFlag.FLAG_2_KEY2)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_INFO_SENDER_FAIL);
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_INFO_SENDER_SUCCESS);
                    }
                })
                .builder();

        // The finished request goes to addXRequest in the base class for sending.
        addXRequest(request);
    }

    @Override
    public void checkBindResult(@NotNull OperateListener listener) {
        // Unlike the other phases, no timeout is armed and pending messages are not cleared here,
        // so the result depends only on the cloud and query callbacks.
        mConfigStatus = STATUS_CONFIG_CHECK;
        this.listener = listener;
        checkResult();
    }

    @Override
    public void disconnectDevice() {
        // Outside the check phase, the CONFIG_CANCEL error path also disconnects, because
        // notifyOperateError(int, String) passes true.
        if (mConfigStatus == STATUS_CONFIG_CHECK) {
            client.disconnect(mPairBean.address);
        } else {
            notifyOperateError(GattCode.CONFIG_CANCEL, GattCode.getCodeMsg(GattCode.CONFIG_CANCEL));
        }
    }

    @Override
    void disconnectAfterConnected() {
        // Only logs the current phase; nothing is disconnected or reported here.
        saveConfigLog("disconnectAfterConnected() called " + "mConfigStatus = " + mConfigStatus);
    }

    @Override
    public void onDestroy() {
        // After the base teardown, a pending listener gets DESTROY_CALLED and the device is
        // disconnected.
        super.onDestroy();
        notifyOperateError(GattCode.DESTROY_CALLED, GattCode.getCodeMsg(GattCode.DESTROY_CALLED));
    }

    /**
     * notify operate success
     */
    private void notifyOperateSuccess() {
        saveConfigLog("notifyOperateSuccess , listener size = ");
        // Clears the pending timeout and any queued results before reporting, so they cannot fail
        // or finish a later phase.
        mHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            // The field is cleared before onSuccess runs, so a listener that starts the next phase
            // inside onSuccess keeps its newly set listener.
            OperateListener listener = this.listener;
            this.listener = null;
            listener.onSuccess();
        }
    }

    private void notifyOperateError(int code, String msg) {
        notifyOperateError(true, code, msg);
    }

    /**
     * isDisconnect is false only for a failed bind check. Every other error also drops the BLE
     * link, even when no listener is waiting.
     */
    private void notifyOperateError(boolean isDisconnect, int code, String msg) {
        saveConfigLog("onErrorPrint() called with: needDisconnect = " + isDisconnect + ", code = [" + code +
                "], disconnect address = " + mPairBean.address);
        if (isDisconnect) {
            client.disconnect(mPairBean.address);
        }
        // This also drops queued results, so a stale WIFI_CONFIG_INFO_SENDER_SUCCESS cannot follow a failure.
        mHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            OperateListener listener = this.listener;
            this.listener = null;
            listener.onFail(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        saveConfigLog("handleMessage: msg.what = " + msg.what + ", codeMsg = " +
                GattCode.getCodeMsg(msg.what));
        // Errors for timeout, bind, bad parameters, a failed write or a failed connect go to
        // onErrorPrint, which disconnects. Any code not listed is handled by the superclass.
        switch (msg.what) {
            case GattCode.CONFIG_TIME_OUT:
            case GattCode.CONFIG_SERVER_ALREADY_BIND:
            case GattCode.WIFI_PARAM_ERROR:
            case GattCode.WIFI_CONFIG_INFO_SENDER_FAIL:
            case GattCode.WIFI_CONFIG_CONNECT_FAIL:
                onErrorPrint(msg.what);
                break;
            case GattCode.WIFI_CONFIG_INFO_SENDER_SUCCESS:
            case GattCode.WIFI_CONFIG_CHECK_RESULT_SUCCESS:
                notifyOperateSuccess();
                break;
            case GattCode.WIFI_CONFIG_CONNECT_SUCCESS:
                // The phase is recorded as connected before the listener is told, so a
                // configDevice called from onSuccess starts with this state.
                mConfigStatus = STATUS_CONFIG_CONNECTED;
                notifyOperateSuccess();
                break;
            case GattCode.WIFI_CONFIG_CHECK_RESULT_ERROR:
                // check failure keeps the connection
                notifyOperateError(false, msg.what, GattCode.getCodeMsg(msg.what));
                break;
            default:
                return super.handleMessage(msg);
        }
        return false;
    }

    /**
     * Logs the address, then reports the code's message and disconnects by using the two-argument
     * notifyOperateError.
     */
    private void onErrorPrint(int code) {
        L.d(TAG, "onErrorPrint() called with: code = [" + code + "], disconnect address = " + mPairBean.address);
        notifyOperateError(code, GattCode.getCodeMsg(code));
    }

    /**
     * 对应FUN_RECEIVE_CONFIG_RESULT发送确认
     */
    private void sendReceiveAck() {
        // A one-byte zero payload acknowledges FUN_RECEIVE_CONFIG_RESULT, encrypted the same way
        // as the Wi-Fi info.
        final byte[] buffer = new byte[]{0};
        X2Request request = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(Coder.FUN_RECEIVE_CONFIG_RESULT)
                .setInput(buffer)
                .setInputLength(buffer.length)
                .setSecretKey(getSecretKey(SecurityFlag.FLAG_2_KEY2))
                .setSecurityFlag(SecurityFlag.FLAG_2_KEY2)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        // If the acknowledgement fails it is only logged; no message is posted,
                        // and the current phase is not affected.
                        L.e(TAG, "onError: " + e.getMessage());

                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .builder();
        addXRequest(request);
    }

    private void checkResult() {
        // The 8 characters after the 2-character prefix are sent, so "XX12345678abcd" gives
        // "12345678". A token shorter than 10 characters, the empty one included, is sent whole.
        String token = mToken;
        if (mToken.length() >= 10) {
            token = mToken.substring(2, 10);
        }
        mBusiness.getDevsByToken2(token, new Business.ResultListener<ConfigDevResp>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ConfigDevResp configDevResp, String s) {
                mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_CHECK_RESULT_ERROR);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ConfigDevResp configDevResp, String s) {
                ArrayList<GwDevResp> devResps = configDevResp.getSuccessDevices();
                // A null success list is treated as empty, which leads to
                // WIFI_CONFIG_CHECK_RESULT_ERROR below.
                if (devResps == null) {
                    devResps = new ArrayList<>();
                }
                saveConfigLog("onSuccess: devResps size= " + devResps.size());
                // Only the first successfully bound device is used, and it must already be online.
                // An empty or null list counts as failure (WIFI_CONFIG_CHECK_RESULT_ERROR).
                if (devResps.size() > 0 && devResps.get(0).isOnline) {
                    saveConfigLog("onSuccess: isOnline = true");
                    // The device's id and name are stored in mPairBean before its details are
                    // queried.
                    mPairBean.devId = devResps.get(0).getId();
                    mPairBean.devName = devResps.get(0).name;
                    requestDeviceInfoFromServer(devResps.get(0).getId());
                } else {
                    mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_CHECK_RESULT_ERROR);
                }
            }
        });
    }

    /**
     * Queries the device, stores its id as the selected device and refreshes the device list.
     */
    private void requestDeviceInfoFromServer(final String devId) {
        TuyaHomeSdk.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                // The selected-device id is stored only after the device query succeeds. A failed
                // query posts a check error and keeps the connection.
                CacheHelper.mmSetString("cache_selected_device_id", devId);
                requestDeviceList();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_CHECK_RESULT_ERROR);
            }
        });
    }

    private void requestDeviceList() {
        TuyaSpeakerSDK.getService().device.deviceList(new ISpeakerDataCallback<List<SpeakerDevice>>() {
            @Override
            public void onSuccess(@Nullable List<SpeakerDevice> deviceBeans) {
                // The returned list is not read. The current device in DeviceManager is marked
                // online, and then the check phase is reported as successful.
                DeviceManager.getInstance().updateCacheDeviceOnline(DeviceManager.getInstance().getCurrentDevice().deviceId, true);
                mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_CHECK_RESULT_SUCCESS);
            }

            @Override
            public void onFailed(@Nullable String s, @Nullable String s1) {
                // If the list refresh fails, the check fails too; like every check error, this
                // keeps the BLE link open.
                mHandler.sendEmptyMessage(GattCode.WIFI_CONFIG_CHECK_RESULT_ERROR);
            }
        });
    }
}
