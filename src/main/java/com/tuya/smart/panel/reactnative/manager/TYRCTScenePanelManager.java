/*
 * Gives a React Native scene panel access to scene operations: turning a scene on or off through
 * the home SDK, reading an automation's status, passing an edited scene action to a native page
 * and reading the extra info the panel was opened with. Status reads go through a presenter that
 * onHostResume builds from the current activity and onHostDestroy releases. Until a resume with an
 * activity has happened, getAutoStatus fails with "no current activity". Results reach JS through
 * success and error callbacks, with error messages wrapped by toErrorResult.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.presenter.TYRCScenePresenter;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.utils.UmengHelper;

import java.util.Map;

public class TYRCTScenePanelManager extends ReactContextBaseJavaModule implements LifecycleEventListener {

    public static final String TAG = "TYRCTScenePanelManager";

    /**
     * Application context, so that routing in saveSceneAction does not depend on the activity that
     * the method then finishes.
     */
    private Context mContext;

    /**
     * Stays null until onHostResume sees an activity and an active catalyst instance, and is
     * cleared again in onHostDestroy.
     */
    private TYRCScenePresenter mPresenter;

    public TYRCTScenePanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext.getApplicationContext();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @ReactMethod
    public void enableScene(String sceneId, boolean enable, final Callback successCallback, final Callback errorCallback) {
        // SDK failures forward only the error message, not the code. Exceptions thrown while
        // starting the call are logged through the error helper and also sent to errorCallback.
        try {
            // true calls enableScene and false calls disableScene, each on a new scene instance
            // for the same id.
            if (enable) {
                TuyaHomeSdk.newSceneInstance(sceneId).enableScene(sceneId, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(errorMsg));
                    }

                    @Override
                    public void onSuccess() {
                        successCallback.invoke();
                    }
                });
            } else {
                TuyaHomeSdk.newSceneInstance(sceneId).disableScene(sceneId, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(errorMsg));
                    }

                    @Override
                    public void onSuccess() {
                        successCallback.invoke();
                    }
                });
            }
        } catch (Exception e) {
            UmengHelper.error(MicroContext.getApplication(), e.getMessage());
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * The presenter exists only after onHostResume has seen an activity. Before that, the error
     * callback is invoked.
     */
    @ReactMethod
    public void getAutoStatus(String id, final Callback successCallback, final Callback errorCallback) {
        if (mPresenter != null) {
            mPresenter.getAutoStatus(id, successCallback, errorCallback);
        } else {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("no current activity"));
        }
    }

    @ReactMethod
    public void saveSceneAction(ReadableMap readableMap) {

        // 解析传参
        Bundle bundle = new Bundle();
        bundle.putString("devId", readableMap.getString("devId"));
        bundle.putInt("taskPosition", readableMap.getInt("taskPosition"));
        bundle.putString("actionExcutor", readableMap.getString("actionExcutor"));
        // A Bundle cannot hold these nested maps directly, so executorProperty, extraProperty and
        // actionDisplayNew are stored as JSON strings.
        bundle.putString("executorProperty", JSONObject.toJSONString(readableMap.getMap("executorProperty").toHashMap()));
        bundle.putString("extraProperty", JSONObject.toJSONString(readableMap.getMap("extraProperty").toHashMap()));
        ReadableMap actionDisplayNew = readableMap.getMap("actionDisplayNew");
        JSONObject.toJSONString(actionDisplayNew);
        bundle.putString("actionDisplayNew", JSONObject.toJSONString(actionDisplayNew.toHashMap()));
        // The bundle goes to the createRNSceneTask route, and then the current panel activity is
        // closed.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "createRNSceneTask").putExtras(bundle));

        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }

    @ReactMethod
    public void getInititalExtraInfo(final Callback successCallback, final Callback errorCallback) {
        if (getCurrentActivity() == null) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("no current activity"));
            return;
        }
        
        WritableMap result = new WritableNativeMap();

        Bundle initialBundle = getCurrentActivity().getIntent().getBundleExtra("panel_transmission");
        if (initialBundle == null) {
            // When the launching intent has no panel_transmission bundle, the reply is just
            // {taskPosition: -1}.
            result.putInt("taskPosition", -1);
        } else {
            // Otherwise every bundle entry is copied. executorProperty is parsed from its JSON
            // string back into a map, and if parsing throws, the string is sent unchanged.
            result = Arguments.fromBundle(initialBundle);
            String executorPropertyStr = result.getString("executorProperty");
            try {
                Map executorPropertyMap = JSONObject.parseObject(executorPropertyStr, Map.class);
                result.putMap("executorProperty", Arguments.makeNativeMap(executorPropertyMap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        successCallback.invoke(result);
    }

    @Override
    public void onHostResume() {
        // The presenter is built only once; later resumes keep the one bound to the first activity
        // until onHostDestroy clears it.
        if (this.mPresenter == null) {
            if (getCurrentActivity() == null || !getReactApplicationContext().hasActiveCatalystInstance()) {
                return;
            }
            this.mPresenter = new TYRCScenePresenter(getCurrentActivity());
        }
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

}
