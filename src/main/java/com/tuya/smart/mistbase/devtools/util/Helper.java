/*
 * Static helpers for the dev tools: reading text from URLs, files and streams as UTF-8, parsing
 * ints with a default, posting work to the main thread, converting dp to pixels, dumping Bundles
 * and finding the device's IP address. The loaders log errors and return null instead of throwing.
 */
package com.tuya.smart.mistbase.devtools.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;

public class Helper {
    public static final String TAG = "tuyaDebug";

    /**
     * 加载url数据
     */
    public static String loadUrl(String urlstr) {
        String content = null;
        try {
            // A malformed URL or a failure to open gives null; read closes the stream it is given.
            URL url = new URL(urlstr);
            InputStream inputStream = url.openStream();
            content = read(inputStream);
        } catch (Throwable e) {
            Log.e(TAG, "Exception", e);
        }
        return content;
    }

    public static String loadFile(String filename) {
        String content = null;
        try {
            InputStream inputStream = new FileInputStream(filename);
            content = read(inputStream);
        } catch (Throwable e) {
            Log.e(TAG, "Exception", e);
        }
        return content;
    }

    /**
     * 从流中读去数据
     */
    public static String read(InputStream in) {
        // For a non-null stream, whatever was read before an error is still returned.
        if (in == null) {
            return null;
        }

        StringBuilder out = new StringBuilder();
        char[] b = new char[IO_BUFFER_SIZE];
        int n;

        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            // Reads 16K-char chunks until read returns -1; the finally block closes the stream on
            // every path.
            while ((n = reader.read(b, 0, b.length)) >= 0) {
                out.append(b, 0, n);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        } finally {
            silentClose(in);
        }
        return out.toString();
    }


    /**
     * Returns defaultValue for null, empty or non-numeric text, e.g. parseInt("12a", 5) gives 5.
     */
    public static int parseInt(String v, int defaultValue) {
        int ret = defaultValue;
        try {
            ret = Integer.parseInt(v);
        } catch (Throwable e) {
        }
        return ret;
    }


    /**
     * Null is ignored and any failure from close is swallowed.
     */
    public static void silentClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    private static final int IO_BUFFER_SIZE = 16 * 1024;

    /**
     * Creates a new main-looper Handler on each call; wait is the delay in milliseconds.
     */
    public static void runOnMain(Runnable runnable, long wait) {
        if (runnable == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, wait);
    }

    /**
     * Works like runOnMain but returns the Handler so the caller can remove the pending runnable;
     * returns null when runnable is null.
     */
    public static Handler runOnMainHandler(Runnable runnable, long wait) {
        if (runnable == null) {
            return null;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, wait);
        return handler;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, int dpValue) {
        // Rounds to the nearest pixel, e.g. 10dp at density 1.5 gives 15px.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context
                        .getResources().getDisplayMetrics()));
    }

    /**
     * Writes one "key:value" per line with no trailing newline; an empty bundle gives "".
     */
    public static String toString(Bundle bundle) {
        StringBuilder buffer = new StringBuilder();
        boolean first = true;

        for (String key : bundle.keySet()) {
            if (!first) {
                buffer.append("\n");
            }
            buffer.append(key).append(":").append(bundle.get(key));
            first = false;
        }
        return buffer.toString();
    }

    /**
     * Wi-Fi is preferred, and its IP is formatted from WifiInfo as a dotted string. With only
     * mobile available, the network interfaces are scanned. With neither, a toast is shown and ""
     * is returned.
     */
    public static String getAvailableConnection(Context context) {
        ConnectivityManager conManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiNetwork.isAvailable()) {
            WifiManager wifiManager =
                    (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return Formatter.formatIpAddress(wifiInfo.getIpAddress());
        } else if (mobileNetwork.isAvailable()) {
            return GetLocalIpAddress();
        } else {
            Toast.makeText(context, "No Network Available", Toast.LENGTH_LONG).show();
            return "";
        }
    }

    /**
     * Returns the first non-loopback address in enumeration order, which may be IPv6; fixed
     * strings are returned on an error or when no such address exists.
     */
    public static String GetLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en =
                         NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr =
                             intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {//捕捉错误
            return "ERROR Obtaining IP";
        }
        return "No IP Available";
    }

}
