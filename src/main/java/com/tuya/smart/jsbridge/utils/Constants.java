/*
 * Keeps a static, process-wide map of allowed domain names and checks URLs against it. The map
 * starts with built-in entries and can be extended from a SharedPreferences string. Only the map's
 * keys are consulted when matching; the values are labels assigned as entries are added.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Constants {

    /**
     * The map is mutable and shared. updateWhiteList writes to it and containsWhiteList iterates
     * it, with no synchronization between them.
     */
    public static Map<String, String> whiteList = new HashMap<String, String>();

    static {
        whiteList.put("paypal.com", "2");
        whiteList.put("paypalobjects.com", "3");
        whiteList.put("sandbox.paypal.com", "4");
        whiteList.put("wx.tenpay.com", "5");
        whiteList.put("shop.partner.example", "6");
    }

    /**
     * Returns true whenever the stored value exists, even if it adds nothing new. It returns false
     * only when the key is absent.
     */
    public static boolean updateWhiteList(Context context, String spName, String key) {
        String value = new SharedPreferencesUtil(context, spName).getStringValue(key, null);
        if (value != null) {
            // The stored value is a "|"-separated list. For example, "a.org||b.org" yields three
            // pieces, including an empty one, which containsWhiteList later skips.
            String[] whitelist = value.split("\\|");
            int domainCount = whiteList.size();
            for (int i = 0; i < whitelist.length; i++) {
                // Labels continue from the map size before the loop. With 5 entries, "a.org|b.org"
                // puts a.org→"5" and b.org→"6". A domain that is already present has its label
                // overwritten.
                String domainKey = String.valueOf(domainCount + i);
                whiteList.put(whitelist[i], domainKey);
            }
            return true;
        }
        return false;
    }


    public static boolean containsWhiteList(String url) {
        if (url == null) {
            return false;
        }
        // A string without a scheme, such as "example.org/x", has no host when parsed. In that
        // case the whole input is lowercased and compared instead.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            host = url;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String whiteDomain : whiteList.keySet()) {
            if (whiteDomain == null || whiteDomain.isEmpty()) {
                continue;
            }
            String domain = whiteDomain.toLowerCase(Locale.ROOT);
            // A host matches an entry exactly or as a subdomain after a dot. With the entry
            // "b.org", "a.b.org" matches but "ab.org" does not.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

}
