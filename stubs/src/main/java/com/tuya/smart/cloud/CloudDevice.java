/*
 * Stand-in for a speaker as the maker's cloud sees it (a device can't be had here): its identity,
 * the home it is bound to, its data points (101 volume, 103 playing), play mode, play queue and
 * progress, firmware, and what it keeps for its owner: voice scenes, alarm clocks, reminders
 * and the timers set for it in the app.
 * It answers the app's dp commands and protocol-501 requests over the cloud's message channel, as
 * the device would.
 */
package com.tuya.smart.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.os.SystemClock;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class CloudDevice {

    public final String devId;
    public final String productId;
    public final String uuid;
    public final String mac;
    public final String sn;
    public final String localKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    public String name;
    public String ip = "";
    public String verSw = "1.0.0";
    public String verProtocol = "2.2";
    public String verBaseline = "40.00";
    public boolean online = true;
    /** The Wi-Fi signal where the device stands, in dBm. */
    public int wifiSignal = -55;
    public long homeId;
    /** The room of its home that it stands in; 0 for none. */
    public long roomId;
    public long activeTime;
    public String alias;
    public String playMode = "repeatAll";
    /** Length and position of what is playing, in seconds; both 0 when nothing is. */
    public long totalTime;
    public long timeOffset;
    /** What the speaker plays through, and the position in it; -1 before anything was played. */
    public final List<MediaCatalogue.Track> queue = new ArrayList<>();
    public int index = -1;
    /** When timeOffset was last brought up to date. */
    private long progressAt;
    private final Random random = new Random();
    boolean upgrading;
    public final Map<String, Object> dps = new LinkedHashMap<>();
    /** What its panel saved for it in the cloud, by code. */
    public final Map<String, String> properties = new LinkedHashMap<>();
    /** The speaker's dialogue, oldest first: id, createTime (ms), speaker ("human" or "assistant"), dialogData. */
    public final List<Map<String, Object>> dialogue = new ArrayList<>();
    public final List<Scene> scenes = new ArrayList<>();
    public final List<Clock> clocks = new ArrayList<>();
    public final List<Reminder> reminders = new ArrayList<>();
    /** The timers set for it in the app: each sets dps at a time. */
    public final List<CloudGroups.Timer> timers = new ArrayList<>();

    /** A voice scene: the spoken commands that start it and its actions in order. */
    public static class Scene {
        public final long sceneId;
        public List<String> expression;
        /** Each action: desc, type, duration and action (the action object as a JSON string). */
        public List<Map<String, Object>> actions;
        public boolean enabled = true;

        Scene(long sceneId) {
            this.sceneId = sceneId;
        }
    }

    /** An alarm clock: date yyyyMMdd, time HH:mm, loops seven 0/1 flags from Sunday. */
    public static class Clock {
        public final long timerId;
        public String date;
        public String time;
        public String loops;
        public String timeZone;
        /** When it was added and last changed, in epoch milliseconds. */
        public final long gmtCreate = System.currentTimeMillis();
        public long gmtModified = gmtCreate;

        Clock(long timerId) {
            this.timerId = timerId;
        }
    }

    /** A reminder that the speaker was asked for by voice: what, and when (date yyyyMMdd, time HH:mm). */
    public static class Reminder {
        public final long timerId;
        public final String theme;
        public final String date;
        public final String time;
        /** When it was asked for, in epoch milliseconds. */
        public final long gmtCreate = System.currentTimeMillis();

        Reminder(long timerId, String theme, String date, String time) {
            this.timerId = timerId;
            this.theme = theme;
            this.date = date;
            this.time = time;
        }
    }

    public CloudDevice(String devId, String productId, String uuid, String mac, String name) {
        this.devId = devId;
        this.productId = productId;
        this.uuid = uuid;
        this.mac = mac;
        this.sn = uuid;
        this.name = name;
        resetState();
    }

    void resetState() {
        dps.clear();
        dps.put("101", 50);
        dps.put("103", false);
        alias = null;
        playMode = "repeatAll";
        totalTime = 0;
        timeOffset = 0;
        queue.clear();
        index = -1;
        scenes.clear();
        clocks.clear();
        reminders.clear();
    }

    /** The speaker heard "remind me of THEME at DATE TIME" and keeps the reminder. */
    public synchronized Reminder remind(String theme, String date, String time) {
        Reminder reminder = new Reminder(Cloud.get().nextDataId(), theme, date, time);
        reminders.add(reminder);
        return reminder;
    }

    /** A message that the cloud hands on from the app. */
    void receive(int protocol, JSONObject payload) {
        if (protocol == 5) {
            advance();
            JSONObject changed = new JSONObject(true);
            for (Map.Entry<String, Object> entry : payload.entrySet()) {
                synchronized (this) {
                    dps.put(entry.getKey(), entry.getValue());
                }
                changed.put(entry.getKey(), entry.getValue());
            }
            Cloud.get().dpsFromDevice(this, changed.toJSONString());
        } else if (protocol == 501 && "syncAudioRequest".equals(payload.getString("type"))) {
            reportProgress();
        }
    }

    void reportProgress() {
        advance();
        JSONObject data = new JSONObject();
        data.put("totalTime", totalTime);
        data.put("timeOffset", timeOffset);
        report501("syncAudioProgress", data);
    }

    public synchronized boolean playing() {
        return Boolean.TRUE.equals(dps.get("103"));
    }

    public synchronized MediaCatalogue.Track current() {
        return index < 0 || index >= queue.size() ? null : queue.get(index);
    }

    /** Brings the position of what plays up to the clock; it stops at the track's end. */
    private synchronized void advance() {
        long now = SystemClock.uptimeMillis();
        if (playing() && current() != null) {
            timeOffset = Math.min(totalTime, timeOffset + (now - progressAt) / 1000);
        }
        progressAt = now;
    }

    /** Plays the queue's entry at position from its start, and reports that it plays. */
    void play(int position) {
        synchronized (this) {
            index = position;
            totalTime = queue.get(position).seconds;
            timeOffset = 0;
            progressAt = SystemClock.uptimeMillis();
            dps.put("103", true);
        }
        JSONObject changed = new JSONObject();
        changed.put("103", true);
        Cloud.get().dpsFromDevice(this, changed.toJSONString());
    }

    /** The queue position that next (step 1) or previous (step -1) goes to in the play mode. */
    synchronized int step(int step) {
        if ("random".equals(playMode) && queue.size() > 1) {
            int next;
            do {
                next = random.nextInt(queue.size());
            } while (next == index);
            return next;
        }
        return ((index + step) % queue.size() + queue.size()) % queue.size();
    }

    void setPlayMode(String mode) {
        playMode = mode;
        JSONObject data = new JSONObject();
        data.put("playMode", mode);
        report501("syncPlayMode", data);
    }

    private void report501(String type, JSONObject data) {
        JSONObject payload = new JSONObject();
        payload.put("type", type);
        payload.put("data", data);
        Cloud.get().fromDevice(this, 501, payload);
    }

    /**
     * A line typed in the app: as a command (the speaker answers it from its state) or, with say,
     * as text for the speaker to say. Both lines are kept and reported as they are spoken.
     */
    void hear(String text, boolean say) {
        String answer = say ? text : answer(text.toLowerCase(Locale.ROOT));
        speak("human", say ? "tts " + text : text);
        speak("assistant", answer);
    }

    private String answer(String question) {
        if (question.contains("volume")) {
            return "The volume is " + dps.get("101") + "%.";
        }
        if (question.contains("name") || question.contains("who are you")) {
            return "I'm " + (alias != null ? alias : name) + ".";
        }
        if (question.contains("time")) {
            return "It's " + new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date()) + ".";
        }
        if (question.contains("playing") || question.contains("music")) {
            return Boolean.TRUE.equals(dps.get("103")) ? "Music is playing." : "Nothing is playing.";
        }
        return "Sorry, I can't help with that yet.";
    }

    private void speak(String speaker, String text) {
        Map<String, Object> line = new LinkedHashMap<>();
        synchronized (this) {
            line.put("id", (long) dialogue.size() + 1);
            line.put("createTime", System.currentTimeMillis());
            line.put("speaker", speaker);
            line.put("dialogData", text);
            dialogue.add(line);
        }
        JSONObject data = new JSONObject();
        data.put("speaker", speaker);
        data.put("text", text);
        report501("syncDialogText", data);
    }

    /** Takes the new firmware; it is installed a few seconds later, then the device reports its new version. */
    void upgrade(String version, long millis) {
        upgrading = true;
        Cloud.get().post(() -> {
            synchronized (CloudDevice.this) {
                verSw = version;
                upgrading = false;
            }
            Cloud.get().infoFromDevice(this);
        }, millis);
    }

    public synchronized String dpsJson() {
        return JSON.toJSONString(dps);
    }
}
