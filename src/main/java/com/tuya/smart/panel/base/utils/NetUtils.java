/*
 * Network checks built on the system ping binary, plus a helper that extracts a URL's host. One
 * method reports reachability from ping's exit status. Another parses ping's text output for reply
 * times and packet loss.
 */
package com.tuya.smart.panel.base.utils;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtils {


    /**
     * Sends 2 echo requests with a 10-second deadline and waits for ping to exit. Exit code 0
     * means reachable, and any exception counts as unreachable.
     */
    public static boolean pingIpAddress(String ipAddress) {
        try {
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 2 -w 10 " + ipAddress);
            int result = process.waitFor();
            process.destroy();
            return result == 0;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Adds up the integer part of each time= value and divides by 4, the number of requests sent.
     * Any loss above 0% returns -1 at once, and a start or read failure returns 0. For example,
     * replies of 12.7, 14.2, 13.9 and 15.1 ms sum to 54, giving 13.
     */
    public static int pingTuya(String ip) {
        int average = 0;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("/system/bin/ping -c 4 -w 5 " + ip);
            DataInputStream inputStream = new DataInputStream(p.getInputStream());
            String temps = "";
            while ((temps = inputStream.readLine()) != null) {
                if (temps.contains("time=")) {
                    average += (int) Float.parseFloat(temps.split("time=")[1].split("\\s+")[0]);
                }

                if (temps.contains("loss") && temps.contains("%")) {
                    int loss = getLoss(temps);
                    if (loss > 0) {
                        return -1;
                    }
                }
            }
            if (average != 0) {
                average /= 4;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return average;
    }

    /**
     * Splits ping's summary line on commas and parses the number before % in the field that
     * mentions loss. For example, "4 packets transmitted, 4 received, 0% packet loss" gives 0.
     * Returns 0 when no such field exists.
     */
    public static int getLoss(String str) {
        String strs[] = str.split(",");
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].contains("loss") && strs[i].contains("%")) {
                return Integer.parseInt(strs[i].trim().split("%")[0]);
            }
        }
        return 0;
    }

    /**
     * Input containing "http" is parsed as a URL and reduced to its host; any other input is
     * returned unchanged. Returns null for empty input or a malformed URL.
     */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            if (url.contains("http")) {
                URL u = new URL(url);
                return u.getHost();
            } else {
                return url;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
