/*
 * Collects device readings: memory from /proc/meminfo, storage of the data partition through
 * StatFs, battery percentage from BatteryManager, and a root guess from whether su binaries exist.
 * Each method stands alone with no shared state.
 */
package com.calverex.smart.statsdk.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class PhoneUtils {

    /**
     * 获取本机内存使用状态
     */
    public static String getMemoryUsage() {
        String strRet = "";
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String line;
        String available = "0";
        String total = "0";
        try {
            File file = new File(memInfoPath);
            FileReader fr = new FileReader(file);
            BufferedReader localBufferedReader = new BufferedReader(fr);
            // Reading stops at MemAvailable, so MemTotal is captured only if it appears earlier in
            // the file; a failed read leaves both values at "0".
            while ((line = localBufferedReader.readLine()) != null) {
                if (line.contains("MemTotal:")) {
                    total = line.substring(line.indexOf(":") + 1);
                }
                if (line.contains("MemAvailable:")) {
                    available = line.substring(line.indexOf(":") + 1);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Strips spaces and the kB unit, then divides by 1024 twice to turn kB into GB; for
            // example " 8388608 kB" becomes 8388608 and then 8.0. Any parse failure leaves the
            // result empty.
            strRet = "Available:" + Float.parseFloat(available.replace(" ", "").toLowerCase().replace("kb", "")) / 1024 / 1024 + "/Total:" + Float.parseFloat(total.replace(" ","").toLowerCase().replace("kb",""))/ 1024 / 1024 + "GB";

        } catch (Exception e) {


        }


        return strRet;
    }

    /**
     * 获取本机磁盘使用状态
     */
    public static String getDiskUsage() {
        // The helpers return kB, so two divisions by 1024 give GB; unlike getMemoryUsage, the unit
        // here has a leading space.
        String strRet = "Available:" + getAvailableInternalMemorySize() / 1024f / 1024f + "/Total:" + getTotalInternaltorageSize() / 1024f / 1024f;
        strRet += " GB";
        return strRet;
    }

    /**
     * 计算rom内存
     */
    public static long getTotalInternaltorageSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Block count times block size gives bytes, and the division by 1024 gives kB; for example
        // 1,000,000 blocks of 4096 bytes yield 4,000,000.
        return totalBlocks * blockSize / 1024;
    }

    /**
     * 计算空闲rom内存
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Counts only the free blocks available to applications, and returns kB like
        // getTotalInternaltorageSize.
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize / 1024;
    }

    /**
     * 读取 cpu 信息，目前始终返回空字符串
     */
    public static String getCpuUsege() {
        String statPath = "proc/stat";// 系统CPU信息文件
        String line;
        new ArrayList<>();
        try {
            File file = new File(statPath);
            FileReader fr = new FileReader(file);
            BufferedReader localBufferedReader = new BufferedReader(fr);
            while ((line = localBufferedReader.readLine()) != null) {
                if (line.contains("cpu")) {
                    line.substring(line.indexOf("u") + 1).split(" ");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        return "";

    }


    /**
     * 获取电量
     */
    public static int getBatterManager(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY reports the remaining charge as an integer percentage.
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }


    /**
     * 判断是否root权限
     */
    public static boolean isRoot() {
        boolean isRoot = false;
        try{
            // Root is assumed when either su path exists; an exception while checking leaves the
            // result false.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())){
                isRoot = false;
            } else {
                isRoot = true;
            }
        } catch (Exception e) {

        }
        return isRoot;
    }
}
