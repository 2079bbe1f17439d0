/*
 * Adds device and build query parameters to URLs for the web container. formatUrl maps null to a
 * fixed host string and otherwise passes through addHardInfo. insertParam places one parameter
 * string before any fragment.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.app.GlobalConfig;

public class UrlFormator {

    public static String formatUrl(String uriString) {
        if (uriString == null) {
            L.d("URL", "URL is null");
            return "m.taobao.com";
        }
        return addHardInfo(uriString);
    }

    public static String insertParam(String uriString, String param) {
        String result;
        int paramLinkIndex = uriString.indexOf("?");
        // The parameter starts with "?" when the URL has no query yet and with "&" otherwise. For
        // example, "a.org/p" plus "x=1" gives "a.org/p?x=1".
        String paramLink = paramLinkIndex == -1 ? "?" + param : "&" + param;
        int anchorIndex = uriString.indexOf("#");

        if (anchorIndex == -1) {
            result = uriString + paramLink;
        } else {
            // A "?" after the "#" belongs to the fragment. For "a.org/#/r?q=1" the anchor is at 6
            // and "?" at 9, so the URL is returned unchanged. With no "?" at all (index -1),
            // "a.org/p#t" becomes "a.org/p?x=1#t".
            if (anchorIndex < paramLinkIndex) {
                return uriString;
            } else {
                String headStr = uriString.substring(0, anchorIndex);
                String tailStr = uriString.substring(anchorIndex);
                result = headStr + paramLink + tailStr;
            }
        }

        return result;
    }

    private static String addHardInfo(String uriString) {
        // URLs that already contain "ttid=" are left alone. This keeps repeated formatting from
        // appending the parameters twice.
        if (!uriString.contains("ttid=")) {
            String param = "imei=" + PhoneUtil.getImei(TuyaSdk.getApplication()) + "&imsi=" + PhoneUtil.getImsi(TuyaSmartSdk.getApplication())
                    + "&ttid=" + GlobalConfig.getFlavor();
            uriString = UrlFormator.insertParam(uriString, param);
        }
        return uriString;
    }

}
