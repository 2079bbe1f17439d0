package com.tuya.speaker.music;

import static com.tuya.mobile.speaker.Speakers.idle;
import static org.junit.Assert.assertEquals;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache;
import com.tuya.mobile.speaker.media.entity.detail.Detail;
import com.tuya.mobile.speaker.media.entity.home.component.Component;
import com.tuya.mobile.speaker.media.entity.list.ListItem;
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo;
import com.tuya.mobile.speaker.media.entity.play.MediaInfo;
import com.tuya.mobile.speaker.media.entity.tab.Tab;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.smart.cloud.CloudDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicRulesTest {

    static <T> T get(java.util.function.Consumer<ISpeakerDataCallback<T>> call) {
        Object[] out = new Object[1];
        call.accept(new ISpeakerDataCallback<T>() {
            @Override public void onSuccess(T data) { out[0] = data; }
            @Override public void onFailed(String c, String m) { throw new AssertionError(c + " " + m); }
        });
        idle();
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    @Test
    public void scratch() throws Exception {
        Speakers.signUp("secret1");
        CloudDevice dev = Speakers.bindSpeaker("Kitchen");
        get((ISpeakerDataCallback<List<SpeakerDevice>> cb) -> TuyaSpeakerSDK.getService().device.deviceList(cb));
        List<Tab> tabs = get(cb -> TuyaSpeakerSDK.getService().media.requestHomeTabList(cb));
        System.out.println(tabs);
        List<Component> home = get(cb -> TuyaSpeakerSDK.getService().media.requestHome("stories", cb));
        System.out.println(home);
        List<ListItem> list = get(cb -> TuyaSpeakerSDK.getService().media.requestAlbumList("bedtime", "", 50, 1, cb));
        System.out.println(list.size() + " " + list.get(0));
        Detail d = get(cb -> TuyaSpeakerSDK.getService().media.requestAlbumDetail("160", 100, 1, cb));
        System.out.println(d.getCount() + " " + d.getList().size() + " " + d.getList().get(0));
        TuyaSpeakerSDK.getService().media.requestPlay(d.getList().get(0).getId(), new ISpeakerCallback() {
            @Override public void onSuccess() { System.out.println("played"); }
            @Override public void onFailed(String c, String m) { throw new AssertionError(c + " " + m); }
        });
        idle(); idle();
        MediaControlInfo info = get(cb -> TuyaSpeakerSDK.getService().media.requestPlayInfo(cb));
        System.out.println(info);
        List<MediaInfo> q = get(cb -> TuyaSpeakerSDK.getService().media.getPlayList(cb));
        System.out.println(q.size());
        MediaControlInfo n = get(cb -> TuyaSpeakerSDK.getService().media.requestNext(cb));
        System.out.println(n);
        System.out.println(MusicPlayerCache.Companion.getInstance().getState());
    }
}
