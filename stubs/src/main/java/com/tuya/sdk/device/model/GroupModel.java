/*
 * Stand-in for the maker SDK's group model (a type only; nothing calls its members).
 */
package com.tuya.sdk.device.model;

import com.tuya.smart.home.sdk.api.ITuyaGroupModel;

public class GroupModel implements ITuyaGroupModel {
}
