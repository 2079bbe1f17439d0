/*
 * Stand-in for the maker's home SDK entry point (the cloud and device SDK can't be had here):
 * it hands out the user, home, room, data, device, group, timer, sweeper, activator, device-message, device-share and feedback managers of this stand-in.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.ITuyaDevice;

/**
 * The real SDK must be set up with init(Application) before use, but this stub builds its managers
 * when the class loads and needs no init call.
 */
public class TuyaHomeSdk {

    private static final TuyaUserManager userManager = new TuyaUserManager();
    private static final TuyaHomeManager homeManager = new TuyaHomeManager();
    private static final TuyaDataManager dataManager = new TuyaDataManager();
    private static final TuyaDeviceShare deviceShare = new TuyaDeviceShare();
    private static final TuyaMqttChannel mqttChannel = new TuyaMqttChannel();
    private static final TuyaTimerManager timerManager = new TuyaTimerManager();
    private static final TuyaSweeper sweeper = new TuyaSweeper();
    private static final TuyaActivatorManager activatorManager = new TuyaActivatorManager();
    private static final com.tuya.smart.home.sdk.feedback.TuyaFeekback feekback = new com.tuya.smart.home.sdk.feedback.TuyaFeekback();

    public static TuyaUserManager getUserInstance() {
        return userManager;
    }

    public static TuyaHomeManager getHomeManagerInstance() {
        return homeManager;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static TuyaDataManager getDataInstance() {
        return dataManager;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }

    public static com.tuya.smart.sdk.api.ITuyaGroup newGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    public static com.tuya.smart.sdk.api.ITuyaTimer getTimerManagerInstance() {
        return timerManager;
    }

    public static com.tuya.smart.android.sweeper.ITuyaSweeper getSweeperInstance() {
        return sweeper;
    }

    public static com.tuya.smart.sdk.api.ITuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }

    public static TuyaSmartScene newSceneInstance(String sceneId) {
        return new TuyaSmartScene(sceneId);
    }

    public static TuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new TuyaBlueMeshDevice(meshId);
    }

    public static TuyaActivatorManager getActivatorInstance() {
        return activatorManager;
    }

    public static TuyaMqttChannel getMqttChannelInstance() {
        return mqttChannel;
    }

    public static TuyaDeviceShare getDeviceShareInstance() {
        return deviceShare;
    }

    public static com.tuya.smart.home.sdk.feedback.TuyaFeekback getTuyaFeekback() {
        return feekback;
    }
}
