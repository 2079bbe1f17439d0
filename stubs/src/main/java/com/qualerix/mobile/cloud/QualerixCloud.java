/*
 * Stand-in for the speaker vendor's cloud (a server that the app can't reach here and that commands
 * the vendor's speakers): accounts opened by third-party sign-in, their sessions (and the short-lived
 * credentials a session posts its logs with), the SDK's HTTP calls to the vendor's hosts, the speakers and
 * which account each is bound to, the third-party music authorisations, the card history of the
 * voice assistant and the media library. All kept in memory; every answer is computed from what
 * earlier calls stored. Its only client is the vendor SDK stand-in (com.qualerix.mobile.sdk).
 */
package com.qualerix.mobile.cloud;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class QualerixCloud {

    /** How long a session lasts after sign-in. */
    public static final long SESSION_MILLIS = 7L * 24 * 3600 * 1000;
    /** The device type of the speakers this cloud knows. */
    public static final String SPEAKER_TYPE_ID = "ss180";
    /** What a speaker in set-up mode advertises over Bluetooth, followed by the end of its serial number. */
    public static final String BLE_NAME_PREFIX = "Tuya-ss180-";

    /** How long a speaker takes to answer a message on the channel. */
    public static final long DEVICE_MILLIS = 200;

    private static final QualerixCloud INSTANCE = new QualerixCloud();

    public static QualerixCloud get() {
        return INSTANCE;
    }

    /** A music service authorisation of one account. */
    public static class Authorization {
        public final String type;
        public final String accessToken;
        public final String refreshToken;
        public final String expiresIn;
        public final long createTime;
        public final String nickname;

        Authorization(String type, String accessToken, String refreshToken, String expiresIn, long createTime, String nickname) {
            this.type = type;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresIn = expiresIn;
            this.createTime = createTime;
            this.nickname = nickname;
        }
    }

    /** One card of the voice assistant's history: what was heard or said, as JSON. */
    public static class Card {
        public final int dbId;
        public final String msgId;
        public final String from;
        public final String to;
        public final String topic;
        public final String msgTxt;
        public final long time;

        Card(int dbId, String from, String to, String topic, String msgTxt) {
            this.dbId = dbId;
            this.msgId = UUID.randomUUID().toString();
            this.from = from;
            this.to = to;
            this.topic = topic;
            this.msgTxt = msgTxt;
            this.time = System.currentTimeMillis();
        }
    }

    public static class Account {
        public final String userId;
        public final String thirdUid;
        final Map<String, Authorization> authorizations = new HashMap<>();
        final List<Card> cards = new ArrayList<>();

        Account(String userId, String thirdUid) {
            this.userId = userId;
            this.thirdUid = thirdUid;
        }
    }

    private static class Session {
        final String userId;
        final long expiresAt;

        Session(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** What the app's channel receives from the speakers of its account and from the cloud. */
    public interface AppChannel {
        void onVolume(CloudSpeaker speaker);

        void onStatus(CloudSpeaker speaker);

        void onVersion(CloudSpeaker speaker);

        void onMedia(CloudSpeaker speaker);

        void onCard(String userId, Card card);
    }

    private final List<AppChannel> channels = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accountsByThirdUid = new HashMap<>();
    private final Map<String, Account> accountsById = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, CloudSpeaker> speakers = new LinkedHashMap<>();
    private final MediaLibrary library = new MediaLibrary();
    private int nextId = 1000;

    private QualerixCloud() {
        // Ximalaya sends the tokens of its sign-ins for the speakers to the cloud's redirect address;
        // the request's parameters name the account.
        String key = "xmly-" + SPEAKER_TYPE_ID;
        com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler.registerRedirect(
                "https://auth.qualerix.example/" + key + "/callback", (token, param) -> {
                    Account account = null;
                    for (String pair : String.valueOf(param).split("&")) {
                        if (pair.startsWith("user_id=")) {
                            account = account(pair.substring("user_id=".length()));
                        }
                    }
                    if (account != null) {
                        authorize(account, "XMLY", token.getString("access_token"), token.getString("refresh_token"),
                                token.getString("expires_in"), System.currentTimeMillis(), "Ximalaya user " + token.getString("uid"));
                    }
                });
    }

    /** Runs on the main thread, after the current message: the cloud's answers come back later. */
    public void post(Runnable runnable) {
        post(runnable, 0);
    }

    public void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    synchronized int nextId() {
        return nextId++;
    }

    public MediaLibrary library() {
        return library;
    }

    // ---- accounts -------------------------------------------------------------------------

    /** Signs in with another service's user id; the first sign-in opens the account. Returns a session token. */
    public synchronized String thirdPartyLogin(String thirdUid) throws QualerixException {
        if (thirdUid == null || thirdUid.trim().isEmpty()) {
            throw new QualerixException("PARAM_ERROR", "The third-party user id is empty");
        }
        Account account = accountsByThirdUid.get(thirdUid);
        if (account == null) {
            account = new Account("qx" + nextId(), thirdUid);
            accountsByThirdUid.put(thirdUid, account);
            accountsById.put(account.userId, account);
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format(Locale.ROOT, "%02x", b));
        }
        sessions.put(token.toString(), new Session(account.userId, System.currentTimeMillis() + SESSION_MILLIS));
        return token.toString();
    }

    public synchronized void logout(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    /** The account of a session that is open and not expired, else null. */
    public synchronized Account accountOf(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            return null;
        }
        if (session.expiresAt < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return accountsById.get(session.userId);
    }

    synchronized Account account(String userId) {
        return accountsById.get(userId);
    }

    public synchronized Account require(String token) throws QualerixException {
        Account account = accountOf(token);
        if (account == null) {
            throw new QualerixException(QualerixException.USER_INVALID, "The session is invalid or has expired");
        }
        return account;
    }

    /**
     * Short-lived credentials (key id, key secret, security token, expiry in UTC as
     * yyyy-MM-dd'T'HH:mm:ss'Z', one hour ahead) for a signed-in session to post its logs with.
     */
    public synchronized String[] stsCredentials(String token) throws QualerixException {
        Account account = require(token);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return new String[]{"STS." + account.userId, UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                format.format(new java.util.Date(System.currentTimeMillis() + 3600 * 1000L))};
    }

    // ---- the SDK's HTTP calls ---------------------------------------------------------------

    /**
     * One HTTP call of the SDK to a vendor host: the status code and the body. The discovery host
     * lists the library's skills; the homebase's app proxy takes a signed-in session and serves no
     * namespace here; any other path is not found.
     */
    public String[] http(String method, String url, Map<String, String> headers, String body) {
        String path = android.net.Uri.parse(url).getPath();
        if ("/api/discovery".equals(path)) {
            List<Map<String, Object>> skills = new ArrayList<>();
            for (MediaLibrary.Skill skill : library().skills()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", skill.id);
                item.put("name", skill.name);
                skills.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("statusCode", 0);
            answer.put("data", skills);
            return new String[]{"200", com.alibaba.fastjson.JSON.toJSONString(answer)};
        }
        if ("/app-proxy".equals(path) && "POST".equals(method)) {
            String auth = headers.get("Authorization");
            if (auth == null || !auth.startsWith("USER_SESSION ") || accountOf(auth.substring("USER_SESSION ".length())) == null) {
                return new String[]{"401", "The session is invalid or has expired"};
            }
            String namespace = com.alibaba.fastjson.JSON.parseObject(body).getString("namespace");
            return new String[]{"404", "No service under the namespace " + namespace};
        }
        return new String[]{"404", "Not found: " + method + " " + path};
    }

    // ---- speakers -------------------------------------------------------------------------

    /** A new speaker switched on near the phone: unbound, in set-up mode, advertising over Bluetooth. */
    public synchronized CloudSpeaker powerOn(String nick) {
        int id = nextId();
        String sn = String.format(Locale.ROOT, "SN%08d", id);
        String mac = String.format(Locale.ROOT, "02:51:%02X:%02X:%02X:%02X", (id >> 24) & 0xff, (id >> 16) & 0xff, (id >> 8) & 0xff, id & 0xff);
        CloudSpeaker speaker = new CloudSpeaker("QX" + id, sn, mac, nick);
        speakers.put(speaker.deviceId, speaker);
        return speaker;
    }

    /** The speakers in set-up mode, which a Bluetooth scan finds. */
    public synchronized List<CloudSpeaker> advertising() {
        List<CloudSpeaker> list = new ArrayList<>();
        for (CloudSpeaker speaker : speakers.values()) {
            if (speaker.setupMode) {
                list.add(speaker);
            }
        }
        return list;
    }

    public synchronized CloudSpeaker byBleName(String bleName) {
        for (CloudSpeaker speaker : speakers.values()) {
            if (speaker.bleName.equals(bleName)) {
                return speaker;
            }
        }
        return null;
    }

    public synchronized List<CloudSpeaker> devicesOf(Account account) {
        List<CloudSpeaker> list = new ArrayList<>();
        for (CloudSpeaker speaker : speakers.values()) {
            if (account.userId.equals(speaker.ownerId)) {
                list.add(speaker);
            }
        }
        return list;
    }

    /** A speaker bound to the account. */
    public synchronized CloudSpeaker deviceOf(Account account, String deviceId) throws QualerixException {
        CloudSpeaker speaker = deviceId == null ? null : speakers.get(deviceId);
        if (speaker == null || !account.userId.equals(speaker.ownerId)) {
            throw new QualerixException("DEVICE_NOT_EXIST", "No such device");
        }
        return speaker;
    }

    /** A bound speaker that is online, to which a channel message can go. */
    public CloudSpeaker onlineDeviceOf(Account account, String deviceId) throws QualerixException {
        CloudSpeaker speaker = deviceOf(account, deviceId);
        if (!speaker.online) {
            throw new QualerixException("DEVICE_OFFLINE", "The device is offline");
        }
        return speaker;
    }

    /** A speaker that joined the Wi-Fi it was given registers with the account whose token it got. */
    synchronized void register(CloudSpeaker speaker, String token) throws QualerixException {
        Account account = require(token);
        if (speaker.ownerId != null && !speaker.ownerId.equals(account.userId)) {
            throw new QualerixException("DEVICE_ALREADY_BIND", "The device is bound to another account");
        }
        speaker.ownerId = account.userId;
        speaker.setupMode = false;
    }

    synchronized void unbind(CloudSpeaker speaker) {
        speaker.ownerId = null;
    }

    public synchronized void unbind(Account account, String deviceId) throws QualerixException {
        unbind(deviceOf(account, deviceId));
    }

    // ---- music service authorisations -----------------------------------------------------

    /** The app registration that the cloud holds for a music service: id, secret, redirect. */
    public String[] appRegistration(String type, String deviceTypeId) throws QualerixException {
        if (!"QQ".equals(type) && !"WX".equals(type) && !"XMLY".equals(type)) {
            throw new QualerixException("PARAM_ERROR", "Unknown authorisation type " + type);
        }
        if (!SPEAKER_TYPE_ID.equals(deviceTypeId)) {
            throw new QualerixException("DEVICE_TYPE_NOT_EXIST", "Unknown device type " + deviceTypeId);
        }
        String key = type.toLowerCase(Locale.ROOT) + "-" + deviceTypeId;
        return new String[]{"app-" + key, Integer.toHexString(key.hashCode()) + "-secret",
                "https://auth.qualerix.example/" + key + "/callback"};
    }

    public synchronized void authorize(Account account, String type, String accessToken, String refreshToken, String expiresIn, long createTime, String nickname) {
        account.authorizations.put(type, new Authorization(type, accessToken, refreshToken, expiresIn, createTime, nickname));
    }

    public synchronized Authorization authorization(Account account, String type) {
        return account.authorizations.get(type);
    }

    public synchronized void revoke(Account account, String type) {
        account.authorizations.remove(type);
    }

    // ---- voice assistant cards ------------------------------------------------------------

    synchronized Card addCard(Account account, String from, String to, String topic, String msgTxt) {
        Card card = new Card(nextId(), from, to, topic, msgTxt);
        account.cards.add(card);
        return card;
    }

    /** Up to size cards older than maxDbId (0 = the newest), newest first. */
    public synchronized List<Card> cards(Account account, int maxDbId, int size) {
        List<Card> page = new ArrayList<>();
        for (int i = account.cards.size() - 1; i >= 0 && page.size() < size; i--) {
            Card card = account.cards.get(i);
            if (maxDbId <= 0 || card.dbId < maxDbId) {
                page.add(card);
            }
        }
        return page;
    }

    public synchronized boolean hasCardsBefore(Account account, int dbId) {
        for (Card card : account.cards) {
            if (card.dbId < dbId) {
                return true;
            }
        }
        return false;
    }

    // ---- the app's channel ----------------------------------------------------------------

    public void addChannel(AppChannel channel) {
        channels.add(channel);
    }

    void pushVolume(CloudSpeaker speaker) {
        post(() -> {
            for (AppChannel channel : channels) {
                channel.onVolume(speaker);
            }
        }, DEVICE_MILLIS);
    }

    void pushStatus(CloudSpeaker speaker) {
        post(() -> {
            for (AppChannel channel : channels) {
                channel.onStatus(speaker);
            }
        }, DEVICE_MILLIS);
    }

    void pushVersion(CloudSpeaker speaker) {
        post(() -> {
            for (AppChannel channel : channels) {
                channel.onVersion(speaker);
            }
        }, DEVICE_MILLIS);
    }

    void pushMedia(CloudSpeaker speaker) {
        post(() -> {
            for (AppChannel channel : channels) {
                channel.onMedia(speaker);
            }
        }, DEVICE_MILLIS);
    }

    void pushCard(String userId, Card card) {
        post(() -> {
            for (AppChannel channel : channels) {
                channel.onCard(userId, card);
            }
        }, DEVICE_MILLIS);
    }
}
