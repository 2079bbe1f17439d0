/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): whether a message on the device channel reached the device.
 */
package com.qualerix.mobile.lib.xbase.channel;

public interface IChannelPublishCallback {
    void onSucceed();

    void onFailed();
}
