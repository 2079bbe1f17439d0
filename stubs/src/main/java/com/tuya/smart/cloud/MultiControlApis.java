/*
 * Part of the stand-in for the maker's cloud: multi-control groups, which link switch data points
 * (a product's boolean "switch..." points) of a home's devices so that they switch together. It
 * keeps each account's groups and answers the API names that the multi-switch link screens send.
 * No smart scene of this cloud takes a group as a condition, so no group has automations
 * (parentRules) using it.
 */
package com.tuya.smart.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MultiControlApis {

    private static final class Group {
        final long id;
        final String ownerUid;
        String name;
        boolean enabled = true;
        final List<Member> members = new ArrayList<>();

        Group(long id, String ownerUid) {
            this.id = id;
            this.ownerUid = ownerUid;
        }
    }

    private static final class Member {
        final long id;
        final String devId;
        final int dpId;
        final String dpName;

        Member(long id, String devId, int dpId, String dpName) {
            this.id = id;
            this.devId = devId;
            this.dpId = dpId;
            this.dpName = dpName;
        }
    }

    private final Cloud cloud;
    private final List<Group> groups = new ArrayList<>();
    private long nextId = 1;

    private MultiControlApis(Cloud cloud) {
        this.cloud = cloud;
    }

    /** The switch data points of a device's product: dp id to code. */
    private Map<Integer, String> switches(CloudDevice device) {
        Map<Integer, String> map = new LinkedHashMap<>();
        Cloud.Product product = cloud.product(device.productId);
        if (product == null) {
            return map;
        }
        for (Map<String, Object> dp : product.schema.values()) {
            String code = String.valueOf(dp.get("code"));
            JSONObject property = JSON.parseObject(String.valueOf(dp.get("property")));
            if (code.startsWith("switch") && property != null && "bool".equals(property.getString("type"))) {
                map.put(((Number) dp.get("id")).intValue(), code);
            }
        }
        return map;
    }

    private Group groupOf(Cloud.Account account, String devId, int dpId) {
        for (Group group : groups) {
            if (group.ownerUid.equals(account.uid)) {
                for (Member member : group.members) {
                    if (member.devId.equals(devId) && member.dpId == dpId) {
                        return group;
                    }
                }
            }
        }
        return null;
    }

    private Group group(Cloud.Account account, long id) {
        for (Group group : groups) {
            if (group.id == id && group.ownerUid.equals(account.uid)) {
                return group;
            }
        }
        return null;
    }

    private static Map<String, Object> toMap(Group group) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", group.id);
        map.put("groupName", group.name);
        map.put("enabled", group.enabled);
        List<Map<String, Object>> detail = new ArrayList<>();
        for (Member member : group.members) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", member.id);
            m.put("devId", member.devId);
            m.put("dpId", member.dpId);
            m.put("dpName", member.dpName);
            detail.add(m);
        }
        map.put("groupDetail", detail);
        return map;
    }

    private static int dpId(Map<String, Object> post) throws CloudException {
        try {
            return Integer.parseInt(String.valueOf(post.get("dpId")));
        } catch (NumberFormatException e) {
            throw new CloudException("PARAM_ILLEGAL", "No dpId");
        }
    }

    /** The group of one switch, or none. */
    private Object get(Cloud.Account account, Map<String, Object> post) throws CloudException {
        CloudDevice device = cloud.deviceOf(account, (String) post.get("devId"));
        Group group = groupOf(account, device.devId, dpId(post));
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("multiGroup", group == null ? null : toMap(group));
        map.put("parentRules", Collections.emptyList());
        return map;
    }

    /**
     * Saves a group (a new one when its id is unknown): its name and switches, each a switch of a
     * device of the account. A switch leaves the group it was in. No switches empty the group.
     */
    private Object save(Cloud.Account account, Map<String, Object> post) throws CloudException {
        JSONObject json = JSON.parseObject(String.valueOf(post.get("group")));
        if (json == null) {
            throw new CloudException("PARAM_ILLEGAL", "No group");
        }
        JSONArray details = json.getJSONArray("groupDetailBeans");
        List<Member> members = new ArrayList<>();
        for (int i = 0; details != null && i < details.size(); i++) {
            JSONObject detail = details.getJSONObject(i);
            CloudDevice device = cloud.deviceOf(account, detail.getString("devId"));
            int dpId = detail.getIntValue("dpId");
            String code = switches(device).get(dpId);
            if (code == null) {
                throw new CloudException("PARAM_ILLEGAL", "The device has no such switch");
            }
            String name = detail.getString("switchName");
            members.add(new Member(nextId++, device.devId, dpId, name == null ? code : name));
        }
        Group group = group(account, json.getLongValue("id"));
        if (group == null) {
            group = new Group(nextId++, account.uid);
            groups.add(group);
        }
        for (Member member : members) {
            Group other = groupOf(account, member.devId, member.dpId);
            if (other != null) {
                Iterator<Member> it = other.members.iterator();
                while (it.hasNext()) {
                    Member m = it.next();
                    if (m.devId.equals(member.devId) && m.dpId == member.dpId) {
                        it.remove();
                    }
                }
            }
        }
        group.name = json.getString("groupName");
        group.members.clear();
        group.members.addAll(members);
        return toMap(group);
    }

    private Object enable(Cloud.Account account, Map<String, Object> post) throws CloudException {
        Group group = group(account, Long.parseLong(String.valueOf(post.get("groupId"))));
        if (group == null) {
            throw new CloudException("GROUP_NOT_EXISTS", "No such multi-control group");
        }
        if (group.members.size() < 2) {
            throw new CloudException("PARAM_ILLEGAL", "A multi-control group needs two switches");
        }
        group.enabled = Boolean.parseBoolean(String.valueOf(post.get("enable")));
        return true;
    }

    /** The rooms of the device's home, and its devices that have switches. */
    private Object devices(Cloud.Account account, Map<String, Object> post) throws CloudException {
        CloudDevice device = cloud.deviceOf(account, (String) post.get("devId"));
        Cloud.Home home = cloud.home(account, device.homeId);
        List<Map<String, Object>> rooms = new ArrayList<>();
        Map<Long, String> roomNames = new LinkedHashMap<>();
        for (Cloud.Room room : home.rooms) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("roomId", room.id);
            r.put("name", room.name);
            rooms.add(r);
            roomNames.put(room.id, room.name);
        }
        List<Map<String, Object>> devices = new ArrayList<>();
        for (CloudDevice d : cloud.devicesOf(home)) {
            if (switches(d).isEmpty()) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("devId", d.devId);
            m.put("name", d.name);
            m.put("iconUrl", "");
            m.put("time", d.activeTime);
            m.put("roomName", roomNames.get(d.roomId));
            m.put("roomBelongList", roomNames.containsKey(d.roomId) ? Collections.singletonList(d.roomId) : Collections.emptyList());
            devices.add(m);
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("rooms", rooms);
        map.put("devices", devices);
        return map;
    }

    /** A device's switches (each with the group it is in), its groups, and the automations using them. */
    private Object switchesOf(Cloud.Account account, Map<String, Object> post) throws CloudException {
        CloudDevice device = cloud.deviceOf(account, (String) post.get("devId"));
        List<Map<String, Object>> datapoints = new ArrayList<>();
        List<Map<String, Object>> mcGroups = new ArrayList<>();
        for (Map.Entry<Integer, String> dp : switches(device).entrySet()) {
            Group group = groupOf(account, device.devId, dp.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", dp.getKey());
            m.put("title", dp.getValue());
            m.put("name", group == null ? "" : group.name);
            datapoints.add(m);
            if (group != null) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("id", dp.getKey());
                g.put("title", group.name);
                g.put("name", dp.getValue());
                mcGroups.add(g);
            }
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("datapoints", datapoints);
        map.put("mcGroups", mcGroups);
        map.put("parentRules", Collections.emptyList());
        return map;
    }

    static void register(Cloud cloud) {
        MultiControlApis apis = new MultiControlApis(cloud);
        cloud.api("panel.multi.control.get", (account, post) -> apis.get(Cloud.require(account), post));
        cloud.api("panel.multi.control.save", (account, post) -> apis.save(Cloud.require(account), post));
        cloud.api("panel.multi.control.enable", (account, post) -> apis.enable(Cloud.require(account), post));
        cloud.api("panel.multi.control.devices", (account, post) -> apis.devices(Cloud.require(account), post));
        cloud.api("panel.multi.control.switches", (account, post) -> apis.switchesOf(Cloud.require(account), post));
    }
}
