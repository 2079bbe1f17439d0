/*
 * Defines the callback that reports a device's firmware upgrade state, with an enum that pairs
 * each state with an integer code from 1 to 5.
 */
package com.tuya.smart.home.sdk.callback;

public interface ITuyaDeviceUpgradeStatusCallback{
    enum UpgradeStatusEnum {
        /**
         * 新固件和APP连接成功，可以进行固件升级
         */
        READY(1),
        /**
         * 正在升级
         */
        UPDATING(2),
        /**
         * 已升级
         */
        UPDATED(3),
        /**
         * 升级失败
         */
        ERROR(4),
        /**
         * 超时
         */
        TIMEOUT(5);

        private int type;

        UpgradeStatusEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals
         * type, so 3 gives UPDATED; an unknown code such as 0 or 6 falls through to null, which
         * callers must check.
         */
        public static UpgradeStatusEnum to(int type) {
            for (UpgradeStatusEnum e : values()) {
                if (e.getType() == type) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * 固件升级状态响应
     */
    void onStatusUpgrade(String devId, UpgradeStatusEnum statusEnum);
}
