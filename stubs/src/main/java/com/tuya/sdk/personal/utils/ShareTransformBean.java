/*
 * Stand-in for the maker SDK's converter of the cloud's share beans into the SDK's: each field goes
 * over by its name, through JSON.
 */
package com.tuya.sdk.personal.utils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.sdk.personal.bean.UserReceivedShareBean;
import com.tuya.sdk.personal.bean.UserReceivedShareInfoBean;
import com.tuya.sdk.personal.bean.UserShareInfoBean;
import com.tuya.smart.home.sdk.bean.PersonBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.bean.SharerInfoBean;

import java.util.List;

public final class ShareTransformBean {

    private ShareTransformBean() {
    }

    private static <T> T convert(Object bean, Class<T> type) {
        return bean == null ? null : JSON.parseObject(JSON.toJSONString(bean), type);
    }

    private static List<SharedUserInfoBean> convertList(List<?> beans) {
        return beans == null ? null : JSON.parseArray(JSON.toJSONString(beans), SharedUserInfoBean.class);
    }

    public static List<SharedUserInfoBean> toShareUserInfoList(List<DevShareUserBean> beans) {
        return convertList(beans);
    }

    public static List<SharedUserInfoBean> toSharedUserInfoList(List<PersonBean> beans) {
        return convertList(beans);
    }

    public static List<SharedUserInfoBean> toSharedUserInfoList2(List<UserReceivedShareBean> beans) {
        return convertList(beans);
    }

    public static SharedUserInfoBean toSharedUserInfoBean(SharerInfoBean bean) {
        return convert(bean, SharedUserInfoBean.class);
    }

    public static ShareSentUserDetailBean toShareTargetUserInfoBean(UserShareInfoBean bean) {
        return convert(bean, ShareSentUserDetailBean.class);
    }

    public static ShareReceivedUserDetailBean toShareReceivedUserInfoBean(UserReceivedShareInfoBean bean) {
        return convert(bean, ShareReceivedUserDetailBean.class);
    }
}
