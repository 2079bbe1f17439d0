/*
 * Stand-in for the maker SDK's internal class: the signature and options sent with a device command (a type only; nothing calls its members).
 */
package com.tuya.smart.interior.device.confusebean;

public class SandO {
}
