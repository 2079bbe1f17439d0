/*
 * Stand-in for the maker SDK's group handle that its group plug-in hands out: the group handle of
 * this stand-in (TuyaGroup), whose commands go through the cloud stand-in.
 */
package com.tuya.sdk.device.presenter;

import com.tuya.smart.home.sdk.TuyaGroup;

public class TuyaGroupManager extends TuyaGroup {

    public TuyaGroupManager(long groupId) {
        super(groupId);
    }
}
