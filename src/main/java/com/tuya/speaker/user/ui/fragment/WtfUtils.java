/*
 * Finds where the SDK's current device sits in its cached device list, matching by device id.
 */
package com.tuya.speaker.user.ui.fragment;

import android.text.TextUtils;

import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;

import java.util.List;

public class WtfUtils {

    /**
     * Position of the current device in the cached device list, 0 if not found.
     */
    public static int getIndex() {
        int index = 0;
        // Any exception during the lookup is printed and swallowed, and the method then returns 0,
        // so 0 also stands for a real match at the first position.
        try {
            SpeakerDevice device = TuyaSpeakerSDK.getService().device.currentDevice();
            List<SpeakerDevice> deviceList = TuyaSpeakerSDK.getService().device.deviceListCache();
            for (int i = 0; i < deviceList.size(); i++) {
                // If an id appears more than once, the first match wins.
                if (TextUtils.equals(deviceList.get(i).deviceId, device.deviceId)) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e ) {
            e.printStackTrace();
        }
        return index;
    }
}
