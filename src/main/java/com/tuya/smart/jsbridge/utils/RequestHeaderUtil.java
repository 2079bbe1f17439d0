/*
 * Builds the HTTP headers sent with web-container page loads. They carry the app language, the
 * user's region and phone codes, and the saved web token. Every key is always present; missing
 * data becomes an empty string.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.syteno.stencil.utils.SecuritySharePreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaderUtil {


    public static Map<String,String> generateHeader() {
        Map<String, String> headerMap = new HashMap<>();
        // The empty defaults remain when there is no user, and areaCode also stays empty when the
        // user has no domain.
        String areaCode = "";
        String phoneCode = "";
        User user =  TuyaHomeSdk.getUserInstance().getUser();
        if(user !=null){
            if(user.getDomain() !=null){
                areaCode = user.getDomain().getRegionCode();
            }
            phoneCode = user.getPhoneCode();
        }
        headerMap.put("Accept-Language", TyCommonUtil.getLang(MicroContext.getApplication()));
        headerMap.put("tuya-area-code", areaCode);
        headerMap.put("tuya-country-code", phoneCode);
        headerMap.put("tuya-lang", TyCommonUtil.getLang(MicroContext.getApplication()));
        // This reads the same secure preferences file and key that TokenLoader.saveToken writes.
        // It gives "" if no token has been saved.
        headerMap.put("tuya-token", new SecuritySharePreferencesUtil(MicroContext.getApplication(), TokenLoader.H5_CONTAINER).getStringValue(TokenLoader.WEB_TOKEN_KEY,""));
        return headerMap;
    }

}
