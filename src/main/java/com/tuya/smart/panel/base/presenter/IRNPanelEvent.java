/*
 * Methods through which native code tells a panel about its device: reported dps as a string,
 * online and local-online state, network and Bluetooth changes, timer updates, scan results and
 * general events.
 */
package com.tuya.smart.panel.base.presenter;

import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.syteno.stencil.event.type.ScanEventModel;

/** What a panel's JS is told about its device. */
public interface IRNPanelEvent {
    void publishDps(String dps);

    void deviceChanged();

    void notifyDevOnline(boolean isOnline);

    void notifyDevLocalOnline(boolean isOnline);

    void networkChanged(boolean networkChanged);

    void alarmTimerUpdate();

    void scanResult(ScanEventModel scanEventModel);

    void notifyBluetoothChanged(boolean isConnect);

    void generalEvent(GeneralEventModel event);
}
