/*
 * Part of the stand-in for the maker's cloud: the sharing calls (ShareBusiness). This cloud shares no
 * device with another account: every device is its owner's, so each list of shares is empty, there is
 * no share to read, change or remove, and a new share is refused once the devices are found the account's.
 */
package com.tuya.smart.cloud;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

final class ShareApis {

    private ShareApis() {
    }

    static void register(Cloud cloud) {
        cloud.api("share.device.users", (account, post) -> {
            cloud.deviceOf(Cloud.require(account), String.valueOf(post.get("devId")));
            return new ArrayList<>();
        });
        cloud.api("share.home.users", (account, post) -> {
            cloud.home(Cloud.require(account), Long.parseLong(String.valueOf(post.get("homeId"))));
            return new ArrayList<>();
        });
        cloud.api("share.received.list", (account, post) -> {
            Cloud.require(account);
            return new ArrayList<>();
        });
        CloudApi noShare = (account, post) -> {
            Cloud.require(account);
            throw new CloudException("SHARE_NOT_EXISTS", "No such share");
        };
        for (String api : new String[]{"share.relation.remove", "share.relation.period", "share.relation.get",
                "share.relation.rename", "share.relation.future", "share.relation.accept", "share.received.remove",
                "share.received.sharer"}) {
            cloud.api(api, noShare);
        }
        cloud.api("share.devices.add", (account, post) -> {
            Object devIds = post.get("devIds");
            List<String> ids = devIds == null ? new ArrayList<>() : JSON.parseArray(String.valueOf(devIds), String.class);
            for (String devId : ids) {
                cloud.deviceOf(Cloud.require(account), devId);
            }
            throw new CloudException("SHARE_NOT_ALLOWED", "This cloud shares no device with another account");
        });
    }
}
