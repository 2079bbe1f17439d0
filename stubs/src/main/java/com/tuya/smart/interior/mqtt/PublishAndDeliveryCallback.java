/*
 * Stand-in for the maker SDK's internal interface: the callback of a device message's publication and delivery (a type only; nothing calls its members).
 */
package com.tuya.smart.interior.mqtt;

public interface PublishAndDeliveryCallback {
}
