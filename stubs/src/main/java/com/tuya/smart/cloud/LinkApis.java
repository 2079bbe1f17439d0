/*
 * Part of the stand-in for the maker's cloud: device links and sync-control groups. A link ties
 * the switch data points ("switch_N") of a linked device to those of a main device (at most three
 * linked devices each); a sync-control group is a set of devices whose product has the
 * sync-control capability (attribute bit 36) that are switched as one. It keeps both and answers
 * the API names that the link and sync-control screens send.
 */
package com.tuya.smart.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LinkApis {

    private static final int LINK_LIMIT = 3;
    private static final long SYNC_CONTROL = 1L << 36;

    private final Cloud cloud;
    /** Per main device, its linked devices, each with its dp map (main dp id to linked dp id). */
    private final Map<String, Map<String, Map<String, String>>> links = new LinkedHashMap<>();
    /** Sync-control groups by id: their devices. */
    private final Map<Long, List<String>> syncGroups = new LinkedHashMap<>();

    private LinkApis(Cloud cloud) {
        this.cloud = cloud;
    }

    private static String str(Map<String, Object> post, String key) {
        Object value = post.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static long number(Map<String, Object> post, String key) {
        Object value = post.get(key);
        return value == null ? 0 : Long.parseLong(String.valueOf(value));
    }

    /** The switch dp ids of a device's product, in schema order. */
    private List<String> switches(CloudDevice device) {
        List<String> ids = new ArrayList<>();
        Cloud.Product product = cloud.product(device.productId);
        if (product != null) {
            for (Map<String, Object> dp : product.schema.values()) {
                if (String.valueOf(dp.get("code")).startsWith("switch_")) {
                    ids.add(String.valueOf(dp.get("id")));
                }
            }
        }
        return ids;
    }

    private static String join(List<String> ids) {
        return String.join(",", ids);
    }

    private Map<String, Map<String, String>> linksOf(String devId) {
        return links.computeIfAbsent(devId, id -> new LinkedHashMap<>());
    }

    private List<Map<String, Object>> linkBeans(Cloud.Account account, CloudDevice main, boolean candidates) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Map<String, String>> linked = linksOf(main.devId);
        for (CloudDevice device : cloud.devicesOf(account)) {
            boolean relate = linked.containsKey(device.devId);
            boolean shown = candidates ? device.homeId == main.homeId && !device.devId.equals(main.devId) && !switches(device).isEmpty() : relate;
            if (shown) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("devId", device.devId);
                bean.put("relate", relate);
                list.add(bean);
            }
        }
        return list;
    }

    private long groupOf(String devId) {
        for (Map.Entry<Long, List<String>> group : syncGroups.entrySet()) {
            if (group.getValue().contains(devId)) {
                return group.getKey();
            }
        }
        return 0;
    }

    private boolean syncs(CloudDevice device) {
        Cloud.Product product = cloud.product(device.productId);
        return product != null && (product.attribute & SYNC_CONTROL) != 0;
    }

    private Map<String, Object> deviceInfo(CloudDevice device) {
        Map<String, Object> info = new LinkedHashMap<>();
        Cloud.Product product = cloud.product(device.productId);
        info.put("devId", device.devId);
        info.put("name", device.name);
        info.put("devName", product == null ? device.name : product.name);
        info.put("iconUrl", "");
        return info;
    }

    static void register(Cloud cloud) {
        LinkApis apis = new LinkApis(cloud);
        cloud.api("tuya.m.device.link.list", (account, post) -> {
            synchronized (apis) {
                return apis.linkBeans(account, cloud.deviceOf(account, str(post, "devId")), false);
            }
        });
        cloud.api("tuya.m.device.link.candidate.list", (account, post) -> {
            synchronized (apis) {
                return apis.linkBeans(account, cloud.deviceOf(account, str(post, "devId")), true);
            }
        });
        cloud.api("tuya.m.device.link.add", (account, post) -> {
            synchronized (apis) {
                CloudDevice main = cloud.deviceOf(account, str(post, "devId"));
                Map<String, Map<String, String>> linked = apis.linksOf(main.devId);
                List<String> added = new ArrayList<>();
                for (String linkId : String.valueOf(post.get("linkDevIds")).split(",")) {
                    CloudDevice link = cloud.deviceOf(account, linkId.trim());
                    if (link == main || link.homeId != main.homeId || apis.switches(link).isEmpty()) {
                        throw new CloudException("PARAM_ILLEGAL", "The device can't be linked");
                    }
                    if (!linked.containsKey(link.devId) && !added.contains(link.devId)) {
                        added.add(link.devId);
                    }
                }
                if (linked.size() + added.size() > LINK_LIMIT) {
                    throw new CloudException("LINK_LIMIT", "At most " + LINK_LIMIT + " devices can be linked");
                }
                for (String linkId : added) {
                    linked.put(linkId, new LinkedHashMap<>());
                }
                return true;
            }
        });
        cloud.api("tuya.m.device.link.remove", (account, post) -> {
            synchronized (apis) {
                CloudDevice main = cloud.deviceOf(account, str(post, "devId"));
                if (apis.linksOf(main.devId).remove(str(post, "linkDevId")) == null) {
                    throw new CloudException("LINK_NOT_EXISTS", "The device is not linked");
                }
                return true;
            }
        });
        cloud.api("tuya.m.device.link.info.get", (account, post) -> {
            synchronized (apis) {
                CloudDevice main = cloud.deviceOf(account, str(post, "devId"));
                CloudDevice link = cloud.deviceOf(account, str(post, "linkDevId"));
                Map<String, String> dpMap = apis.linksOf(main.devId).get(link.devId);
                if (dpMap == null) {
                    throw new CloudException("LINK_NOT_EXISTS", "The device is not linked");
                }
                // The info names each linked dp with the main dp that it follows.
                JSONObject byLinkDp = new JSONObject(true);
                for (Map.Entry<String, String> entry : dpMap.entrySet()) {
                    byLinkDp.put(entry.getValue(), entry.getKey());
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("dpIds", join(apis.switches(main)));
                info.put("subDpIds", join(apis.switches(link)));
                info.put("dpIdMap", byLinkDp.toJSONString());
                return info;
            }
        });
        cloud.api("tuya.m.device.link.info.save", (account, post) -> {
            synchronized (apis) {
                CloudDevice main = cloud.deviceOf(account, str(post, "devId"));
                CloudDevice link = cloud.deviceOf(account, str(post, "linkDevId"));
                Map<String, Map<String, String>> linked = apis.linksOf(main.devId);
                if (!linked.containsKey(link.devId)) {
                    throw new CloudException("LINK_NOT_EXISTS", "The device is not linked");
                }
                Object posted = post.get("dpIdMap");
                JSONObject map = posted instanceof String ? JSON.parseObject((String) posted) : (JSONObject) JSON.toJSON(posted);
                Map<String, String> dpMap = new LinkedHashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String linkDp = String.valueOf(entry.getValue());
                    if (!apis.switches(main).contains(entry.getKey()) || !apis.switches(link).contains(linkDp)
                            || dpMap.containsValue(linkDp)) {
                        throw new CloudException("PARAM_ILLEGAL", "Not a switch of the devices");
                    }
                    dpMap.put(entry.getKey(), linkDp);
                }
                linked.put(link.devId, dpMap);
                return true;
            }
        });
        cloud.api("tuya.m.device.sync.control.list", (account, post) -> {
            synchronized (apis) {
                Cloud.Home home = cloud.home(Cloud.require(account), number(post, "gid"));
                String devId = str(post, "devId");
                cloud.deviceOf(account, devId);
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Map.Entry<Long, List<String>> group : apis.syncGroups.entrySet()) {
                    List<Map<String, Object>> detail = new ArrayList<>();
                    boolean othersHere = false;
                    for (String member : group.getValue()) {
                        CloudDevice device = cloud.device(member);
                        detail.add(apis.deviceInfo(device));
                        othersHere |= !member.equals(devId) && device.homeId == home.homeId;
                    }
                    if (othersHere || group.getValue().contains(devId)) {
                        Map<String, Object> info = new LinkedHashMap<>();
                        info.put("id", group.getKey());
                        info.put("currentGroup", group.getValue().contains(devId));
                        info.put("allOthersFamily", !othersHere);
                        info.put("groupDetail", detail);
                        groups.add(info);
                    }
                }
                List<Map<String, Object>> devices = new ArrayList<>();
                for (CloudDevice device : cloud.devicesOf(home)) {
                    if (!device.devId.equals(devId) && apis.syncs(device) && apis.groupOf(device.devId) == 0) {
                        devices.add(apis.deviceInfo(device));
                    }
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("mcGroups", groups);
                answer.put("deviceList", devices);
                return answer;
            }
        });
        cloud.api("tuya.m.device.sync.control.update", (account, post) -> {
            synchronized (apis) {
                cloud.home(Cloud.require(account), number(post, "gid"));
                String[] devIds = String.valueOf(post.get("devIds")).split(",");
                for (String devId : devIds) {
                    if (!apis.syncs(cloud.deviceOf(account, devId))) {
                        throw new CloudException("PARAM_ILLEGAL", "The device has no sync control");
                    }
                }
                long oldGroupId = number(post, "oldGroupId");
                long targetGroupId = number(post, "targetGroupId");
                if (oldGroupId != 0 && apis.groupOf(devIds[0]) != oldGroupId
                        || targetGroupId != 0 && !apis.syncGroups.containsKey(targetGroupId)) {
                    throw new CloudException("GROUP_NOT_EXISTS", "No such sync-control group");
                }
                if (oldGroupId != 0) {
                    apis.syncGroups.get(oldGroupId).remove(devIds[0]);
                }
                if (targetGroupId != 0) {
                    apis.syncGroups.get(targetGroupId).add(devIds[0]);
                } else if (devIds.length > 1) {
                    List<String> members = new ArrayList<>();
                    for (String devId : devIds) {
                        long group = apis.groupOf(devId);
                        if (group != 0) {
                            apis.syncGroups.get(group).remove(devId);
                        }
                        members.add(devId);
                    }
                    apis.syncGroups.put(cloud.nextDataId(), members);
                }
                // A group of one device syncs nothing and ends.
                for (Iterator<List<String>> it = apis.syncGroups.values().iterator(); it.hasNext(); ) {
                    if (it.next().size() < 2) {
                        it.remove();
                    }
                }
                return true;
            }
        });
    }
}
