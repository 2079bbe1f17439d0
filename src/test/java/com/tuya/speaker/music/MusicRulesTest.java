package com.tuya.speaker.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache;
import com.tuya.mobile.speaker.media.entity.PlayMode;
import com.tuya.recyclerview.SmartRecyclerView;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.cloud.MediaCatalogue;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.Screens;
import com.tuya.speaker.music.ui.MusicAlbumListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

/**
 * The rules the music screens rest on: MusicPlayerCache follows the speaker's play events (its dp
 * reports and its protocol-501 messages, through RxBus), and the album list pages from 0, a page
 * of 50 at a time, and starts again at 0 on a reload.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicRulesTest {

    private CloudDevice speaker;
    private final MusicPlayerCache cache = MusicPlayerCache.Companion.getInstance();

    @Before
    public void signedInWithASpeaker() throws Exception {
        speaker = Screens.signedInWithSpeaker("Kitchen");
        cache.init();
    }

    @After
    public void signOut() {
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    private static ISpeakerCallback done() {
        return new ISpeakerCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode);
            }
        };
    }

    @Test
    public void thePlayerCacheFollowsTheSpeakersPlayEvents() {
        TestObserver<Intent> bus = RxBus.toObservable(Intent.class).test();
        MediaCatalogue.Track track = Cloud.get().catalogue().category("classics").albums.get(1).tracks.get(2);

        // The speaker reports its play dp: the cache says playing, then SYNC_PLAY_STATE goes out.
        TuyaSpeakerSDK.getService().media.requestPlay(track.semantic(), done());
        Screens.settle();
        assertEquals("playing", cache.getState());
        assertEquals("SYNC_PLAY_STATE", bus.values().get(bus.values().size() - 1).getAction());

        // 40 s later the speaker reports its progress: the cache takes what plays from the cloud and
        // the offset in the cached duration's seconds.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        TuyaSpeakerSDK.getService().media.requestProgress(done());
        Screens.settle();
        assertEquals(track.semantic(), cache.getId());
        assertEquals(track.name, cache.getTitle());
        assertEquals(String.valueOf(track.seconds), cache.getDuration());
        assertTrue(speaker.timeOffset >= 40);
        assertEquals(String.valueOf(track.seconds * speaker.timeOffset / speaker.totalTime), cache.getOffset());

        TuyaSpeakerSDK.getService().media.requestPause(done());
        Screens.settle();
        assertEquals("paused", cache.getState());

        TuyaSpeakerSDK.getService().media.requestPlayMode(PlayMode.REPEAT_ONE, done());
        Screens.settle();
        assertEquals(PlayMode.REPEAT_ONE, cache.getPlayMode());
    }

    @Test
    public void theAlbumListPagesFromZeroAndAReloadStartsThereAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicAlbumListActivity.start(host, "Bedtime Stories", "bedtime", "");
        Activity albums = Screens.next(host);
        SmartRecyclerView list = albums.findViewById(R.id.albumListRecyclerView);
        assertEquals(50, adapterCount(list));
        toEnd(list);
        assertEquals(60, adapterCount(list));
        assertFalse(list.isHasMore());

        // A pull to refresh asks for page 0 again: its 50 replace the 60, and more can follow.
        ((SwipeRefreshLayout.OnRefreshListener) albums).onRefresh();
        Screens.settle();
        assertEquals(50, adapterCount(list));
        assertTrue(list.isHasMore());
        toEnd(list);
        assertEquals(60, adapterCount(list));
    }

    private static int adapterCount(SmartRecyclerView list) {
        return ((com.tuya.recyclerview.SmartAdapter<?>) list.getAdapter()).getAdapterItemCount();
    }

    private static void toEnd(RecyclerView view) {
        // From the top to the end, as a user's scroll goes.
        for (int position : new int[]{0, view.getAdapter().getItemCount() - 1}) {
            view.scrollToPosition(position);
            view.measure(android.view.View.MeasureSpec.makeMeasureSpec(view.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(view.getHeight(), android.view.View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        Screens.settle();
    }
}
