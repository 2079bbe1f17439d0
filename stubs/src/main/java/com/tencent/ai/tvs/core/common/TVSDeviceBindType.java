/*
 * Stand-in for Tencent TVS (DingDang)'s kinds of device binding.
 */
package com.tencent.ai.tvs.core.common;

public enum TVSDeviceBindType {
    TVS_SPEAKER
}
