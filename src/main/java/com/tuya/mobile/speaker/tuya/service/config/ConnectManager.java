/*
 * Provisions a Bluetooth LE speaker onto Wi-Fi and links it to the user's cloud home. connect
 * opens the GATT link, checks that the service has its write and notify characteristics, and turns
 * on notifications. config2 then finds or creates a home, fetches an activation token and writes a
 * 0xE0 frame; the device's 0xE0 reply yields a session key, after which the Wi-Fi credentials and
 * token go out encrypted in a 0xE1 frame. A 0xE1 reply of a single zero byte means success, and
 * checkDeviceBinding afterwards asks the cloud whether the device was bound. All steps share one
 * listener field, one main-thread handler and the address from setScanDevice, so setScanDevice
 * must come before connect, config2 and checkDeviceBinding.
 */
package com.tuya.mobile.speaker.tuya.service.config;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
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
import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;
import com.tuya.mobile.speaker.config.response.OperateListener;
import com.tuya.mobile.speaker.config.utils.AESUtil;
import com.tuya.mobile.speaker.config.utils.ByteUtil;
import com.tuya.mobile.speaker.device.DeviceManager;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.helper.CacheHelper;
import com.tuya.mobile.speaker.tuya.service.config.business.ConfigBusiness;
import com.tuya.mobile.speaker.tuya.service.config.business.ConfigDevResp;
import com.tuya.mobile.speaker.tuya.service.config.business.GwDevResp;
import com.tuya.mobile.speaker.tuya.service.config.business.HomeResponseBean;
import com.tuya.mobile.speaker.tuya.service.config.business.RoomResponseBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Every public entry point overwrites the shared listener, so only the caller of the most recent
 * call is told the outcome of any later asynchronous step.
 */
public class ConnectManager {
    private static final String TAG = "ConnectManager";
    /**
     * Holds the single instance created by getInstance; the public constructor can still create
     * others, and those share only the static key fields.
     */
    private static ConnectManager instance;

    private BluetoothClient bluetoothClient;
    private ScanDeviceBean scanDevice;
    private OperateListener listener;
    private List<byte[]> pendingChunks;
    private String ssid;
    private String passwd;
    private String token;
    private String fullToken;

    /**
     * Notification packets of the frame being reassembled, in arrival order; cleared when a new
     * 0xE0 or 0xE1 header packet arrives and after each complete frame.
     */
    List<byte[]> receivedPackets = new ArrayList<>();
    /**
     * Bytes still expected for the current incoming frame; a value of zero or less means the
     * collected packets form a whole frame.
     */
    private int remainingBytes = 0;
    private ConfigBusiness configBusiness;
    private String deviceName;
    /**
     * The service that must contain both characteristics below; onConnectResult fails the
     * connection if the service or either characteristic is absent.
     */
    private UUID serviceUuid = UUID.fromString("");
    private UUID writeCharUuid = UUID.fromString("");//写的
    private UUID notifyCharUuid = UUID.fromString("");//读的
    /**
     * Six bytes sent encrypted in the 0xE0 command and later XORed with the device's decrypted
     * random to form mixRandom.
     */
    private static byte[] xorMask = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06};
    /**
     * Static, so it is shared by every instance; it stays null until a 0xE0 reply has been
     * handled, and both sendSsid2 and the 0xE1 reply depend on it.
     */
    private static byte[] sessionKey;
    private static byte[] defaultKey = {};
    private byte[] mixRandom = null;
    /**
     * Runs the 1 s delay before sendSsid2 and the 25 s config timeout on the main thread;
     * failConnect and notifySuccess clear every task queued here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards against a second concurrent connect; reset only when the connect result arrives.
     */
    private boolean connecting = false;

    public ConnectManager(BluetoothClient bluetoothClient) {
        this.bluetoothClient = bluetoothClient;
        configBusiness = new ConfigBusiness();
    }

    /**
     * Stand-alone check of the AES helpers: it encrypts a UTF-8 string with defaultKey, decrypts
     * it again and prints the hex of each stage. It is not used by the provisioning flow.
     */
    public static void main(String[] args) {
        byte[] random = {};
        byte[] xorBytes = {};
        byte[] session = {};
        xorBytes(random, xorBytes);

        byte[] ddata = {};
        Map map = new HashMap();
        map.put("ssid", "");
        map.put("passwd", "");
        map.put("token", "1234567890");
        try {


            byte[] temp = new byte[80];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = (byte) i;
            }
            String jsonStr = "";
            byte[] value = ByteUtil.stringToUtf8Bytes(jsonStr);
            System.out.println("" + ByteUtil.bytesToFormattedHex(value) + "\n");
            byte[] data = AESUtil.encrypt(value, defaultKey);
            System.out.println("" + ByteUtil.bytesToFormattedHex(data) + "\n");

            byte[] data3 = AESUtil.decrypt(data, defaultKey);
            String ssidStr = ByteUtil.byteToString(data3);
            System.out.println("" + ByteUtil.bytesToFormattedHex(data3) + "，\n" + "，" + " strign = " + ssidStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The client argument is only used on the first call; later calls return the existing instance
     * and ignore it.
     */
    public static synchronized ConnectManager getInstance(BluetoothClient bluetoothClient) {
        if (instance == null) {
            instance = new ConnectManager(bluetoothClient);
        }
        return instance;
    }

    /**
     * The result is always six bytes; only the first min(6, azz.length, bzz.length) positions are
     * XORed and the rest stay zero, e.g. {0x10,0x20} with xorMask gives {0x11,0x22,0,0,0,0}.
     */
    public static byte[] xorBytes(byte[] azz, byte[] bzz) {
        byte[] result = new byte[6];
        int count = Math.min(result.length, Math.min(azz.length, bzz.length));
        for (int i = 0; i < count; i++) {
            result[i] = (byte) (azz[i] ^ bzz[i]);
        }
        return result;
    }


    /**
     * Must be called before connect, config2 and the other Bluetooth calls, because they all use
     * mAddress, and fetchToken reads the product id from scanDevice.
     */
    public void setScanDevice(ScanDeviceBean bean) {
        this.scanDevice = bean;
        this.mAddress = bean.getAddress();
        Log.d(TAG, "setAddress() called with: bean = [" + bean + "]," + "address = " + mAddress);

    }

    private String mAddress;

    /**
     * The listener is replaced even when a connect is already running, so the pending result goes
     * to the newest listener.
     */
    public void connect(OperateListener listener) {
        this.listener = listener;
        if (connecting) {
            return;
        }
        connecting = true;
        Log.i(TAG, "startConnect: start Connect");
        // Up to three connect attempts of 10 s each and three service discoveries of 3 s each are
        // left to the Bluetooth library before a failure code comes back.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(3000)
                .build();
        bluetoothClient.connect(mAddress, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                onConnectResult(code, data);

            }

            public void onConnectResult(int code, BleGattProfile data) {
                // Cleared first so that both success and failure paths allow a later connect.
                connecting = false;
                Log.d(TAG, "onResponse() called with: code = [" + code + "], data = [" + data + "]");
                if (code == 0) {//连接协议成功
                    BleGattService service = data.getService(serviceUuid);
                    if (service == null) {
                        String success = "pro file is null";
                        failConnect(success);
                        return;
                    }
                    List<BleGattCharacter> characters = service.getCharacters();
                    boolean finWrite = false;
                    boolean finNotify = false;
                    // Both characteristics must be found; a service that has only one of them is
                    // reported as "character error".
                    for (BleGattCharacter cha : characters) {
                        Log.i(TAG, "onResponse: cha" + cha.getUuid());
                        if (cha.getUuid().equals(writeCharUuid)) {
                            finWrite = true;
                        } else if (cha.getUuid().equals(notifyCharUuid)) {
                            finNotify = true;
                        }
                    }
                    if (!finWrite || !finNotify) {//没找到写或读的特征
                        String success = "character error";
                        Log.e(TAG, "");
                        failConnect(success);
                        return;
                    }
                    Log.e(TAG, "onResponse: 连接状态check 成功");
                    // Success is not reported here; the listener is only told once the notify
                    // subscription answers.
                    enableNotify();
                } else {
                    String success = "connect error";
                    failConnect(success);

                }
            }
        });
    }

    /**
     * Shared failure path: it drops the link, cancels the pending sendSsid2 and the config
     * timeout, then reports the reason. Any failing step in connect, config or write ends up here.
     */
    private void failConnect(String error) {
        bluetoothClient.disconnect(mAddress);
        mHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onFailure(error);
        }
    }

    /**
     * Also cancels the 25 s timeout from config2; it is reached both when notifications are
     * enabled and when the device accepts the credentials.
     */
    private void notifySuccess() {
        mHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void enableNotify() {
        bluetoothClient.notify(mAddress, serviceUuid, notifyCharUuid, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // Reassembles frames split across notifications: a header packet with 0xE0 or 0xE1
                // at index 3 starts a new frame, and later packets are appended until the declared
                // length is covered.
                Log.d(TAG, "11onNotify() called with: value = [" + ByteUtil.bytesToFormattedHex(value) + "]" + ", remain = " + remainingBytes + receivedPackets.size());
                if (value.length > 5) {
                    int head = value[3] & 0xFF;
                    if (head == 0xE0) {//收到头包，清理原来的残留数据
                        // The expected length is the header's length field plus one for the
                        // trailing checksum byte; for example, value[5] = 0x1F with value[4] = 0
                        // gives 32.
                        int len = (value[4] & 0xFF00) | ((value[5] & 0x00FF) + 1);//1为校验字节
                        byte[] content = ByteUtil.subBytesFrom(value, 6, len);
                        // For example, if 14 of those 32 bytes already arrived in this packet, 18
                        // remain; a following 20-byte packet brings remainingBytes to -2 and
                        // completes the frame.
                        remainingBytes = len - content.length;//代表还需要多少长度
                        receivedPackets.clear();
                        receivedPackets.add(value);
                    } else if (head == 0xE1) { //接收到了信息的头
                        int len = (value[4] & 0xFF00) | ((value[5] & 0x00FF) + 1);
                        byte[] content = ByteUtil.subBytesFrom(value, 6, len);
                        Log.d(TAG, "0xE1 onNotify: 收到 data = " + ByteUtil.bytesToFormattedHex(content));
                        remainingBytes = len - content.length;//代表还需要多少长度
                        receivedPackets.clear();
                        receivedPackets.add(value);
                    } else {//不含定义的头的小包
                        // Packets that arrive when no frame is open are dropped, so the stream
                        // resynchronises on the next header packet.
                        if (remainingBytes > 0) {
                            receivedPackets.add(value);
                            // Whole packet lengths are subtracted, not content lengths, because
                            // only the first packet carries the six header bytes.
                            remainingBytes = remainingBytes - value.length;
                        }


                    }
                } else {//长度不大于5 的包
                    if (remainingBytes > 0) {
                        receivedPackets.add(value);
                        remainingBytes = remainingBytes - value.length;
                    }
                }
                Log.d(TAG, "22onNotify: remian = " + remainingBytes + ",size= " + receivedPackets.size());
                // The concatenated frame still starts with the header packet, so handleResponse
                // can read the command and length at the same offsets.
                if (remainingBytes <= 0 && receivedPackets.size() > 0) {
                    byte[] data = ByteUtil.concatByteArrays(receivedPackets);
                    receivedPackets.clear();
                    handleResponse(data);
                    remainingBytes = 0;
                }
            }

            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    Log.i(TAG, "onResponse: 打开通知成功");
                    notifySuccess();
                } else {
                    Log.e(TAG, "onResponse: notify ERROR");
                    failConnect(" notify error");
                }
            }
        });
    }

    /**
     * Dispatches a complete reassembled frame by the command byte at index 3; any other command
     * value is ignored.
     */
    private void handleResponse(byte[] value) {
        if (value.length < 5) {
            return;
        }
        int head = value[3] & 0xFF;
        if (head == 0xE0) {//手机应该解析出来的是 随机数
            // Unlike the reassembly length, this one has no +1, so the checksum byte at the end is
            // left out of the payload.
            int len = (value[4] & 0xFF00) | (value[5] & 0x00FF);
            byte[] random = ByteUtil.subBytesFrom(value, 6, len);
            Log.d(TAG, "parase 0xE0 onNotify: 收到 random = " + ByteUtil.bytesToFormattedHex(random));
            byte[] rendom_res = AESUtil.decrypt(random, defaultKey);
            Log.e(TAG, "parase 0xE0 onNotify: 解密后random");
            // The decrypted device random is mixed with the same mask that sendTokenCmd sent, so
            // both sides can derive the same key.
            mixRandom = xorBytes(rendom_res, xorMask);
            Log.e(TAG, "parase 0xE0 onNotify: mix_random");

            //计算会话密匙
            sessionKey = new byte[16];
            // The 16-byte session key is derived from mixRandom followed by defaultKey; the return
            // value of deriveKey is only logged.
            byte[] mixKey = ByteUtil.concat(mixRandom, defaultKey);
            int len2 = SessionUtils.deriveKey(mixKey, sessionKey);
            Log.e(TAG, "parase 0xE0 onNotify: realKey " + len2);
            // sendSsid2 runs one second later on the main thread; failConnect or notifySuccess
            // before then cancels it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendSsid2();
                }
            }, 1000);
        } else if (head == 0xE1) {//接收到了信息的头
            int len = (value[4] & 0xFF00) | (value[5] & 0x00FF);
            byte[] content = ByteUtil.subBytesFrom(value, 6, len);
            Log.d(TAG, "parase 0xE1 onNotify: 收到 data = " + ByteUtil.bytesToFormattedHex(content));
            byte[] data = AESUtil.decrypt(content, sessionKey);
            Log.e(TAG, "parase 0xE1 onNotify: 解密后data = " + ByteUtil.bytesToFormattedHex(data));
            // Only a decrypted payload that is exactly one zero byte counts as success; any other
            // reply fails the whole config and disconnects.
            if (Arrays.equals(data, new byte[]{0x00})) {
                notifySuccess();
            } else {
                failConnect("");
            }
        }
    }


    /**
     * Needs an open connection with notifications enabled, since the chain ends in Bluetooth
     * writes. The credentials are kept for sendSsid2, and the timeout below fails the whole
     * process unless a success or failure cancels it first.
     */
    public void config2(String ssid, String passwd, OperateListener response) {
        Log.d(TAG, "config() called with: ssid = [" + ssid + "], response = [" + response + "]");
        this.listener = response;
        this.ssid = ssid;
        this.passwd = passwd;
        queryHome();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String error = "time out";
                failConnect(error);

            }
        }, 1000 * 25);

    }

    public void queryHome() {
        configBusiness.queryHomeList(new Business.ResultListener<ArrayList<HomeResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<HomeResponseBean> homeResponseBeans, String s) {
                Log.e(TAG, "onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], homeResponseBeans = [" + businessResponse.getErrorMsg() + "" + s + "]");
                failConnect("get homelist error");

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<HomeResponseBean> homeResponseBeans, String s) {
                Log.d(TAG, "onSuccess() called with: businessResponse = [" + businessResponse + "], homeResponseBeans = [" + homeResponseBeans + "" + s + "]");

                List<HomeBean> homeBeans = convertHomes(homeResponseBeans);
                Log.e(TAG, "onSuccess: homeBeans = " + homeBeans.size());
                if (homeBeans.size() > 0) {
                    // The first home in the server's list is used.
                    HomeBean defaultHome = homeBeans.get(0);
                    fetchToken(defaultHome.getHomeId());
                } else {
                    // 没有家庭时先创建家庭和房间
                    String homeName = TuyaSpeakerSDK.getService().account.getUser().username + "的 home";
                    String geoName = "";
                    List<String> roomList = new ArrayList<>();
                    roomList.add("");
                    roomList.add("");
                    roomList.add("");
                    roomList.add("");
                    roomList.add("");
                    roomList.add("");
                    createHome2(homeName, geoName, roomList);
                }
            }
        });
    }

    /**
     * Latitude and longitude are set to zero, and each name becomes a RoomBean; on success the new
     * home's gid feeds fetchToken, joining the same path as an existing home.
     */
    public void createHome2(String homeName, String geoName, List<String> roomList) {
        Log.d(TAG, "createHome() called with: name = [" + homeName + "" + geoName + "], rooms = [" + roomList + "]");
        HomeBean homeBean = new HomeBean();
        homeBean.setName(homeName);
        homeBean.setGeoName(geoName);
        homeBean.setLat(0f);
        homeBean.setLon(0f);
        List<RoomBean> beanList = new ArrayList<>();
        for (String roomName : roomList) {
            RoomBean roomBean = new RoomBean();
            roomBean.setName(roomName);
            beanList.add(roomBean);
        }
        homeBean.setRooms(beanList);
        configBusiness.createHome(homeBean, roomList, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, HomeResponseBean destroy, String s) {
                failConnect("create home fail " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, HomeResponseBean destroy, String s) {
                fetchToken(destroy.getGid());
            }
        });

    }

    /**
     * Needs scanDevice to have been set, because the product id goes into the token request.
     */
    private void fetchToken(long homeId) {
        Log.d(TAG, "getToken() called with: homeId = [" + homeId + "]");
        configBusiness.getActiveToken(homeId, scanDevice.getProductId(), new Business.ResultListener<ActiveTokenBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ActiveTokenBean homeResponseBeans, String s) {
                Log.e(TAG, "onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], homeResponseBeans = [" + businessResponse.getErrorMsg() + "" + s + "]");
                failConnect(" getToken error");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ActiveTokenBean resBean, String s) {
                // The full token sent to the device is the region name, the token and the secret
                // joined with no separator; the bare token is kept separately for
                // checkDeviceBinding.
                String tokenStr = TuyaSmartNetWork.getRegion().name() + resBean.getToken() + resBean.getSecret();
                Log.d(TAG, "token received");
                fullToken = tokenStr;
                token = resBean.getToken();
                sendTokenCmd();
            }
        });
    }

    /**
     * Each home is copied into a HomeBean through a fastjson round trip, and its rooms and id are
     * then set explicitly.
     */
    private List<HomeBean> convertHomes(List<HomeResponseBean> homeResponseBeans) {
        List<HomeBean> result = new ArrayList<>();
        for (HomeResponseBean homeResBean : homeResponseBeans) {
            HomeBean homeBean = convertHome(homeResBean);
            result.add(homeBean);
        }
        return result;
    }

    private HomeBean convertHome(HomeResponseBean homeResBean) {
        // Fields with matching names are copied by JSON; the gid is not carried over that way, so
        // setHomeId below fills in the home id.
        HomeBean bean = JSON.parseObject(JSON.toJSONString(homeResBean), HomeBean.class);
        List<RoomBean> rooms = convertRooms(homeResBean.getRooms());
        bean.setRooms(rooms);
        bean.setHomeId(homeResBean.getGid());
        return bean;

    }

    private List<RoomBean> convertRooms(List<RoomResponseBean> rooms) {
        List<RoomBean> result = new ArrayList<>();
        // A null room list from the server would throw here.
        for (RoomResponseBean roomBean : rooms) {
            RoomBean bean = convertRoom(roomBean);
            result.add(bean);
        }
        return result;
    }

    private RoomBean convertRoom(RoomResponseBean resBean) {
        // The room id is set from getId after the JSON copy, as with the home id.
        RoomBean bean = JSON.parseObject(JSON.toJSONString(resBean), RoomBean.class);
        bean.setRoomId(resBean.getId());
        return bean;
    }

    /**
     * Builds the 0xE0 frame from the index bytes, version, command, a big-endian two-byte length,
     * the payload and a checksum byte. The payload is xorMask encrypted with defaultKey.
     */
    public void sendTokenCmd() {
        int ver = 0;
        byte verByte = (byte) (ver & 0x000000FF);

        int cmdTioken = 0xE0;
        byte cmdByte = (byte) (cmdTioken & 0x000000FF);
        List<byte[]> dataList = new ArrayList<>();
        byte[] index = {};
        dataList.add(index);
        dataList.add(new byte[]{verByte});
        dataList.add(new byte[]{cmdByte});

        byte[] mixRand = AESUtil.encrypt(xorMask, defaultKey);
        byte[] lenhedder = ByteUtil.shortToBytesBE(mixRand.length);
        dataList.add(lenhedder);
        dataList.add(mixRand);

        byte[] data = ByteUtil.concatByteArrays(dataList);
        //求和取模作为校验字节
        int count = 0;
        // Checksum: the unsigned sum of every preceding byte modulo 256, e.g. bytes adding up to
        // 600 give 600 % 256 = 88 (0x58).
        for (int i = 0; i < data.length; i++) {
            count += (data[i] & 0xFF);
        }
        byte readVerify = (byte) (count % 256);

        byte[] cmd = ByteUtil.concat(data, new byte[]{readVerify});

        Log.d(TAG, "config: cmd = " + ByteUtil.bytesToFormattedHex(cmd));
        sendPacket(cmd);
    }

    /**
     * Same frame layout as sendTokenCmd but with command 0xE1. It runs only from handleResponse's
     * delayed task, after sessionKey has been set.
     */
    private void sendSsid2() {
        int ver = 0;
        byte verByte = (byte) (ver & 0x000000FF);

        int cmdTioken = 0xE1;
        byte cmdByte = (byte) (cmdTioken & 0x000000FF);
        List<byte[]> dataList = new ArrayList<>();
        byte[] index = {};
        dataList.add(index);
        dataList.add(new byte[]{verByte});
        dataList.add(new byte[]{cmdByte});

        //不需要mix 直接加密数据
        Map map = new HashMap();
        map.put("ssid", ssid);
        map.put("passwd", passwd);
        map.put("token", fullToken);
        String jsonStr = new JSONObject(map).toString();
        Log.d(TAG, "sendSsid() called");
        byte[] mixRand = ByteUtil.stringToUtf8Bytes(jsonStr);
        Log.d(TAG, "sendSsid: before data length = " + mixRand.length);


        byte[] encryData = AESUtil.encrypt(mixRand, sessionKey);

        // The length field counts the encrypted bytes, not the plain JSON.
        byte[] lenhedder = ByteUtil.shortToBytesBE(encryData.length);
        dataList.add(lenhedder);
        dataList.add(encryData);

        byte[] data = ByteUtil.concatByteArrays(dataList);
        Log.d(TAG, "sendSsid: data = " + ByteUtil.bytesToFormattedHex(encryData));
        //求和取模作为校验字节
        int count = 0;
        for (int i = 0; i < data.length; i++) {
            count += (data[i] & 0xFF);
        }
        byte readVerify = (byte) (count % 256);

        byte[] cmd = ByteUtil.concat(data, new byte[]{readVerify});


        Log.d(TAG, "sendSsid: cmd = " + ByteUtil.bytesToFormattedHex(cmd));
        sendPacket(cmd);
    }

    /**
     * Frames longer than 20 bytes are split into 20-byte chunks, e.g. a 45-byte frame goes as 20 +
     * 20 + 5. Each chunk is written only after the previous write succeeds.
     */
    private void sendPacket(byte[] data) {
        //call back on write
        if (data.length > 20) {
            byte[][] pendingSend = ByteUtil.splitBytes(data, 20);
            //循环遍历 所有的小包 依次发送 每写完一次 调用下一次
            pendingChunks = new ArrayList<>(Arrays.asList(pendingSend));
            sendNextChunk();
        } else {
            writeChunk(data);
        }
    }

    /**
     * Driven by the write callback: each successful write pulls the next chunk, and an empty or
     * null list ends the send.
     */
    private void sendNextChunk() {
        if (pendingChunks != null && pendingChunks.size() > 0) {
            byte[] nData = pendingChunks.remove(0);
            writeChunk(nData);
        } else {
            //发送结束
            Log.e(TAG, "gogo:  send OVer");
        }
    }


    /**
     * A single-chunk packet also goes through here, and its success callback finds no pending
     * chunks. A failed write aborts the whole config through failConnect.
     */
    private void writeChunk(byte[] data) {
        Log.d(TAG, "sendData() called with: data = [" + ByteUtil.bytesToFormattedHex(data) + "]");
        bluetoothClient.write(mAddress, serviceUuid, writeCharUuid, data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                Log.d(TAG, "onResponse() called with: code = [" + code + "]");
                if (code == 0) {
                    sendNextChunk();
                } else {
                    failConnect("send per data Err0r " + ByteUtil.bytesToFormattedHex(data));
                }
            }
        });
    }


    /**
     * Uses the bare token saved by fetchToken, so it must follow a config2 run that got as far as
     * the token step. On failure failConnect also disconnects the Bluetooth link.
     */
    public void checkDeviceBinding(OperateListener listener) {
        this.listener = listener;
        configBusiness.checkToken(token, new Business.ResultListener<ConfigDevResp>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ConfigDevResp bizResult, String apiName) {
                Log.d(TAG, "onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], msg = [" + businessResponse.getErrorMsg() + "" + apiName + "]");
                failConnect("token check error msg = " + businessResponse.getErrorMsg() + ", code = " + businessResponse.getErrorCode());
                listener.onFailure("checkResult errorCode = " + businessResponse.getErrorCode() + "], msg = " + businessResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ConfigDevResp bizResult, String apiName) {
                ArrayList<GwDevResp> device = bizResult.getSuccessDevices();
                ArrayList<GwDevResp> errDevices = bizResult.getErrorDevices();
                // Null device lists from the server are treated as empty.
                if (errDevices == null) {
                    errDevices = new ArrayList<>();
                }
                if (device == null) {
                    device = new ArrayList<>();
                }
                Log.d(TAG, "onSuccess() called with: bizResponse = [" + device.size() + "], bizResult = [" + errDevices.size() + "" + apiName + "]");
                if (device.size() > 0) {
                    // The first successfully bound device id is cached as the selected device
                    // before it is registered.
                    CacheHelper.put("cache_selected_device_id", device.get(0).id);
                    TuyaSpeakerSDK.getService().device.registerDevice();
                    loadDeviceList();
                } else {
                    // Reports through the current field rather than the captured parameter; the
                    // two differ if another call replaced the listener meanwhile.
                    ConnectManager.this.listener.onFailure("no device found size = " + errDevices.size());
                }
            }
        });

    }

    /**
     * The caller hears success only after the device list has loaded.
     */
    private void loadDeviceList() {
        // 拉取设备列表，拉取成功才会回调 success
        TuyaSpeakerSDK.getService().device.deviceList(new ISpeakerDataCallback<List<SpeakerDevice>>() {
            @Override
            public void onSuccess(@Nullable List<SpeakerDevice> data) {
                ConnectManager.this.listener.onSuccess();
                TuyaSpeakerSDK.getService().device.registerDevice();
                // Selects the device that DeviceManager reports as current after the list has
                // loaded, passing true.
                DeviceManager.getInstance().selectDevice(DeviceManager.getInstance().getCurrentDevice().deviceId, true);
            }

            @Override
            public void onFailed(@Nullable String code, @Nullable String msg) {

                ConnectManager.this.listener.onFailure("some thing wrong " + code + msg);
            }
        });
    }

    /**
     * Drops the Bluetooth link only; queued handler tasks such as the config timeout are not
     * cancelled here.
     */
    public void disconnectDevice() {
        bluetoothClient.disconnect(mAddress);

    }
}
