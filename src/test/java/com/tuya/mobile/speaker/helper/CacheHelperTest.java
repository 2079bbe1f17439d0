/*
 * Round-trips values through CacheHelper's static string, object and list accessors and checks
 * that absent or unparsable entries read back as null. device() builds a SpeakerDevice with an id,
 * a name and one dps entry.
 */
package com.tuya.mobile.speaker.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tuya.mobile.speaker.device.entity.SpeakerDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheHelperTest {

    private static SpeakerDevice device(String id, String name) {
        SpeakerDevice device = new SpeakerDevice();
        device.deviceId = id;
        device.name = name;
        // Stored as an int, but read back as the Double 35.0 after the round trip (see the
        // assertion below).
        device.dps.put("101", 35);
        return device;
    }

    @Test
    public void stringsObjectsAndListsComeBackAsStored() {
        assertNull(CacheHelper.mmGetString("absent"));
        // The two-argument form returns the given default when the key is absent.
        assertEquals("fallback", CacheHelper.mmGetString("absent", "fallback"));
        CacheHelper.mmSetString(CacheHelper.CACHE_WIFI_PWD_KEY + "home", "pw");
        assertEquals("pw", CacheHelper.mmGetString(CacheHelper.CACHE_WIFI_PWD_KEY + "home"));

        CacheHelper.mmSetObject("one", device("a", "Kitchen"));
        SpeakerDevice one = CacheHelper.mmObject("one", SpeakerDevice.class);
        assertEquals("Kitchen", one.name);
        assertEquals(35.0, one.dps.get("101"));

        // A list stored with mmSetObject is read back element by element with mmArrayObject.
        CacheHelper.mmSetObject(CacheHelper.CACHE_DEVICE_LIST, Arrays.asList(device("a", "Kitchen"), device("b", "Bedroom")));
        List<SpeakerDevice> list = CacheHelper.mmArrayObject(CacheHelper.CACHE_DEVICE_LIST, SpeakerDevice.class);
        assertEquals("b", list.get(1).deviceId);
    }

    @Test
    public void missingOrMalformedValuesReadAsNull() {
        assertNull(CacheHelper.mmArrayObject("nothing", SpeakerDevice.class));
        // A malformed string makes both object readers return null instead of throwing.
        CacheHelper.mmSetString("broken", "{not json");
        assertNull(CacheHelper.mmObject("broken", SpeakerDevice.class));
        assertNull(CacheHelper.mmArrayObject("broken", SpeakerDevice.class));
    }
}
