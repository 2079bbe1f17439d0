package com.tuya.smart.panel.firmware.presenter;

/**
 * A device's firmware upgrade: a quiet check that offers an upgrade only when there is one, and the
 * user's check that always answers.
 */
public interface IFirmwareUpgrade {

    void autoCheck();

    void upgradeCheck();

    void onDestroy();
}
