package com.tuya.smart.panel.base.presenter;

import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * Presenter for the scene panel module: asks the SDK whether an automation is on.
 */
public class TYRCScenePresenter extends BasePresenter {

    private boolean mDestroyed;

    public TYRCScenePresenter(Context context) {
    }

    /** Answers true or false through successCallback, or the SDK's message through errorCallback. */
    public void getAutoStatus(String id, final Callback successCallback, final Callback errorCallback) {
        TuyaHomeSdk.newSceneInstance(id).getSceneStatus(new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean enabled) {
                if (!mDestroyed) {
                    successCallback.invoke(enabled);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (!mDestroyed) {
                    errorCallback.invoke(TYRCTCommonUtil.toErrorResult(errorMessage));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
    }
}
