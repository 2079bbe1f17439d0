/*
 * Tests with both the TUYA and QUALERIX types registered. checkLoginStatus also signs into the
 * vendor account, deviceList merges devices of both types, and choosing a QUALERIX device switches
 * TuyaSpeakerSDK to QualerixSpeakerService, whose device, media, skill and OTA services are then
 * exercised. signedOut runs before and after each test so neither session carries over.
 * Answer.after idles the looper for the given seconds and fails the test on a failure or a missing
 * answer.
 */
package com.tuya.mobile.speaker.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.qualerix.mobile.cloud.CloudSpeaker;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.sdk.QualerixMobileSDK;
import com.tuya.mobile.speaker.SpeakerService;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache;
import com.tuya.mobile.speaker.media.entity.tab.Tab;
import com.tuya.mobile.speaker.ota.entity.UpgradeEntity;
import com.tuya.mobile.speaker.skill.entity.ClockEntity;
import com.tuya.smart.cloud.CloudDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The QUALERIX type as the app starts it (AppStartPipeLine registers it beside TUYA), answering
 * from the vendor SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QualerixJobsTest {

    @Before
    @After
    public void signedOut() {
        QualerixSpeakers.signOut();
    }

    /**
     * Keyed by id so the assertions do not depend on the merge order; a repeated id keeps the last
     * type.
     */
    private static Map<String, SpeakerType> typesById(List<SpeakerDevice> devices) {
        Map<String, SpeakerType> types = new HashMap<>();
        for (SpeakerDevice device : devices) {
            types.put(device.deviceId, device.speakerType);
        }
        return types;
    }

    @Test
    public void theLoginCheckSignsIntoTheVendorTooAndTheListMergesBothTypes() throws Exception {
        Speakers.signUp("secret1");
        CloudDevice kitchen = Speakers.bindSpeaker("Kitchen");
        // The vendor session does not exist until the login check runs.
        assertFalse(RKAccountCenter.getInstance().isUserValid());

        assertTrue(QualerixSpeakers.checkLoginStatus());
        assertTrue(RKAccountCenter.getInstance().isUserValid());
        // Kept to compare with the user id after the second check.
        String vendorUser = QualerixMobileSDK.account.getUserId();
        // The vendor bind uses the vendor token, so it must follow the login check.
        CloudSpeaker study = QualerixSpeakers.bindSpeaker("Study");

        Map<String, SpeakerType> merged = typesById(QualerixSpeakers.deviceList());
        // Exactly the two devices, kitchen and study, one per type.
        assertEquals(2, merged.size());
        assertSame(SpeakerType.TUYA, merged.get(kitchen.devId));
        assertSame(SpeakerType.QUALERIX, merged.get(study.deviceId));

        // Signed in to both, a second check keeps the vendor session.
        assertTrue(QualerixSpeakers.checkLoginStatus());
        // The same user id shows the second check kept the vendor session instead of replacing it.
        assertEquals(vendorUser, QualerixMobileSDK.account.getUserId());
    }

    @Test
    public void choosingAVendorSpeakerSwitchesTheTypeAndItsServicesAnswer() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        QualerixSpeakers.checkLoginStatus();
        CloudSpeaker study = QualerixSpeakers.bindSpeaker("Study");
        // Fills the manager's list; without it the study id would be unknown and choosing it would
        // fall back to the first device.
        QualerixSpeakers.deviceList();

        TuyaSpeakerSDK.getService().device.chooseNewDevice(study.deviceId);
        // The SDK's type follows the chosen device's type.
        assertSame(SpeakerType.QUALERIX, TuyaSpeakerSDK.getType());
        SpeakerService service = TuyaSpeakerSDK.getService();
        assertTrue(service instanceof QualerixSpeakerService);

        // device: the volume reaches the speaker, which reports it back to the player cache
        service.device.changeVolume(30);
        // One second of looper time lets the speaker report the new volume back.
        QualerixSpeakers.idle(1);
        assertEquals(30, study.mediaCurrent);
        // The player cache holds the reported volume as a string.
        assertEquals("30", MusicPlayerCache.Companion.getInstance().getCurrentVolume());

        // media: the music tab of the vendor's skills
        Answer<List<Tab>> tabs = new Answer<>();
        service.media.requestHomeTabList(tabs);
        // after(1) idles one second, then returns the tabs; the first tab's title is checked.
        assertEquals("喜马拉雅", tabs.after(1).get(0).getTitle());

        // skill: a weekday alarm is kept on the speaker and listed back
        ClockEntity clock = new ClockEntity();
        clock.date = "20300105";
        clock.time = "07:30";
        clock.loops = "0111110";
        Answer<Void> added = new Answer<>();
        // The date, time and loops set above must come back unchanged from clockList.
        service.skill.clockAdd(study.deviceId, clock, added);
        added.after(1);
        Answer<List<ClockEntity>> clocks = new Answer<>();
        service.skill.clockList(study.deviceId, clocks);
        ClockEntity listed = clocks.after(1).get(0);
        assertEquals("07:30", listed.time);
        assertEquals("20300105", listed.date);
        assertEquals("0111110", listed.loops);

        // OTA: the speaker reports its firmware and the newer one it is offered, also after a
        // settings screen was closed (it clears the listener)
        service.ota.setOtaUpdateListener(study.deviceId, null);
        Answer<List<UpgradeEntity>> ota = new Answer<>();
        service.ota.getOtaInfo(study.deviceId, ota);
        UpgradeEntity upgrade = ota.after(1).get(0);
        // The entry reports the speaker's firmware as current and the newer firmware it is offered
        // as version.
        assertEquals(study.firmware, upgrade.currentVersion);
        assertEquals(study.latestFirmware, upgrade.version);
        assertEquals(1, upgrade.upgradeStatus);
    }
}
