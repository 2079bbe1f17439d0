/*
 * Exposes a React Native module that lets JavaScript drive a laser-map state holder and the home
 * SDK's sweeper service. State and drawing calls forward to the StateMapManager singleton, while
 * SDK calls report back through a success or an error callback. Once the data channel is opened,
 * each incoming SweeperDataBean for the panel's current device is pushed to JavaScript as a
 * laserMqttEventData event. Compressed map data arrives Base64-encoded, is LZ4-decompressed into a
 * buffer of the caller's stated size, and is returned as a lowercase hex string. Destroying the
 * catalyst instance also calls onDestroy on the SDK's sweeper instance.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperDataBean;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.bean.TypePointData;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.view.laserMap.Lz4Util;

import java.nio.ByteBuffer;

/**
 * Holds no per-instance state beyond the bridge context, so every call works on shared singletons.
 */
public class TYRCTLaserManager extends ReactContextBaseJavaModule {

    private static final String TAG = TYRCTLaserManager.class.getSimpleName();

    public TYRCTLaserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTLaserManager";
    }

    /**
     * 设置状态
     */
    @ReactMethod
    public void setLaserMapState(int state, Callback callback) {
        L.i(TAG, "setLaserMapState is called status=" + state + " callback=" + callback);
        StateMapManager.getInstance().setState(state);
        // Echoes the requested state back, not a value read from StateMapManager, so it confirms
        // that the call ran rather than what was stored.
        callback.invoke(state);
    }

    /**
     * 按类型添加区域
     *
     * @param type 点集类型
     */
    @ReactMethod
    public void addLaserMapRectWithType(int type) {
        L.i(TAG, "addLaserMapRectWithType is called state=" + type);
        StateMapManager.getInstance().addLaserMapRectWithType(type);
    }


    /**
     * 获取清扫点集
     */
    @ReactMethod
    public void getLaserMapPoints(Callback callback) {
        TypePointData typePoint = StateMapManager.getInstance().getTypePointsInfo();
        // A null result still goes to parseToWritableMap and the callback; only the log line is
        // skipped.
        if (typePoint != null) {
            L.i(TAG, "getLaserMapPoints  " + typePoint);
        }
        callback.invoke(TYRCTCommonUtil.parseToWritableMap(typePoint));
    }

    /**
     * 刷新地图
     */
    @ReactMethod
    public void refreshStateView() {
        StateMapManager.getInstance().drawAllStateView(true);
    }

    @ReactMethod
    public void updateCloudConfig(String devId, final Callback success, final Callback error) {
        TuyaHomeSdk.getSweeperInstance().updateCloudConfig(devId, new ITuyaCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String msg) {
                success.invoke(msg);
            }

            @Override
            public void onConfigError(String errorCode, String errorMsg) {
                // Only the message reaches JavaScript; errorCode is dropped, and the same holds
                // for the path error below.
                error.invoke(TYRCTCommonUtil.toErrorResult(errorMsg));
            }
        });
    }

    @ReactMethod
    public void getSweeperCurrentPath(String devId, final Callback success, final Callback error) {
        TuyaHomeSdk.getSweeperInstance().getSweeperCurrentPath(devId, new ITuyaResultCallback<SweeperPathBean>() {
            @Override
            public void onSuccess(SweeperPathBean result) {
                success.invoke(TYRCTCommonUtil.parseToWritableMap(result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                error.invoke(TYRCTCommonUtil.toErrorResult(errorMessage));
            }
        });
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        TuyaHomeSdk.getSweeperInstance().onDestroy();
    }

    /**
     * 开启扫地机数据通道，当前设备的数据经 laserMqttEventData 事件发到 RN
     */
    @ReactMethod
    public void startConnectSweeperDataChannel() {
        L.d(TAG, " startConnectSweeperDataChannel ");
        TuyaHomeSdk.getSweeperInstance().startConnectSweeperDataChannel(new ITuyaSweeperDataListener() {
            @Override
            public void onSweeperDataReceived(SweeperDataBean sweeperDataBean) {
                L.i("---TYRCTLaserManager---", sweeperDataBean.getMapPath());
                // Only beans with a non-empty devId equal to the panel's device id are forwarded;
                // with no activity, getDeviceID returns "" and nothing matches.
                if (!TextUtils.isEmpty(sweeperDataBean.getDevId()) && sweeperDataBean.getDevId().equals(getDeviceID())) {
                    // The bean is serialized to a JSON string first, and that string is converted
                    // into the event's map payload.
                    TYRCTCommonUtil.sendEvent(getReactApplicationContext(), "laserMqttEventData",
                            TYRCTCommonUtil.parseToWritableMap(JSON.toJSONString(sweeperDataBean)));
                }
            }
        });
    }

    @ReactMethod
    public void stopConnectSweeperDataChannel() {
        TuyaHomeSdk.getSweeperInstance().stopConnectSweeperDataChannel();
    }

    /**
     * 功能：扫地机地图数据 LZ4 解压，结果以十六进制字符串返回<br/>
     */
    @ReactMethod
    public void laserDecompressLZ4(String data, int size, Callback success, Callback error) {
        // size is the expected decompressed length and sizes the output buffer; empty data or a
        // size of zero or less fails with an empty-string error.
        if (TextUtils.isEmpty(data) || size <= 0) {
            error.invoke("");
            return;
        }

        byte[] mapDecodeBuf = Base64.decode(data, Base64.DEFAULT);
        if (mapDecodeBuf == null) {
            error.invoke("");
            return;
        }
        L.d(TAG, "laserDecompressLZ4 data " + data.length());
        L.d(TAG, "laserDecompressLZ4 decodeBase64 length=" + mapDecodeBuf.length);


        // The buffer holds at most size bytes; the decompressor's return value says how many were
        // actually filled.
        byte[] mapBuf = new byte[size];

        int mapDecodeSize = Lz4Util.lz4DecompressSafe(mapDecodeBuf, mapBuf);
        // A result of zero or less is treated as failure and reported with an empty string.
        if (mapDecodeSize <= 0) {
            L.w(TAG, "laserDecompressLZ4 DecodeSize =" + mapDecodeSize + " illegal");
            error.invoke("");
            return;
        }

        // Copies only the filled bytes so the unused tail of mapBuf is not encoded; e.g. size 1024
        // with 300 decoded bytes yields a 600-character string.
        ByteBuffer byteBuffer = ByteBuffer.allocate(mapDecodeSize);
        byteBuffer.put(mapBuf, 0, mapDecodeSize);
        byteBuffer.flip();
        String mapDecodeString = byte2HexStr(byteBuffer.array());

        success.invoke(mapDecodeString);
        L.d(TAG, " i=" + mapDecodeBuf.length + " byte2HexStr size=" + mapDecodeString.length());
    }

    /**
     * Encodes each byte as two lowercase hex digits; & 0xFF maps negative bytes to 0–255 first and
     * single digits get a leading zero, so {0x0A, (byte) 0xFF} becomes "0aff".
     */
    private static String byte2HexStr(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            String s = Integer.toHexString(v);
            if (s.length() == 1) {
                sb.append("0");
            }

            sb.append(s);
        }

        return sb.toString();
    }

    /**
     * 功能：云端文件地址<br/>
     */
    @ReactMethod
    public void getCloudFileUrl(String bucketName, String fileName, Callback success, Callback error) {
        String url = TuyaHomeSdk.getSweeperInstance().getCloudFileUrl(bucketName, fileName);
        // A null or empty URL is reported with the literal string "error".
        if (!TextUtils.isEmpty(url)) {
            success.invoke(url);
        } else {
            error.invoke("error");
        }
    }


    /**
     * Returns "" when no activity is attached, which makes the devId comparison in the data
     * listener fail.
     */
    private String getDeviceID() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return "";
        }
        String devId = PanelActivityParameterUtil.getPanelDeviceID(currentActivity);
        return devId;

    }

}
