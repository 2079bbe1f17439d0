/*
 * Part of the stand-in for the maker's cloud (which can't be had here): device groups. A group
 * holds devices of one product in one home of its owner; it has a name, a room, what its panel
 * saved, and timers (a time,
 * seven repeat flags from Sunday and the dps to set). A dp command to a group goes to each of its
 * devices that is online. A device keeps timers of the same kind ("device.timer.*", by devId).
 * The app reaches these through the API names registered below.
 */
package com.tuya.smart.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudGroups {

    private static final CloudGroups INSTANCE = new CloudGroups();

    public static CloudGroups get() {
        return INSTANCE;
    }

    public static class Group {
        public final long id;
        public final long homeId;
        public final String productId;
        public String name;
        public long roomId;
        public final List<String> devIds = new ArrayList<>();
        public final List<Timer> timers = new ArrayList<>();
        /** What its panel saved for it in the cloud, by code. */
        public final Map<String, String> properties = new LinkedHashMap<>();

        Group(long id, long homeId, String productId, String name) {
            this.id = id;
            this.homeId = homeId;
            this.productId = productId;
            this.name = name;
        }
    }

    /** A group's or device's timer: time HH:mm, loops seven 0/1 flags from Sunday, dps a JSON object. */
    public static class Timer {
        public final String timerId;
        public String time;
        public String loops;
        public String dps;
        public boolean enabled = true;

        Timer(String timerId) {
            this.timerId = timerId;
        }
    }

    /** What the app's group handles hear: a group gone, or its name or devices changed. */
    public interface Listener {
        void onGroupRemoved(long groupId);

        void onGroupInfoUpdate(long groupId);
    }

    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private long nextId = 1;

    private CloudGroups() {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** A group of the account's devices, all of one product and in the given home. */
    public synchronized Group create(Cloud.Account account, long homeId, String name, List<String> devIds) throws CloudException {
        Cloud.get().home(Cloud.require(account), homeId);
        if (name == null || name.trim().isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", "The group name is empty");
        }
        if (devIds == null || devIds.isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", "A group needs a device");
        }
        String productId = checkDevices(account, homeId, null, devIds);
        Group group = new Group(nextId++, homeId, productId, name);
        group.devIds.addAll(devIds);
        groups.put(group.id, group);
        return group;
    }

    private static String checkDevices(Cloud.Account account, long homeId, String productId, List<String> devIds) throws CloudException {
        for (String devId : devIds) {
            CloudDevice device = Cloud.get().deviceOf(account, devId);
            if (device.homeId != homeId) {
                throw new CloudException("PARAM_ILLEGAL", "The device is in another home");
            }
            if (productId != null && !productId.equals(device.productId)) {
                throw new CloudException("PARAM_ILLEGAL", "The devices of a group are of one product");
            }
            productId = device.productId;
        }
        return productId;
    }

    /** A group of the account's homes. */
    public synchronized Group group(Cloud.Account account, long groupId) throws CloudException {
        Group group = groups.get(groupId);
        if (group == null) {
            throw new CloudException("GROUP_NOT_EXISTS", "No such group");
        }
        Cloud.get().home(Cloud.require(account), group.homeId);
        return group;
    }

    /** The groups of a home, whoever asks (the caller checks the home is theirs). */
    public synchronized List<Group> groupsOf(long homeId) {
        List<Group> list = new ArrayList<>();
        for (Group group : groups.values()) {
            if (group.homeId == homeId) {
                list.add(group);
            }
        }
        return list;
    }

    private void infoChanged(long groupId) {
        Cloud.get().post(() -> {
            for (Listener listener : listeners) {
                listener.onGroupInfoUpdate(groupId);
            }
        });
    }

    /** Sends dps to each online device of the group; refuses when none of them is online. */
    public void publish(Cloud.Account account, long groupId, JSONObject dps) throws CloudException {
        List<String> devIds;
        synchronized (this) {
            devIds = new ArrayList<>(group(account, groupId).devIds);
        }
        int reached = 0;
        for (String devId : devIds) {
            CloudDevice device = Cloud.get().device(devId);
            if (device != null && device.online) {
                Cloud.get().toDevice(devId, 5, dps);
                reached++;
            }
        }
        if (reached == 0) {
            throw new CloudException("DEVICE_OFFLINE", "No device of the group is online");
        }
    }

    private static String str(Map<String, Object> post, String key) {
        Object value = post.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static long id(Map<String, Object> post) throws CloudException {
        try {
            return Long.parseLong(str(post, "groupId"));
        } catch (NumberFormatException e) {
            throw new CloudException("PARAM_ILLEGAL", "No groupId");
        }
    }

    /** The timers of the device the post names by devId, else of its group. */
    private List<Timer> timersOf(Cloud.Account account, Map<String, Object> post) throws CloudException {
        return post.containsKey("devId") ? Cloud.get().deviceOf(account, str(post, "devId")).timers : group(account, id(post)).timers;
    }

    private static Timer checkTimer(Timer timer, Map<String, Object> post) throws CloudException {
        String time = str(post, "time");
        String loops = str(post, "loops");
        if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d") || loops == null || !loops.matches("[01]{7}")) {
            throw new CloudException("PARAM_ILLEGAL", "A timer needs a time HH:mm and seven repeat flags");
        }
        Object dps = JSON.parse(str(post, "dps") == null ? "{}" : str(post, "dps"));
        if (!(dps instanceof JSONObject)) {
            throw new CloudException("PARAM_ILLEGAL", "The dps are no JSON object");
        }
        timer.time = time;
        timer.loops = loops;
        timer.dps = ((JSONObject) dps).toJSONString();
        if (post.containsKey("status")) {
            timer.enabled = "1".equals(str(post, "status")) || "true".equals(str(post, "status"));
        }
        return timer;
    }

    private static Map<String, Object> timer(Timer timer) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("timerId", timer.timerId);
        map.put("time", timer.time);
        map.put("loops", timer.loops);
        map.put("value", timer.dps);
        map.put("status", timer.enabled ? 1 : 0);
        return map;
    }

    static void register(Cloud cloud) {
        CloudGroups groups = get();
        cloud.api("group.create", (account, post) -> {
            List<String> devIds = JSON.parseArray(str(post, "devIds"), String.class);
            return groups.create(account, Long.parseLong(str(post, "homeId")), str(post, "name"), devIds).id;
        });
        cloud.api("group.rename", (account, post) -> {
            String name = str(post, "name");
            if (name == null || name.trim().isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "The group name is empty");
            }
            synchronized (groups) {
                groups.group(account, id(post)).name = name;
            }
            groups.infoChanged(id(post));
            return true;
        });
        cloud.api("group.devices.update", (account, post) -> {
            List<String> devIds = JSON.parseArray(str(post, "devIds"), String.class);
            synchronized (groups) {
                Group group = groups.group(account, id(post));
                if (devIds == null || devIds.isEmpty()) {
                    throw new CloudException("PARAM_ILLEGAL", "A group needs a device");
                }
                checkDevices(account, group.homeId, group.productId, devIds);
                group.devIds.clear();
                group.devIds.addAll(devIds);
            }
            groups.infoChanged(id(post));
            return true;
        });
        cloud.api("group.dismiss", (account, post) -> {
            long groupId = id(post);
            synchronized (groups) {
                groups.group(account, groupId);
                groups.groups.remove(groupId);
            }
            cloud.post(() -> {
                for (Listener listener : groups.listeners) {
                    listener.onGroupRemoved(groupId);
                }
            });
            return true;
        });
        cloud.api("group.dps.publish", (account, post) -> {
            Object dps = JSON.parse(str(post, "dps"));
            if (!(dps instanceof JSONObject)) {
                throw new CloudException("PARAM_ILLEGAL", "The dps are no JSON object");
            }
            groups.publish(account, id(post), (JSONObject) dps);
            return true;
        });
        for (String owner : new String[]{"group", "device"}) {
            cloud.api(owner + ".timer.list", (account, post) -> {
                List<Map<String, Object>> list = new ArrayList<>();
                synchronized (groups) {
                    for (Timer timer : groups.timersOf(account, post)) {
                        list.add(timer(timer));
                    }
                }
                return list;
            });
            cloud.api(owner + ".timer.add", (account, post) -> {
                synchronized (groups) {
                    List<Timer> timers = groups.timersOf(account, post);
                    Timer timer = checkTimer(new Timer(String.valueOf(cloud.nextDataId())), post);
                    timers.add(timer);
                    return timer.timerId;
                }
            });
            cloud.api(owner + ".timer.update", (account, post) -> {
                synchronized (groups) {
                    for (Timer timer : groups.timersOf(account, post)) {
                        if (timer.timerId.equals(str(post, "timerId"))) {
                            checkTimer(timer, post);
                            return timer.timerId;
                        }
                    }
                }
                throw new CloudException("TIMER_NOT_EXISTS", "No such timer");
            });
        }
    }
}
