/*
 * Hosts the tab container (AppShellPage) in fl_main and forwards each lifecycle callback to it. It
 * also keeps the shared music player cache in step with the speaker. It fetches play info and play
 * mode from the SDK and listens on RxBus for control updates, device switches and tab changes.
 * After each update it broadcasts a SYNC_PLAY_STATE intent. init() must run before the
 * subscriptions, because the tab handler uses mShellPage. All three subscriptions created in
 * onCreate are disposed in onDestroy.
 */
package com.tuya.speaker.tab.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache;
import com.tuya.mobile.speaker.media.entity.PlayMode;
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.appshell.activity.AppShellPage;
import com.tuya.speaker.common.base.ParentActivity;
import com.tuya.speaker.common.event.TabEvent;
import com.tuya.speaker.common.social.SocialLoginHelper;
import com.tuya.speaker.tab.R;

import io.reactivex.disposables.Disposable;

public class AppShellActivity extends ParentActivity {

    private static final String TAG = "AppShellActivity";

    /**
     * Assigned in init(). The lifecycle forwarders null-check it before use.
     */
    protected AppShellPage mShellPage;

    /**
     * Handles for the three RxBus subscriptions, kept so onDestroy can dispose them.
     */
    private Disposable disposable = null;
    private Disposable event = null;
    private Disposable tabEvent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_root_activity);
        init();
        PipeLineManager.startTabLauncherPipeLine();
        initMusic(true);
        // 监听控制事件
        disposable = RxBus.broadcast(MediaControlInfo.class).subscribe(mediaControlInfo -> {
            MusicPlayerCache.Companion.getInstance().
                    withMediaEventTemplate(mediaControlInfo).post();

            RxBus.post(new Intent("SYNC_PLAY_STATE"));

        });
        // Listens to every Intent on the bus. Only SWITCH_DEVICE acts, reloading music state for
        // the newly selected device.
        event = RxBus.broadcast().subscribe(intent -> {
            if ("SWITCH_DEVICE".equals(intent.getAction())) {
                initMusic(false);
            }
        });

        // Both branches keep the same divider height. Tab 0 gets white and every other tab gets
        // appshell_tab_divider.
        tabEvent = RxBus.broadcast(TabEvent.class).subscribe(tabEvent -> {
            if (tabEvent.index == 0){
                mShellPage.setDivider((int) getResources().getDimension(R.dimen.ty_appshell_tab_divider), ContextCompat.getColor(this, R.color.white));
            }else {
                mShellPage.setDivider((int) getResources().getDimension(R.dimen.ty_appshell_tab_divider), ContextCompat.getColor(this, R.color.appshell_tab_divider));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mShellPage != null) {
            mShellPage.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mShellPage != null) {
            mShellPage.onStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mShellPage != null) {
            mShellPage.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShellPage != null) {
            mShellPage.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mShellPage != null) {
            mShellPage.onRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShellPage != null) {
            mShellPage.onDestroy();
        }
        // These fields are set unconditionally in onCreate, so they are non-null here once
        // onCreate has completed.
        disposable.dispose();
        disposable = null;
        event.dispose();
        event = null;
        tabEvent.dispose();
        tabEvent = null;
    }

    protected String getPageName() {
        return "AppShellActivity";
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A QQ login result is consumed here. When the helper handles it, super is skipped.
        if (SocialLoginHelper.INSTANCE.handleQQLogin(this, requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public AppShellPage getShellPage() {
        return mShellPage;
    }

    protected void init() {
        mShellPage = AppShellPage.getAppshellPage(this, R.id.fl_main);
        mShellPage.setShowTabAnimation(false);
        // Setting the limit to the fragment count keeps every tab fragment alive instead of
        // recreating it on swipe.
        mShellPage.setOffscreenPageLimit(mShellPage.getFragments().size());

        //修改第一个tab的divider样式
        if (mShellPage.getCurrentItem() == 0){
            mShellPage.setDivider((int) getResources().getDimension(R.dimen.ty_appshell_tab_divider), ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * init true, the first launch, skips the reset and only fetches. init false, a device switch,
     * first re-inits the cache, posts it and broadcasts SYNC_PLAY_STATE so old state is cleared
     * before the new device's data arrives.
     */
    private void initMusic(boolean init) {
        if (!init) {
            MusicPlayerCache.Companion.getInstance().init();
            MusicPlayerCache.Companion.getInstance().post();
            RxBus.post(new Intent("SYNC_PLAY_STATE"));
        }
        requestPlayInfoIntent();
        getPlayMode();
    }

    /**
     * On success the cache takes the new info, posts, and SYNC_PLAY_STATE is broadcast. On failure
     * nothing changes and the cache keeps its prior contents.
     */
    private void requestPlayInfoIntent() {
        TuyaSpeakerSDK.getService().media.requestPlayInfo(new ISpeakerDataCallback<MediaControlInfo>() {
            @Override
            public void onSuccess(@Nullable MediaControlInfo mediaControlInfo) {
                MusicPlayerCache.Companion.getInstance().
                        withMediaEventTemplate(mediaControlInfo).post();
                RxBus.post(new Intent("SYNC_PLAY_STATE"));
            }

            @Override
            public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {
            }
        });
    }

    /**
     * Only the cache is posted here. Unlike the play-info path, no SYNC_PLAY_STATE broadcast
     * follows.
     */
    private void getPlayMode() {
        TuyaSpeakerSDK.getService().media.getPlayMode(new ISpeakerDataCallback<PlayMode>() {
            @Override
            public void onSuccess(@Nullable PlayMode playMode) {
                MusicPlayerCache.Companion.getInstance().withPlayMode(playMode).post();
            }

            @Override
            public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {
            }
        });
    }

}
