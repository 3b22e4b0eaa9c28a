/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * the external one as well. getTotalCacheSize adds the two getFolderSize results and formats the
 * sum with getFormatSize; clearAllCache runs deleteDir on the same directories.
 */
package com.example.dzh.smalltown.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存统计与清理：应用的内部缓存目录和外部缓存目录
 */
public class DataCleanManager {

    //缓存总大小，不足1K显示"0K"
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    //清空两个缓存目录里的内容
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        // A null directory, a plain file or an unreadable directory has no children, so the
        // recursion stops here.
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory; the
            // cache directories themselves are kept.
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"K", "M", "G", "T"};
        double value = size / 1024;
        if (value < 1) return "0K";
        int i = 0;
        // Divides by 1024 per step, up to T: 1536 bytes gives 1.50K, 5242880 bytes gives 5.00M,
        // and anything past 1024T stays in T.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
