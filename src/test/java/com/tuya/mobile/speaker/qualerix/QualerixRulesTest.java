/*
 * Edge rules of the QUALERIX type: the device-list merge when that type fails or is missing, the
 * BLE set-up from scan to bind check, and the mapping of the vendor's media library into home,
 * list and detail entities. Each test starts and ends signed out through signedOut. Components and
 * pages are checked against the library's own groups, albums and tracks, so the assertions carry
 * no fixed counts except the derived page sizes.
 */
package com.tuya.mobile.speaker.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.qualerix.mobile.cloud.CloudSpeaker;
import com.qualerix.mobile.cloud.MediaLibrary;
import com.qualerix.mobile.cloud.QualerixCloud;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.config.IConfigService;
import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;
import com.tuya.mobile.speaker.device.DeviceManager;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.helper.CacheHelper;
import com.tuya.mobile.speaker.media.IMediaService;
import com.tuya.mobile.speaker.media.entity.detail.Detail;
import com.tuya.mobile.speaker.media.entity.detail.SongItem;
import com.tuya.mobile.speaker.media.entity.home.component.Component;
import com.tuya.mobile.speaker.media.entity.home.component.banner.Banners;
import com.tuya.mobile.speaker.media.entity.home.component.category.Category;
import com.tuya.mobile.speaker.media.entity.home.component.copyright.Copyright;
import com.tuya.mobile.speaker.media.entity.home.component.row.Rows;
import com.tuya.mobile.speaker.media.entity.list.ListItem;
import com.tuya.smart.cloud.CloudDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class QualerixRulesTest {

    @Before
    @After
    public void signedOut() {
        QualerixSpeakers.signOut();
    }

    private static List<String> ids(List<SpeakerDevice> devices) {
        List<String> ids = new ArrayList<>();
        for (SpeakerDevice device : devices) {
            ids.add(device.deviceId);
        }
        return ids;
    }

    @Test
    public void theMergeKeepsTheTypesThatAnswered() throws Exception {
        Speakers.signUp("secret1");
        CloudDevice kitchen = Speakers.bindSpeaker("Kitchen");

        // The vendor type is registered but not signed in: its request fails.
        assertEquals(List.of(kitchen.devId), ids(QualerixSpeakers.deviceList()));

        // The vendor type failed to register.
        TuyaSpeakerSDK.getServices().remove(SpeakerType.QUALERIX);
        assertEquals(List.of(kitchen.devId), ids(QualerixSpeakers.deviceList()));
    }

    @Test
    public void aBindIsDetectedOnceTheSpeakerJoinedAndItBecomesTheCurrentDevice() {
        Speakers.signUp("secret1");
        // The vendor session is needed for the bind lookup below.
        QualerixSpeakers.checkLoginStatus();
        // The Robolectric shadow turns the default adapter on, which the scan needs.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CloudSpeaker speaker = QualerixCloud.get().powerOn("Study");
        IConfigService config = TuyaSpeakerSDK.getService(SpeakerType.QUALERIX).config;

        List<ScanDeviceBean> found = new ArrayList<>();
        // Each advertisement found is appended; one second of looper time, then the scan is
        // stopped.
        config.startLeScan(found::add);
        QualerixSpeakers.idle(1);
        config.stopLeScan();
        assertEquals(speaker.bleName, found.get(0).getName());
        // Connects to the first speaker found, then sends the Wi-Fi name and password.
        config.connectDevice(found.get(0), new Answer<>());
        QualerixSpeakers.idle(1);
        config.configDevice("", "Home", "wifi-pass", new Answer<>());
        QualerixSpeakers.idle(1);

        // Not joined yet: no device on the account.
        Answer<Void> early = new Answer<>();
        // Checked before the speaker has had time to join, so the check fails with "no device".
        config.checkBindResult(early);
        QualerixSpeakers.idle(1);
        assertEquals("no device", early.failure);

        // Three more seconds of looper time let the speaker join and register on the account.
        QualerixSpeakers.idle(3);
        Answer<Void> bound = new Answer<>();
        config.checkBindResult(bound);
        bound.after(1);
        // A successful bind check saves the speaker as the selected device, makes it current and
        // switches the SDK type.
        assertEquals(speaker.deviceId, CacheHelper.mmGetString("cache_selected_device_id"));
        assertEquals(speaker.deviceId, DeviceManager.getInstance().getCurrentDevice().deviceId);
        assertSame(SpeakerType.QUALERIX, TuyaSpeakerSDK.getType());
    }

    @Test
    public void theMediaMappingOfHomeListAndDetailPages() throws Exception {
        Speakers.signUp("secret1");
        QualerixSpeakers.checkLoginStatus();
        IMediaService media = TuyaSpeakerSDK.getService(SpeakerType.QUALERIX).media;
        MediaLibrary.Skill skill = QualerixCloud.get().library().skill(MediaLibrary.XMLY_SKILL_ID);
        // The second group, so the checks below show index-based mapping rather than just the
        // first entry.
        MediaLibrary.Group group = skill.groups.get(1);

        Answer<List<Component>> home = new Answer<>();
        media.requestHome(skill.id, home);
        List<Component> components = home.after(1);
        assertEquals(skill.groups.size() + 3, components.size());
        Banners banners = (Banners) components.get(0);
        // One banner per group, each the group's first album, so banner 1 belongs to group 1.
        assertEquals(group.albums.get(0).id, banners.getBanners().get(1).getId());
        Rows rows = (Rows) components.get(1);
        assertEquals(group.id, rows.getRows().get(1).getId());
        // Categories start at index 2, so group 1's category is at 2 + 1 = 3.
        Category category = (Category) components.get(3);
        assertEquals(group.id, category.getId());
        // The extra is the list link for the group, passed unchanged to requestAlbumList below.
        assertEquals("qualerix://media/list?id=" + group.id, category.getExtra());
        // An album's author becomes the item's subtitle.
        assertEquals(group.albums.get(0).author, category.getItems().get(0).getSubtitle());
        Copyright copyright = (Copyright) components.get(components.size() - 1);
        assertEquals(Component.COPYRIGHT, copyright.getType());
        assertEquals("Content provided by " + skill.name, copyright.getSummary());

        // Page 2 of 10: albums 21 to 25 of the 25 in the group.
        Answer<List<ListItem>> list = new Answer<>();
        // Pages count from 0: page 2 of size 10 starts at index 2 × 10 = 20, and 25 albums leave
        // 5.
        media.requestAlbumList(category.getId(), category.getExtra(), 10, 2, list);
        List<ListItem> albums = list.after(1);
        assertEquals(5, albums.size());
        assertEquals(group.albums.get(20).id, albums.get(0).getId());
        assertEquals(group.albums.get(24).title, albums.get(4).getTitle());

        // Page 2 of 20: tracks 41 to 60; the infos give play count, creation date and length.
        MediaLibrary.Album album = group.albums.get(3);
        Answer<Detail> detail = new Answer<>();
        media.requestAlbumDetail(album.id, 20, 2, detail);
        Detail page = detail.after(1);
        // The count is the album's total number of tracks, not the page size.
        assertEquals(album.tracks.size(), page.getCount());
        assertEquals(album.title, page.getInfo().getTitle());
        // Page 2 of size 20 starts at track 2 × 20 = 40.
        assertEquals(album.tracks.get(40).id, page.getList().get(0).getId());
        // A full page holds 20 tracks unless fewer than 60 remain in the album.
        assertEquals(Math.min(20, album.tracks.size() - 40), page.getList().size());
        SongItem song = page.getList().get(0);
        MediaLibrary.Track track = album.tracks.get(40);
        assertEquals(track.createTime, song.getCreateTime());
        // The duration in seconds is shown as minutes and seconds, e.g. 125 gives "02:05".
        assertEquals(String.format(Locale.ROOT, "%02d:%02d", track.duration / 60, track.duration % 60), song.getDuration());
        // Each track carries the album's image.
        assertEquals(album.imageUrl, song.getImageUrl());
    }
}
