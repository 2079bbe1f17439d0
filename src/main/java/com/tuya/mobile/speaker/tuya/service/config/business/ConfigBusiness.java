/*
 * Builds and sends the cloud requests used while provisioning a device: creating a pairing token
 * for a home and the phone's current Wi-Fi, listing devices by token, listing and creating homes,
 * and fetching a product name or a device auth key. Each method fills an ApiParams with an API
 * name, a version and post fields, then passes it, along with the expected result class and the
 * listener, to the inherited async call. Results reach the caller only through the listener, never
 * as return values.
 */
package com.tuya.mobile.speaker.tuya.service.config.business;

import android.text.TextUtils;

import com.tuya.mobile.speaker.tuya.service.config.ble.bean.AuthKeyBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class ConfigBusiness extends Business {

    //获取产品名称
    private static final String API_GET_PRODUCT_NAME = "tuya.m.product.name.get";
    //蓝牙配网
    private static final String API_BLE_CONFIG_GET = "tuya.m.device.activation.config.get";
    //创建家庭
    private static final String TUYA_CREATE_HOME = "tuya.m.location.add";
    //家庭列表
    private static final String TUYA_M_LOCATION_LIST = "tuya.m.location.list";
    //获取配网设备
    private static final String TUYA_DEV_LIST_TOKEN_2 = "tuya.m.device.list.token";
    //创建配网 token
    private static final String TUYA_GW_TOKEN_CREATE = "s.m.gw.token.create";

    /**
     * The BSSID and SSID come from the phone's current Wi-Fi connection and are each posted only
     * when non-empty, so with no Wi-Fi the request carries just the home id, the time zone and, if
     * given, the product key.
     */
    public void getGWConfigToken(long homeId, String productId, ResultListener<ActiveTokenBean> listener){
        ApiParams apiParams = new ApiParams(TUYA_GW_TOKEN_CREATE,"1.0");
        apiParams.setSessionRequire(true);
        String bssid = WiFiUtil.getBssid(TuyaSdk.getApplication());
        if (!TextUtils.isEmpty(bssid)) {
            apiParams.putPostData("bssid",bssid);
        }
        // The home id is set as the request's gid rather than as a post field.
        apiParams.setGid(homeId);

        String ssid = WiFiUtil.getCurrentSSID(TuyaSdk.getApplication());
        if (!TextUtils.isEmpty(ssid)) {
            apiParams.putPostData("ssid",ssid);
        }
        if (!TextUtils.isEmpty(productId)) {
            apiParams.putPostData("productKey", productId);
        }
        // The time zone is posted on every call, whatever the Wi-Fi state.
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());

        asyncRequest(apiParams, ActiveTokenBean.class,listener);
    }

    public void getHomeList(ResultListener<ArrayList<HomeResponseBean>> listener){
        ApiParams apiParams = new ApiParams(TUYA_M_LOCATION_LIST,"2.0");
        // Version 2.0 returns a list, and asyncArrayList parses each element as a
        // HomeResponseBean.
        asyncArrayList(apiParams, HomeResponseBean.class, listener);
    }

    public void getDevsByToken2(String token,ResultListener<ConfigDevResp> listener){
        ApiParams apiParams = new ApiParams(TUYA_DEV_LIST_TOKEN_2, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        // The response is parsed into ConfigDevResp, which keeps failed and successful devices in
        // separate lists.
        asyncRequest(apiParams, ConfigDevResp.class, listener);
    }

    /**
     * 创建家庭
     */
    public void createHome(HomeBean homeBean, List<String> rooms,
                                  ResultListener<HomeResponseBean> listener){
        // homeBean must be non-null, since its getters are called directly, and name and rooms are
        // always posted.
        ApiParams apiParams = new ApiParams(TUYA_CREATE_HOME,"2.0");
        apiParams.putPostData("name",homeBean.getName());
        // A latitude or longitude of exactly 0 is treated as unset, so for lat 0.0 and lon 116.4
        // only lon is posted.
        if(homeBean.getLat() != 0){
            apiParams.putPostData("lat",homeBean.getLat());
        }
        if(homeBean.getLon() != 0){
            apiParams.putPostData("lon",homeBean.getLon());
        }
        apiParams.putPostData("rooms",rooms);
        // The geo name is skipped when it is null or empty.
        if(!TextUtils.isEmpty(homeBean.getGeoName())){
            apiParams.putPostData("geoName",homeBean.getGeoName());
        }

        asyncRequest(apiParams, HomeResponseBean.class, listener);

    }

    /**
     * 获取产品名称
     */
    public void getProductName(String productId, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_GET_PRODUCT_NAME,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId",productId);
        // The reply is parsed directly as a String.
        asyncRequest(apiParams, String.class,listener);
    }

    /**
     * 按 UUID 获取授权密钥
     */
    public void getAuthKeyByUUID(String uuid, ResultListener<AuthKeyBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.auth.key.get","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid",uuid);
        asyncRequest(apiParams, AuthKeyBean.class,listener);
    }
}
