/*
 * Stand-in for the maker SDK's robot-sweeper manager. Its cloud storage and data channel serve
 * sweepers; the devices that the cloud stand-in knows are speakers, so a device of the account is
 * answered that it is no sweeper and the data channel carries nothing.
 */
package com.tuya.smart.home.sdk;

import android.text.TextUtils;

import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeper;
import com.tuya.smart.android.sweeper.ITuyaSweeperDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

class TuyaSweeper implements ITuyaSweeper {

    private ITuyaSweeperDataListener listener;

    private static void checkSweeper(String devId) throws CloudException {
        Cloud.get().deviceOf(TuyaHomeManager.account(), devId);
        throw new CloudException("DEVICE_NOT_SWEEPER", "The device is no sweeper");
    }

    @Override
    public void updateCloudConfig(String devId, ITuyaCloudConfigCallback callback) {
        try {
            checkSweeper(devId);
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onConfigError(e.code, e.getMessage()));
        }
    }

    @Override
    public void getSweeperCurrentPath(String devId, ITuyaResultCallback<SweeperPathBean> callback) {
        try {
            checkSweeper(devId);
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    @Override
    public void startConnectSweeperDataChannel(ITuyaSweeperDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void stopConnectSweeperDataChannel() {
        listener = null;
    }

    /** The address of a stored file; null without a bucket or a file name. */
    @Override
    public String getCloudFileUrl(String bucketName, String fileName) {
        if (TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        return "https://" + bucketName + ".files.cloud.example/" + fileName;
    }

    @Override
    public void onDestroy() {
        listener = null;
    }
}
