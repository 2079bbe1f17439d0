/*
 * Stand-in for one of the vendor's speakers as its cloud sees it (a device can't be had here): its
 * identity, the account it is bound to, whether it is online, its volumes, firmware, alarms and
 * reminders, and what it is playing. It answers the commands that reach it over the cloud's channel
 * as the device would and reports its changes back on the channel.
 */
package com.qualerix.mobile.cloud;

import java.util.ArrayList;
import java.util.List;

public class CloudSpeaker {

    /** An alarm or a reminder kept on the speaker. */
    public static class Alarm {
        public final int id;
        public final String alarmId;
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public String repeatType = "";
        public String content = "";

        Alarm(int id, String alarmId) {
            this.id = id;
            this.alarmId = alarmId;
        }
    }

    public final String deviceId;
    public final String sn;
    public final String mac;
    public final String bleName;
    public final String deviceTypeId = QualerixCloud.SPEAKER_TYPE_ID;
    public String nick;
    public String ip = "";
    public String firmware = "2.1.0";
    public String latestFirmware = "2.2.0";
    public String changelog = "Faster wake-up and clearer far-field pick-up";
    public boolean forceUpdate;
    public boolean upgrading;
    String ownerId;
    public boolean online;
    boolean setupMode = true;
    public String wifiSsid;
    public int mediaCurrent;
    public int mediaTotal = 100;
    public int alarmCurrent;
    public int alarmTotal = 100;
    final List<Alarm> alarms = new ArrayList<>();
    final List<Alarm> reminds = new ArrayList<>();

    public String playSkillId;
    public MediaLibrary.Track playing;
    /** "playing", "paused" or "stop". */
    public String playState = "stop";
    private long playedMillis;
    private long resumedAt;
    public boolean like;
    public boolean loop;

    CloudSpeaker(String deviceId, String sn, String mac, String nick) {
        this.deviceId = deviceId;
        this.sn = sn;
        this.mac = mac;
        this.bleName = QualerixCloud.BLE_NAME_PREFIX + sn.substring(sn.length() - 4);
        this.nick = nick;
        resetState();
    }

    private void resetState() {
        mediaCurrent = 50;
        alarmCurrent = 60;
        alarms.clear();
        reminds.clear();
        playSkillId = null;
        playing = null;
        playState = "stop";
        playedMillis = 0;
    }

    public synchronized boolean isOwnedBy(QualerixCloud.Account account) {
        return account.userId.equals(ownerId);
    }

    // ---- set-up ---------------------------------------------------------------------------

    /**
     * The Wi-Fi and the account token that the app sent over Bluetooth: the speaker joins the
     * network, registers with the account a few seconds later and comes online.
     */
    public void joinWifi(String ssid, String token) {
        QualerixCloud cloud = QualerixCloud.get();
        cloud.post(() -> {
            try {
                cloud.register(this, token);
            } catch (QualerixException e) {
                return;
            }
            synchronized (this) {
                wifiSsid = ssid;
                ip = "192.168.1." + (2 + Math.abs(deviceId.hashCode()) % 250);
                online = true;
            }
            cloud.pushStatus(this);
        }, 3000);
    }

    /** Back to the factory state: unbound, offline, in set-up mode. */
    public void factoryReset() {
        QualerixCloud cloud = QualerixCloud.get();
        synchronized (this) {
            resetState();
            online = false;
            setupMode = true;
            wifiSsid = null;
            ip = "";
        }
        cloud.unbind(this);
        cloud.pushStatus(this);
    }

    // ---- volume ---------------------------------------------------------------------------

    public void setVolume(int volume) {
        synchronized (this) {
            mediaCurrent = Math.max(0, Math.min(mediaTotal, volume));
        }
        QualerixCloud.get().pushVolume(this);
    }

    public void reportVolume() {
        QualerixCloud.get().pushVolume(this);
    }

    // ---- firmware -------------------------------------------------------------------------

    /** 0 up to date, 1 a newer firmware is offered, 2 upgrading. */
    public synchronized int checkCode() {
        if (upgrading) {
            return 2;
        }
        return firmware.equals(latestFirmware) ? 0 : 1;
    }

    public void reportVersion() {
        QualerixCloud.get().pushVersion(this);
    }

    /** Takes the offered firmware; it is installed a few seconds later and the speaker reports its version. */
    public synchronized boolean startUpgrade() {
        if (upgrading || firmware.equals(latestFirmware)) {
            return false;
        }
        upgrading = true;
        QualerixCloud.get().post(() -> {
            synchronized (CloudSpeaker.this) {
                firmware = latestFirmware;
                upgrading = false;
            }
            reportVersion();
        }, 5000);
        return true;
    }

    // ---- playing --------------------------------------------------------------------------

    /** Position in the current track, in seconds. */
    public synchronized long offsetSeconds() {
        long millis = playedMillis;
        if ("playing".equals(playState)) {
            millis += System.currentTimeMillis() - resumedAt;
        }
        long seconds = millis / 1000;
        return playing == null ? 0 : Math.min(seconds, playing.duration);
    }

    public void play(String skillId, MediaLibrary.Track track) {
        synchronized (this) {
            playSkillId = skillId;
            playing = track;
            playedMillis = 0;
            resumedAt = System.currentTimeMillis();
            playState = "playing";
        }
        QualerixCloud.get().pushMedia(this);
    }

    public void pause() throws QualerixException {
        synchronized (this) {
            requirePlaying();
            if ("playing".equals(playState)) {
                playedMillis += System.currentTimeMillis() - resumedAt;
            }
            playState = "paused";
        }
        QualerixCloud.get().pushMedia(this);
    }

    public void resume() throws QualerixException {
        synchronized (this) {
            requirePlaying();
            if (!"playing".equals(playState)) {
                resumedAt = System.currentTimeMillis();
            }
            playState = "playing";
        }
        QualerixCloud.get().pushMedia(this);
    }

    /** The next (step 1) or previous (step -1) track of the album, round the album's end. */
    public void skip(int step) throws QualerixException {
        MediaLibrary.Track next;
        synchronized (this) {
            requirePlaying();
            List<MediaLibrary.Track> tracks = playing.album.tracks;
            int index = (tracks.indexOf(playing) + step + tracks.size()) % tracks.size();
            next = tracks.get(index);
        }
        play(playSkillId, next);
    }

    private void requirePlaying() throws QualerixException {
        if (playing == null) {
            throw new QualerixException("NO_MEDIA", "Nothing is playing");
        }
    }

    // ---- alarms and reminders -------------------------------------------------------------

    public synchronized List<Alarm> alarms() {
        return new ArrayList<>(alarms);
    }

    public synchronized List<Alarm> reminds() {
        return new ArrayList<>(reminds);
    }

    public synchronized Alarm addAlarm() {
        int id = QualerixCloud.get().nextId();
        Alarm alarm = new Alarm(id, "alarm-" + id);
        alarms.add(alarm);
        return alarm;
    }

    public synchronized Alarm alarm(String alarmId) throws QualerixException {
        for (Alarm alarm : alarms) {
            if (alarm.alarmId.equals(alarmId)) {
                return alarm;
            }
        }
        throw new QualerixException("ALARM_NOT_EXIST", "No such alarm " + alarmId);
    }

    public synchronized void deleteAlarm(String alarmId) throws QualerixException {
        alarms.remove(alarm(alarmId));
    }

    public synchronized void deleteRemind(String remindId) throws QualerixException {
        for (Alarm remind : reminds) {
            if (remind.alarmId.equals(remindId)) {
                reminds.remove(remind);
                return;
            }
        }
        throw new QualerixException("REMIND_NOT_EXIST", "No such reminder " + remindId);
    }

    // ---- voice ----------------------------------------------------------------------------

    /**
     * Text that the app sends to the speaker: spoken by it (tts) or taken as if it had been said
     * to it (asr). The speaker writes a card of it to the account's history and pushes it.
     */
    public void voice(boolean tts, String text) {
        QualerixCloud cloud = QualerixCloud.get();
        com.alibaba.fastjson.JSONObject message = new com.alibaba.fastjson.JSONObject(true);
        message.put("type", "chat");
        message.put("appid", "");
        if (tts) {
            com.alibaba.fastjson.JSONObject template = new com.alibaba.fastjson.JSONObject();
            template.put("tts", text);
            message.put("template", template.toJSONString());
        } else {
            com.alibaba.fastjson.JSONObject feedback = new com.alibaba.fastjson.JSONObject();
            feedback.put("voice", text);
            message.put("feedback", feedback);
        }
        String owner;
        synchronized (this) {
            owner = ownerId;
        }
        QualerixCloud.Account account = owner == null ? null : cloud.account(owner);
        if (account == null) {
            return;
        }
        QualerixCloud.Card card = cloud.addCard(account, deviceId, owner, tts ? "tts" : "asr", message.toJSONString());
        cloud.pushCard(owner, card);
    }
}
