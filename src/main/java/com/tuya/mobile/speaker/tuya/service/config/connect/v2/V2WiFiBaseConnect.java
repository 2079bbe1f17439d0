/*
 * Drives the phone side of a Bluetooth LE pairing session with a Wi-Fi device and reports the
 * outcome to registered callbacks. Work runs in one chain, with most steps posted through a
 * main-looper handler. A GATT connect is followed by a characteristic check, enabling
 * notifications, a device-info request and then a pair request, and each device reply arrives as a
 * notification that is parsed and turned into the next handler message. Requests are queued on a
 * send worker thread, which gets each write's outcome back through deliverFrameResult. Encryption
 * keys come from shared pairing state filled in by setInfo, the server and the device-info reply.
 * Subclasses supply the reaction to a lost link and the handling of non-pairing replies.
 */
package com.tuya.mobile.speaker.tuya.service.config.connect.v2;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.mobile.speaker.tuya.service.config.ble.DataParser;
import com.tuya.mobile.speaker.tuya.service.config.ble.bean.AuthKeyBean;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.ISecretKey;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.PackReceiver;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.SecurityFlag;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.TuyaDataPacket;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean.DeviceInfoRep;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean.PairRep;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean.Ret;
import com.tuya.mobile.speaker.tuya.service.config.ble.sender.Coder;
import com.tuya.mobile.speaker.tuya.service.config.ble.sender.IWriter;
import com.tuya.mobile.speaker.tuya.service.config.ble.sender.SendWorkerThread;
import com.tuya.mobile.speaker.tuya.service.config.ble.sender.X2Request;
import com.tuya.mobile.speaker.tuya.service.config.ble.sender.XRequest;
import com.tuya.mobile.speaker.tuya.service.config.ble.sender.XResponse;
import com.tuya.mobile.speaker.tuya.service.config.business.ConfigBusiness;
import com.tuya.mobile.speaker.tuya.service.config.utils.ByteUtil;
import com.tuya.mobile.speaker.tuya.service.config.utils.CompressUtils;
import com.tuya.mobile.speaker.tuya.service.config.utils.TByteUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * desc : V2版本：wifi设备共有的连接属性与方法
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class V2WiFiBaseConnect implements Handler.Callback, IWriter, ISecretKey {
    private static final String TAG = "tyble_V2WIFIBaseConnect";
    /**
     * Callbacks are one-shot: both the success and the failure notification call every entry once
     * and then empty the list, so a caller must register again through connectDevicePhy for the
     * next attempt.
     */
    private final List<ConnectCallback> connectCallbacks = new CopyOnWriteArrayList<>();
    private static final int STATUS_PHY_IDLE = 0;
    private static final int STATUS_PHY_CONNECT_ING = 1;
    private static final int STATUS_PHY_CONNECT_SUCCESS = 2;
    private static final int STATUS_PHY_CONNECT_FAIL = 3;

    BluetoothClient client;

    private SendWorkerThread sendWorkerThread;
    ConfigBusiness mBusiness = new ConfigBusiness();
    PairBean mPairBean;
    protected SafeHandler mHandler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * Moves IDLE to CONNECT_ING in connectToGatt, then to CONNECT_SUCCESS in notifyConnectSuccess
     * or CONNECT_FAIL on error or link loss; connectDevicePhy and the status listener branch on
     * it.
     */
    private AtomicInteger mStatus = new AtomicInteger(STATUS_PHY_IDLE);
    /**
     * Set while client.connect is outstanding and cleared when it answers; it is only read by the
     * connect-status log.
     */
    private boolean isConnecting = false;

    private PackReceiver packReceiver;

    /**
     * Starts a dedicated send thread per instance, and packReceiver is given this object when it
     * is built.
     */
    V2WiFiBaseConnect(BluetoothClient client) {
        this.client = client;
        sendWorkerThread = new SendWorkerThread(this);
        sendWorkerThread.start();
        mPairBean = new PairBean();
        packReceiver = new PackReceiver(this);
    }

    /**
     * Must run before connectDevicePhy, because the address set here is what the connect, write
     * and disconnect calls use. A non-empty device id marks the device as already paired. The
     * status listener is registered for this address only.
     */
    public void setInfo(String address, int deviceType, String token, String id, String uuid, String pid, String name, Map<String, Object> params) {
        mPairBean.address = address;
        mPairBean.deviceType = deviceType;
        mPairBean.loginKey = token;
        mPairBean.devId = id;
        mPairBean.isPaired = !TextUtils.isEmpty(mPairBean.devId);
        mPairBean.uuid = uuid;
        mPairBean.productId = pid;
        mPairBean.devName = name;
        mPairBean.params = params;

        client.registerConnectStatusListener(mPairBean.address, mBleConnectStatusListener);
    }


    /**
     * Raw notification bytes go to packReceiver, which returns null until it has a complete reply,
     * so partial frames produce no handler message.
     */
    private void onNotificationReceived(byte[] bytes) {
        saveConfigLog("received: " + DataParser.bytesToString(bytes));
        Ret ret = packReceiver.parseDataReceived(bytes);
        if (ret != null) {
            saveConfigLog("[parsed] " + ret);
            handlerRet(ret);
        }
    }

    /**
     * Code 0 is the device-info reply and code 1 is the pair reply. A code 0 reply that does not
     * succeed fails the connect.
     */
    private void handlerRet(Ret ret) {
        if (ret.code == Coder.FUN_SENDER_DEVICE_INFO) {
            if (ret.reps.success() && ret.reps instanceof DeviceInfoRep) {
                DeviceInfoRep reps = (DeviceInfoRep) ret.reps;
                mPairBean.dv = reps.deviceVersion;
                mPairBean.pv = reps.protocolVersion;
                mPairBean.srand = reps.srand;
                mPairBean.authKey = reps.authKey;
                mPairBean.oldDevId = reps.devId;
                if (mPairBean.isNoConfig()) {
                    // CONFIG_DEVICE_INFO_GET_SUCCESS and CONFIG_SERVER_ACTIVE_SUCCESS both lead to
                    // requestDevicePair; the branch only changes which code is logged.
                    mHandler.sendEmptyMessage(GattCode.CONFIG_DEVICE_INFO_GET_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(GattCode.CONFIG_SERVER_ACTIVE_SUCCESS);
                }
            } else {
                mHandler.sendEmptyMessage(GattCode.CONFIG_DEVICE_INFO_GET_ERROR);
            }
        } else if (ret.code == Coder.FUN_SENDER_PAIR) {
            // A failed pair reply is only logged; no message is posted, so no callback fires for
            // it here.
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR parse error " + ret);
            } else if (ret.reps instanceof PairRep) {
                boolean isBindSuccess = ((PairRep) ret.reps).bindStatus;
                if (isBindSuccess) {
                    L.d(TAG, "dealWithResponse:FUN_SENDER_PAIR " + " bind success");
                    mPairBean.isPaired = true;
                    mHandler.sendEmptyMessage(GattCode.CONFIG_DEVICE_PAIR_SUCCESS);
                } else {
                    L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR " + "bind fail");
                    mHandler.sendEmptyMessage(GattCode.CONFIG_DEVICE_PAIR_ERROR);
                }
            }
        } else {
            // Any other reply code goes to the subclass.
            handlerBusinessRet(ret);
        }
    }

    /**
     * 蓝牙连接状态回调
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {
        // Runs for every status change of the registered address. While a connect is still in
        // progress, the status is not CONNECT_SUCCESS, so a drop then leaves
        // disconnectAfterConnected uncalled.
        @Override
        public void onConnectStatusChanged(String address, int status) {
            saveConfigLog("onConnectStatusChanged mac " + address + " mStatus " + status
                    + ", isConnect = " + isConnecting
                    + ", mStatus = " + mStatus.get()
                    + ", this " + this);
            // 32: the link was lost after a successful connection
            if (status == 32 && mStatus.get() == STATUS_PHY_CONNECT_SUCCESS) {
                // Setting FAIL first means the next connectDevicePhy call starts a fresh GATT
                // connect instead of reporting success at once.
                mStatus.set(STATUS_PHY_CONNECT_FAIL);
                disconnectAfterConnected();
            }
        }
    };


    /**
     * Entry point for a connect. The callback is added at most once. With an empty address the
     * attempt fails through CONNECT_ERROR_STAT. While an attempt is in progress, the call only
     * adds the callback, which fires when that attempt ends. After a success the callback is
     * answered at once. From IDLE or FAIL a new GATT connect starts.
     */
    void connectDevicePhy(ConnectCallback callback) {
        saveConfigLog("connectDevicePhy() called " + this + ",address = " + mPairBean.address);
        if (!connectCallbacks.contains(callback)) {
            connectCallbacks.add(callback);
        }

        if (TextUtils.isEmpty(mPairBean.address)) {
            mHandler.sendEmptyMessage(GattCode.CONNECT_ERROR_STAT);
        } else if (mStatus.get() == STATUS_PHY_CONNECT_ING) {
            saveConfigLog("connectDevice: already for STATUS_CONFIG_ING");
        } else if (mStatus.get() == STATUS_PHY_CONNECT_SUCCESS) {
            notifyConnectSuccess();
        } else {
            connectToGatt();
        }
    }

    /**
     * 连接蓝牙
     */
    private void connectToGatt() {
        saveConfigLog("connectToGatt: ");
        isConnecting = true;
        mStatus.set(STATUS_PHY_CONNECT_ING);
        // Up to 3 connect retries with a 10 second timeout, and up to 3 service-discovery retries
        // with a 3 second timeout each.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10 * 1000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(3000)
                .build();

        client.connect(mPairBean.address, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                L.d(TAG, "connect onResponse code " + code);
                // The send sequence is reset on every connect response, before the result is
                // checked, so each new link starts numbering afresh.
                sendWorkerThread.resetSn();
                isConnecting = false;
                // Only a null profile is treated as failure here; the response code itself is
                // logged but not checked.
                if (data == null) {
                    mHandler.sendEmptyMessage(GattCode.CONNECT_ERROR_STAT);
                } else {
                    discoverServices(data.getServices());
                }
            }
        });
    }

    /**
     * 发现蓝牙服务
     */
    private void discoverServices(List<BleGattService> services) {
        // bit 0: notify character found, bit 1: write character found
        int found = 0;
        // The characteristics of every discovered service are scanned, and matches are by
        // characteristic UUID alone.
        for (BleGattService service : services) {
            for (BleGattCharacter character : service.getCharacters()) {
                if (character.getUuid().equals(TuyaUUIDs.TUYA_NOTIFY_CHARACTER_UUID)) {
                    found |= 1;
                    continue;
                }
                if (character.getUuid().equals(TuyaUUIDs.TUYA_WRITE_CHARACTER_UUID)) {
                    found |= 2;
                }
            }
        }
        // Both the notify and the write characteristic must be present; either one alone fails
        // with CONNECT_ERROR_DISCOVER_SERVICE.
        boolean allFind = (found & 3) == 3;
        if (allFind) {
            L.d(TAG, "initRemoteDeviceData ... send CONNECT_DISCOVER_SERVICE");
            // Notifications are enabled 200 ms later through the handler rather than directly from
            // this callback.
            mHandler.sendEmptyMessageDelayed(GattCode.CONNECT_DISCOVER_SERVICE, 200);
        } else {
            L.d(TAG, "initRemoteDeviceData ... data error.");
            mHandler.sendEmptyMessage(GattCode.CONNECT_ERROR_DISCOVER_SERVICE);
        }
    }


    private void notifyCharacter() {
        // Subscribes on the notify service; every later reply from the device arrives in
        // mBleNotifyResponse.onNotify.
        client.notify(mPairBean.address, TuyaUUIDs.TUYA_NOTIFY_SERVICE, TuyaUUIDs.TUYA_NOTIFY_CHARACTER_UUID, mBleNotifyResponse);
    }

    private BleNotifyResponse mBleNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            onNotificationReceived(value);
        }

        @Override
        public void onResponse(int code) {
            // Only code 0 moves the chain on to the device-info request; any other code fails the
            // connect.
            if (code == 0) {
                mHandler.sendEmptyMessage(GattCode.CONNECT_NOTIFY_ONE);
            } else {
                mHandler.sendEmptyMessage(GattCode.CONNECT_ERROR_NOTIFY);
            }
        }
    };


    @Override
    public boolean handleMessage(Message msg) {
        saveConfigLog("handleMessage:base msg.what = " + msg.what + ", codeMsg = " + GattCode.getCodeMsg(msg.what));
        boolean result = false;
        switch (msg.what) {
            case GattCode.CONFIG_DEVICE_INFO_GET_SUCCESS:
            case GattCode.CONFIG_SERVER_ACTIVE_SUCCESS:
                requestDevicePair();
                break;
            case GattCode.CONFIG_DEVICE_INFO_GET_ERROR:
            case GattCode.CONFIG_ERROR_AUTH_KEY:
            case GattCode.CONFIG_CANCEL:
                onConnectError(msg.what);
                break;
            case GattCode.CONFIG_DEVICE_PAIR_SUCCESS:
                notifyConnectSuccess();
                break;
            case GattCode.CONFIG_DEVICE_PAIR_ERROR:
            case GattCode.CONNECT_ERROR_STAT:
            case GattCode.CONNECT_ERROR_DISCOVER_SERVICE:
            case GattCode.CONNECT_ERROR_NOTIFY:
                onConnectError(msg.what);
                break;
            case GattCode.CONNECT_DISCOVER_SERVICE:
                notifyCharacter();
                break;
            case GattCode.CONNECT_NOTIFY_ONE:
                getDeviceInfo();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Called by the status listener once a successful link is lost; the subclass decides how to
     * react.
     */
    abstract void disconnectAfterConnected();


    private void notifyConnectSuccess() {
        saveConfigLog("notifyConnectSuccess , connectCallbacks size = " + connectCallbacks.size());
        // The status is set before any callback runs, so a connectDevicePhy call made from a
        // callback is answered with success at once.
        mStatus.set(STATUS_PHY_CONNECT_SUCCESS);
        synchronized (connectCallbacks) {
            // Callbacks run from a copy, and the list is cleared after every one has been called.
            List<ConnectCallback> tmpCallbacks = new ArrayList<>(connectCallbacks);
            for (ConnectCallback cb : tmpCallbacks) {
                cb.onConnectSuccess();
            }
            tmpCallbacks.clear();
            connectCallbacks.clear();
        }
    }

    private void onConnectError(int code) {
        L.d(TAG, "onConnectError() called with: code = [" + code + "], disconnect address = " + mPairBean.address);
        // The link is dropped before the failure is reported, and GattCode.getCodeMsg turns the
        // code into the message handed to callbacks.
        client.disconnect(mPairBean.address);
        notifyConnectError(code, GattCode.getCodeMsg(code));
    }

    abstract void handlerBusinessRet(Ret ret);

    private void notifyConnectError(int code, String msg) {
        saveConfigLog("notifyConnectError() called with: code = [" + code + "], msg = [" + msg + "], disconnect address = " + mPairBean.address);
        mStatus.set(STATUS_PHY_CONNECT_FAIL);
        synchronized (connectCallbacks) {
            List<ConnectCallback> tmpCallbacks = new ArrayList<>(connectCallbacks);
            for (ConnectCallback cb : tmpCallbacks) {
                cb.onConnectFail(msg);
            }
            tmpCallbacks.clear();
            connectCallbacks.clear();
        }
    }

    private boolean isBLEConnected() {
        // Compares the client's status for the address with 2; both write methods refuse to send
        // unless it matches.
        return client.getConnectStatus(mPairBean.address) == 2;
    }

    @Override
    public void checkStateLock() {
        L.e(TAG, "checkStateLock: isConnected = " + isBLEConnected());
    }

    @Override
    public boolean writeFrame(UUID service, UUID character, final byte[] frame) {
        if (TextUtils.isEmpty(mPairBean.address) || service == null || character == null) {
            return false;
        }
        if (!isBLEConnected()) {
            return false;
        }
        client.write(mPairBean.address, service, character, frame, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                saveConfigLog("writeFrame frame =[" + DataParser.bytesToString(frame) + "] response code = " + code);
                sendWorkerThread.deliverFrameResult(code == 0);
            }
        });
        return true;
    }

    @Override
    public boolean writeFrameNoResponse(UUID service, UUID character, final byte[] frame) {
        L.v(TAG, "writeFrame frame =[" + DataParser.bytesToString(frame) + "],character = " + character);
        if (TextUtils.isEmpty(mPairBean.address) || service == null || character == null) {
            return false;
        }
        if (!isBLEConnected()) {
            return false;
        }
        client.writeNoRsp(mPairBean.address, service, character, frame, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.i(TAG, "onResponse: code = " + code);
                sendWorkerThread.deliverFrameResult(code == 0);
            }
        });
        return true;
    }

    void saveConfigLog(String log) {
        L.d(TAG, "Log[" + log + "]");
    }

    @Override
    public byte[] getSecretKey(int id) {
        return id == 1 ? getSecretKey1()
                : id == 2 ? getSecretKey2()
                : id == 3 ? getSecretKey3()
                : id == 4 ? getSecretKey4()
                : id == 5 ? getSecretKey5()
                : null;
    }

    private byte[] getSecretKey1() {
        saveConfigLog("getSecretKey1() called");
        // Set only after the server auth-key request succeeds in getDeviceInfo; the hex string is
        // converted to raw bytes.
        if (!TextUtils.isEmpty(mPairBean.serverAuthKey)) {
            return TByteUtil.hexStringToBytes(mPairBean.serverAuthKey);
        }
        return new byte[0];
    }

    private byte[] getSecretKey2() {
        saveConfigLog("getSecretKey2() called");
        // srand and authKey come from the device-info reply, so this key is only available once
        // handlerRet has stored them. The auth key string is converted with the platform default
        // charset before being passed through getSecurityKey.
        if (mPairBean.srand == null || mPairBean.authKey == null) {
            return new byte[0];
        }
        byte[] s = TuyaDataPacket.getSecurityKey(mPairBean.authKey.getBytes());
        // The derived auth-key bytes are followed by the device's srand bytes, and the merge is
        // passed through getSecurityKey a second time.
        byte[] merge = ByteUtil.mergeBytes(s, mPairBean.srand);
        return TuyaDataPacket.getSecurityKey(merge);
    }

    private byte[] getSecretKey3() {
        saveConfigLog("[secretKey]getSecretKey3");
        // Always empty; no state feeds this key.
        return new byte[0];
    }

    private byte[] getSecretKey4() {
        saveConfigLog("[secretKey]getSecretKey4");
        if (TextUtils.isEmpty(mPairBean.loginKey)) {
            return new byte[0];
        } else {
            // Built from the login token alone, so it is usable before the device has sent srand;
            // the already-paired device-info request relies on this.
            return TuyaDataPacket.getSecurityKey(TByteUtil.stringToByte(mPairBean.loginKey));
        }
    }

    private byte[] getSecretKey5() {
        saveConfigLog("[secretKey]getSecretKey5");
        if (TextUtils.isEmpty(mPairBean.loginKey) || mPairBean.srand == null) {
            return new byte[0];
        } else {
            // Token bytes followed by srand, so this pair key changes with each device-info reply.
            byte[] tokenKey = TByteUtil.stringToByte(mPairBean.loginKey);
            byte[] merge = ByteUtil.mergeBytes(tokenKey, mPairBean.srand);
            return TuyaDataPacket.getSecurityKey(merge);
        }
    }

    private void getDeviceInfo() {
        // An unconfigured device first needs an auth key from the server. That key encrypts the
        // request with key 1, and the server's hex random becomes the IV. A configured device uses
        // the token-based key 4 with no IV.
        if (mPairBean.isNoConfig()) {
            mBusiness.getAuthKeyByUUID(mPairBean.uuid, new Business.ResultListener<AuthKeyBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, AuthKeyBean authKey, String s) {
                    saveConfigLog("[getAuthKey]onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                    // The stored key is cleared so getSecretKey1 returns an empty array after a
                    // failed fetch.
                    mPairBean.serverAuthKey = "";
                    mHandler.sendEmptyMessage(GattCode.CONFIG_ERROR_AUTH_KEY);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, AuthKeyBean authKey, String s) {
                    saveConfigLog("onSuccess() called with: businessResponse = [" + businessResponse + "]");
                    mPairBean.serverAuthKey = authKey.encryptedAuthKey;
                    sendDeviceInfo(getSecretKey1(), TByteUtil.hexStringToBytes(authKey.random), SecurityFlag.FLAG_1_KEY1);
                }
            });
        } else {
            sendDeviceInfo(getSecretKey4(), null, SecurityFlag.FLAG_4_KEY4);
        }
    }

    /**
     * Sends an empty payload with ack_sn 0. The XResponse only logs; the device's answer comes
     * back as a notification and is handled in handlerRet.
     */
    private void sendDeviceInfo(byte[] secret, byte[] iV, int security) {
        XRequest xRequest = new X2Request.Builder()
                .setAck_sn(0)
                .setCode(Coder.FUN_SENDER_DEVICE_INFO)
                .setInput(new byte[0])
                .setInputLength(0)
                .setSecretKey(secret)
                .setIv(iV)
                .setSecurityFlag(security)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .builder();
        addXRequest(xRequest);
    }

    /**
     * The identifier sent for pairing depends on its length. A 20-character uuid is compressed
     * and, if shorter than 16 bytes, padded with 0xff. For example, 12 compressed bytes get 4
     * bytes of 0xff to make 16. Any other length is converted directly with no padding.
     */
    private void requestDevicePair() {
        byte[] stringToByte = null;
        if (mPairBean.uuid.length() == 20) {
            stringToByte = CompressUtils.compress(mPairBean.uuid);
            int lastLen = 16 - stringToByte.length;
            if (lastLen > 0) {
                byte[] last = new byte[lastLen];
                Arrays.fill(last, (byte) 0xff);
                stringToByte = ByteUtil.mergeBytes(stringToByte, last);
            }
        } else {
            stringToByte = TByteUtil.stringToByte(mPairBean.uuid);
        }
        // Six and then twenty-two zero bytes follow the identifier, so the 16-byte example gives a
        // 44-byte payload.
        byte[] padding1 = new byte[6];
        byte[] padding2 = new byte[22];

        Arrays.fill(padding1, (byte) 0x00);
        Arrays.fill(padding2, (byte) 0x00);

        List<byte[]> list = new ArrayList<>();
        list.add(stringToByte);
        list.add(padding1);
        list.add(padding2);

        byte[] input = ByteUtil.mergeByteList(list);
        // The choice of key matches getDeviceInfo. An unconfigured device is paired with key 2,
        // built from the device auth key and srand. A configured device uses key 5, built from the
        // token and srand. Both need srand from the device-info reply.
        XRequest request = mPairBean.isNoConfig() ? new X2Request.Builder()
                .setAck_sn(0)
                .setCode(Coder.FUN_SENDER_PAIR)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey2())
                .setSecurityFlag(SecurityFlag.FLAG_2_KEY2)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                }).builder() : new X2Request.Builder()
                .setAck_sn(0)
                .setCode(Coder.FUN_SENDER_PAIR)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(SecurityFlag.FLAG_5_KEY5)
                .setXResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                }).builder();

        addXRequest(request);
    }


    /**
     * Removing queued messages stops pending chain steps, such as the delayed notify, from running
     * after teardown. The link is then dropped and the status listener registered in setInfo is
     * unregistered.
     */
    void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        client.disconnect(mPairBean.address);
        client.unregisterConnectStatusListener(mPairBean.address, mBleConnectStatusListener);
    }


    public interface ConnectCallback {
        void onConnectSuccess();

        void onConnectFail(String msg);
    }

    /**
     * Requests that name no target are sent to the write service and characteristic. The target is
     * only filled in when the service UUID is null, so a request that sets its own service keeps
     * it.
     */
    void addXRequest(XRequest request) {
        if (request.getServiceUuid() == null) {
            request.setServiceUuid(TuyaUUIDs.TUYA_WRITE_SERVICE);
            request.setCharacterUuid(TuyaUUIDs.TUYA_WRITE_CHARACTER_UUID);
        }
        sendWorkerThread.addRequest(request);
    }
}
