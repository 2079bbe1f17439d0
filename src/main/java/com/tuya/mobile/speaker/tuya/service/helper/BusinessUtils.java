/*
 * Converts server response beans for homes and rooms into home SDK beans. Each bean is serialized
 * to JSON with fastjson and parsed back as the target type, so fields whose names match are copied
 * across. Identifiers that are named differently are then set by hand: the home's gid becomes its
 * homeId, and the room's id becomes its roomId. Each home's room list is converted the same way
 * before it is attached.
 */
package com.tuya.mobile.speaker.tuya.service.helper;

import com.alibaba.fastjson.JSON;
import com.tuya.mobile.speaker.tuya.service.config.business.HomeResponseBean;
import com.tuya.mobile.speaker.tuya.service.config.business.RoomResponseBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class BusinessUtils {

    public static List<HomeBean> transformListHomeBean(List<HomeResponseBean> dataBeans) {
        // A null input is treated as an empty list, so the caller gets an empty list back rather
        // than null.
        if (dataBeans == null) {
            dataBeans = new ArrayList<>();
        }
        List<HomeBean> homeBeans = new ArrayList<>();
        for (HomeResponseBean data : dataBeans) {
            homeBeans.add(transformHomeBean(data));
        }
        return homeBeans;
    }

    private static HomeBean transformHomeBean(HomeResponseBean data) {
        HomeBean homeBean = JSON.parseObject(JSON.toJSONString(data), HomeBean.class);
        // The rooms are set again explicitly because they are converted room by room. That step is
        // what assigns each room's roomId.
        homeBean.setRooms(transformListRoomBean(data.getRooms()));
        homeBean.setHomeId(data.getGid());
        return homeBean;
    }

    /**
     * Expects a non-null list, because the loop iterates it directly.
     */
    private static List<RoomBean> transformListRoomBean(List<RoomResponseBean> rooms) {
        List<RoomBean> roomBeans = new ArrayList<>();
        for (RoomResponseBean roomResponseBean: rooms) {
            roomBeans.add(transformRoomBean(roomResponseBean));
        }
        return roomBeans;
    }

    private static RoomBean transformRoomBean(RoomResponseBean roomResponseBean) {
        RoomBean roomBean = JSON.parseObject(JSON.toJSONString(roomResponseBean), RoomBean.class);
        roomBean.setRoomId(roomResponseBean.getId());
        return roomBean;
    }
}
