/*
 * Builds one analytics record through EventBuild and writes it with flush. EventBuild collects the
 * event id, type, create id and attributes. build checks these values, and the private constructor
 * copies them into a BigData, stamping the current time and attaching a PhoneInfo snapshot. flush
 * then hands that BigData to FileCore with a completion listener that ignores the inserted count.
 */
package com.tuya.smart.statsdk.event;

import android.text.TextUtils;

import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.FileCore;
import com.tuya.smart.statsdk.analysis.PhoneInfo;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.bean.EventType;
import com.tuya.smart.statsdk.utils.TuyaUUID;

import java.util.HashMap;
import java.util.Map;

public class Event {

    /**
     * Filled once in the constructor, and the same object is passed on every flush, so calling
     * flush twice submits it twice.
     */
    private BigData bigData = new BigData();
    private Boolean isCrash;

    public void flush() {
        // The listener body is empty, so the reported insert count is discarded.
        FileCore.getInstance().flush(bigData, new LogSetAsyn.InsertFinishListener() {
            @Override
            public void onFinish(long inserNum) {

            }
        });
    }

    /**
     * Static nested class, so one can be created without an existing Event, e.g. new
     * Event.EventBuild(id).
     */
    public static class EventBuild {

        private String eventId;
        /**
         * Defaults to the generic Event type unless setEventType changes it.
         */
        private String eventType = EventType.TYPE_EVENT_NOTE;
        /**
         * A new UUID per builder; setCreateId can override it, and build replaces an empty value
         * with a fresh UUID.
         */
        private String createId = TuyaUUID.createUUID();
        private Map<String, Object> map;
        private boolean isCrash = false;

        public EventBuild(String eventId) {
            this.eventId = eventId;
        }

        public EventBuild setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventBuild setCreateId(String createId) {
            this.createId = createId;
            return this;
        }

        public EventBuild setCrash(boolean b) {
            isCrash = b;
            return this;
        }

        public EventBuild setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public EventBuild setMap(Map<String, Object> map) {
            this.map = map;
            return this;
        }

        public Event build() {
            // A null or empty event id is rejected, so every built Event has one; for example, new
            // EventBuild("").build() throws IllegalArgumentException.
            if (TextUtils.isEmpty(eventId)) {
                throw new IllegalArgumentException("eventId cant null");
            }

            if (TextUtils.isEmpty(createId)) {
                createId = TuyaUUID.createUUID();
            }

            // Missing attributes become an empty HashMap; a map that was set is passed by
            // reference, so later changes by the caller show up in the record.
            if (null == map) {
                map = new HashMap<>();
            }

            return new Event(this);
        }
    }

    private Event(EventBuild eventBuild) {
        bigData.setEventID(eventBuild.eventId);
        bigData.setEventTag(eventBuild.createId);
        bigData.setEvent(eventBuild.eventType);
        // The timestamp is taken when the Event is built, not when it is flushed.
        bigData.setTimestamp(String.valueOf(AnalysisManager.getApiProvider().getCurrentTimeStamp()));
        bigData.setAttributes(eventBuild.map);
        // The crash flag is passed to PhoneInfo.getInfo, which supplies the Info block for this
        // record.
        bigData.setInfos(PhoneInfo.getInfo(eventBuild.isCrash));
        isCrash = eventBuild.isCrash;
    }
}
