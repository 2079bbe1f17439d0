/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its device
 * manager. It lists the signed-in account's speakers from the vendor cloud stand-in and keeps the
 * last list; commands go to a speaker over the cloud's channel (IChannelPublishCallback says
 * whether they reached it) and the speaker's answers come back as EventBus events. The SDK's
 * current device is the one the app last named, else the first listed.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.cloud.CloudSpeaker;
import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.cloud.QualerixException;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.ClientInfo;
import com.qualerix.mobile.lib.xbase.device.callback.IUnbindDeviceCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateNickNameCallback;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.qualerix.mobile.sdk.callback.SDKGetDeviceListCallback;
import com.qualerix.mobile.sdk.callback.SDKGetDeviceStatusCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SDKDeviceManager {

    private final List<SDKDevice> listed = new CopyOnWriteArrayList<>();
    private volatile String currentId;

    SDKDeviceManager() {
    }

    static SDKDevice toSdkDevice(CloudSpeaker speaker) {
        synchronized (speaker) {
            return new SDKDevice(speaker.deviceId, speaker.nick, speaker.ip, speaker.mac, speaker.sn, speaker.firmware, speaker.deviceTypeId);
        }
    }

    /** Drops the list of a previous account. */
    void forget() {
        listed.clear();
        currentId = null;
    }

    boolean listed(String deviceId) {
        return find(deviceId) != null;
    }

    private SDKDevice find(String deviceId) {
        for (SDKDevice device : listed) {
            if (device.getDeviceId().equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    public void getDeviceList(SDKGetDeviceListCallback callback) {
        SDKCalls.call("getDeviceList", account -> {
            List<SDKDevice> devices = new ArrayList<>();
            for (CloudSpeaker speaker : QualerixCloud.get().devicesOf(account)) {
                devices.add(toSdkDevice(speaker));
            }
            listed.clear();
            listed.addAll(devices);
            return devices;
        }, callback::onGetDeviceListSucceed, callback::onGetDeviceListFailed);
    }

    public void requestDeviceStatus(List<? extends SDKDevice> devices, SDKGetDeviceStatusCallback callback) {
        SDKCalls.call("requestDeviceStatus", account -> {
            List<ClientInfo> states = new ArrayList<>();
            if (devices != null) {
                for (SDKDevice device : devices) {
                    boolean online;
                    try {
                        online = QualerixCloud.get().deviceOf(account, device.getDeviceId()).online;
                    } catch (QualerixException notBound) {
                        online = false;
                    }
                    states.add(new ClientInfo(device.getDeviceId(), online));
                }
            }
            return states;
        }, callback::onGetDeviceStatusSucceed, callback::onGetDeviceStatusFailed);
    }

    /** A device of the last list, which becomes the SDK's current device; null if it was not listed. */
    public SDKDevice getDevice(String deviceId) {
        SDKDevice device = find(deviceId);
        if (device != null) {
            currentId = deviceId;
        }
        return device;
    }

    public SDKDevice getCurrentDevice() {
        SDKDevice device = currentId == null ? null : find(currentId);
        if (device == null && !listed.isEmpty()) {
            device = listed.get(0);
        }
        return device;
    }

    /** The speaker that media commands go to: the current device, bound to the account and online. */
    CloudSpeaker currentSpeaker(QualerixCloud.Account account) throws QualerixException {
        SDKDevice device = getCurrentDevice();
        if (device == null) {
            throw new QualerixException("NO_DEVICE", "No device is chosen");
        }
        return QualerixCloud.get().onlineDeviceOf(account, device.getDeviceId());
    }

    /** Asks the speaker for its volumes; they come back as EventVolumeChange. */
    public void getVolume(String deviceId) {
        currentId = deviceId;
        publish("getVolume", deviceId, CloudSpeaker::reportVolume, null);
    }

    /** Sets the speaker's media volume; it reports its volumes back as EventVolumeChange. */
    public void changeVolume(String deviceId, int volume) {
        currentId = deviceId;
        publish("changeVolume", deviceId, speaker -> speaker.setVolume(volume), null);
    }

    public void updateNick(String deviceId, String nickName, IUpdateNickNameCallback callback) {
        SDKCalls.call("updateNick", account -> {
            if (nickName == null || nickName.trim().isEmpty()) {
                throw new QualerixException("PARAM_ERROR", "The name is empty");
            }
            CloudSpeaker speaker = QualerixCloud.get().deviceOf(account, deviceId);
            synchronized (speaker) {
                speaker.nick = nickName;
            }
            SDKDevice old = find(deviceId);
            if (old != null) {
                listed.set(listed.indexOf(old), toSdkDevice(speaker));
            }
            return nickName;
        }, callback::onUpdateNickNameSucceed, callback::onUpdateNickNameFailed);
    }

    public void unbindDevice(String deviceId, IUnbindDeviceCallback callback) {
        SDKCalls.call("unbindDevice", account -> {
            QualerixCloud.get().unbind(account, deviceId);
            SDKDevice old = find(deviceId);
            if (old != null) {
                listed.remove(old);
            }
            return deviceId;
        }, unbound -> callback.onUnbindDeviceSucceed(), callback::onUnbindDeviceFailed);
    }

    /** Factory reset: the speaker leaves the account, goes offline and back into set-up mode. */
    public void resetDevice(String deviceId, IChannelPublishCallback callback) {
        publish("resetDevice", deviceId, CloudSpeaker::factoryReset, callback);
    }

    /** Asks the speaker for its firmware; the answer comes back as EventDeviceSysUpdate. */
    public void getVersionInfo(String deviceId, IChannelPublishCallback callback) {
        publish("getVersionInfo", deviceId, CloudSpeaker::reportVersion, callback);
    }

    /** Tells the speaker to install the firmware it is offered; refused when there is none or it is upgrading. */
    public void startSystemUpdate(String deviceId, IChannelPublishCallback callback) {
        publish("startSystemUpdate", deviceId, speaker -> {
            if (!speaker.startUpgrade()) {
                throw new QualerixException("NO_UPDATE", "No firmware to install");
            }
        }, callback);
    }

    interface Command {
        void run(CloudSpeaker speaker) throws QualerixException;
    }

    /** A message over the channel to a bound, online speaker, which acts on it. */
    private void publish(String what, String deviceId, Command command, IChannelPublishCallback callback) {
        SDKCalls.call(what, account -> {
            command.run(QualerixCloud.get().onlineDeviceOf(account, deviceId));
            return deviceId;
        }, sent -> {
            if (callback != null) {
                callback.onSucceed();
            }
        }, (code, message) -> {
            if (callback != null) {
                callback.onFailed();
            }
        });
    }
}
