/*
 * Connects to a speaker over Bluetooth LE and passes it Wi‑Fi credentials and a cloud activation
 * token, encrypted with a session key agreed during a short handshake. connectDevice opens the
 * link, checks for the configured service with its write and notify characteristics, and
 * subscribes to notifications. configDevice then resolves a home (an admin home is found, or a new
 * one created), fetches a config token, and sends an 0xE0 frame carrying an encrypted app random.
 * The device's 0xE0 reply yields the session key, after which an 0xE1 frame carries ssid, password
 * and token; the device's 0xE1 reply ends the exchange. checkBindResult later asks the cloud which
 * devices activated with the token.
 */
package com.tuya.mobile.speaker.tuya.service.config.connect;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.account.TuyaUser;
import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;
import com.tuya.mobile.speaker.config.response.OperateListener;
import com.tuya.mobile.speaker.device.DeviceManager;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.helper.CacheHelper;
import com.tuya.mobile.speaker.tuya.service.config.SessionUtils;
import com.tuya.mobile.speaker.tuya.service.config.business.ConfigBusiness;
import com.tuya.mobile.speaker.tuya.service.config.business.ConfigDevResp;
import com.tuya.mobile.speaker.tuya.service.config.business.GwDevResp;
import com.tuya.mobile.speaker.tuya.service.config.business.HomeResponseBean;
import com.tuya.mobile.speaker.tuya.service.config.utils.AESUtil;
import com.tuya.mobile.speaker.tuya.service.config.utils.ByteUtil;
import com.tuya.mobile.speaker.tuya.service.config.utils.TByteUtil;
import com.tuya.mobile.speaker.tuya.service.helper.BusinessUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class ConnectManager implements ISpeakerConfig {

    private static final String TAG = "ConnectManager";
    /**
     * Source of the 6-byte app random generated in sendConfigData.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();
    /**
     * Static, so it is shared by every ConnectManager instance; it is replaced on each
     * sendConfigData and later XORed with the random the device returns.
     */
    private static byte[] app_Random = new byte[6];
    /**
     * Loaded from a hex string resource when the class is initialised; it encrypts the 0xE0
     * exchange in both directions and is also an input to the session key.
     */
    private static byte[] defaultKey = TByteUtil.hexStringToBytes(TuyaSdk.getApplication().getString(R.string.config_ble_default_key));
    /**
     * Session key derived in parase on the 0xE0 reply; sendSsid and the 0xE1 reply depend on it,
     * so it must be set before sendSsid runs.
     */
    private static byte[] realKey;
    /**
     * Empty means configDevice must look up or create a home before a token can be requested.
     */
    public String mHomeId = "";
    private ScanDeviceBean mScanDeviceBean;
    private BluetoothClient client;
    private String mAddress;
    private ConfigBusiness configBusiness;
    private OperateListener mOperateListener;
    /**
     * Chunks of an outgoing frame not yet written; forWhite takes them from the front one write at
     * a time.
     */
    private List<byte[]> list;
    /**
     * Notification fragments of one incoming frame, kept until remian shows the frame is complete.
     */
    List<byte[]> queue = new ArrayList<>();
    /**
     * Bytes the incoming frame still lacks; it is at or below zero when no frame is pending.
     */
    private int remian = 0;
    private UUID SERVER_UUID = UUID.fromString(TuyaSdk.getApplication().getString(R.string.config_ble_service_uuid));
    private UUID WRITE_UUID = UUID.fromString(TuyaSdk.getApplication().getString(R.string.config_ble_write_uuid));
    private UUID NOTIFY_UUID = UUID.fromString(TuyaSdk.getApplication().getString(R.string.config_ble_notify_uuid));
    /**
     * XOR of the device random and app_Random; together with defaultKey it is fed to the session
     * key function.
     */
    private byte[] mix_random = null;
    private String mSsid;
    private String mPwd;
    /**
     * Main-thread handler holding the 25 s config timeout and the delayed sendSsid; notifyError
     * and notifySuccess clear both.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Region, token and secret strings joined together; sent to the device inside the 0xE1
     * payload.
     */
    private String mToken;
    /**
     * Bare token without region or secret; checkBindResult uses it to query the cloud for
     * activated devices.
     */
    private String mServiceToken;
    private String mPid;

    private static ConnectManager connectManager;

    public ConnectManager(BluetoothClient client) {
        this.client = client;
        configBusiness = new ConfigBusiness();
    }

    /**
     * Lazily created shared instance; the client is used only by the first call, and later calls
     * return the same object whatever client they pass.
     */
    public static synchronized ConnectManager getInstance(BluetoothClient mClient) {
        if (null == connectManager) {
            connectManager = new ConnectManager(mClient);
        }
        return connectManager;
    }

    /**
     * Result is always 6 bytes; the loop runs over first.length, so first must be at most 6 bytes
     * and second at least as long as first.
     */
    public static byte[] getXor(byte[] first, byte[] second) {
        byte[] result = new byte[6];
        for (int i = 0; i < first.length; i++) {
            result[i] = (byte) (first[i] ^ second[i]);
        }
        return result;
    }

    private void setAddress(ScanDeviceBean mScanDeviceBean) {
        this.mScanDeviceBean = mScanDeviceBean;
        this.mAddress = mScanDeviceBean.getAddress();
        L.d(TAG, "setAddress() called with: bean = [" + mScanDeviceBean + "],address = " + mAddress);
    }

    /**
     * Guards against starting a second connect while one is pending; it is reset as soon as the
     * connect callback arrives.
     */
    private boolean connecting = false;

    @Override
    public void connectDevice(@NotNull ScanDeviceBean bean, @NotNull final OperateListener mOperateListener) {
        setAddress(bean);
        this.mOperateListener = mOperateListener;
        if (connecting) {
            return;
        } else {
            connecting = true;
        }
        L.i(TAG, "startConnect: start Connect");
        // Up to 3 connect attempts of 10 s each and 3 service-discovery attempts of 3 s each
        // before the callback reports a failure code.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(3000)
                .build();
        client.connect(mAddress, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                connecting = false;
                L.d(TAG, "onResponse() called with: code = [" + code + "], data = [" + data + "]");
                if (code == 0) {
                    boolean write = false, notify = false;
                    BleGattService service = data.getService(SERVER_UUID);
                    if (service == null) {
                        notifyError("pro file is null");
                        return;
                    }
                    List<BleGattCharacter> characters = service.getCharacters();
                    // Any characteristic may match; the order does not matter, since only the two
                    // flags are kept.
                    for (BleGattCharacter cha : characters) {
                        L.i(TAG, "onResponse: cha" + cha.getUuid());
                        if (cha.getUuid().equals(WRITE_UUID)) {
                            write = true;
                        } else {
                            if (cha.getUuid().equals(NOTIFY_UUID)) {
                                notify = true;
                            }
                        }
                    }
                    // Both are needed: writes carry the frames and notifications carry the
                    // device's replies.
                    if (write && notify) {
                        L.e(TAG, "onResponse: 连接状态check 成功");
                        enableNotify();
                    } else {
                        L.e(TAG, "");
                        notifyError("character error");
                    }
                } else {
                    notifyError("connect error");
                }
            }
        });
    }

    /**
     * Drops the BLE link and cancels pending timers, then reports once; clearing the listener
     * keeps a later timeout or reply from reporting again.
     */
    private void notifyError(String msg) {
        this.client.disconnect(mAddress);
        mHandler.removeCallbacksAndMessages(null);
        if (mOperateListener != null) {
            mOperateListener.onFail(msg);
            mOperateListener = null;
        }
    }

    /**
     * Cancels the config timeout and the delayed sendSsid, and reports once. It is reached both
     * when notifications are enabled and when the device confirms the 0xE1 frame.
     */
    private void notifySuccess() {
        mHandler.removeCallbacksAndMessages(null);

        if (mOperateListener != null) {
            mOperateListener.onSuccess();
            mOperateListener = null;
        }
    }

    /**
     * Subscribes to the notify characteristic; each notification is reassembled into complete
     * frames that go to parase. A successful subscription completes the connect step.
     */
    private void enableNotify() {
        client.notify(mAddress, SERVER_UUID, NOTIFY_UUID, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                L.d(TAG, "11onNotify() called with: value = [" + ByteUtil.parse(value)+ "], remain = " + remian+""+queue.size());
                // Only a notification longer than 5 bytes can carry a header; type is at byte 3
                // and the length at bytes 4 and 5.
                if (value.length > 5) {
                    byte type = (byte) (value[3] & 0xFF);
                    if (type == (byte) 0xE0) {//需要发送第2个指令的
                        // + binds tighter than & and |, so this is (value[4] & 0xFF00) |
                        // ((value[5] & 0xFF) + 1); for value[4] = 0 and value[5] = 0x20 it gives
                        // 33, the length plus one.
                        int index = value[4] & 0xFF00 | (value[5] & 0xFF) + 1;
                        byte[] secKeyByte = ByteUtil.subByte(value, 6, index);
                        // Bytes of the frame not held in this first notification; later fragments
                        // are counted against it.
                        remian = index - secKeyByte.length;
                        // A new header drops any partial frame left from before.
                        queue.clear();
                        queue.add(value);
                    } else if (type == (byte) 0xE1) {
                        int index = value[4] & 0xFF00 | (value[5] & 0xFF) + 1;
                        byte[] thirdKey = ByteUtil.subByte(value, 6, index);
                        L.d(TAG, "0xE1 onNotify: 收到 data = " + ByteUtil.parse(thirdKey));
                        remian = index - thirdKey.length;
                        queue.clear();
                        queue.add(value);
                    } else {
                        // Without a pending frame, a notification that is not 0xE0 or 0xE1 is
                        // ignored.
                        if (remian > 0) {
                            queue.add(value);
                            remian = remian - value.length;
                        }
                    }
                }else{
                    if (remian > 0) {
                        queue.add(value);
                        remian = remian - value.length;
                    }
                }
                L.d(TAG, "22onNotify: remian = " + remian + ",size= " + queue.size());
                // Once nothing is missing, the fragments are joined in arrival order and parsed as
                // one frame. remian is reset to 0 afterwards, since extra bytes can push it
                // negative.
                if (remian <= 0 && queue.size() > 0) {
                    byte[] finalKeyByte = ByteUtil.mergeByteList(queue);
                    queue.clear();
                    parase(finalKeyByte);
                    remian = 0;
                }
            }

            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    L.i(TAG, "onResponse: 打开通知成功");
                    notifySuccess();
                } else {
                    L.e(TAG, "onResponse: notify ERROR");
                    notifyError(" notify error");
                }
            }
        });
    }

    /**
     * Handles one complete frame. 0xE0 carries the device random and leads to the session key and
     * sendSsid. 0xE1 carries the device's result for the credentials. Other types are dropped.
     */
    private void parase(byte[] message) {
        if (message.length < 5) {
            return;
        }
        byte type = (byte) (message[3] & 0xFF);
        if (type == (byte) 0xE0) {
            // Unlike onNotify, no +1 is added here, so only the payload length is passed to
            // subByte.
            int index = message[4] & 0xFF00 | message[5] & 0xFF;
            byte[] secKeyByte = ByteUtil.subByte(message, 6, index);
            L.d(TAG, "parase 0xE0 onNotify: 收到 random = " + ByteUtil.parse(secKeyByte));
            // The device random is encrypted with the same default key the app used for its own
            // random.
            byte[] reciveRandom = AESUtil.decrypt(secKeyByte, defaultKey);
            L.e(TAG, "parase 0xE0 onNotify: 解密后random received");
            mix_random = getXor(reciveRandom, app_Random);
            L.e(TAG, "parase 0xE0 onNotify: mix_random created");
            // Filled by ty_make_session_key from mix_random followed by defaultKey; the return
            // code is only logged, and sendSsid runs whatever it is.
            realKey = new byte[16];
            int code = SessionUtils.ty_make_session_key(ByteUtil.mergeBytes(mix_random, defaultKey), realKey);
            L.e(TAG, "parase 0xE0 onNotify: realKey created, code = " + code);
            // sendSsid runs 1 s later on the main thread; notifySuccess or notifyError before then
            // removes it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendSsid();
                }
            }, 1000L);
        } else if (type == (byte) 0xE1) {
            int index = message[4] & 0xFF00 | message[5] & 0xFF;
            byte[] thirdKey = ByteUtil.subByte(message, 6, index);
            L.d(TAG, "parase 0xE1 onNotify: 收到 data = " + ByteUtil.parse(thirdKey));
            byte[] decrypt = AESUtil.decrypt(thirdKey, realKey);
            L.e(TAG, "parase 0xE1 onNotify: 解密后data = " + ByteUtil.parse(decrypt));
            // A decrypted payload of exactly one zero byte means success; any other payload,
            // including an empty one, fails.
            if (Arrays.equals(decrypt, new byte[]{0x00})) {
                notifySuccess();
            } else {
                notifyError("");
            }
        }
    }

    @Override
    public void configDevice(String homeId, String ssid, String pwd, OperateListener mOperateListener) {
        mHomeId = homeId;
        L.d(TAG, "config() called with: ssid = [" + ssid + "], response = [" + mOperateListener + "]");
        this.mOperateListener = mOperateListener;
        mSsid = ssid;
        mPwd = pwd;
        if (TextUtils.isEmpty(mHomeId)) {//需要自己创建家庭
            getHomeList();
        } else {
            // A homeId that is not a number throws here; it is only printed, and the timeout below
            // then reports the failure.
            try {
                getToken(Long.valueOf(mHomeId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A 25 s overall limit; notifySuccess or notifyError cancels it, and when it fires
        // notifyError also disconnects the device.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyError("time out");
            }
        }, 25000L);
    }

    /**
     * Uses an existing admin home when there is one; otherwise it creates a home for the current
     * user.
     */
    private void getHomeList() {
        configBusiness.getHomeList(new Business.ResultListener<ArrayList<HomeResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<HomeResponseBean> homeResponseBeans, String s) {
                L.e(TAG, "onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], homeResponseBeans = [" + businessResponse.getErrorMsg() + "" + s + "]");
                notifyError("get homelist error");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<HomeResponseBean> homeResponseBeans, String s) {
                L.d(TAG, "onSuccess() called with: businessResponse = [" + businessResponse + "], homeResponseBeans = [" + homeResponseBeans + "" + s + "]");
                List<HomeBean> homeBeans = BusinessUtils.transformListHomeBean(homeResponseBeans);
                L.e(TAG, "onSuccess: homeBeans = " + homeBeans.size());
                long id = 0;
                // Each admin home overwrites id, so the last admin home in the list is used; a
                // home id of 0 counts as none found.
                for (HomeBean h : homeBeans) {
                    if (h.isAdmin()) {
                        id = h.getHomeId();
                    }
                }
                if (id != 0L) {//有家庭
                    getToken(id);
                } else {
                    TuyaUser user = TuyaSpeakerSDK.getService().account.getUser();
                    // With no logged-in user, nothing is reported here; the 25 s timeout ends the
                    // attempt.
                    if (user == null) return;
                    String name = user.username + " home";
                    String gep = "";
                    List<String> rooms = new ArrayList<>();
                    rooms.add("Living Room");
                    rooms.add("Bedroom");
                    createHome(name, gep, rooms);
                }
            }
        });
    }

    /**
     * Home created with lat and lon of 0, the given geo name and one RoomBean per name; its new
     * gid goes straight to getToken.
     */
    private void createHome(String name, String gep, List<String> rooms) {
        L.d(TAG, "createHome() called with: name = [" + name + "" + gep + "], rooms = [" + rooms + "]");
        HomeBean bean = new HomeBean();
        bean.setName(name);
        bean.setGeoName(gep);
        bean.setLat(0.00);
        bean.setLon(0.00);
        List<RoomBean> roooms = new ArrayList<>();
        for (String x : rooms) {
            RoomBean r = new RoomBean();
            r.setName(x);
            roooms.add(r);
        }
        bean.setRooms(roooms);
        configBusiness.createHome(bean, rooms, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, HomeResponseBean homeResponseBean, String s) {
                notifyError("create home fail " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, HomeResponseBean homeResponseBean, String s) {
                getToken(homeResponseBean.getGid());

            }
        });
    }

    /**
     * Requests a config token for the home and the scanned product; success starts the BLE
     * handshake through sendConfigData.
     */
    private void getToken(long id) {
        L.d(TAG, "getToken() called with: homeId = [" + id + "]");
        configBusiness.getGWConfigToken(id, mScanDeviceBean.getProductId(), new Business.ResultListener<ActiveTokenBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ActiveTokenBean activeTokenBean, String s) {
                L.e(TAG, "onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], homeResponseBeans = [" + businessResponse.getErrorMsg() + "" + s + "]");
                notifyError(" getToken error");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ActiveTokenBean activeTokenBean, String s) {
                String region = TuyaSmartNetWork.getRegion();
                String token = activeTokenBean.getToken();
                String secret = activeTokenBean.getSecret();
                // Plain concatenation with no separator, e.g. region "AY", token "abc" and secret
                // "xyz" give "AYabcxyz".
                String data = region + token + secret;
                L.d(TAG, "token: received, region = " + region);
                mToken = data;
                mServiceToken = activeTokenBean.getToken();
                sendConfigData();
            }
        });
    }

    /**
     * Builds the 0xE0 frame: 0x00, 0xE0, the encrypted length from intToByte2, the random
     * encrypted with defaultKey, and a one-byte checksum.
     */
    private void sendConfigData() {
        byte[] zreoID = new byte[]{0x00};
        byte[] keyCmd = new byte[]{(byte) 0xE0};
        List<byte[]> bytes = new ArrayList<>();
        // An empty array adds no bytes to the merged frame.
        bytes.add(new byte[]{});
        bytes.add(zreoID);
        bytes.add(keyCmd);
        byte[] random = new byte[6];
        // A fresh random each time, so a repeated configuration starts a new key exchange.
        SECURE_RANDOM.nextBytes(random);
        app_Random = random;
        byte[] thiskey = AESUtil.encrypt(app_Random, defaultKey);
        bytes.add(ByteUtil.intToByte2(thiskey.length));
        bytes.add(thiskey);
        byte[] cmd = ByteUtil.mergeByteList(bytes);
        // The checksum is the sum of all unsigned bytes mod 256, e.g. a total of 499 gives 243
        // (0xF3).
        int sum = 0;
        for (byte b : cmd) {
            sum += (b & 0xFF);
        }
        byte[] allData = ByteUtil.mergeBytes(cmd, new byte[]{(byte) (sum % 256)});
        L.d(TAG, "config: cmd = " + ByteUtil.parse(allData));
        sendData(allData);
    }

    /**
     * Builds the 0xE1 frame in the same layout as sendConfigData, with a JSON payload encrypted
     * with the session key instead of the default key.
     */
    private void sendSsid() {
        byte[] simpleId = new byte[]{0x00};
        byte[] keyCmd = new byte[]{(byte) 0xE1};
        List<byte[]> bytesList = new ArrayList<>();
        bytesList.add(new byte[]{});
        bytesList.add(simpleId);
        bytesList.add(keyCmd);
        // HashMap order is not fixed, so the key order in the JSON text may vary between runs.
        Map<String, String> map = new HashMap<>();
        map.put("ssid", mSsid);
        map.put("passwd", mPwd);
        map.put("token", mToken);
        JSONObject object = new JSONObject(map);
        L.d(TAG, "sendSsid() called  ssid = " + mSsid);
        byte[] data = ByteUtil.stringToByte(object.toString());
        L.d(TAG, "sendSsid: before data prepared");
        byte[] reallyDate = AESUtil.encrypt(data, realKey);
        byte[] realLen = ByteUtil.intToByte2(reallyDate.length);
        bytesList.add(realLen);
        bytesList.add(reallyDate);
        L.d(TAG, "sendSsid: data = " + ByteUtil.parse(reallyDate));
        byte[] keyCmdbyte = ByteUtil.mergeByteList(bytesList);
        int sum = 0;
        for (byte b : keyCmdbyte) {
            sum += (b & 0xFF);
        }
        byte[] allData = ByteUtil.mergeBytes(keyCmdbyte, new byte[]{(byte) (sum % 256)});
        L.d(TAG, "sendSsid: cmd = " + ByteUtil.parse(allData));
        sendData(allData);
    }


    /**
     * Frames over 20 bytes, the payload size of a default BLE MTU, are split into 20-byte chunks
     * and written one after another; shorter frames go in a single write.
     */
    private void sendData(final byte[] data) {
        if (data.length > 20) {
            byte[][] bytes = ByteUtil.splitByteByLength(data, 20);
            list = new ArrayList<>(Arrays.asList(bytes));
            forWhite();
        } else {
            sendPeData(data);
        }
    }

    /**
     * Writes the next queued chunk; each successful write calls it again, so the chunks go out in
     * order with only one write in flight.
     */
    private void forWhite() {
        if (list != null && list.size() > 0) {
            sendPeData(list.remove(0));
        } else {
            L.e(TAG, "gogo:  send OVer");
        }
    }

    /**
     * A failed write is only logged: the remaining chunks stay queued and unsent, and the timeout
     * in configDevice is what ends the attempt.
     */
    private void sendPeData(final byte[] data) {
        L.d(TAG, "sendData() called with: data = [" + ByteUtil.parse(data) + "]");
        client.write(mAddress, SERVER_UUID, WRITE_UUID, data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.d(TAG, "onResponse() called with: code = [" + code + "]");
                if (code == 0) {
                    forWhite();
                } else {
                    L.e(TAG, "onResponse: send per data Err0r  data = " + ByteUtil.parse(data));
                }
            }
        });
    }

    @Override
    public void disconnectDevice() {
        client.disconnect(mAddress);
    }

    @Override
    public void checkBindResult(final OperateListener operateListener) {
        this.mOperateListener = operateListener;
        configBusiness.getDevsByToken2(mServiceToken, new Business.ResultListener<ConfigDevResp>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ConfigDevResp bizResult, String apiName) {
                L.d(TAG, "onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], msg = [" + businessResponse.getErrorMsg() + "" + apiName + "]");
                notifyError("token check error msg = " + businessResponse.getErrorMsg() + ", code = " + businessResponse.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ConfigDevResp bizResult, String apiName) {
                ArrayList<GwDevResp> successDevices = bizResult.getSuccessDevices();
                ArrayList<?> errorDevices = bizResult.getErrorDevices();
                // Null lists from the response are treated as empty so that the size checks below
                // work.
                if (errorDevices == null) {
                    errorDevices = new ArrayList<GwDevResp>();
                }
                if (successDevices == null) {
                    successDevices = new ArrayList<GwDevResp>();
                }
                L.d(TAG, "onSuccess() called with: bizResponse = [" + successDevices.size() + "], bizResult = [" + errorDevices.size() + "" + apiName + "]");
                // Only the first success device is stored, even when several are listed.
                if (successDevices.size() > 0) {
                    CacheHelper.mmSetString("cache_selected_device_id", successDevices.get(0).id);
                    requestDeviceList();
                } else {
                    if (mOperateListener != null) {
                        mOperateListener.onFail("no device found size = " + errorDevices.size());
                    }
                }
            }
        });
    }

    /**
     * Refreshes the SDK device list, reports success, then marks DeviceManager's current device
     * online; the returned list itself is not read.
     */
    private void requestDeviceList() {
        TuyaSpeakerSDK.getService().device.deviceList(new ISpeakerDataCallback<List<SpeakerDevice>>() {
            @Override
            public void onSuccess(@Nullable List<SpeakerDevice> speakerDevices) {
                if (mOperateListener != null) {
                    mOperateListener.onSuccess();
                }
                DeviceManager manager = DeviceManager.getInstance();
                manager.updateCacheDeviceOnline(manager.getCurrentDevice().deviceId, true);
            }

            @Override
            public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {
                if (mOperateListener != null) {
                    mOperateListener.onFail("some thing wrong " + errorCode + errorMsg);

                }
            }
        });
    }
}
