/*
 * Pairs a model contract, which loads a home's devices and moves devices from one sync-control
 * group to another, with the view contract that shows the loaded bean and reacts to the change.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;

public interface IDevSyncControl {

    interface IDevSyncControlModel {
        void getDevList(long homeId, String devId);

        void updateSyncControlGroup(long homeId, String devIds, long oldGroupId, long targetGroupId);

        void onDestroy();
    }

    interface IDevSyncControlView {
        void showData(DeviceSyncControlBean bean);

        void updateTextState(boolean changeState);

        void finishOut();
    }
}
