/*
 * Connects a React Native panel to a bound music playback service and to microphone capture, and
 * turns both into colour and brightness updates for an IMusicRgbListener. The service is bound
 * lazily on the first music-list request. When it connects, PlayConnection stores the service,
 * registers the play and FFT listeners, and pushes the song list through a PublishSubject to the
 * waiting callback. Playback commands answer through the success or the error callback, depending
 * on whether the service is connected. Throttled FFT frames from playback become random colours,
 * while startVoice gives the same listener to a LightRecorder. onDestroy unbinds the service and
 * releases both sources.
 */
package com.tuya.smart.panel.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.facebook.react.bridge.Callback;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.listener.IMusicRgbListener;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.syteno.stencil.component.media.MusicPlayService;
import com.syteno.stencil.component.media.bean.Song;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightMusicPresenter extends BasePresenter {
    public static final String TAG = "LightMusicPresenter";
    /**
     * This is the ceiling for the throttle gap in milliseconds. setThreshold multiplies it by the
     * threshold, so 0.5 gives 300 ms.
     */
    private static long MAX_GAP_TIM = 600;
    private Context mContext;
    private MusicPlayService mMusicService;
    private LightRecorder mRecorder;
    /**
     * The constructor sets this to 0.5 but sets the gap to 150 ms directly. The gap only follows
     * the threshold after setThreshold is called.
     */
    private double mThreshold;
    private Gap gapController;
    private IMusicRgbListener iMusicRgbListener;
    private PlayConnection conn;
    /**
     * True once bindService reported success. It stops connectService from binding a second time
     * and tells onDestroy whether to unbind.
     */
    private boolean isBound = false;

    private List<Song> musicDatas;
    /**
     * Each getMusicList call creates a new subject. Emitting on it delivers the current song list
     * to that call's callback, either at once or when the service connects.
     */
    private PublishSubject subject;


    public LightMusicPresenter(Context context, IMusicRgbListener iRgbListener) {
        mContext = context;
        iMusicRgbListener = iRgbListener;
        mThreshold = 0.5;
        gapController = new Gap(150);
    }

    /**
     * The field is replaced on every call, so if several requests arrive before the bind
     * completes, only the latest callback is answered on connect.
     */
    public void getMusicList(final Callback successCallback) {
        subject = PublishSubject.create();
        subject.subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer value) {
                // Builds a map of the form {data: [{name, author}, ...]} in the service's song
                // order, then converts it for the React Native bridge.
                Map result = new HashMap();
                List<MusicBean> datas = new ArrayList<>();
                for (Song song : musicDatas) {
                    MusicBean bean = new MusicBean();
                    bean.setName(song.getMusicName());
                    bean.setAuthor(song.getArtist());
                    datas.add(bean);
                }
                result.put("data", datas);
                successCallback.invoke(TYRCTCommonUtil.parseToWritableMap(result));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // With no service yet, binding starts and onServiceConnected emits later. Otherwise the
        // list is read and emitted at once.
        if (mMusicService == null) {
            connectService();
        } else {
            musicDatas = mMusicService.getMusicData();
            if (subject != null) {
                subject.onNext(1);
            }
        }
    }

    /**
     * The panel's id is 1-based. With 5 songs, ids 1 to 5 are accepted and id 3 selects service
     * index 2. Every id is rejected while no list has been loaded.
     */
    public void selectMusic(int id, Callback successCallback, Callback errorCallback) {
        L.d(TAG, "Music  select " + id + "  " + (musicDatas == null ? 0 : musicDatas.size()));
        if (musicDatas != null && id > 0 && id <= musicDatas.size()) {
            if (mMusicService != null) {
                mMusicService.selectMusic(id - 1);
                successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
            } else {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult("service is null"));
            }
        } else {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("index is not exit"));
        }
    }


    public void resumeMusic(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "Music  resume");
        if (mMusicService != null) {
            mMusicService.start();
            successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
        } else {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("service is null"));
        }
    }

    public void pause(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "Music  pause");
        if (mMusicService != null) {
            mMusicService.pause();
            successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
        } else {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("service is null"));
        }
    }

    public void stopMusic(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "stopMusic ");
        // stopMusic also pauses microphone capture. Passing null means that part makes no callback
        // of its own.
        stopVoice(null);
        if (mMusicService != null) {
            mMusicService.stop();
            successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
        } else {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("service is null"));
        }
    }

    /**
     * The recorder is created once and then reused. The success callback fires before capture
     * resumes, so it does not reflect whether recording actually started.
     */
    public void startVoice(Callback successCallback) {
        L.d(TAG, "startVoice ");
        if (mRecorder == null) {
            mRecorder = new LightRecorder();
            mRecorder.setRgbChangeListener(iMusicRgbListener);
        }
        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
        mRecorder.resume();
    }

    /**
     * When voice mode was never started, this does nothing and the callback is not called.
     */
    public void stopVoice(Callback callback) {
        L.d(TAG, "stopVoice ");
        if (mRecorder != null) {
            mRecorder.pause();
            if (callback != null) {
                callback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
            }
        }
    }

    private void connectService() {
        // isBound prevents a second bind while the first connection is still pending.
        if (mMusicService == null && !isBound) {
            Intent intent = new Intent(mContext, MusicPlayService.class);
            conn = new PlayConnection();
            isBound = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "onDestroy " + isBound + "  " + Thread.currentThread().getName());
        // The teardown runs under the lock as one unit. The FFT listener is detached before
        // playback stops, and the recorder's listener is removed before it is released.
        synchronized (this) {
            if (conn != null && mContext != null) {
                if (isBound) {
                    L.e(TAG, "unbindService ");
                    mContext.unbindService(conn);
                    conn = null;
                    isBound = false;
                }
            }

            if (mMusicService != null) {
                mMusicService.removeMusicFFTListener();
                mMusicService.stop();
                mMusicService = null;
            }
            if (mRecorder != null) {
                mRecorder.removeRgbChangeListener();
                mRecorder.release();
                mRecorder = null;
            }

        }
    }

    /**
     * Receives FFT frames from the service. Brightness above 100 is capped at 100, and a result of
     * -1 drops the frame. A colour is computed for every kept frame, but it is sent only when the
     * Gap lets it through. With the default 150 ms gap, that means at most one update per 150 ms.
     */
    private MusicPlayService.IMusicFFTListener musicFFTListener = new MusicPlayService.IMusicFFTListener() {
        @Override
        public void onFFTDataRefresh(byte[] fft, int type) {
            int brightness = MusicUtils.parseMusicData(fft);
            if (brightness > 100) {
                brightness = 100;
            }
            if (brightness == -1) {
                return;
            }
            int[] color = MusicUtils.getColorRandom(brightness);
            if (gapController.isPassNext() && iMusicRgbListener != null) {
                iMusicRgbListener.onMusicRgbChange(color[0], color[1], color[2], brightness);
            }

        }
    };


    public double getThreshold() {
        return mThreshold;
    }

    /**
     * For example, threshold 0.25 gives a 150 ms gap and 1.0 gives 600 ms. The cast drops any
     * fractional milliseconds.
     */
    public void setThreshold(double threshold) {
        mThreshold = threshold;
        gapController.setTime((long) (mThreshold * MAX_GAP_TIM));
    }

    /**
     * This listener is registered when the service connects, and none of its callbacks do
     * anything.
     */
    private MusicPlayService.IMusicPlayListener musicPlayListener = new MusicPlayService.IMusicPlayListener() {
        @Override
        public void MusicStart() {

        }

        @Override
        public void MusicStoped() {

        }

        @Override
        public void MusicPlaying(int position, int total) {

        }

        @Override
        public void MusicPaused() {

        }

        @Override
        public void MusicResumed() {

        }

        @Override
        public void MusicChange(int id, int total) {

        }
    };

    /**
     * Holds the name and author of one song in the list sent to the panel.
     */
    class MusicBean {
        String name;
        String author;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
    }

    private class PlayConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder boundService) {
            // The binder must be the service's PlayBinder; any other binder makes this cast throw.
            mMusicService = ((MusicPlayService.PlayBinder) boundService).getService();
            mMusicService.setMusicPlayListener(musicPlayListener);
            mMusicService.setMusicFFTListener(musicFFTListener);
            musicDatas = mMusicService.getMusicData();
            mMusicService.initMediaData();
            // The list is emitted to the pending getMusicList callback only after the listeners
            // are registered and the media data is initialised.
            if (subject != null) {
                subject.onNext(1);
            }
            L.d(TAG, "onServiceConnected ");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mMusicService.setMusicPlayListener(null);
            // Once mMusicService is cleared, playback commands report that the service is null
            // until a new connection arrives.
            mMusicService = null;
            L.d(TAG, "onServiceDisconnected ");
        }
    }
}
