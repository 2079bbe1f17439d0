/*
 * Collects device metrics: memory from /proc/meminfo, internal storage of the data directory,
 * battery level and a root check by the presence of su binaries. Memory and storage come back as
 * available/total pairs in kilobytes.
 */
package com.tuya.smart.statsdk.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class PhoneUtils {

    public static String getMemoryUsage() {
        File mem = new File("/proc/meminfo");
        // These defaults stay when the file cannot be read or lacks a field, giving "0/0" if both
        // are missing.
        String total = "0";
        String available = "0";
        try (FileReader fr = new FileReader(mem);
             BufferedReader br = new BufferedReader(fr)) {
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.contains("MemTotal:")) {
                    total = line.substring(line.indexOf(":")+1);
                }
                if (line.contains("MemAvailable:")) {
                    available = line.substring(line.indexOf(":")+1);
                    // Stops at MemAvailable, which follows MemTotal in the file, so both have been
                    // read by then.
                    break;
                }
            }
        }catch (IOException ex){
            ex.printStackTrace();
        }
        // Example: available "   1523400 kB" and total "      3882112 kB" become "1523400/3882112"
        // after spaces are removed, the text is lowercased and "kb" is stripped.
        total = available + "/" + total;
        total = total.replace(" ","").toLowerCase();
        total = total.replace("kb","");
        return total;
    }

    public static String getDiskUsage() {
        return getAvailableInternalMemorySize() + "/" + getTotalInternaltorageSize();
    }

    //最基本MODE,无需关注SDK版本以及root权限
    public static long getTotalInternaltorageSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        // Block size times block count gives bytes; dividing by 1024 gives kilobytes. Example:
        // 4096 × 1000000 / 1024 = 4000000.
        long total = blockSize * statFs.getBlockCount()/1024;
        return total;
    }

    public static long getAvailableInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long available = blockSize * statFs.getAvailableBlocks()/1024;
        return available;
    }

    //读取proc/stat，但尚未计算CPU使用率，始终返回空字符串
    public static String getCpuUsege(){
        File cpu = new File("proc/stat");
        ArrayList idleInfos = new ArrayList();
        try (FileReader fr = new FileReader(cpu);
             BufferedReader br = new BufferedReader(fr)) {
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.contains("cpu")) {
                    String cpuInfos = line.substring(line.indexOf("u")+1);
                    cpuInfos.split(" ");
                }
            }

        }catch (IOException ex){
            ex.printStackTrace();
        }
        return "";
    }

    public static int getBatterManager(Context context){

        BatteryManager manager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
        int batterimanagerValue = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0 (API 21)之后使用特定方法
            // Below API 21 the level stays 0, so 0 can mean unknown as well as empty.
            batterimanagerValue = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }else{
            batterimanagerValue = 0;
        }
        return batterimanagerValue;
    }
    public static boolean isRoot(){
            boolean bool = false;

            try{
                // Only these two paths are checked; an exception while checking leaves the result
                // false.
                if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())){
                    bool = false;
                } else {
                    bool = true;
                }
            } catch (Exception e) {

            }

            return bool;
    }
}
