/*
 * Stand-in for BluetoothKit's client (the library is not served, and BLE hardware can't be had
 * here): scans, connects and talks GATT to the devices in the simulated air (Air), never to the
 * phone's radio. Answers come back on the main thread after the current message. Codes: 0 success,
 * -1 failure; getConnectStatus is 2 while connected; a lost link is reported as status 32.
 */
package com.inuker.bluetooth.library;

import android.content.Context;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each connection and its status listeners in maps keyed by the upper-cased MAC, guarded by
 * the client's lock. Notify and write find a connection only after connect has answered 0 for that
 * address; before that they answer -1.
 */
public class BluetoothClient {

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAIL = -1;
    private static final int STATUS_CONNECTED = 2;
    private static final int STATUS_DISCONNECTED = 32;
    /** How long a scan takes to hear a device's advertisement, and a connection to come up. */
    private static final long HEAR_MILLIS = 300;
    private static final long CONNECT_MILLIS = 300;

    private final Map<String, Connection> connections = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private Search search;

    public BluetoothClient(Context context) {
        Air.start(context.getApplicationContext());
    }

    private static String key(String mac) {
        return mac == null ? "" : mac.toUpperCase(Locale.ROOT);
    }

    private static final class Search {
        final SearchResponse response;
        boolean over;

        Search(SearchResponse response) {
            this.response = response;
        }
    }

    private static final class Subscription {
        final UUID service;
        final UUID character;
        final BleNotifyResponse response;

        Subscription(UUID service, UUID character, BleNotifyResponse response) {
            this.service = service;
            this.character = character;
            this.response = response;
        }
    }

    private final class Connection implements Air.Link {
        final String mac;
        final Air.Device device;
        final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

        Connection(String mac, Air.Device device) {
            this.mac = mac;
            this.device = device;
        }

        @Override
        public void notify(UUID service, UUID character, byte[] value) {
            byte[] copy = value.clone();
            Air.post(() -> {
                if (connection(mac) != this) {
                    return;
                }
                for (Subscription subscription : subscriptions) {
                    if (subscription.service.equals(service) && subscription.character.equals(character)) {
                        subscription.response.onNotify(service, character, copy);
                    }
                }
            }, 0);
        }
    }

    private synchronized Connection connection(String mac) {
        return connections.get(key(mac));
    }

    public synchronized void search(SearchRequest request, SearchResponse response) {
        cancelSearch();
        Search current = new Search(response);
        search = current;
        Air.post(() -> {
            if (!current.over) {
                response.onSearchStarted();
            }
        }, 0);
        for (Air.Device device : Air.inRange()) {
            Air.post(() -> {
                byte[] record = device.getScanRecord();
                if (!current.over && record != null) {
                    response.onDeviceFounded(new SearchResult(device.getAddress(), device.getName(), device.getRssi(), record));
                }
            }, HEAR_MILLIS);
        }
        Air.post(() -> {
            synchronized (BluetoothClient.this) {
                if (current.over) {
                    return;
                }
                current.over = true;
                if (search == current) {
                    search = null;
                }
            }
            response.onSearchStopped();
        }, request.getDuration());
    }

    public synchronized void stopSearch() {
        cancelSearch();
    }

    private void cancelSearch() {
        Search current = search;
        search = null;
        if (current != null && !current.over) {
            current.over = true;
            Air.post(current.response::onSearchCanceled, 0);
        }
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        Air.Device device = Air.find(mac);
        if (device == null) {
            // Unlike BluetoothKit, which tries the phone's radio, this stub fails an address not
            // in range only after the options' retries times timeout: 2 retries of 10000 ms fail
            // after 30000 ms. The service-discovery options are ignored.
            Air.post(() -> response.onResponse(CODE_FAIL, null), options.failAfterMillis());
            return;
        }
        Air.post(() -> {
            Connection connection;
            synchronized (BluetoothClient.this) {
                connection = connections.get(key(mac));
                if (connection == null) {
                    connection = new Connection(mac, device);
                    connections.put(key(mac), connection);
                }
            }
            device.onConnected(connection);
            response.onResponse(CODE_SUCCESS, device.getProfile());
        }, CONNECT_MILLIS);
    }

    public void disconnect(String mac) {
        Connection connection;
        List<BleConnectStatusListener> listeners;
        synchronized (this) {
            connection = connections.remove(key(mac));
            listeners = new ArrayList<>(statusListeners.containsKey(key(mac)) ? statusListeners.get(key(mac)) : new ArrayList<>());
        }
        if (connection == null) {
            return;
        }
        connection.device.onDisconnected();
        Air.post(() -> {
            for (BleConnectStatusListener listener : listeners) {
                listener.onConnectStatusChanged(mac, STATUS_DISCONNECTED);
            }
        }, 0);
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        Air.post(() -> {
            Connection connection = connection(mac);
            if (connection != null && connection.device.canNotify(service, character)) {
                // One listener a characteristic: a new one takes the place of the last.
                for (Subscription subscription : connection.subscriptions) {
                    if (subscription.service.equals(service) && subscription.character.equals(character)) {
                        connection.subscriptions.remove(subscription);
                    }
                }
                connection.subscriptions.add(new Subscription(service, character, response));
                response.onResponse(CODE_SUCCESS);
            } else {
                response.onResponse(CODE_FAIL);
            }
        }, 0);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        byte[] copy = value.clone();
        Air.post(() -> {
            Connection connection = connection(mac);
            boolean taken = connection != null && connection.device.onWrite(service, character, copy);
            response.onResponse(taken ? CODE_SUCCESS : CODE_FAIL);
        }, 0);
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        // BluetoothKit's writeNoRsp writes without asking the device to confirm. This stub does
        // just what write does, so the device's onWrite still decides the code.
        write(mac, service, character, value, response);
    }

    public synchronized int getConnectStatus(String mac) {
        return connections.containsKey(key(mac)) ? STATUS_CONNECTED : 0;
    }

    public synchronized void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(key(mac));
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(key(mac), listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(key(mac));
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
