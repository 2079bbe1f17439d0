/*
 * Plain data holder for one analytics record: identifiers, a timestamp string, an event type name,
 * an attribute map and an optional Info block of device and environment details.
 * TemporaryEventImpl and Event fill it through setters and then hand it to FileCore. No setter
 * validates or copies its argument, so the attribute map is stored by reference.
 */
package com.tuya.smart.statsdk.bean;

import java.util.Map;

public class BigData {
    /**
     * Left null by TemporaryEventImpl; Event fills it from PhoneInfo.getInfo.
     */
    private Info infos;
    /**
     * Holds different things per caller: a fresh UUID in TemporaryEventImpl, but the
     * caller-supplied event id in Event.
     */
    private String eventID;
    /**
     * Conversely, this is the caller's id in TemporaryEventImpl and the builder's create id, a
     * UUID by default, in Event.
     */
    private String eventTag;
    /**
     * Current time from the API provider, kept in its decimal string form.
     */
    private String timestamp;
    /**
     * Event type name such as those in EventType, for example Event or Crash; TemporaryEventImpl
     * sets it blank.
     */
    private String event;
    /**
     * Never null when built through Event or TemporaryEventImpl, since both substitute an empty
     * HashMap for a missing map.
     */
    private Map<String, Object> attributes;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public Info getInfos() {
        return infos;
    }

    public void setInfos(Info infos) {
        this.infos = infos;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    /**
     * Device and runtime snapshot attached to a record; every value is held as a string.
     */
    public static class Info {

        /**
         * Category value for a React Native crash, one of the category kinds noted below.
         */
        public static final String CRASH_RN = "ReactNative";

        /**
         * Debug and Release labels; env is a free string, and setEnv does not restrict it to
         * these.
         */
        public static final String EVN_DEBUG = "Debug";
        public static final String EVN_RELEASE = "Release";

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        //Native or Java or ReactNative
        private String category;
        /**
         * These metrics are opaque strings; no unit or format is enforced here.
         */
        private String cpuArch;
        private String cpuUsage;
        private String memoryUsage;
        private String fps;
        private String dataTraffic;
        private String appStartTimeConsuming;
        private String launchDate;
        private String disk;
        private String env;
        private String utc;

        public String getCpuArch() {
            return cpuArch;
        }

        public void setCpuArch(String cpuArch) {
            this.cpuArch = cpuArch;
        }

        public String getCpuUsage() {
            return cpuUsage;
        }

        public void setCpuUsage(String cpuUsage) {
            this.cpuUsage = cpuUsage;
        }

        public String getMemoryUsage() {
            return memoryUsage;
        }

        public void setMemoryUsage(String memoryUsage) {
            this.memoryUsage = memoryUsage;
        }

        public String getFps() {
            return fps;
        }

        public void setFps(String fps) {
            this.fps = fps;
        }

        public String getDataTraffic() {
            return dataTraffic;
        }

        public void setDataTraffic(String dataTraffic) {
            this.dataTraffic = dataTraffic;
        }

        public String getAppStartTimeConsuming() {
            return appStartTimeConsuming;
        }

        public void setAppStartTimeConsuming(String appStartTimeConsuming) {
            this.appStartTimeConsuming = appStartTimeConsuming;
        }

        public String getLaunchDate() {
            return launchDate;
        }

        public void setLaunchDate(String launchDate) {
            this.launchDate = launchDate;
        }

        public String getDisk() {
            return disk;
        }

        public void setDisk(String disk) {
            this.disk = disk;
        }

        public String getEnv() {
            return env;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public String getUtc() {
            return utc;
        }

        public void setUtc(String utc) {
            this.utc = utc;
        }
    }
}
