/*
 * Exposes methods to page scripts through the JavascriptInterface annotation, which makes them
 * callable from JavaScript once an instance is registered on a web view. Each shows a short toast
 * on the given context or returns a fixed or time-based string.
 */
package com.tuya.speaker.user.browser;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class NativeInterface {

    private Context mContext;


    public NativeInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void hello() {
        Toast.makeText(mContext, "hello", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void hello(String parameter) {
        Toast.makeText(mContext, parameter, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public String getAndroid() {
        Toast.makeText(mContext, "getAndroid", Toast.LENGTH_SHORT).show();
        return "Android data";
    }

    @JavascriptInterface
    public String getAndroidTime() {
        // Current time in milliseconds since the epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }
}
