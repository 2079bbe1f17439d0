/*
 * Stand-in for the maker's cloud (a server that the app can't reach here and that commands the
 * speakers): accounts, sessions, verification codes, homes, bound devices, the device message
 * channel the help centre's guides and the users' feedback, all kept in memory. Every answer is computed from what earlier calls stored. It answers
 * only the API names that the app's *Business classes send (see CloudApis); the SDK stand-in
 * (TuyaHomeSdk, Business) is its only client.
 */
package com.tuya.smart.cloud;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cloud {

    private static final String TAG = "Cloud";

    /** Verification code purposes, as the sign-in screens number them. */
    public static final int CODE_REGISTER = 1;
    public static final int CODE_LOGIN = 2;
    public static final int CODE_RESET_PASSWORD = 3;

    private static final Cloud INSTANCE = new Cloud();

    public static Cloud get() {
        return INSTANCE;
    }

    public static class Account {
        public final String uid;
        public final String countryCode;
        public String phone;
        public final String email;
        /** The data region that keeps the account's data. */
        public String region = com.tuya.smart.android.network.TuyaSmartNetWork.getRegion();
        String passwordHash;
        public String nickName;
        public String headPic = "";
        public final long createTime = System.currentTimeMillis();
        public String timezoneId = java.util.TimeZone.getDefault().getID();
        public int tempUnit = 1;

        Account(String uid, String countryCode, String phone, String email) {
            this.uid = uid;
            this.countryCode = countryCode;
            this.phone = phone;
            this.email = email;
        }

        public String username() {
            return email != null ? email : phone;
        }
    }

    public static class Room {
        public final long id;
        public String name;

        Room(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Home {
        public final long homeId;
        public final String ownerUid;
        public String name;
        public String geoName = "";
        public double lat;
        public double lon;
        public final List<Room> rooms = new ArrayList<>();
        /** The smart-home devices (lamps, plugs) paired into the home, and its smart scenes. */
        public final List<Appliance> appliances = new ArrayList<>();
        public final List<SmartScene> smartScenes = new ArrayList<>();

        Home(long homeId, String ownerUid, String name) {
            this.homeId = homeId;
            this.ownerUid = ownerUid;
            this.name = name;
        }
    }

    /** A smart-home device of a home, with the properties that a voice scene can set on it. */
    public static class Appliance {
        public final String devId;
        public final String productId;
        public final String name;
        public final String categoryCode;
        public final String categoryName;
        public final List<Property> properties = new ArrayList<>();
        /** The current value of each property (by code) that the device reported. */
        public final Map<String, Object> state = new LinkedHashMap<>();

        Appliance(String devId, String productId, String name, String categoryCode, String categoryName) {
            this.devId = devId;
            this.productId = productId;
            this.name = name;
            this.categoryCode = categoryCode;
            this.categoryName = categoryName;
        }

        /**
         * Adds a property: type "Boolean" or "Enum" with values a JSON array of {desc, value},
         * or "Integer" with values a JSON array of one {minValue, maxValue, step, unit}.
         */
        public Appliance property(String code, String name, String type, String values) {
            properties.add(new Property(code, name, type, values));
            return this;
        }

        Property property(String code) {
            for (Property property : properties) {
                if (property.code.equals(code)) {
                    return property;
                }
            }
            return null;
        }
    }

    public static class Property {
        public final String code;
        public final String name;
        public final String type;
        public final String values;

        Property(String code, String name, String type, String values) {
            this.code = code;
            this.name = name;
            this.type = type;
            this.values = values;
        }
    }

    /** A smart scene of a home (a linkage that runs device actions when started). */
    public static class SmartScene {
        public final String id;
        public final String name;
        /** Whether it runs when its conditions are met. */
        public boolean enabled = true;

        SmartScene(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A skill of the speaker's catalogue: what it does and phrases that start it. */
    public static class Skill {
        public final String id;
        public final String name;
        public final String introduce;
        public final String description;
        public final List<String> utterances;

        Skill(String id, String name, String introduce, String description, List<String> utterances) {
            this.id = id;
            this.name = name;
            this.introduce = introduce;
            this.description = description;
            this.utterances = utterances;
        }
    }

    /** A product that the cloud knows: its name and the firmware it offers. */
    public static class Product {
        public final String id;
        public final String name;
        public final String firmware;
        public final String firmwareDesc;
        /** Its category code ("yx": a speaker). */
        public String category = "yx";
        /** Its capability bits as the device record carries them (bit 32: multi-control link). */
        public long attribute;

        /** Its device panel: "RN" (a React Native bundle) or "H5" (a web page), its id, version and phase. */
        public String uiType = "RN";
        public String uiId;
        public String uiVersion = "1.0.0";
        public String uiPhase = "release";
        /** The panel's texts (English), and when they last changed. */
        public final Map<String, String> texts = new LinkedHashMap<>();
        public long i18nTime = System.currentTimeMillis();
        /** Its data points by id: code, mode and value type (the speakers: 101 volume, 103 playing). */
        public final Map<String, Map<String, Object>> schema = new LinkedHashMap<>();

        Product(String id, String name, String firmware, String firmwareDesc) {
            this.id = id;
            this.name = name;
            this.firmware = firmware;
            this.firmwareDesc = firmwareDesc;
            this.uiId = "ui" + id;
            texts.put("name", name);
            dp(101, "volume", "{\"type\":\"value\",\"min\":0,\"max\":100,\"step\":1}");
            dp(103, "playing", "{\"type\":\"bool\"}");
        }

        private void dp(int dpId, String code, String property) {
            Map<String, Object> dp = new LinkedHashMap<>();
            dp.put("id", dpId);
            dp.put("code", code);
            dp.put("mode", "rw");
            dp.put("type", "obj");
            dp.put("property", property);
            schema.put(String.valueOf(dpId), dp);
        }

        /** The panel as the device record names it: "uiId_uiVersion". */
        public String ui() {
            return uiId + "_" + uiVersion;
        }

        /**
         * The files of the panel's package: the web page of an H5 panel, or the React Native
         * bundle's file, which here holds only a line naming the panel (no real bundle can be had).
         */
        public Map<String, String> uiFiles() {
            Map<String, String> files = new LinkedHashMap<>();
            if ("H5".equals(uiType)) {
                files.put("index.html", "<html><head><title>" + name + "</title></head><body><h1>" + name
                        + "</h1><p>Panel " + ui() + "</p></body></html>");
            } else {
                files.put("main.jsbundle", "// panel " + ui() + " of " + name + "\n");
            }
            return files;
        }
    }

    /** A category of the help centre: top ones have a code and parent -1, the others a parent. */
    public static class GuideCategory {
        public final int id;
        public final int parentId;
        public final String code;
        public final String name;
        public final List<Guide> guides = new ArrayList<>();

        GuideCategory(int id, int parentId, String code, String name) {
            this.id = id;
            this.parentId = parentId;
            this.code = code;
            this.name = name;
        }
    }

    /** A published guide of the help centre: its title and the path of its page. */
    public static class Guide {
        public final int id;
        public final int categoryId;
        public final String title;
        public final String answer;
        public final long publishTime = System.currentTimeMillis();

        Guide(int id, int categoryId, String title, String answer) {
            this.id = id;
            this.categoryId = categoryId;
            this.title = title;
            this.answer = answer;
        }
    }

    /** A verification code as the cloud sent it, by SMS or e-mail, to an account. */
    public static class Message {
        public final String to;
        public final int type;
        public final String code;

        Message(String to, int type, String code) {
            this.to = to;
            this.type = type;
            this.code = code;
        }
    }

    /** What the app's message channel receives: device messages, dp reports and device events. */
    public interface AppChannel {
        void onMessage(String devId, int protocol, JSONObject data, String dataId);

        void onDpUpdate(String devId, String dpsJson);

        void onRemoved(String devId);

        void onStatusChanged(String devId, boolean online);

        void onDevInfoUpdate(String devId);
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> uidByLogin = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Message> outbox = new ArrayList<>();
    private final Map<Long, Home> homes = new LinkedHashMap<>();
    private final Map<String, CloudDevice> devices = new LinkedHashMap<>();
    private final Map<String, Product> products = new HashMap<>();
    private final List<GuideCategory> guideCategories = new ArrayList<>();
    private final List<Skill> skills = new ArrayList<>();
    private final Map<String, CloudApi> apis = new HashMap<>();
    private final List<AppChannel> channels = new CopyOnWriteArrayList<>();
    private final MediaCatalogue catalogue = new MediaCatalogue();
    private final AppCloud app = new AppCloud();
    private long nextId = 1000;
    private Handler handler;

    private Cloud() {
        // The speaker products that the app names.
        for (String pid : new String[]{"key7859ssh3kj997", "avehr3mlbbumrk6a", "a65stp8a", "keyuns7xy97j8hnm"}) {
            products.put(pid, new Product(pid, "Smart Speaker", "1.1.0", "Better wake-word detection"));
        }
        // The skills that the speakers know.
        publishSkill("Weather", "Forecasts for your city", "Today's and the coming days' weather.", "What's the weather today", "Will it rain tomorrow");
        publishSkill("Alarm clock", "Alarms by voice", "Sets, lists and cancels alarms.", "Wake me up at seven", "What alarms do I have");
        publishSkill("Reminders", "Never forget a thing", "Reminds you at the time you say.", "Remind me to call mum at six");
        publishSkill("Music", "Songs, albums and radio", "Plays, pauses and skips music.", "Play some jazz", "Next song");
        publishSkill("Home control", "Your home's devices by voice", "Switches the devices of your home.", "Turn on the light", "Turn off the plug");
        LinkApis.register(this);
        CloudApis.register(this);
        MediaApis.register(this);
        AppCloud.register(this);
        MultiControlApis.register(this);
    }

    /** Adds a skill to the catalogue. */
    public synchronized Skill publishSkill(String name, String introduce, String description, String... utterances) {
        Skill skill = new Skill("skill" + (nextId++), name, introduce, description, java.util.Arrays.asList(utterances));
        skills.add(skill);
        return skill;
    }

    public synchronized List<Skill> skills() {
        return new ArrayList<>(skills);
    }

    /** The media that the audio APIs serve. */
    public MediaCatalogue catalogue() {
        return catalogue;
    }

    /** What the cloud keeps for the app itself (its releases). */
    public AppCloud app() {
        return app;
    }

    void api(String name, CloudApi api) {
        apis.put(name, api);
    }

    /** Runs on the main thread, after the current message: the cloud's answers come back later. */
    public void post(Runnable runnable) {
        post(runnable, 0);
    }

    public synchronized void post(Runnable runnable, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delayMillis);
    }

    // ---- accounts -----------------------------------------------------------------------

    private static boolean isEmail(String account) {
        return account != null && account.contains("@");
    }

    private static String loginKey(String countryCode, String account) {
        if (isEmail(account)) {
            return account.trim().toLowerCase(Locale.ROOT);
        }
        return (countryCode == null ? "" : countryCode.trim()) + "-" + account.trim();
    }

    private static String hash(String uid, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((uid + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Account findAccount(String countryCode, String account) throws CloudException {
        if (account == null || account.trim().isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", "The account is empty");
        }
        String uid = uidByLogin.get(loginKey(countryCode, account));
        if (uid == null) {
            throw new CloudException("USER_NOT_EXISTS", "The account does not exist");
        }
        return accounts.get(uid);
    }

    private void checkPassword(String password) throws CloudException {
        if (password == null || password.isEmpty()) {
            throw new CloudException("PASSWORD_EMPTY", "The password is empty");
        }
    }

    private void useCode(int type, String countryCode, String account, String code, boolean consume) throws CloudException {
        String key = type + "|" + loginKey(countryCode, account);
        String sent = codes.get(key);
        if (sent == null || !sent.equals(code)) {
            throw new CloudException("VERIFY_CODE_WRONG", "The verification code is wrong or was not sent");
        }
        if (consume) {
            codes.remove(key);
        }
    }

    /** Sends a fresh code to the account (kept in the outbox); register needs a new account, the others an existing one. */
    public synchronized String sendVerifyCode(String countryCode, String account, int type) throws CloudException {
        if (type != CODE_REGISTER && type != CODE_LOGIN && type != CODE_RESET_PASSWORD) {
            throw new CloudException("PARAM_ILLEGAL", "Unknown code type " + type);
        }
        if (account == null || account.trim().isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", "The account is empty");
        }
        boolean exists = uidByLogin.containsKey(loginKey(countryCode, account));
        // The sign-in screens name these two refusals IS_EXISTS and NOT_EXISTS.
        if (type == CODE_REGISTER && exists) {
            throw new CloudException("IS_EXISTS", "The account is already registered");
        }
        if (type != CODE_REGISTER && !exists) {
            throw new CloudException("NOT_EXISTS", "The account does not exist");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(type + "|" + loginKey(countryCode, account), code);
        outbox.add(new Message(isEmail(account) ? account.trim() : countryCode + " " + account.trim(), type, code));
        Log.i(TAG, "verification code " + code + " sent to " + account);
        return code;
    }

    public synchronized void checkVerifyCode(String countryCode, String account, String code, int type) throws CloudException {
        useCode(type, countryCode, account, code, false);
    }

    /** The codes sent so far, oldest first. */
    public synchronized List<Message> outbox() {
        return new ArrayList<>(outbox);
    }

    public synchronized Account register(String countryCode, String account, String password, String code) throws CloudException {
        return register(countryCode, account, password, code, null);
    }

    /** Registers the account with its data kept in the given region (null: the app's region). */
    public synchronized Account register(String countryCode, String account, String password, String code, String region) throws CloudException {
        checkPassword(password);
        if (uidByLogin.containsKey(loginKey(countryCode, account))) {
            throw new CloudException("USER_EXISTS", "The account is already registered");
        }
        useCode(CODE_REGISTER, countryCode, account, code, true);
        String uid = "u" + (nextId++);
        boolean email = isEmail(account);
        Account created = new Account(uid, countryCode, email ? null : account.trim(), email ? account.trim() : null);
        created.passwordHash = hash(uid, password);
        if (region != null && !region.isEmpty()) {
            created.region = region;
        }
        created.nickName = email ? account.trim().substring(0, account.trim().indexOf('@')) : account.trim();
        accounts.put(uid, created);
        uidByLogin.put(loginKey(countryCode, account), uid);
        return created;
    }

    public synchronized Account loginWithPassword(String countryCode, String account, String password) throws CloudException {
        Account found = findAccount(countryCode, account);
        if (password == null || !hash(found.uid, password).equals(found.passwordHash)) {
            throw new CloudException("USER_PASSWD_WRONG", "The password is wrong");
        }
        return found;
    }

    public synchronized Account loginWithCode(String countryCode, String account, String code) throws CloudException {
        Account found = findAccount(countryCode, account);
        useCode(CODE_LOGIN, countryCode, account, code, true);
        return found;
    }

    public synchronized void resetPassword(String countryCode, String account, String code, String newPassword) throws CloudException {
        Account found = findAccount(countryCode, account);
        checkPassword(newPassword);
        useCode(CODE_RESET_PASSWORD, countryCode, account, code, true);
        found.passwordHash = hash(found.uid, newPassword);
    }

    // ---- data regions ----------------------------------------------------------------------

    private static final String[][] REGIONS = {{"AY", "China"}, {"AZ", "America"}, {"EU", "Europe"}, {"IN", "India"}};

    /** The regions that a country's accounts may keep their data in, and the one recommended for it. */
    public com.tuya.smart.android.user.bean.Region regions(String countryCode) {
        List<com.tuya.smart.android.user.bean.Region.Server> servers = new ArrayList<>();
        for (String[] region : REGIONS) {
            servers.add(new com.tuya.smart.android.user.bean.Region.Server(region[0], region[1]));
        }
        com.tuya.smart.android.user.bean.Region result = new com.tuya.smart.android.user.bean.Region();
        result.setServers(servers);
        result.setDefaultServer(com.tuya.smart.android.network.TuyaSmartNetWork.getDefaultRegionByPhoneCode(countryCode));
        return result;
    }

    /** Moves the signed-in account's data to another region. */
    public synchronized void changeRegion(String sid, String region) throws CloudException {
        Account account = require(accountOfSession(sid));
        boolean known = false;
        for (String[] r : REGIONS) {
            known |= r[0].equals(region);
        }
        if (!known) {
            throw new CloudException("PARAM_ILLEGAL", "Unknown region " + region);
        }
        account.region = region;
    }

    // ---- binding a phone number to a signed-in account -----------------------------------

    private static final int CODE_BIND = 4;

    public synchronized String sendBindCode(String sid, String countryCode, String phone) throws CloudException {
        require(accountOfSession(sid));
        if (phone == null || phone.trim().isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", "The phone number is empty");
        }
        if (uidByLogin.containsKey(loginKey(countryCode, phone))) {
            throw new CloudException("IS_EXISTS", "The phone number belongs to another account");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(CODE_BIND + "|" + loginKey(countryCode, phone), code);
        outbox.add(new Message(countryCode + " " + phone.trim(), CODE_BIND, code));
        return code;
    }

    public synchronized void bindPhone(String sid, String countryCode, String phone, String code) throws CloudException {
        Account account = require(accountOfSession(sid));
        useCode(CODE_BIND, countryCode, phone, code, true);
        if (account.phone != null) {
            uidByLogin.remove(loginKey(account.countryCode, account.phone));
        }
        account.phone = phone.trim();
        uidByLogin.put(loginKey(countryCode, phone), account.uid);
    }

    // ---- signing in with WeChat or QQ ------------------------------------------------------

    /** One-time codes that WeChat's server issued for the app, with the WeChat user each is for. */
    private final Map<String, String> wechatCodes = new HashMap<>();
    /** Accounts opened by a WeChat or QQ sign-in, by that service's user ("wx:" or "qq:" and its id). */
    private final Map<String, String> uidByThirdParty = new HashMap<>();

    /**
     * A WeChat user authorizes the app (WeChat's side of the sign-in): WeChat issues a one-time
     * code, which the WeChat app hands to the app's WXEntryActivity.
     */
    public synchronized String wechatAuthorize(String wechatUser) {
        String code = UUID.randomUUID().toString().replace("-", "");
        wechatCodes.put(code, wechatUser);
        return code;
    }

    /** Signs in with a WeChat code, which WeChat takes once; a new WeChat user gets an account. */
    public synchronized Account loginByWechat(String countryCode, String code) throws CloudException {
        String wechatUser = code == null ? null : wechatCodes.remove(code);
        if (wechatUser == null) {
            throw new CloudException("WX_CODE_INVALID", "The WeChat code is not valid");
        }
        return thirdPartyAccount(countryCode, "wx:" + wechatUser, "WeChat user");
    }

    /** Signs in with a QQ session, which QQ must have issued; a new QQ user gets an account. */
    public synchronized Account loginByQQ(String countryCode, String openId, String accessToken) throws CloudException {
        if (!com.tencent.tauth.Tencent.isTokenValid(openId, accessToken)) {
            throw new CloudException("QQ_TOKEN_INVALID", "The QQ sign-in is not valid");
        }
        return thirdPartyAccount(countryCode, "qq:" + openId, "QQ user");
    }

    private Account thirdPartyAccount(String countryCode, String key, String name) {
        String uid = uidByThirdParty.get(key);
        if (uid != null && accounts.containsKey(uid)) {
            return accounts.get(uid);
        }
        uid = "u" + (nextId++);
        Account created = new Account(uid, countryCode, null, null);
        created.nickName = name + " " + uid.substring(1);
        accounts.put(uid, created);
        uidByThirdParty.put(key, uid);
        return created;
    }

    // ---- the speakers' music service tokens --------------------------------------------------

    /** Per account, the music service token bound for its speakers, by type (1: DingDang with QQ). */
    private final Map<String, Map<Integer, Map<String, Object>>> speechTokens = new HashMap<>();

    /** Binds a QQ sign-in, which QQ must have issued, for its time left (seconds from createTime). */
    synchronized void bindSpeechToken(Account account, int type, String openId, String accessToken, long expiresIn, long createTime) throws CloudException {
        if (expiresIn <= 0) {
            throw new CloudException("TOKEN_EXPIRED", "The token has expired");
        }
        if (!com.tencent.tauth.Tencent.isTokenValid(openId, accessToken)) {
            throw new CloudException("TOKEN_INVALID", "QQ did not issue this token");
        }
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("id", nextId++);
        token.put("type", "qq");
        token.put("openId", openId);
        token.put("accessToken", accessToken);
        token.put("expiresAt", createTime + expiresIn * 1000);
        token.put("nickname", "QQ " + openId.substring(0, Math.min(6, openId.length())));
        token.put("uid", account.uid);
        speechTokens.computeIfAbsent(account.uid, uid -> new HashMap<>()).put(type, token);
    }

    /** The bound token of a type with its seconds left, or null when none is bound or it expired. */
    synchronized Map<String, Object> speechToken(Account account, int type) {
        Map<String, Object> token = speechTokens.getOrDefault(account.uid, new HashMap<>()).get(type);
        long left = token == null ? 0 : ((Long) token.get("expiresAt") - System.currentTimeMillis()) / 1000;
        if (left <= 0) {
            return null;
        }
        Map<String, Object> answer = new LinkedHashMap<>(token);
        answer.remove("expiresAt");
        answer.put("expiresIn", left);
        return answer;
    }

    synchronized void unbindSpeechToken(Account account, int type) throws CloudException {
        if (speechTokens.getOrDefault(account.uid, new HashMap<>()).remove(type) == null) {
            throw new CloudException("TOKEN_NOT_EXIST", "No token is bound");
        }
    }

    // ---- signing in another device by QR code --------------------------------------------

    private final Map<String, String> qrTokens = new HashMap<>();

    /** A token for a device to show as a QR code; no account has confirmed it yet. */
    synchronized String createQrToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        qrTokens.put(token, "");
        return token;
    }

    /** The signed-in account confirms a token, which signs the device that showed it in. */
    synchronized void confirmQrToken(Account account, String token) throws CloudException {
        if (token == null || !qrTokens.containsKey(token)) {
            throw new CloudException("QR_TOKEN_INVALID", "The QR code is not valid");
        }
        if (!qrTokens.get(token).isEmpty()) {
            throw new CloudException("QR_TOKEN_USED", "The QR code was used already");
        }
        qrTokens.put(token, account.uid);
    }

    synchronized Account qrTokenAccount(String token) throws CloudException {
        String uid = token == null ? null : qrTokens.get(token);
        if (uid == null || uid.isEmpty()) {
            throw new CloudException("QR_TOKEN_INVALID", "No account confirmed the QR code");
        }
        return accounts.get(uid);
    }

    /** Opens a session for a signed-in account and returns its id. */
    public synchronized String openSession(Account account) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, account.uid);
        return sid;
    }

    public synchronized void closeSession(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    /** Closes the session's account: it can no longer sign in, and its sessions end. */
    public synchronized void cancelAccount(String sid) throws CloudException {
        Account account = require(accountOfSession(sid));
        accounts.remove(account.uid);
        uidByLogin.values().removeIf(account.uid::equals);
        sessions.values().removeIf(account.uid::equals);
    }

    public synchronized Account accountOfSession(String sid) {
        String uid = sid == null ? null : sessions.get(sid);
        return uid == null ? null : accounts.get(uid);
    }

    public synchronized void rename(String sid, String nickName) throws CloudException {
        Account account = accountOfSession(sid);
        if (account == null) {
            throw new CloudException("USER_SESSION_INVALID", "Not signed in");
        }
        if (nickName == null || nickName.trim().isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", "The name is empty");
        }
        account.nickName = nickName;
    }

    /** A page of the cloud's web site for the app's region (privacy policy, FAQ). */
    public String pageUrl(String page) {
        return "https://" + com.tuya.smart.android.network.TuyaSmartNetWork.getRegion().toLowerCase(Locale.ROOT)
                + ".cloud.example/" + page + ".html";
    }

    // ---- API calls ----------------------------------------------------------------------

    /** Answers one API call of the app's Business classes, or refuses it. */
    public synchronized Object call(String api, Map<String, Object> postData, boolean sessionRequired, String sid) throws CloudException {
        CloudApi handlerOfApi = apis.get(api);
        if (handlerOfApi == null) {
            throw new CloudException("API_NOT_FOUND", "Unknown API " + api);
        }
        Account account = accountOfSession(sid);
        if (sessionRequired && account == null) {
            throw new CloudException("USER_SESSION_INVALID", "Not signed in");
        }
        return handlerOfApi.handle(account, postData);
    }

    public static Account require(Account account) throws CloudException {
        if (account == null) {
            throw new CloudException("USER_SESSION_INVALID", "Not signed in");
        }
        return account;
    }

    // ---- homes and devices ----------------------------------------------------------------

    public synchronized Home createHome(Account owner, String name, double lat, double lon, String geoName, List<String> roomNames) throws CloudException {
        if (name == null || name.trim().isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", "The home name is empty");
        }
        Home home = new Home(nextId++, owner.uid, name);
        home.lat = lat;
        home.lon = lon;
        home.geoName = geoName == null ? "" : geoName;
        if (roomNames != null) {
            for (String room : roomNames) {
                home.rooms.add(new Room(nextId++, room));
            }
        }
        homes.put(home.homeId, home);
        return home;
    }

    public synchronized List<Home> homesOf(Account account) {
        List<Home> list = new ArrayList<>();
        for (Home home : homes.values()) {
            if (home.ownerUid.equals(account.uid)) {
                list.add(home);
            }
        }
        return list;
    }

    public synchronized Home home(Account account, long homeId) throws CloudException {
        Home home = homes.get(homeId);
        if (home == null || !home.ownerUid.equals(account.uid)) {
            throw new CloudException("HOME_NOT_EXISTS", "No such home");
        }
        return home;
    }

    /** A smart-home device that a pairing left in the home. */
    public synchronized Appliance addAppliance(Home home, String productId, String name, String categoryCode, String categoryName) {
        Appliance appliance = new Appliance("app" + (nextId++), productId, name, categoryCode, categoryName);
        home.appliances.add(appliance);
        return appliance;
    }

    /** A smart scene that the owner made in the home. */
    public synchronized SmartScene addSmartScene(Home home, String name) {
        SmartScene scene = new SmartScene(String.valueOf(nextId++), name);
        home.smartScenes.add(scene);
        return scene;
    }

    /** A smart scene in one of the account's homes. */
    public synchronized SmartScene smartScene(Account account, String sceneId) throws CloudException {
        for (Home home : homesOf(require(account))) {
            for (SmartScene scene : home.smartScenes) {
                if (scene.id.equals(sceneId)) {
                    return scene;
                }
            }
        }
        throw new CloudException("SCENE_NOT_EXISTS", "No such scene");
    }

    public synchronized Product product(String productId) {
        return products.get(productId);
    }

    /** A device that a set-up reached the cloud with; it stays unbound until bound to a home. */
    public synchronized void addDevice(CloudDevice device) {
        devices.put(device.devId, device);
    }

    public synchronized CloudDevice device(String devId) {
        return devices.get(devId);
    }

    /** Binds a device that the cloud knows to a home of the account. */
    public synchronized void bind(Account account, String devId, long homeId) throws CloudException {
        Home home = home(account, homeId);
        CloudDevice device = devices.get(devId);
        if (device == null) {
            throw new CloudException("DEVICE_NOT_EXISTS", "No such device");
        }
        if (device.homeId != 0 && device.homeId != home.homeId) {
            throw new CloudException("DEVICE_ALREADY_BIND", "The device is bound to another home");
        }
        device.homeId = home.homeId;
        device.activeTime = System.currentTimeMillis() / 1000;
    }

    public synchronized List<CloudDevice> devicesOf(Account account) {
        List<CloudDevice> list = new ArrayList<>();
        for (CloudDevice device : devices.values()) {
            Home home = homes.get(device.homeId);
            if (home != null && home.ownerUid.equals(account.uid)) {
                list.add(device);
            }
        }
        return list;
    }

    public synchronized List<CloudDevice> devicesOf(Home home) {
        List<CloudDevice> list = new ArrayList<>();
        for (CloudDevice device : devices.values()) {
            if (device.homeId == home.homeId) {
                list.add(device);
            }
        }
        return list;
    }

    /** A device bound to one of the account's homes. */
    public synchronized CloudDevice deviceOf(Account account, String devId) throws CloudException {
        CloudDevice device = devId == null ? null : devices.get(devId);
        Home home = device == null ? null : homes.get(device.homeId);
        if (home == null || !home.ownerUid.equals(require(account).uid)) {
            throw new CloudException("DEVICE_NOT_EXISTS", "No such device");
        }
        return device;
    }

    /** Puts a device of the account into a room of its home. */
    public synchronized void moveToRoom(Account account, long roomId, String devId) throws CloudException {
        CloudDevice device = deviceOf(account, devId);
        for (Room room : homes.get(device.homeId).rooms) {
            if (room.id == roomId) {
                device.roomId = roomId;
                return;
            }
        }
        throw new CloudException("ROOM_NOT_EXISTS", "No such room in the device's home");
    }

    synchronized void unbind(CloudDevice device) {
        device.homeId = 0;
        device.roomId = 0;
        post(() -> {
            for (AppChannel channel : channels) {
                channel.onRemoved(device.devId);
            }
        });
    }

    // ---- device set-up -------------------------------------------------------------------

    /** A set-up token: the home that a speaker activated with it joins, and the speakers that did. */
    public static class SetupToken {
        public final String region;
        public final String token;
        public final String secret;
        public final String ownerUid;
        public final long homeId;
        public final String productKey;
        public final List<String> devIds = new ArrayList<>();

        SetupToken(String region, String token, String secret, String ownerUid, long homeId, String productKey) {
            this.region = region;
            this.token = token;
            this.secret = secret;
            this.ownerUid = ownerUid;
            this.homeId = homeId;
            this.productKey = productKey;
        }
    }

    private final Map<String, SetupToken> setupTokens = new HashMap<>();

    private String randomText(int length) {
        String letters = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(letters.charAt(random.nextInt(letters.length())));
        }
        return sb.toString();
    }

    private final Map<String, String> authKeys = new HashMap<>();

    /** A device as it leaves the factory: the cloud keeps its auth key under its uuid. */
    public synchronized void manufactured(String uuid, String authKey) {
        authKeys.put(uuid, authKey);
    }

    /** The auth key of a device that the cloud knows, bound to a fresh random: MD5(authKey, random). */
    synchronized Map<String, Object> authKeyOf(String uuid) throws CloudException {
        String authKey = uuid == null ? null : authKeys.get(uuid);
        if (authKey == null) {
            throw new CloudException("DEVICE_NOT_EXISTS", "No such device");
        }
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        byte[] key = authKey.getBytes(StandardCharsets.UTF_8);
        byte[] mixed = new byte[key.length + nonce.length];
        System.arraycopy(key, 0, mixed, 0, key.length);
        System.arraycopy(nonce, 0, mixed, key.length, nonce.length);
        try {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("encryptedAuthKey", hex(MessageDigest.getInstance("MD5").digest(mixed)));
            map.put("random", hex(nonce));
            return map;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** A token for setting up a speaker of the product into a home of the account. */
    public synchronized SetupToken createSetupToken(Account account, long homeId, String productKey) throws CloudException {
        Home home = home(require(account), homeId);
        if (productKey != null && !products.containsKey(productKey)) {
            throw new CloudException("PRODUCT_NOT_EXISTS", "No such product");
        }
        String token;
        do {
            token = randomText(8);
        } while (setupTokens.containsKey(token));
        SetupToken created = new SetupToken(com.tuya.smart.android.network.TuyaSmartNetWork.getRegion(), token,
                randomText(4), account.uid, home.homeId, productKey);
        setupTokens.put(token, created);
        return created;
    }

    /**
     * A speaker that reached the cloud with a set-up token: it becomes a device of the token's home
     * (a speaker that was set up before moves there); returns its device id.
     */
    public synchronized String activate(String region, String token, String secret, String productId, String uuid,
                                        String mac, String name) throws CloudException {
        SetupToken setup = setupTokens.get(token);
        if (setup == null || !setup.region.equals(region) || !setup.secret.equals(secret)) {
            throw new CloudException("TOKEN_INVALID", "The set-up token is not valid");
        }
        CloudDevice device = null;
        for (CloudDevice known : devices.values()) {
            if (known.uuid.equals(uuid)) {
                device = known;
            }
        }
        if (device == null) {
            device = new CloudDevice("d" + (nextId++) + randomText(6), productId, uuid, mac, name);
            addDevice(device);
        } else if (device.homeId != 0 && device.homeId != setup.homeId) {
            unbind(device);
        }
        device.online = true;
        bind(accounts.get(setup.ownerUid), device.devId, setup.homeId);
        if (!setup.devIds.contains(device.devId)) {
            setup.devIds.add(device.devId);
        }
        return device.devId;
    }

    /** The devices that activated with the account's token and are still in its home. */
    public synchronized List<CloudDevice> devicesOfSetupToken(Account account, String token) throws CloudException {
        SetupToken setup = setupTokens.get(token);
        if (setup == null || !setup.ownerUid.equals(require(account).uid)) {
            throw new CloudException("TOKEN_INVALID", "The set-up token is not valid");
        }
        List<CloudDevice> list = new ArrayList<>();
        for (String devId : setup.devIds) {
            CloudDevice device = devices.get(devId);
            if (device != null && device.homeId == setup.homeId) {
                list.add(device);
            }
        }
        return list;
    }

    // ---- the help centre -------------------------------------------------------------------

    /** Publishes a guide under a sub-category (made on first use) of the top category with the code. */
    public synchronized Guide publishGuide(String categoryCode, String subCategory, String title, String answerPath) {
        GuideCategory top = guideCategory(categoryCode);
        if (top == null) {
            top = new GuideCategory((int) nextId++, -1, categoryCode, categoryCode);
            guideCategories.add(top);
        }
        GuideCategory sub = null;
        for (GuideCategory category : subCategoriesOf(top)) {
            if (category.name.equals(subCategory)) {
                sub = category;
            }
        }
        if (sub == null) {
            sub = new GuideCategory((int) nextId++, top.id, null, subCategory);
            guideCategories.add(sub);
        }
        Guide guide = new Guide((int) nextId++, sub.id, title, answerPath);
        sub.guides.add(guide);
        return guide;
    }

    synchronized GuideCategory guideCategory(String code) {
        for (GuideCategory category : guideCategories) {
            if (category.parentId == -1 && category.code.equals(code)) {
                return category;
            }
        }
        return null;
    }

    synchronized GuideCategory guideCategory(int id) {
        for (GuideCategory category : guideCategories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    synchronized List<GuideCategory> subCategoriesOf(GuideCategory top) {
        List<GuideCategory> list = new ArrayList<>();
        for (GuideCategory category : guideCategories) {
            if (category.parentId == top.id) {
                list.add(category);
            }
        }
        return list;
    }

    // ---- web pages -------------------------------------------------------------------------

    private final Map<String, String> webTokens = new HashMap<>();

    /** A token that lets the cloud's web pages act for the account; a new one each time. */
    public synchronized String webToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        webTokens.put(token, account.uid);
        return token;
    }

    public synchronized Account accountOfWebToken(String token) {
        String uid = token == null ? null : webTokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    // ---- feedback --------------------------------------------------------------------------

    /** The kinds of feedback the service takes, by group; the app's own feedback is set up from the start. */
    private final Map<String, List<com.tuya.smart.sdk.bean.feedback.FeedbackTypeBean>> feedbackTypes = new LinkedHashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();

    private static class Feedback {
        final String uid;
        final com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean msg;

        Feedback(String uid, com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean msg) {
            this.uid = uid;
            this.msg = msg;
        }
    }

    { addFeedbackType("app", "app", 2, "App"); }

    public synchronized void addFeedbackType(String group, String hdId, int hdType, String title) {
        feedbackTypes.computeIfAbsent(group, g -> new ArrayList<>())
                .add(new com.tuya.smart.sdk.bean.feedback.FeedbackTypeBean(hdId, hdType, title));
    }

    public synchronized List<com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean> feedbackTypes() {
        List<com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean> list = new ArrayList<>();
        for (Map.Entry<String, List<com.tuya.smart.sdk.bean.feedback.FeedbackTypeBean>> group : feedbackTypes.entrySet()) {
            list.add(new com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean(group.getKey(), new ArrayList<>(group.getValue())));
        }
        return list;
    }

    /** The user's message on a feedback type; the contact is kept for the staff. */
    public synchronized com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean addFeedback(Account account, String contact, String content, String hdId, int hdType) throws CloudException {
        if (content == null || content.trim().isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", "The feedback is empty");
        }
        return putFeedback(account.uid, content, 0, hdId, hdType);
    }

    /** The staff's answer to the account's feedback on a type. */
    public synchronized com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean replyFeedback(String uid, String hdId, int hdType, String content) {
        return putFeedback(uid, content, 1, hdId, hdType);
    }

    private com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean putFeedback(String uid, String content, int type, String hdId, int hdType) {
        com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean msg = new com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean(
                (int) nextId++, content, System.currentTimeMillis() / 1000, type, hdId, hdType);
        feedbacks.add(new Feedback(uid, msg));
        return msg;
    }

    /** The account's conversation on a type, oldest first. */
    public synchronized List<com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean> feedbackMsgs(Account account, String hdId, int hdType) {
        List<com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean> list = new ArrayList<>();
        for (Feedback feedback : feedbacks) {
            if (feedback.uid.equals(account.uid) && feedback.msg.getHdType() == hdType
                    && String.valueOf(feedback.msg.getHdId()).equals(String.valueOf(hdId))) {
                list.add(feedback.msg);
            }
        }
        return list;
    }

    // ---- usage statistics -------------------------------------------------------------------

    private final List<JSONObject> statRecords = new ArrayList<>();

    synchronized void addStatRecords(com.alibaba.fastjson.JSONArray records) {
        for (int i = 0; i < records.size(); i++) {
            statRecords.add(records.getJSONObject(i));
        }
    }

    /** The statistics records that the app uploaded, in the order received. */
    public synchronized List<JSONObject> statRecords() {
        return new ArrayList<>(statRecords);
    }

    // ---- the device message channel -------------------------------------------------------

    public void addChannel(AppChannel channel) {
        channels.add(channel);
    }

    public void removeChannel(AppChannel channel) {
        channels.remove(channel);
    }

    /** A message from the app to a bound, online device. */
    public void toDevice(String devId, int protocol, JSONObject payload) throws CloudException {
        reachable(devId).receive(protocol, payload);
    }

    /** The app asks a bound, online device for a dp: the device reports the dp's value as it is. */
    public void queryDp(String devId, String dpId) throws CloudException {
        CloudDevice device = reachable(devId);
        JSONObject dps = new JSONObject();
        synchronized (device) {
            if (device.dps.containsKey(dpId)) {
                dps.put(dpId, device.dps.get(dpId));
            }
        }
        dpsFromDevice(device, dps.toJSONString());
    }

    private synchronized CloudDevice reachable(String devId) throws CloudException {
        CloudDevice device = devices.get(devId);
        if (device == null || device.homeId == 0) {
            throw new CloudException("DEVICE_NOT_EXISTS", "No such device");
        }
        if (!device.online) {
            throw new CloudException("DEVICE_OFFLINE", "The device is offline");
        }
        return device;
    }

    /** A message from a device to the app: {"data": payload, "t": seconds}. */
    void fromDevice(CloudDevice device, int protocol, JSONObject payload) {
        JSONObject data = new JSONObject();
        data.put("data", payload);
        data.put("t", System.currentTimeMillis() / 1000);
        String dataId = String.valueOf(nextDataId());
        post(() -> {
            for (AppChannel channel : channels) {
                channel.onMessage(device.devId, protocol, data, dataId);
            }
        });
    }

    synchronized long nextDataId() {
        return nextId++;
    }

    void dpsFromDevice(CloudDevice device, String dpsJson) {
        post(() -> {
            for (AppChannel channel : channels) {
                channel.onDpUpdate(device.devId, dpsJson);
            }
        });
    }

    void infoFromDevice(CloudDevice device) {
        post(() -> {
            for (AppChannel channel : channels) {
                channel.onDevInfoUpdate(device.devId);
            }
        });
    }

    /** A device goes off or back on line; the app hears of it on its message channel. */
    public void setOnline(CloudDevice device, boolean online) {
        synchronized (this) {
            device.online = online;
        }
        statusFromDevice(device);
    }

    void statusFromDevice(CloudDevice device) {
        boolean online = device.online;
        post(() -> {
            for (AppChannel channel : channels) {
                channel.onStatusChanged(device.devId, online);
            }
        });
    }
}
