/*
 * Drives the settings screen for one device id: keeps the shown name current and runs rename,
 * unbind, factory reset, firmware check and OTA start against the SDK. Each action first looks the
 * device up in the default service to pick the service for its speakerType, and wraps slow calls
 * in showP and dismissP. checkFirmwareVersion registers an OTA listener whose events are posted
 * through the inherited mHandler, and destroy unregisters it and ends the event subscription
 * opened in start.
 */
package com.tuya.device.presenter;

import android.util.Log;

import androidx.annotation.Nullable;

import com.tuya.device.iview.DeviceSettingContract;
import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.event.DeviceInfoEvent;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.ota.OtaUpgradeListener;
import com.tuya.mobile.speaker.ota.entity.UpgradeEntity;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DeviceSettingPresenter extends BasePresenter implements DeviceSettingContract.Presenter {
    private DeviceSettingContract.View mView;
    /**
     * Subscription to DeviceInfoEvent, opened in start and disposed in destroy.
     */
    private Disposable disposable;
    private String mDeviceId;
    /**
     * Set once an OTA success arrives so that later OTA errors from the same listener are dropped;
     * cleared each time a new firmware check registers a listener.
     */
    private boolean alreadySuccess = false;

    public DeviceSettingPresenter(DeviceSettingContract.View view, String deviceId) {
        this.mDeviceId = deviceId;
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        updateDeviceName();
        // The name is shown once right away, then re-read from the cache on every DeviceInfoEvent,
        // whatever device the event is about.
        disposable = RxBus.broadcast(DeviceInfoEvent.class).subscribe(event -> updateDeviceName());
    }

    private void updateDeviceName() {
        SpeakerDevice dev = TuyaSpeakerSDK.getService().device.getSpeakerDevice(mDeviceId);
        // A device no longer in the cache shows an empty name rather than a stale one.
        if (dev == null) {
            mView.setDeviceName("");
            return;
        }
        mView.setDeviceName(dev.name);

    }

    @Override
    public void destroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The OTA listener is cleared by setting null for this id, but only if the device can
        // still be found to pick its service.
        SpeakerDevice device = TuyaSpeakerSDK.getService().device.getSpeakerDevice(mDeviceId);
        if (device != null) {
            TuyaSpeakerSDK.getService(device.speakerType).ota.setOtaUpdateListener(mDeviceId, null);
        }
    }

    @Override
    public void setDeviceName(String newName) {
        // Unlike the other actions, the progress indicator is shown before the lookup, so the
        // missing-device path must dismiss it as well.
        mView.showP();
        SpeakerDevice device = TuyaSpeakerSDK.getService().device.getSpeakerDevice(mDeviceId);
        if (device == null) {
            mView.dismissP();
            mView.updateNameFaile("","not found device");
            return;
        }
        TuyaSpeakerSDK.getService(device.speakerType).device.renameDevice(mDeviceId, newName, new ISpeakerCallback() {
            @Override
            public void onSuccess() {
                mView.dismissP();
                // newName is reported back as it was passed in, since the callback carries no
                // name.
                mView.updateNameSuccess(newName);
            }

            @Override
            public void onFailed(@Nullable String code, @Nullable String error) {
                mView.dismissP();
                mView.updateNameFaile(code, error);

            }
        });
    }

    @Override
    public void setDeviceUntied() {
        SpeakerDevice device = TuyaSpeakerSDK.getService().device.getSpeakerDevice(mDeviceId);
        if (device == null) {
            // A local lookup failure passes an empty code with a fixed message.
            mView.unbindFaile("","not found device");
            return;
        }
        mView.showP();
        TuyaSpeakerSDK.getService(device.speakerType).device.removeDevice(mDeviceId, new ISpeakerCallback() {
            @Override
            public void onSuccess() {
                mView.dismissP();
                mView.unbindSuccess();
            }

            @Override
            public void onFailed(@Nullable String code, @Nullable String error) {
                mView.dismissP();
                mView.unbindFaile(code, error);
            }
        });
    }

    @Override
    public void setDeviceRestore() {
        SpeakerDevice device = TuyaSpeakerSDK.getService().device.getSpeakerDevice(mDeviceId);
        if (device == null) {
            mView.resetFaile();
            return;
        }
        mView.showP();

        TuyaSpeakerSDK.getService(device.speakerType).device.resetDevice(mDeviceId, new ISpeakerDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                mView.dismissP();
                // The call can succeed yet report false; that is handled as a failed reset, just
                // like onFailed.
                if (aBoolean) {
                    mView.resetSuccess();
                } else {
                    mView.resetFaile();
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                mView.dismissP();
                mView.resetFaile();
            }
        });
    }

    @Override
    public void checkFirmwareVersion() {
        SpeakerDevice device = TuyaSpeakerSDK.getService().device.getSpeakerDevice(mDeviceId);
        if (device == null) {
            mView.onUpdateCheckFail();
            return;
        }
        mView.showP();
        // Cleared before the new listener is registered, so a success seen during an earlier check
        // does not silence this check's errors.
        alreadySuccess = false;
        // Registered before getOtaInfo and kept until destroy; startOta registers no listener, so
        // its progress reaches the view only through this one.
        TuyaSpeakerSDK.getService(device.speakerType).ota.setOtaUpdateListener(mDeviceId, new OtaUpgradeListener() {
            @Override
            public void onUpgradeSuccess(int upgradeType) {
                Log.d("ota", "升级成功");
                alreadySuccess = true;
                // Listener events are handed to mHandler instead of calling the view directly;
                // success is shown as type 0 at 100.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.onUpgrading(0, 100);
                    }
                });
            }

            @Override
            public void onUpgradeError(int upgradeType, @NotNull String errorCode, @NotNull String errorMsg) {
                Log.d("ota", "升级失败" + errorCode + "   " + errorMsg);
                if (alreadySuccess) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.onUpgradingFailed(errorCode);
                    }
                });
            }

            @Override
            public void onProgress(int upgradeType, int progress) {
                Log.d("ota", "升级进度" + progress);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.onUpgrading(upgradeType, progress);
                    }
                });
            }
        });

        TuyaSpeakerSDK.getService(device.speakerType).ota.getOtaInfo(mDeviceId, new ISpeakerDataCallback<List<UpgradeEntity>>() {
            @Override
            public void onSuccess(@Nullable List<UpgradeEntity> upgradeEntities) {
                // A null result is treated as an empty list, which ends in onNotNeedUpgrade with
                // no entries.
                if (upgradeEntities == null) {
                    upgradeEntities = new ArrayList<>();
                }
                mView.dismissP();
                List<UpgradeEntity> needUpdate = new ArrayList<>(upgradeEntities.size());
                List<UpgradeEntity> noneedUpdate = new ArrayList<>(upgradeEntities.size());
                boolean upgradeing = false;
                for (UpgradeEntity entity : upgradeEntities) {
                    // Entities with status 0 go to the up-to-date list and status 1 to the upgrade
                    // list; status 2 only sets the upgrading flag, and any other status is
                    // dropped.
                    if (entity.upgradeStatus == 0) {
                        noneedUpdate.add(entity);
                    } else if (entity.upgradeStatus == 1) {//需要升级
                        needUpdate.add(entity);
                    } else if (entity.upgradeStatus == 2) {//升级中
                        upgradeing = true;
                    }
                }

                // An upgrade in progress takes priority: statuses [0, 1, 2] give onUpgrading(0, 0)
                // and drop the pending entry; [0, 1] give onFoundNewVersion with that one entry;
                // [0] or an empty list give onNotNeedUpgrade.
                if (upgradeing) {
                    mView.onUpgrading(0, 0);
                } else if (needUpdate.size() > 0) {//需要升级
                    mView.onFoundNewVersion(needUpdate);
                } else {
                    mView.onNotNeedUpgrade(noneedUpdate);
                }
            }

            @Override
            public void onFailed(@Nullable String s, @Nullable String s1) {
                mView.dismissP();
                mView.onUpdateCheckFail();
            }
        });
    }

    @Override
    public void startOta() {
        SpeakerDevice device = TuyaSpeakerSDK.getService().device.getSpeakerDevice(mDeviceId);
        if (device == null) {
            // A missing device returns without any view callback, and no progress indicator is
            // shown.
            return;
        }
        mView.showP();
        TuyaSpeakerSDK.getService(device.speakerType).ota.startOta(mDeviceId, new ISpeakerCallback() {
            @Override
            public void onSuccess() {
                mView.dismissP();
                Log.d("ota", "升级开始");
                // The start of the upgrade is shown as type 0 at 0.
                mView.onUpgrading(0,0);
            }

            @Override
            public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {
                mView.dismissP();
                Log.d("ota", "升级开始失败" + errorCode + "   " + errorMsg);
                // This path passes the message, whereas the listener's onUpgradeError passes the
                // code.
                mView.onUpgradingFailed(errorMsg);
            }
        });
    }

    /**
     * Does nothing; the name stays current through the event subscription opened in start.
     */
    @Override
    public void onResume() {

    }
}
