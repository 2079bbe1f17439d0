/*
 * Stand-in for the maker SDK's home manager: the signed-in user's homes from the cloud stand-in,
 * and the listeners on them.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaHomeManager {

    private final List<ITuyaHomeChangeListener> listeners = new CopyOnWriteArrayList<>();

    static Cloud.Account account() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return Cloud.get().accountOfSession(user == null ? null : user.getSid());
    }

    static HomeBean toHomeBean(Cloud.Home home) {
        HomeBean bean = new HomeBean();
        bean.setHomeId(home.homeId);
        bean.setName(home.name);
        bean.setGeoName(home.geoName);
        bean.setLat(home.lat);
        bean.setLon(home.lon);
        // Every home is marked as administered by the user in this stub, while the real SDK sets
        // this from the user's role in that home.
        bean.setAdmin(true);
        List<RoomBean> rooms = new ArrayList<>();
        for (Cloud.Room room : home.rooms) {
            RoomBean roomBean = new RoomBean();
            roomBean.setRoomId(room.id);
            roomBean.setName(room.name);
            rooms.add(roomBean);
        }
        bean.setRooms(rooms);
        for (com.tuya.smart.cloud.CloudGroups.Group group : com.tuya.smart.cloud.CloudGroups.get().groupsOf(home.homeId)) {
            bean.getGroupList().add(TuyaDataManager.toGroupBean(group));
        }
        return bean;
    }

    static DeviceBean toDeviceBean(CloudDevice device) {
        DeviceBean bean = new DeviceBean();
        bean.setDevId(device.devId);
        bean.setName(device.name);
        bean.setProductId(device.productId);
        bean.setUuid(device.uuid);
        bean.setMac(device.mac);
        bean.setLocalKey(device.localKey);
        // The device icon address is always empty in this stub, whereas the real SDK fills it with
        // the product's icon.
        bean.setIconUrl("");
        bean.setVerSw(device.verSw);
        bean.setBv(device.verBaseline);
        bean.setTime(device.activeTime);
        bean.setIsOnline(device.online);
        bean.setHomeId(device.homeId);
        bean.setDps(com.alibaba.fastjson.JSON.parseObject(device.dpsJson()));
        bean.setIsLocalOnline(device.online);
        Cloud.Product product = Cloud.get().product(device.productId);
        if (product != null) {
            com.tuya.smart.sdk.bean.ProductBean productBean = new com.tuya.smart.sdk.bean.ProductBean();
            productBean.setId(product.id);
            productBean.setCategory(product.category);
            bean.setCategory(product.category);
            bean.setAttribute(product.attribute);
            productBean.setUiInfo(new com.tuya.smart.sdk.bean.UiInfo(product.uiType, product.ui(), product.uiPhase));
            bean.setProductBean(productBean);
            bean.setI18nTime(product.i18nTime);
            bean.setSchemaMap(new java.util.LinkedHashMap<String, Object>(product.schema));
            // This SDK's React Native base runs every React Native panel.
            bean.setRnFind("RN".equals(product.uiType));
        }
        bean.setAppRnVersion(com.tuya.smart.sdk.TuyaSdk.getAppRnVersion());
        return bean;
    }

    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        Cloud.Account account = account();
        if (account == null) {
            Cloud.get().post(() -> callback.onError("USER_SESSION_INVALID", "Not signed in"));
            return;
        }
        List<HomeBean> list = new ArrayList<>();
        for (Cloud.Home home : Cloud.get().homesOf(account)) {
            list.add(toHomeBean(home));
        }
        Cloud.get().post(() -> callback.onSuccess(list));
    }

    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        // Listeners are kept but this stub never calls them, unlike the real SDK, which reports
        // home changes to them.
        listeners.add(listener);
    }

    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        listeners.remove(listener);
    }
}
