/*
 * Plugin contract with a single method, getInstance, which returns an ITuyaTimer.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.ITuyaTimer;

public interface ITuyaTimerPlugin {

    ITuyaTimer getInstance();

}
