/*
 * Measures and empties the app's internal and external cache directories. Both public methods walk
 * the two directory trees recursively. Size is summed in bytes and formatted with one decimal in
 * KB, MB or GB. Clearing deletes everything inside the directories but keeps the directories
 * themselves.
 */
package com.galravio.module_base.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存 (内部 cache 目录 + 外部 cache 目录): 大小 / 清除
 */
public class CacheUtil {

    // 缓存大小, 如 "0.0KB" / "1.2MB"
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null, for example when external storage is unavailable.
        // getFolderSize counts a null directory as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    // 删除缓存目录下的全部内容
    public static void clearAllCache(Context context) {
        deleteDirContent(context.getCacheDir());
        deleteDirContent(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for unreadable directories, and such a directory then adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteDirContent(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // The subdirectory is emptied first because File.delete cannot remove a directory
                // that still has entries. Failed deletes are ignored.
                deleteDirContent(child);
            }
            child.delete();
        }
    }

    private static String getFormatSize(long bytes) {
        // Sizes start at KB, so 0 bytes gives "0.0KB" and 1536 bytes gives "1.5KB". 5,242,880
        // bytes is 5120 KB, which passes the KB limit and gives "5.0MB".
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }
}
