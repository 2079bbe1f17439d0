/*
 * Part of the stand-in for the maker's cloud: the API names that the app's *Business classes send
 * and what each computes from the cloud's state. Results are plain maps and lists, which the
 * Business stand-in turns into the app's beans through JSON, as the real client does.
 */
package com.tuya.smart.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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

        // ---- the speaker's play mode (MediaBusiness) ----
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
    }
}
