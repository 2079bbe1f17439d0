/*
 * Accepts an address for the in-app browser only when it is non-empty and, after trimming, parses
 * with an http or https scheme in any letter case.
 */
package com.tuya.speaker.user.browser;

import android.net.Uri;
import android.text.TextUtils;

public class BrowserUtils {

    public static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String scheme = Uri.parse(url.trim()).getScheme();
        if (scheme == null) {
            return false;
        }

        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
