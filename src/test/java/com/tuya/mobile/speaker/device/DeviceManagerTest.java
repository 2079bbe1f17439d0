/*
 * Robolectric tests of the DeviceManager singleton on three speakers bound in the order First,
 * Second, Third to a freshly signed-up account. merge() runs mergeDeviceList, idles the looper so
 * its callback fills a list, and returns it. The tests check the manager's list, the cached
 * "device_list" and "cache_selected_device_id" entries, and the Intent actions posted on RxBus.
 * The expected lists follow the binding order.
 */
package com.tuya.mobile.speaker.device;

import static com.tuya.mobile.speaker.Speakers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.helper.CacheHelper;
import com.tuya.smart.cloud.CloudDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    private CloudDevice first;
    private CloudDevice second;
    private CloudDevice third;
    /**
     * A singleton, so its state carries from one test to the next; each test merges first so the
     * list reflects that test's account.
     */
    private final DeviceManager manager = DeviceManager.getInstance();

    @Before
    public void threeBoundSpeakers() throws Exception {
        Speakers.signUp("secret1");
        first = Speakers.bindSpeaker("First");
        second = Speakers.bindSpeaker("Second");
        third = Speakers.bindSpeaker("Third");
    }

    private List<SpeakerDevice> merge() {
        List<SpeakerDevice> merged = new ArrayList<>();
        // The callback runs during idle(); a failure throws and fails the test.
        manager.mergeDeviceList(new ISpeakerDataCallback<List<SpeakerDevice>>() {
            @Override
            public void onSuccess(List<SpeakerDevice> data) {
                merged.addAll(data);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode);
            }
        });
        idle();
        return merged;
    }

    private static List<String> ids(List<SpeakerDevice> devices) {
        return devices.stream().map(d -> d.deviceId).collect(Collectors.toList());
    }

    @Test
    public void mergeReplacesTheCacheSavesItAndKeepsTheSavedChoice() {
        // Stored before merging, so the merge must keep this saved choice as the current device.
        CacheHelper.mmSetString("cache_selected_device_id", second.devId);
        // Subscribed before the merge so the Intents posted during it are recorded.
        TestObserver<Intent> bus = RxBus.toObservable(Intent.class).test();

        List<SpeakerDevice> merged = merge();

        List<String> expected = List.of(first.devId, second.devId, third.devId);
        assertEquals(expected, ids(merged));
        assertEquals(expected, ids(manager.getDeviceList()));
        assertEquals(expected, ids(CacheHelper.mmArrayObject("device_list", SpeakerDevice.class)));
        assertEquals(second.devId, manager.getCurrentDevice().deviceId);
        // Only the last recorded Intent is checked, whatever the merge posted before it.
        assertEquals("DEVICE_LIST_CHANGED", bus.values().get(bus.values().size() - 1).getAction());
    }

    @Test
    public void chooseSwitchesOnlyOnAChangeAndFallsBackToTheFirst() {
        merge();
        // Subscribed after the merge, so only events from the choices below are counted.
        TestObserver<Intent> bus = RxBus.toObservable(Intent.class).test();

        assertEquals(third.devId, manager.chooseNewDevice(third.devId).deviceId);
        assertEquals(third.devId, CacheHelper.mmGetString("cache_selected_device_id"));
        // Choosing the already-current device again posts nothing, so the count stays at the one
        // SWITCH_DEVICE event.
        manager.chooseNewDevice(third.devId);
        assertEquals(1, bus.values().size());
        assertEquals("SWITCH_DEVICE", bus.values().get(0).getAction());

        // Both an unknown id and null fall back to the first device in the list.
        assertEquals(first.devId, manager.chooseNewDevice("unknown").deviceId);
        assertEquals(first.devId, manager.chooseNewDevice(null).deviceId);
    }

    @Test
    public void removeDropsTheDeviceAndChoosesAnother() {
        merge();
        // Making the first device current means removing it must switch to another.
        manager.chooseNewDevice(first.devId);
        TestObserver<Intent> bus = RxBus.toObservable(Intent.class).test();

        manager.removeDevice(first.devId);

        // The removed device leaves the list and getDevice then returns null for its id.
        assertEquals(List.of(second.devId, third.devId), ids(manager.getDeviceList()));
        assertNull(manager.getDevice(first.devId));
        // The next device in list order becomes current.
        assertEquals(second.devId, manager.getCurrentDevice().deviceId);
        // The list change is posted before the device switch.
        assertEquals("DEVICE_LIST_CHANGED", bus.values().get(0).getAction());
        assertEquals("SWITCH_DEVICE", bus.values().get(1).getAction());
    }

    @Test
    public void theServiceRemovesAtTheCloudAndFromTheCache() {
        merge();
        boolean[] removed = {false};
        // Goes through the service, which removes the device at the cloud and from the manager's
        // list.
        com.tuya.mobile.speaker.TuyaSpeakerSDK.getService().device.removeDevice(second.devId, new com.tuya.mobile.speaker.ISpeakerCallback() {
            @Override
            public void onSuccess() {
                removed[0] = true;
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode);
            }
        });
        idle();
        assertTrue(removed[0]);
        assertEquals(List.of(first.devId, third.devId), ids(manager.getDeviceList()));
        // A fresh merge from the cloud shows the removal held there too, not only in the local
        // list.
        assertEquals(List.of(first.devId, third.devId), ids(merge()));
    }
}
