/*
 * Part of the BluetoothKit stand-in (the library is not served, and BLE hardware can't be had
 * here): the air around the phone. It holds the BLE devices in range - by default one speaker
 * waiting to be set up (com.tuya.smart.cloud.SpeakerInRange) - and carries traffic between them and
 * the clients. Everything arrives on the main thread after the current message, as radio traffic
 * would.
 */
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.tuya.smart.cloud.SpeakerInRange;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Air {

    /** A BLE peripheral in range. */
    public interface Device {
        String getAddress();

        String getName();

        int getRssi();

        /** The advertising data, or null while the device does not advertise. */
        byte[] getScanRecord();

        BleGattProfile getProfile();

        /** A client connected; what the device notifies goes through the link. */
        void onConnected(Link link);

        void onDisconnected();

        boolean canNotify(UUID service, UUID character);

        /** A value that the connected client wrote; true when the device took it. */
        boolean onWrite(UUID service, UUID character, byte[] value);
    }

    /** The device's end of a connection. */
    public interface Link {
        void notify(UUID service, UUID character, byte[] value);
    }

    private static final List<Device> devices = new CopyOnWriteArrayList<>();
    private static boolean placed;
    private static Handler handler;

    private Air() {
    }

    /** Puts the one speaker in range, the first time a client starts. */
    static synchronized void start(Context context) {
        if (!placed) {
            placed = true;
            devices.add(new SpeakerInRange(context));
        }
    }

    /** A device brought into range. */
    public static void place(Device device) {
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    /** A device taken out of range. */
    public static void remove(Device device) {
        devices.remove(device);
    }

    public static List<Device> inRange() {
        return new ArrayList<>(devices);
    }

    static Device find(String address) {
        for (Device device : devices) {
            if (device.getAddress().equalsIgnoreCase(address)) {
                return device;
            }
        }
        return null;
    }

    static synchronized void post(Runnable runnable, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delayMillis);
    }
}
