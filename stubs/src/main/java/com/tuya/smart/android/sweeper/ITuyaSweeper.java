/*
 * Stand-in for the maker SDK's robot-sweeper face: cloud storage of a sweeper's maps and paths and
 * the data channel on which sweepers send them.
 */
package com.tuya.smart.android.sweeper;

import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

public interface ITuyaSweeper {
    void updateCloudConfig(String devId, ITuyaCloudConfigCallback callback);

    void getSweeperCurrentPath(String devId, ITuyaResultCallback<SweeperPathBean> callback);

    void startConnectSweeperDataChannel(ITuyaSweeperDataListener listener);

    void stopConnectSweeperDataChannel();

    String getCloudFileUrl(String bucketName, String fileName);

    void onDestroy();
}
