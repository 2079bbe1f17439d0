/*
 * getOtaInfo turns OtaBusiness's upgrade-info answer into the speaker callback, and startOta and
 * every poll reuse it. Confirmations go out one at a time, each sent only after the previous one
 * was accepted, and the first failure ends the chain with the caller's onFailed. Polls are posted
 * on the main looper's handler and look the listener up in the per-device map on every answer, so
 * a listener set or removed mid-upgrade applies from the next poll on.
 */
package com.tuya.mobile.speaker.tuya.service.ota;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.ota.IOtaService;
import com.tuya.mobile.speaker.ota.OtaUpgradeListener;
import com.tuya.mobile.speaker.ota.entity.UpgradeEntity;
import com.tuya.mobile.speaker.tuya.service.ota.business.OtaBusiness;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Firmware upgrades of TUYA speakers through OtaBusiness. startOta confirms every module that has
 * an upgrade offered; the device's listener then follows each one by asking for the upgrade
 * info again until the module is no longer upgrading.
 */
public class TuyaOtaServiceImpl implements IOtaService {

    /**
     * Delay before each poll of the upgrade info, in milliseconds, so the first poll comes two
     * seconds after a confirmation.
     */
    private static final long CHECK_INTERVAL = 2000L;

    private final OtaBusiness otaBusiness = new OtaBusiness();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One listener per device id; a later setOtaUpdateListener for the same id replaces the
     * earlier one.
     */
    private final HashMap<String, OtaUpgradeListener> listeners = new HashMap<>();

    @Override
    public void getOtaInfo(@NonNull String devId, @NonNull ISpeakerDataCallback<List<UpgradeEntity>> callback) {
        otaBusiness.getUpgradeInfo(devId, new Business.ResultListener<ArrayList<UpgradeEntity>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<UpgradeEntity> upgradeEntities, String apiName) {
                callback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<UpgradeEntity> upgradeEntities, String apiName) {
                callback.onSuccess(upgradeEntities);
            }
        });
    }

    @Override
    public void startOta(@NonNull String devId, @NonNull ISpeakerCallback callback) {
        getOtaInfo(devId, new ISpeakerDataCallback<List<UpgradeEntity>>() {
            @Override
            public void onSuccess(@Nullable List<UpgradeEntity> upgradeEntities) {
                List<UpgradeEntity> offered = new ArrayList<>();
                // A null list counts as empty and so ends in NO_UPGRADE; modules with status 0 or
                // 2 are not confirmed.
                for (UpgradeEntity entity : upgradeEntities == null ? new ArrayList<UpgradeEntity>() : upgradeEntities) {
                    if (entity.upgradeStatus == 1) {
                        offered.add(entity);
                    }
                }
                if (offered.isEmpty()) {
                    callback.onFailed("NO_UPGRADE", "no upgrade offered");
                    return;
                }
                confirm(devId, offered, 0, callback);
            }

            @Override
            public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    private void confirm(String devId, List<UpgradeEntity> offered, int index, ISpeakerCallback callback) {
        // Past the last module, e.g. index 2 of two, the caller's callback succeeds once.
        if (index == offered.size()) {
            callback.onSuccess();
            return;
        }
        UpgradeEntity entity = offered.get(index);
        otaBusiness.confirmUpgrade(devId, entity.type, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean started, String apiName) {
                callback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean started, String apiName) {
                // A null or false answer stops the chain like a failure, but modules confirmed
                // before it keep being followed.
                if (started == null || !started) {
                    callback.onFailed("UPGRADE_NOT_STARTED", "upgrade of type " + entity.type + " not started");
                    return;
                }
                // Following starts before the next confirmation is sent, and its start time is
                // taken now so progress counts from this confirmation.
                follow(devId, entity.type, entity.timeout, SystemClock.elapsedRealtime());
                confirm(devId, offered, index + 1, callback);
            }
        });
    }

    /**
     * Reports to the device's listener until the module of this type is up to date (success) or
     * offered again (error); progress is the share of the module's timeout that has passed.
     */
    private void follow(String devId, int type, int timeoutSeconds, long startTime) {
        handler.postDelayed(() -> getOtaInfo(devId, new ISpeakerDataCallback<List<UpgradeEntity>>() {
            @Override
            public void onSuccess(@Nullable List<UpgradeEntity> upgradeEntities) {
                OtaUpgradeListener listener = listeners.get(devId);
                for (UpgradeEntity entity : upgradeEntities == null ? new ArrayList<UpgradeEntity>() : upgradeEntities) {
                    // Only the entry of the followed type counts; when the list has none, polling
                    // ends with no report.
                    if (entity.type != type) {
                        continue;
                    }
                    if (entity.upgradeStatus == 2) {
                        long elapsed = SystemClock.elapsedRealtime() - startTime;
                        // elapsed ms / 10 / seconds is the percentage passed: 30000 ms of a 60 s
                        // timeout gives 50; it stops at 99 so only success means done, and a
                        // timeout of 0 or less gives 0.
                        int progress = timeoutSeconds <= 0 ? 0 : (int) Math.min(99, elapsed / 10 / timeoutSeconds);
                        if (listener != null) {
                            listener.onProgress(type, progress);
                        }
                        // Each poll schedules the next with the same start time, so this goes on
                        // as long as the module reports 2.
                        follow(devId, type, timeoutSeconds, startTime);
                    } else if (listener != null && entity.upgradeStatus == 0) {
                        listener.onUpgradeSuccess(type);
                    } else if (listener != null) {
                        // Any status other than 0 or 2, such as 1 when the upgrade is offered
                        // again, is reported as a failure; without a listener nothing is reported
                        // but polling still ends.
                        listener.onUpgradeError(type, "UPGRADE_FAILED", "upgrade of type " + type + " failed");
                    }
                    return;
                }
            }

            @Override
            public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {
                // A failed poll reports an error and is not retried, so following of this module
                // ends.
                OtaUpgradeListener listener = listeners.get(devId);
                if (listener != null) {
                    listener.onUpgradeError(type, String.valueOf(errorCode), String.valueOf(errorMsg));
                }
            }
        }), CHECK_INTERVAL);
    }

    @Override
    public void setOtaUpdateListener(@NonNull String devId, @Nullable OtaUpgradeListener listener) {
        // Removing the listener does not cancel polls already scheduled; they find none and report
        // nothing.
        if (listener == null) {
            listeners.remove(devId);
        } else {
            listeners.put(devId, listener);
        }
    }
}
