/*
 * Part of the stand-in for the maker's cloud: the API names that the app's *Business classes send
 * and what each computes from the cloud's state. Results are plain maps and lists, which the
 * Business stand-in turns into the app's beans through JSON, as the real client does.
 */
package com.tuya.smart.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CloudApis {

    private CloudApis() {
    }

    private static String str(Map<String, Object> post, String key) {
        Object value = post.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static CloudDevice device(Cloud cloud, Cloud.Account account, Map<String, Object> post, String key) throws CloudException {
        return cloud.deviceOf(account, str(post, key));
    }

    private static Map<String, Object> home(Cloud cloud, Cloud.Home home) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("gid", home.homeId);
        map.put("name", home.name);
        map.put("geoName", home.geoName);
        map.put("lat", home.lat);
        map.put("lon", home.lon);
        map.put("admin", true);
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Cloud.Room room : home.rooms) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", room.id);
            r.put("name", room.name);
            rooms.add(r);
        }
        map.put("rooms", rooms);
        return map;
    }

    /** The upgrade state of a device's firmware, type 0 being its only module. */
    private static Map<String, Object> upgradeInfo(Cloud cloud, CloudDevice device) {
        Cloud.Product product = cloud.product(device.productId);
        String latest = product == null ? device.verSw : product.firmware;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", 0);
        map.put("typeDesc", "Firmware");
        map.put("currentVersion", device.verSw);
        map.put("version", latest);
        map.put("desc", product == null ? "" : product.firmwareDesc);
        map.put("timeout", 60);
        map.put("upgradeType", 0);
        map.put("upgradeStatus", device.upgrading ? 2 : (compareVersions(device.verSw, latest) < 0 ? 1 : 0));
        return map;
    }

    /** What a panel saved in the cloud: bizType 0 a device's, 1 a group's. */
    private static Map<String, String> panelProperties(Cloud cloud, Cloud.Account account, Map<String, Object> post) throws CloudException {
        if (number(post, "bizType") == 1) {
            return CloudGroups.get().group(account, number(post, "bizId")).properties;
        }
        if (number(post, "bizType") != 0) {
            throw new CloudException("GROUP_NOT_EXISTS", "No such group");
        }
        return device(cloud, account, post, "bizId").properties;
    }

    private static long number(Map<String, Object> post, String key) throws CloudException {
        Object value = post.get(key);
        try {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new CloudException("PARAM_ILLEGAL", "No " + key);
        }
    }

    /** A JSON object posted either as its text or as an object. */
    private static JSONObject object(Object value) throws CloudException {
        Object json = value instanceof String ? JSON.parse((String) value) : JSON.toJSON(value);
        if (!(json instanceof JSONObject)) {
            throw new CloudException("PARAM_ILLEGAL", "Not a JSON object");
        }
        return (JSONObject) json;
    }

    /** One page (pageIndex from 1; 0 counts as 1) of a list, with the counts. */
    private static Map<String, Object> page(List<?> all, Map<String, Object> post) throws CloudException {
        int index = (int) Math.max(number(post, "pageIndex"), 1);
        int size = (int) Math.max(number(post, "pageSize"), 1);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("pageIndex", index);
        map.put("pageSize", size);
        map.put("totalCount", all.size());
        map.put("totalPage", (all.size() + size - 1) / size);
        int from = Math.min((index - 1) * size, all.size());
        map.put("list", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        return map;
    }

    private static CloudDevice.Scene scene(CloudDevice device, long sceneId) throws CloudException {
        for (CloudDevice.Scene scene : device.scenes) {
            if (scene.sceneId == sceneId) {
                return scene;
            }
        }
        throw new CloudException("SCENE_NOT_EXISTS", "No such scene");
    }

    private static Cloud.Appliance appliance(Cloud.Home home, String devId) {
        for (Cloud.Appliance appliance : home.appliances) {
            if (appliance.devId.equals(devId)) {
                return appliance;
            }
        }
        return null;
    }

    /** Checks what one action of a voice scene names: the speaker itself, a device or a smart scene of its home. */
    private static void checkAction(Cloud.Home home, CloudDevice speaker, int type, JSONObject action) throws CloudException {
        if (type == 1) {
            if (action == null || !speaker.devId.equals(action.getString("devId"))
                    || action.getJSONArray("dps") == null || action.getJSONArray("dps").isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "A speaker action needs the speaker and its dps");
            }
        } else if (type == 2) {
            String smartScene = action == null ? null : action.getString("intelligentSceneId");
            if (smartScene != null) {
                for (Cloud.SmartScene s : home.smartScenes) {
                    if (s.id.equals(smartScene)) {
                        return;
                    }
                }
                throw new CloudException("SCENE_NOT_EXISTS", "No such smart scene in the home");
            }
            Cloud.Appliance appliance = action == null ? null : appliance(home, action.getString("devId"));
            JSONArray codes = action == null ? null : action.getJSONArray("codes");
            if (appliance == null || codes == null || codes.isEmpty()) {
                throw new CloudException("DEVICE_NOT_EXISTS", "No such device in the home");
            }
            for (int i = 0; i < codes.size(); i++) {
                if (appliance.property(codes.getJSONObject(i).getString("code")) == null) {
                    throw new CloudException("PARAM_ILLEGAL", "The device has no such property");
                }
            }
        }
    }

    private static void checkClock(CloudDevice.Clock clock) throws CloudException {
        if (clock.date == null || !clock.date.matches("\\d{8}") || clock.time == null || !clock.time.matches("([01]\\d|2[0-3]):[0-5]\\d")
                || clock.loops == null || !clock.loops.matches("[01]{7}")) {
            throw new CloudException("PARAM_ILLEGAL", "The clock needs date yyyyMMdd, time HH:mm and seven loop flags");
        }
    }

    private static Map<String, Object> clock(CloudDevice device, CloudDevice.Clock clock) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("timerId", String.valueOf(clock.timerId));
        map.put("deviceId", device.devId);
        map.put("date", clock.date);
        map.put("time", clock.time);
        map.put("loops", clock.loops);
        map.put("isDeleted", false);
        map.put("gmtCreate", clock.gmtCreate);
        map.put("gmtModified", clock.gmtModified);
        return map;
    }

    private static Map<String, Object> guideCategory(Cloud.GuideCategory category, int level) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("publish", 1);
        map.put("categoryId", category.id);
        map.put("parentId", category.parentId);
        map.put("level", level);
        map.put("name", category.name);
        return map;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    static void register(Cloud cloud) {
        CloudGroups.register(cloud);
        // ---- the app's remote config (TangramBusiness) ----
        cloud.api("tuya.wind.config.data.patch.query", (account, post) -> cloud.app().configPatch(post));
        // ---- devices (DeviceBusiness) ----
        cloud.api("tuya.ai.speech.speaker.list", (account, post) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (CloudDevice device : cloud.devicesOf(Cloud.require(account))) {
                Cloud.Home home = cloud.home(account, device.homeId);
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("name", device.name);
                map.put("icon", "");
                map.put("deviceId", device.devId);
                map.put("productId", device.productId);
                map.put("activeTime", device.activeTime);
                map.put("online", device.online);
                map.put("localKey", device.localKey);
                map.put("lon", String.valueOf(home.lon));
                map.put("lat", String.valueOf(home.lat));
                map.put("verProtocol", device.verProtocol);
                map.put("verBaseline", device.verBaseline);
                map.put("verSw", device.verSw);
                map.put("uuid", device.uuid);
                map.put("sn", device.sn);
                map.put("dps", JSONObject.parseObject(device.dpsJson()));
                list.add(map);
            }
            return list;
        });
        cloud.api("tuya.m.device.get", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "devId");
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("uuid", device.uuid);
            map.put("mac", device.mac);
            map.put("ip", device.ip);
            map.put("verSw", device.verSw);
            return map;
        });
        cloud.api("s.m.gw.name.update", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "gwId");
            String name = str(post, "name");
            if (name == null || name.trim().isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "The name is empty");
            }
            device.name = name;
            cloud.infoFromDevice(device);
            return true;
        });
        cloud.api("s.m.gw.reset", (account, post) -> {
            cloud.unbind(device(cloud, account, post, "gwId"));
            return true;
        });
        cloud.api("s.m.gw.factory.reset", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "gwId");
            device.resetState();
            cloud.unbind(device);
            return true;
        });
        cloud.api("tuya.ai.speech.nickname.add", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "devId");
            String nickname = str(post, "nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "The nickname is empty");
            }
            device.alias = nickname;
            return true;
        });
        cloud.api("tuya.ai.speech.nickname.del", (account, post) -> {
            device(cloud, account, post, "devId").alias = null;
            return true;
        });
        cloud.api("tuya.ai.speech.nickname.get", (account, post) -> device(cloud, account, post, "devId").alias);

        // ---- a device panel's properties (RNPanelBusiness; bizType 0: a device, 1: a group) ----
        cloud.api("tuya.m.panel.property.get", (account, post) -> {
            Map<String, String> properties = panelProperties(cloud, account, post);
            synchronized (properties) {
                return new LinkedHashMap<>(properties);
            }
        });
        cloud.api("tuya.m.panel.property.save", (account, post) -> {
            Map<String, String> properties = panelProperties(cloud, account, post);
            String code = str(post, "code");
            if (code == null || code.isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "No code");
            }
            synchronized (properties) {
                properties.put(code, str(post, "value"));
            }
            return true;
        });

        // ---- firmware (OtaBusiness) ----
        cloud.api("tuya.m.device.upgrade.info", (account, post) -> {
            JSONArray list = new JSONArray();
            list.add(upgradeInfo(cloud, device(cloud, account, post, "devId")));
            return list;
        });
        cloud.api("tuya.m.device.upgrade.confirm", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "devId");
            Map<String, Object> info = upgradeInfo(cloud, device);
            if (!String.valueOf(info.get("type")).equals(str(post, "type")) || !Integer.valueOf(1).equals(info.get("upgradeStatus"))) {
                return false;
            }
            device.upgrade((String) info.get("version"), 3000);
            return true;
        });

        // ---- homes (ConfigBusiness, SceneBusiness) ----
        cloud.api("tuya.m.location.list", (account, post) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Cloud.Home home : cloud.homesOf(Cloud.require(account))) {
                list.add(home(cloud, home));
            }
            return list;
        });
        cloud.api("tuya.m.location.add", (account, post) -> {
            Object rooms = post.get("rooms");
            List<String> roomNames = new ArrayList<>();
            if (rooms instanceof List) {
                for (Object room : (List<?>) rooms) {
                    roomNames.add(String.valueOf(room));
                }
            }
            Object lat = post.get("lat");
            Object lon = post.get("lon");
            Cloud.Home home = cloud.createHome(Cloud.require(account), str(post, "name"),
                    lat instanceof Number ? ((Number) lat).doubleValue() : 0,
                    lon instanceof Number ? ((Number) lon).doubleValue() : 0, str(post, "geoName"), roomNames);
            return home(cloud, home);
        });

        // ---- device set-up (ConfigBusiness) ----
        cloud.api("s.m.gw.token.create", (account, post) -> {
            Object gid = post.get("gid");
            Cloud.SetupToken setup = cloud.createSetupToken(account, gid instanceof Number ? ((Number) gid).longValue() : 0,
                    str(post, "productKey"));
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("token", setup.token);
            map.put("secret", setup.secret);
            return map;
        });
        cloud.api("tuya.m.device.list.token", (account, post) -> {
            JSONArray success = new JSONArray();
            for (CloudDevice device : cloud.devicesOfSetupToken(account, str(post, "token"))) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("id", device.devId);
                map.put("name", device.name);
                map.put("isOnline", device.online);
                success.add(map);
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("successDevices", success);
            map.put("errorDevices", new JSONArray());
            return map;
        });
        // A device's panel package and panel texts, by the product that the device is of.
        cloud.api("m.panel.ui.package.get", (account, post) -> {
            Cloud.Product product = cloud.product(device(cloud, account, post, "devId").productId);
            if (product == null || !product.ui().equals(str(post, "ui"))) {
                throw new CloudException("PANEL_NOT_EXISTS", "No such panel");
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("ui", product.ui());
            map.put("type", product.uiType);
            map.put("files", product.uiFiles());
            return map;
        });
        cloud.api("m.panel.i18n.get", (account, post) -> {
            Cloud.Product product = cloud.product(str(post, "productId"));
            if (product == null) {
                throw new CloudException("PRODUCT_NOT_EXISTS", "No such product");
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("en", new LinkedHashMap<>(product.texts));
            return map;
        });
        cloud.api("tuya.m.product.name.get", (account, post) -> {
            Cloud.Product product = cloud.product(str(post, "productId"));
            if (product == null) {
                throw new CloudException("PRODUCT_NOT_EXISTS", "No such product");
            }
            return product.name;
        });
        cloud.api("tuya.m.device.auth.key.get", (account, post) -> cloud.authKeyOf(str(post, "uuid")));

        // ---- the web container (BrowserBusiness) ----
        cloud.api("tuya.m.h5.token.get", (account, post) -> {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("token", cloud.webToken(Cloud.require(account)));
            return map;
        });
        cloud.api("tuya.m.h5.domain.whitelist", (account, post) -> {
            String host = android.net.Uri.parse(cloud.pageUrl("")).getHost();
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("domainWhiteList", host.substring(host.indexOf('.') + 1));
            return map;
        });

        // ---- usage statistics (StatBusiness): a JSON array of records, kept as received ----
        cloud.api("tuya.m.app.stat.log.report", (account, post) -> {
            Object logs = JSON.parse(String.valueOf(post.get("logs")));
            if (!(logs instanceof JSONArray)) {
                throw new CloudException("PARAM_ILLEGAL", "The logs are not a JSON array");
            }
            cloud.addStatRecords((JSONArray) logs);
            return true;
        });

        // ---- the agreements' pages of the template sign-in screens (LoginBusiness) ----
        cloud.api("tuya.m.app.agreement.service", (account, post) -> cloud.pageUrl("service"));
        cloud.api("tuya.m.app.agreement.common", (account, post) -> {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("privacy", cloud.pageUrl("privacy"));
            map.put("faq", cloud.pageUrl("faq"));
            map.put("serviceAgreement", cloud.pageUrl("service"));
            return map;
        });

        // ---- signing in another device by QR code (QRCodeLoginBusiness) ----
        cloud.api("tuya.m.user.qr.token.create", (account, post) -> cloud.createQrToken());
        cloud.api("tuya.m.user.qr.token.login", (account, post) -> {
            cloud.confirmQrToken(Cloud.require(account), str(post, "token"));
            return "true";
        });
        cloud.api("tuya.m.user.qr.token.user.get", (account, post) -> {
            Cloud.Account confirmed = cloud.qrTokenAccount(str(post, "token"));
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("uid", confirmed.uid);
            map.put("username", confirmed.username());
            map.put("nickName", confirmed.nickName);
            map.put("phoneCode", confirmed.countryCode);
            map.put("sid", cloud.openSession(confirmed));
            return map;
        });

        // ---- the help centre's guides (HelperBusiness) ----
        cloud.api("tuya.council.app.category.list", (account, post) -> {
            Cloud.require(account);
            Cloud.GuideCategory top = cloud.guideCategory(str(post, "categoryCode"));
            if (top == null) {
                return null;
            }
            Map<String, Object> map = guideCategory(top, 0);
            List<Map<String, Object>> subs = new ArrayList<>();
            for (Cloud.GuideCategory sub : cloud.subCategoriesOf(top)) {
                subs.add(guideCategory(sub, 1));
            }
            map.put("subCategoryList", subs);
            return map;
        });
        cloud.api("tuya.council.app.knowledge.list", (account, post) -> {
            Cloud.require(account);
            Object id = post.get("categoryId");
            Cloud.GuideCategory category = id instanceof Number ? cloud.guideCategory(((Number) id).intValue()) : null;
            if (category == null) {
                throw new CloudException("CATEGORY_NOT_EXISTS", "No such category");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Cloud.Guide guide : category.guides) {
                String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date(guide.publishTime));
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("knowledgeId", guide.id);
                map.put("categoryId", guide.categoryId);
                map.put("title", guide.title);
                map.put("answer", guide.answer);
                map.put("publish", 1);
                map.put("source", 0);
                map.put("effectStartTime", guide.publishTime);
                map.put("gmtCreate", time);
                map.put("gmtModified", time);
                list.add(map);
            }
            return list;
        });

        // ---- the speaker's dialogue (VuiBusiness) ----
        cloud.api("tuya.ai.speech.dialogue.list", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "devId");
            long maxId = ((Number) post.get("maxId")).longValue();
            int size = ((Number) post.get("size")).intValue();
            // The newest lines below maxId (-1: the newest of all), oldest first.
            List<Map<String, Object>> below = new ArrayList<>();
            synchronized (device) {
                for (Map<String, Object> line : device.dialogue) {
                    if (maxId <= 0 || (Long) line.get("id") < maxId) {
                        below.add(line);
                    }
                }
            }
            return new ArrayList<>(below.subList(Math.max(0, below.size() - size), below.size()));
        });
        cloud.api("tuya.ai.speech.dialogue.input", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "devId");
            String message = str(post, "message");
            if (message == null || message.trim().isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "The message is empty");
            }
            if (!device.online) {
                throw new CloudException("DEVICE_OFFLINE", "The device is offline");
            }
            // type 1: text for the speaker to act on; 0: text for it to say.
            device.hear(message, "0".equals(str(post, "type")));
            return "";
        });

        // ---- the skill catalogue (DiscoveryBusiness) ----
        cloud.api("tuya.ai.speech.skill.list", (account, post) -> {
            device(cloud, account, post, "devId");
            int pageSize = ((Number) post.get("pageSize")).intValue();
            int pageIndex = ((Number) post.get("pageIndex")).intValue();
            List<Cloud.Skill> all = cloud.skills();
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < all.size() && i < pageIndex * pageSize; i++) {
                Cloud.Skill skill = all.get(i);
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("id", skill.id);
                map.put("name", skill.name);
                map.put("image", "");
                map.put("introduce", skill.introduce);
                list.add(map);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", list);
            page.put("totalCount", all.size());
            return page;
        });
        cloud.api("tuya.ai.speech.skill.detail", (account, post) -> {
            Cloud.require(account);
            for (Cloud.Skill skill : cloud.skills()) {
                if (skill.id.equals(str(post, "skillId"))) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("name", skill.name);
                    map.put("image", "");
                    map.put("introduce", skill.introduce);
                    map.put("description", skill.description);
                    map.put("developer", "Speaker team");
                    map.put("utterances", skill.utterances);
                    return map;
                }
            }
            throw new CloudException("SKILL_NOT_EXISTS", "No such skill");
        });

        // ---- the home of a speaker and its devices (FamilyBusiness) ----
        cloud.api("tuya.m.voicetube.get.home", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "devId");
            Cloud.Home home = cloud.home(account, device.homeId);
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("homeId", String.valueOf(home.homeId));
            map.put("name", home.name);
            map.put("lat", String.valueOf(home.lat));
            map.put("geoName", home.geoName);
            return map;
        });
        cloud.api("tuya.m.voicetube.get.devices", (account, post) -> {
            String homeId = str(post, "homeId");
            if (homeId == null || homeId.isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "The home id is empty");
            }
            Cloud.Home home = cloud.home(Cloud.require(account), Long.parseLong(homeId));
            boolean statements = Boolean.TRUE.equals(post.get("needStatements"));
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (cloud) {
                for (Cloud.Appliance appliance : home.appliances) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("deviceId", appliance.devId);
                    map.put("deviceName", appliance.name);
                    map.put("icon", "");
                    map.put("online", true);
                    // The state of each property that the device reported, as "name: value".
                    if (statements) {
                        List<String> lines = new ArrayList<>();
                        for (Cloud.Property property : appliance.properties) {
                            Object value = appliance.state.get(property.code);
                            if (value != null) {
                                lines.add(property.name + ": " + (value instanceof Boolean ? ((Boolean) value ? "on" : "off") : value));
                            }
                        }
                        map.put("statements", lines);
                    }
                    list.add(map);
                }
            }
            return list;
        });

        // ---- the speaker's play mode (MediaBusiness) ----
        // The speakers' music service token (type 1: DingDang, signed in with QQ).
        cloud.api("tuya.ai.speech.token.binding", (account, post) -> {
            JSONObject token = object(post.get("parameterJson"));
            cloud.bindSpeechToken(account, token.getIntValue("type"), token.getString("openId"), token.getString("accessToken"),
                    token.getLongValue("expiresIn"), token.getLongValue("time"));
            return true;
        });
        cloud.api("tuya.ai.speech.token.getToken", (account, post) -> cloud.speechToken(account, (int) number(post, "type")));
        cloud.api("tuya.ai.speech.token.unbinding", (account, post) -> {
            cloud.unbindSpeechToken(account, (int) number(post, "type"));
            return true;
        });
        cloud.api("tuya.ai.speech.audio.getPlayMode", (account, post) -> device(cloud, account, post, "devId").playMode);
        cloud.api("tuya.ai.speech.audio.syncPlayMode", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "devId");
            String mode = str(post, "playMode");
            if (mode == null || mode.isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "The play mode is empty");
            }
            if (!device.online) {
                throw new CloudException("DEVICE_OFFLINE", "The device is offline");
            }
            device.setPlayMode(mode);
            return true;
        });

        // ---- the speaker's voice scenes (SceneBusiness) ----
        cloud.api("tuya.ai.speech.scene.list", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "devId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (CloudDevice.Scene scene : device.scenes) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("sceneId", scene.sceneId);
                map.put("isEnable", scene.enabled ? 1 : 0);
                map.put("expression", scene.expression);
                List<Object> desc = new ArrayList<>();
                for (Map<String, Object> action : scene.actions) {
                    desc.add(action.get("desc"));
                }
                map.put("desc", desc);
                list.add(map);
            }
            return page(list, post);
        });
        cloud.api("tuya.ai.speech.scene.detail", (account, post) -> {
            long sceneId = number(post, "sceneId");
            for (CloudDevice device : cloud.devicesOf(Cloud.require(account))) {
                for (CloudDevice.Scene scene : device.scenes) {
                    if (scene.sceneId == sceneId) {
                        Map<String, Object> map = new LinkedHashMap<>();
                        map.put("sceneId", scene.sceneId);
                        map.put("devId", device.devId);
                        map.put("expression", scene.expression);
                        map.put("actions", scene.actions);
                        return map;
                    }
                }
            }
            throw new CloudException("SCENE_NOT_EXISTS", "No such scene");
        });
        cloud.api("tuya.ai.speech.scene.saveOrUpdate", (account, post) -> {
            JSONObject parameter = object(post.get("parameterJson"));
            CloudDevice device = cloud.deviceOf(account, parameter.getString("devId"));
            Cloud.Home home = cloud.home(account, device.homeId);
            List<String> expression = new ArrayList<>();
            JSONArray orders = parameter.getJSONArray("expression");
            for (int i = 0; orders != null && i < orders.size(); i++) {
                String order = orders.getString(i);
                if (order == null || order.trim().isEmpty()) {
                    throw new CloudException("PARAM_ILLEGAL", "A command is empty");
                }
                expression.add(order);
            }
            JSONArray given = parameter.getJSONArray("actions");
            if (expression.isEmpty() || given == null || given.isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "A scene needs a command and an action");
            }
            List<Map<String, Object>> actions = new ArrayList<>();
            for (int i = 0; i < given.size(); i++) {
                JSONObject bean = given.getJSONObject(i);
                JSONObject action = bean.getJSONObject("action");
                checkAction(home, device, bean.getIntValue("type"), action);
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("desc", bean.getString("desc"));
                map.put("type", bean.getIntValue("type"));
                map.put("duration", bean.getIntValue("duration"));
                map.put("action", action == null ? null : action.toJSONString());
                actions.add(map);
            }
            Long sceneId = parameter.getLong("sceneId");
            CloudDevice.Scene scene;
            if (sceneId == null) {
                scene = new CloudDevice.Scene(cloud.nextDataId());
                device.scenes.add(scene);
            } else {
                scene = scene(device, sceneId);
            }
            scene.expression = expression;
            scene.actions = actions;
            return true;
        });
        cloud.api("tuya.ai.speech.scene.enable", (account, post) -> {
            scene(device(cloud, account, post, "devId"), number(post, "sceneId")).enabled = number(post, "enable") == 1;
            return true;
        });
        cloud.api("tuya.ai.speech.scene.delete", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "devId");
            device.scenes.remove(scene(device, number(post, "sceneId")));
            return true;
        });

        // ---- the home's devices and smart scenes that a voice scene can start (SceneBusiness) ----
        cloud.api("tuya.ai.speech.iot.device.list", (account, post) -> {
            CloudDevice device = cloud.deviceOf(account, object(post.get("queryJson")).getString("devId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Cloud.Appliance appliance : cloud.home(account, device.homeId).appliances) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("productId", appliance.productId);
                map.put("deviceId", appliance.devId);
                map.put("deviceName", appliance.name);
                map.put("deviceCategoryCode", appliance.categoryCode);
                map.put("deviceCategoryName", appliance.categoryName);
                list.add(map);
            }
            return list;
        });
        cloud.api("tuya.ai.speech.iot.device.property.list", (account, post) -> {
            JSONArray queries = JSON.parseArray(object(post.get("queryJson")).getString("devices"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; queries != null && i < queries.size(); i++) {
                JSONObject query = queries.getJSONObject(i);
                JSONArray ids = query.getJSONArray("ids");
                for (int j = 0; ids != null && j < ids.size(); j++) {
                    for (Cloud.Home home : cloud.homesOf(Cloud.require(account))) {
                        Cloud.Appliance appliance = appliance(home, ids.getString(j));
                        if (appliance == null || !appliance.categoryCode.equals(query.getString("categoryCode"))) {
                            continue;
                        }
                        List<Map<String, Object>> properties = new ArrayList<>();
                        for (Cloud.Property property : appliance.properties) {
                            Map<String, Object> p = new LinkedHashMap<>();
                            p.put("code", property.code);
                            p.put("name", property.name);
                            p.put("type", property.type);
                            p.put("values", property.values);
                            properties.add(p);
                        }
                        Map<String, Object> map = new LinkedHashMap<>();
                        map.put("devId", appliance.devId);
                        map.put("properties", properties);
                        list.add(map);
                    }
                }
            }
            return list;
        });
        cloud.api("tuya.ai.speech.iot.scene.list", (account, post) -> {
            CloudDevice device = cloud.deviceOf(account, object(post.get("queryJson")).getString("devId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Cloud.SmartScene scene : cloud.home(account, device.homeId).smartScenes) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("id", scene.id);
                map.put("name", scene.name);
                list.add(map);
            }
            return list;
        });

        // ---- the speaker's alarm clocks and reminders (SkillBusiness) ----
        cloud.api("tuya.ai.speech.alarm.clock.list", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "deviceId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (CloudDevice.Clock clock : device.clocks) {
                list.add(clock(device, clock));
            }
            return page(list, post);
        });
        cloud.api("tuya.ai.speech.alarm.clock.add", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "deviceId");
            CloudDevice.Clock clock = new CloudDevice.Clock(cloud.nextDataId());
            clock.date = str(post, "date");
            clock.time = str(post, "time");
            clock.loops = str(post, "loops");
            clock.timeZone = str(post, "timeZone");
            checkClock(clock);
            device.clocks.add(clock);
            return String.valueOf(clock.timerId);
        });
        cloud.api("tuya.ai.speech.alarm.clock.update", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "deviceId");
            long timerId = number(post, "timerId");
            for (CloudDevice.Clock clock : device.clocks) {
                if (clock.timerId == timerId) {
                    CloudDevice.Clock changed = new CloudDevice.Clock(timerId);
                    changed.date = str(post, "date");
                    changed.time = str(post, "time");
                    changed.loops = str(post, "loops");
                    checkClock(changed);
                    clock.date = changed.date;
                    clock.time = changed.time;
                    clock.loops = changed.loops;
                    clock.timeZone = str(post, "timeZone");
                    clock.gmtModified = System.currentTimeMillis();
                    return String.valueOf(timerId);
                }
            }
            throw new CloudException("TIMER_NOT_EXISTS", "No such clock");
        });
        cloud.api("tuya.ai.speech.alarm.clock.del", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "deviceId");
            long timerId = number(post, "timerId");
            for (Iterator<CloudDevice.Clock> it = device.clocks.iterator(); it.hasNext(); ) {
                if (it.next().timerId == timerId) {
                    it.remove();
                    return String.valueOf(timerId);
                }
            }
            throw new CloudException("TIMER_NOT_EXISTS", "No such clock");
        });
        cloud.api("tuya.ai.speech.alert.list", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "deviceId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (CloudDevice.Reminder reminder : device.reminders) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("timerId", String.valueOf(reminder.timerId));
                map.put("deviceId", device.devId);
                map.put("theme", reminder.theme);
                map.put("date", reminder.date);
                map.put("time", reminder.time);
                map.put("isDeleted", false);
                map.put("gmtCreate", reminder.gmtCreate);
                map.put("gmtModified", reminder.gmtCreate);
                list.add(map);
            }
            return page(list, post);
        });
        cloud.api("tuya.ai.speech.alert.del", (account, post) -> {
            CloudDevice device = device(cloud, account, post, "deviceId");
            long timerId = number(post, "timerId");
            for (Iterator<CloudDevice.Reminder> it = device.reminders.iterator(); it.hasNext(); ) {
                if (it.next().timerId == timerId) {
                    it.remove();
                    return String.valueOf(timerId);
                }
            }
            throw new CloudException("TIMER_NOT_EXISTS", "No such reminder");
        });
    }
}
