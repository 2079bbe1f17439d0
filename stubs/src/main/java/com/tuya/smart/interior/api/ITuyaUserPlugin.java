/*
 * Stand-in for the maker SDK's internal user plug-in face.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.ITuyaUser;

public interface ITuyaUserPlugin {
    ITuyaUser getUserInstance();
}
