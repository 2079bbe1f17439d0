/*
 * Stand-in for the maker SDK's data-point schema of a device (a type only; nothing calls its members).
 */
package com.tuya.smart.android.device.bean;

public class SchemaBean {
}
