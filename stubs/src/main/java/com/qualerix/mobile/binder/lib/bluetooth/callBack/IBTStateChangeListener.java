/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the phone's Bluetooth being switched on or off.
 */
package com.qualerix.mobile.binder.lib.bluetooth.callBack;

public interface IBTStateChangeListener {
    void onBTStateChange(boolean isOpen);
}
