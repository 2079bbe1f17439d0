/*
 * Stand-in for a speaker within the phone's Bluetooth range (a device can't be had here): in
 * set-up mode it advertises its product, takes a BLE connection and speaks the set-up protocol of
 * the app's ConnectManager - a key exchange, then the Wi-Fi network and the cloud token, each in a
 * frame [0x00, type, length (2 bytes), AES data, sum]; it answers [0, 0, 0, type, length (2 bytes),
 * AES data, sum] in 20-byte notifications. Then it joins the network, activates itself with the
 * cloud stand-in under the token it was given and leaves set-up mode (factoryReset returns to it).
 * Its service and characteristic UUIDs and its default key are the app's setting (string resources
 * config_ble_*), which it reads as the app does.
 */
package com.tuya.smart.cloud;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.Air;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SpeakerInRange implements Air.Device {

    private static final String TAG = "SpeakerInRange";
    /** The product that the speaker advertises: the TUYA type's speaker. */
    public static final String PRODUCT_KEY = "key7859ssh3kj997";
    private static final int TYPE_KEY = 0xE0;
    private static final int TYPE_WIFI = 0xE1;
    private static final int NOTIFY_SIZE = 20;
    /** How long joining the Wi-Fi network and reaching the cloud take. */
    private static final long ONLINE_MILLIS = 3000;

    private final SecureRandom random = new SecureRandom();
    private final UUID service;
    private final UUID write;
    private final UUID notify;
    private final byte[] defaultKey;
    private final String address;
    private final byte[] mac = new byte[6];
    private final String uuid;

    private Air.Link link;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private byte[] sessionKey;
    private String joinedSsid;
    /** In set-up mode the speaker advertises; it leaves it once activated. */
    private boolean setupMode = true;

    public SpeakerInRange(Context context) {
        service = UUID.fromString(setting(context, "config_ble_service_uuid"));
        write = UUID.fromString(setting(context, "config_ble_write_uuid"));
        notify = UUID.fromString(setting(context, "config_ble_notify_uuid"));
        defaultKey = hex(setting(context, "config_ble_default_key"));
        random.nextBytes(mac);
        mac[0] &= (byte) 0xFE;
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            sb.append(sb.length() == 0 ? "" : ":").append(String.format(Locale.ROOT, "%02X", b));
        }
        address = sb.toString();
        byte[] id = new byte[8];
        random.nextBytes(id);
        uuid = toHex(id);
        byte[] authKey = new byte[16];
        random.nextBytes(authKey);
        Cloud.get().manufactured(uuid, toHex(authKey));
    }

    private static String setting(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            throw new IllegalStateException("The app's setting " + name + " is missing");
        }
        return context.getString(id);
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }

    public String getUuid() {
        return uuid;
    }

    /** Holding the button: back to set-up mode, the network forgotten. */
    public synchronized void factoryReset() {
        setupMode = true;
        joinedSsid = null;
    }

    /** The network the speaker last joined, null before. */
    public synchronized String getJoinedSsid() {
        return joinedSsid;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getName() {
        return "Smart Speaker";
    }

    @Override
    public int getRssi() {
        return -52;
    }

    /** Flags, then the manufacturer data: 0x5904 (LE), the MAC, a version byte, the product key. */
    @Override
    public synchronized byte[] getScanRecord() {
        if (!setupMode) {
            return null;
        }
        byte[] product = PRODUCT_KEY.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0x04);
        data.write(0x59);
        data.write(mac, 0, mac.length);
        data.write(0x01);
        data.write(product, 0, product.length);
        byte[] manufacturer = data.toByteArray();
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{0x02, 0x01, 0x06}, 0, 3);
        record.write(manufacturer.length + 1);
        record.write(0xFF);
        record.write(manufacturer, 0, manufacturer.length);
        return record.toByteArray();
    }

    @Override
    public BleGattProfile getProfile() {
        return new BleGattProfile(Collections.singletonList(new BleGattService(service, write, notify)));
    }

    @Override
    public synchronized void onConnected(Air.Link link) {
        this.link = link;
        incoming.reset();
        sessionKey = null;
    }

    @Override
    public synchronized void onDisconnected() {
        link = null;
        incoming.reset();
    }

    @Override
    public boolean canNotify(UUID service, UUID character) {
        return this.service.equals(service) && notify.equals(character);
    }

    @Override
    public synchronized boolean onWrite(UUID service, UUID character, byte[] value) {
        if (!this.service.equals(service) || !write.equals(character)) {
            return false;
        }
        incoming.write(value, 0, value.length);
        byte[] buffer = incoming.toByteArray();
        if (buffer.length < 4) {
            return true;
        }
        int length = (buffer[2] & 0xFF) << 8 | (buffer[3] & 0xFF);
        if (buffer.length < length + 5) {
            return true;
        }
        incoming.reset();
        int sum = 0;
        for (int i = 0; i < length + 4; i++) {
            sum += buffer[i] & 0xFF;
        }
        if ((byte) sum != buffer[length + 4]) {
            Log.w(TAG, "frame with a wrong sum dropped");
            return true;
        }
        frame(buffer[1] & 0xFF, Arrays.copyOfRange(buffer, 4, 4 + length));
        return true;
    }

    private void frame(int type, byte[] data) {
        try {
            if (type == TYPE_KEY) {
                byte[] appRandom = aes(Cipher.DECRYPT_MODE, data, defaultKey);
                byte[] ownRandom = new byte[appRandom.length];
                random.nextBytes(ownRandom);
                byte[] mixed = new byte[appRandom.length + defaultKey.length];
                for (int i = 0; i < appRandom.length; i++) {
                    mixed[i] = (byte) (appRandom[i] ^ ownRandom[i]);
                }
                System.arraycopy(defaultKey, 0, mixed, appRandom.length, defaultKey.length);
                sessionKey = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(mixed), 16);
                answer(TYPE_KEY, aes(Cipher.ENCRYPT_MODE, ownRandom, defaultKey));
            } else if (type == TYPE_WIFI && sessionKey != null) {
                JSONObject wifi = JSON.parseObject(new String(aes(Cipher.DECRYPT_MODE, data, sessionKey), StandardCharsets.UTF_8));
                answer(TYPE_WIFI, aes(Cipher.ENCRYPT_MODE, new byte[]{0x00}, sessionKey));
                String ssid = wifi.getString("ssid");
                String password = wifi.getString("passwd");
                String token = wifi.getString("token");
                Cloud.get().post(() -> goOnline(ssid, password, token), ONLINE_MILLIS);
            }
        } catch (Exception e) {
            Log.w(TAG, "frame " + type + " not understood: " + e);
        }
    }

    private void answer(int type, byte[] data) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(new byte[]{0x00, 0x00, 0x00, (byte) type, (byte) (data.length >> 8), (byte) data.length}, 0, 6);
        frame.write(data, 0, data.length);
        int sum = 0;
        for (byte b : frame.toByteArray()) {
            sum += b & 0xFF;
        }
        frame.write(sum);
        byte[] bytes = frame.toByteArray();
        for (int offset = 0; offset < bytes.length; offset += NOTIFY_SIZE) {
            if (link != null) {
                link.notify(service, notify, Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + NOTIFY_SIZE)));
            }
        }
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * Joins the network - an open one takes an empty password, a protected one a WPA passphrase
     * of 8 to 63 characters - then activates with the cloud under the token:
     * region (2 characters), token (8), secret (the rest).
     */
    private void goOnline(String ssid, String password, String token) {
        boolean joins = ssid != null && !ssid.isEmpty()
                && (password == null || password.isEmpty() || (password.length() >= 8 && password.length() <= 63));
        if (!joins) {
            Log.i(TAG, "can't join the network " + ssid);
            return;
        }
        synchronized (this) {
            joinedSsid = ssid;
        }
        if (token == null || token.length() < 10) {
            Log.i(TAG, "no token to activate with");
            return;
        }
        try {
            String devId = Cloud.get().activate(token.substring(0, 2), token.substring(2, 10), token.substring(10),
                    PRODUCT_KEY, uuid, address, getName());
            Log.i(TAG, "activated as " + devId);
            synchronized (this) {
                setupMode = false;
            }
        } catch (CloudException e) {
            Log.i(TAG, "activation refused: " + e.code);
        }
    }
}
