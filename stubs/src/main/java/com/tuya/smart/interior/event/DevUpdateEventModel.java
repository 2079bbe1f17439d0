/*
 * Stand-in for the maker SDK's internal class: the model of a device-update event (a type only; nothing calls its members).
 */
package com.tuya.smart.interior.event;

public class DevUpdateEventModel {
}
