/*
 * Exposes light music-sync features to React Native: listing and playing tracks, pause, resume,
 * stop, a threshold setting and microphone voice control, all delegated to a lazily created
 * LightMusicPresenter. The presenter reports colors through iMusicRgbListener, which scales RGB by
 * brightness and sends audioRgbChange events. Listing and voice control first check runtime
 * permissions; when they are missing, the callback is parked in a field and a request goes to the
 * current PermissionAwareActivity. Its result, handled in onRequestPermissionsResult, either
 * resumes the action with the parked callback or shows a failure dialog. Host destruction releases
 * the presenter.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.listener.IMusicRgbListener;
import com.tuya.smart.panel.base.utils.LightMusicPresenter;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

public class TYRCTMusicManager extends ReactContextBaseJavaModule implements PermissionListener, LifecycleEventListener {
    private static final String TAG = "TYRCTMusicManager";
    /**
     * The two request codes let onRequestPermissionsResult tell the list flow from the voice flow.
     */
    private static final int MUSIC_RECORD_LIST = 0x010b;//音乐列表的音乐录制权限
    private static final int MUSIC_RECORD_AUDIO = 0x010c;//音乐律动的音乐录制权限
    private LightMusicPresenter mMusicPresenter;
    private CheckPermissionUtils mPermissionUtils;
    /**
     * Parked while a list permission request is pending; cleared once the list has been handed to
     * the presenter.
     */
    private Callback musicListCallback;
    /**
     * Set only when a RECORD_AUDIO request is actually sent, and reused by
     * onRequestPermissionsResult.
     */
    private Callback startVoiceSuccess;

    private IMusicRgbListener iMusicRgbListener = new IMusicRgbListener() {
        @Override
        public void onMusicRgbChange(int red, int green, int blue, int brightness) {
            L.d(TAG, " R:" + red + "   G:" + green + "    B:" + blue + "  brightness:" + brightness);
            ReactContext mReactContext = getReactApplicationContext();
            // Colors are dropped when the bridge has no active catalyst instance, since there is
            // no JavaScript side to receive them.
            if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
                return;
            }
            // Brightness is taken as a percentage: brightness 50 with red 200 sends R 100, the int
            // cast truncates fractions, and brightness 0 sends no event at all.
            float brightPercent = brightness / 100.0f;
            if (brightPercent == 0) {
                return;
            }
            WritableMap data = Arguments.createMap();
            data.putInt("R", (int) (brightPercent * red));
            data.putInt("G", (int) (brightPercent * green));
            data.putInt("B", (int) (brightPercent * blue));
            TYRCTCommonUtil.sendEvent(mReactContext, "audioRgbChange", data);
        }
    };

    public TYRCTMusicManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTMusicManager";
    }

    //获取音乐列表
    @ReactMethod
    public void getMusicList(final Callback success, final Callback fail) {
        // Without a live activity or presenter the call just returns and no callback fires; fail
        // is never used here.
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null)
            return;

        checkMusicRecordListPermission(success);
    }

    private void checkMusicRecordListPermission(Callback musicListCallback) {
        // A null callback skips both the permission check and the request.
        if (musicListCallback== null){
            return;
        }
        // A fresh helper bound to the current activity replaces any earlier one; the voice branch
        // of onRequestPermissionsResult reads this field.
        mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());

        boolean isReadPermissionGranted;
        // Below API 23 permissions are granted at install time, so the runtime check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isReadPermissionGranted = mPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)
                    && mPermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            isReadPermissionGranted = true;
        }
        if (isReadPermissionGranted) {
            getMusicPresenter().getMusicList(musicListCallback);
            this.musicListCallback = null;
        } else {
            this.musicListCallback = musicListCallback;
            // If the activity cannot request permissions, the callback stays parked and is never
            // answered.
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE},
                        MUSIC_RECORD_LIST,
                        this
                );
            }
        }
    }

    //选择音乐律动指定歌曲
    @ReactMethod
    public void playMusic(ReadableMap params, Callback success, Callback fail) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null)
            return;
        // The index goes to selectMusic as is; no range check happens here.
        int index = params.getInt("itemIndex");
        getMusicPresenter().selectMusic(index, success, fail);
    }

    @ReactMethod
    public void musicThreshold(ReadableMap params) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null)
            return;
        double threshold = params.getDouble("threshold");
        getMusicPresenter().setThreshold(threshold);
    }

    @ReactMethod
    public void pauseMusic(Callback success, Callback fail) {
        // Pause, resume and stop need only the presenter, not a live activity.
        if (getMusicPresenter() == null)
            return;
        getMusicPresenter().pause(success, fail);
    }

    @ReactMethod
    public void resumeMusic(Callback success, Callback fail) {
        if (getMusicPresenter() == null)
            return;
        getMusicPresenter().resumeMusic(success, fail);
    }

    @ReactMethod
    public void stopMusic(Callback success, Callback fail) {
        if (getMusicPresenter() == null)
            return;
        getMusicPresenter().stopMusic(success, fail);
    }

    /**
     * 开启声控音乐
     *
     * @param start_success 成功回调
     */
    @ReactMethod
    public void startVoice(final Callback start_success, final Callback fail) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null)
            return;
        // Only RECORD_AUDIO is needed for voice control, unlike the list flow, which also needs
        // storage access.
        mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
        boolean isReadPermissionGranted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isReadPermissionGranted = mPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO);
        } else {
            isReadPermissionGranted = true;
        }
        if (isReadPermissionGranted) {
            getMusicPresenter().startVoice(start_success);
        } else {
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                this.startVoiceSuccess = start_success;
                ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MUSIC_RECORD_AUDIO,
                        this
                );
            }
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MUSIC_RECORD_AUDIO) {
            // The voice flow lets mPermissionUtils judge the result; if it is null, the result
            // counts as denied and the dialog is shown.
            if (mPermissionUtils != null && mPermissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
                // 成功
                if (null != startVoiceSuccess) {
                    // Resumes voice control with the callback parked in startVoice.
                    getMusicPresenter().startVoice(startVoiceSuccess);
                }
            } else {
                // 失败
                String failure = CommonUtil.formatString(MicroContext.getApplication().getResources().getString(R.string.record_failure),
                        MicroContext.getLauncherApplicationAgent().getAppName());
                // The dialog's message is the record_failure string formatted with the app name;
                // its button only closes it.
                DialogUtil.simpleSmartDialog(getCurrentActivity(), failure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        } else if (requestCode == MUSIC_RECORD_LIST) {
            // ANDs every grant result, so one denial fails the flow; an empty grantResults array
            // leaves isGranted true.
            boolean isGranted = true;
            for (int grantResult : grantResults) {
                isGranted = isGranted & (grantResult == PackageManager.PERMISSION_GRANTED);
            }
            if (isGranted) {
                // Re-enters the check so permissions are verified again before the parked callback
                // gets the list.
                checkMusicRecordListPermission(musicListCallback);
            } else {
                // 失败
                String failure = CommonUtil.formatString(MicroContext.getApplication().getResources().getString(R.string.record_failure),
                        MicroContext.getLauncherApplicationAgent().getAppName());
                DialogUtil.simpleSmartDialog(getCurrentActivity(), failure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        }
        // Returning true for every code tells the PermissionAwareActivity that this listener may
        // be removed, so each new request passes it again.
        return true;
    }

    /**
     * 声控结束录制
     *
     * @param successCallback 结束录制成功回调
     */
    @ReactMethod
    public void stopVoice(Callback successCallback, Callback fail) {
        if (getMusicPresenter() == null)
            return;
        getMusicPresenter().stopVoice(successCallback);
    }

    private LightMusicPresenter getMusicPresenter() {
        // Created once, on first use, with the context and the RGB listener; later calls reuse the
        // same instance.
        if (mMusicPresenter == null && (getReactApplicationContext() != null)) {
            mMusicPresenter = new LightMusicPresenter(getReactApplicationContext(), iMusicRgbListener);
        }
        return mMusicPresenter;
    }

    @Override
    public void initialize() {
        // Registers for host lifecycle callbacks so onHostDestroy can release the presenter.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Only a presenter that was actually created is released.
        if (mMusicPresenter != null)
            mMusicPresenter.onDestroy();
    }

    // 定制操作通道
    @ReactMethod
    public void customOperation(Callback success, Callback fail) {

    }
}
