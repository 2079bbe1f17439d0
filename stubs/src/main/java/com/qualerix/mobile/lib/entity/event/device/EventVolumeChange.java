/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): posted on the
 * default EventBus when a device reports its volumes.
 */
package com.qualerix.mobile.lib.entity.event.device;

public class EventVolumeChange {
    private final String deviceId;
    private final VolumeTemplate volumeTemplate;

    public EventVolumeChange(String deviceId, VolumeTemplate volumeTemplate) {
        this.deviceId = deviceId;
        this.volumeTemplate = volumeTemplate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public VolumeTemplate getVolumeTemplate() {
        return volumeTemplate;
    }

    /** The media and alarm volumes, current and maximum, as the device sends them. */
    public static class VolumeTemplate {
        private final String mediaCurrent;
        private final String mediaTotal;
        private final String alarmCurrent;
        private final String alarmTotal;

        public VolumeTemplate(String mediaCurrent, String mediaTotal, String alarmCurrent, String alarmTotal) {
            this.mediaCurrent = mediaCurrent;
            this.mediaTotal = mediaTotal;
            this.alarmCurrent = alarmCurrent;
            this.alarmTotal = alarmTotal;
        }

        public String getMediaCurrent() {
            return mediaCurrent;
        }

        public String getMediaTotal() {
            return mediaTotal;
        }

        public String getAlarmCurrent() {
            return alarmCurrent;
        }

        public String getAlarmTotal() {
            return alarmTotal;
        }
    }
}
