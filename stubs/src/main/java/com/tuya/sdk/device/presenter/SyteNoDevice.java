/*
 * Stand-in for the maker SDK's device core: it keeps who listens to which device MQTT message.
 */
package com.tuya.sdk.device.presenter;

import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyteNoDevice {

    private static final SyteNoDevice INSTANCE = new SyteNoDevice();

    private final Map<Class<?>, List<IDeviceMqttProtocolListener<?>>> listeners = new ConcurrentHashMap<>();

    public static SyteNoDevice getInstance() {
        return INSTANCE;
    }

    public <T> void registerDeviceMqttListener(Class<T> mqttProtocol, IDeviceMqttProtocolListener<T> listener) {
        List<IDeviceMqttProtocolListener<?>> list = listeners.computeIfAbsent(mqttProtocol, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public <T> void unRegisterDeviceMqttListener(Class<T> mqttProtocol, IDeviceMqttProtocolListener<T> listener) {
        List<IDeviceMqttProtocolListener<?>> list = listeners.get(mqttProtocol);
        if (list != null) {
            list.remove(listener);
        }
    }
}
