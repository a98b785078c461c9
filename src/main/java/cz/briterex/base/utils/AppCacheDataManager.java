/*
 * Clears app storage: the internal cache and files directories, plus the external cache directory
 * when external storage is mounted. Each directory keeps existing and only its contents are
 * deleted, every entry through FileUtils.deleteFile.
 */
package cz.briterex.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存：应用的缓存目录，以及存放下载资源（课程包等）的私有文件目录。
 */
public final class AppCacheDataManager {

    private AppCacheDataManager() {
    }

    /**
     * 清除内部缓存目录和私有文件目录里的内容（目录本身保留）
     */
    public static void cleanCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getFilesDir());
    }

    /**
     * 清除外部存储上的缓存目录（外部存储可用时）
     */
    public static void cleanExternalCache(Context context) {
        // getExternalCacheDir can return null when storage is unavailable. deleteChildren returns
        // early on a null or non-directory argument.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    /**
     * 删除文件，或删除目录和它里面的全部内容
     */
    public static void deleteFile(File file) {
        FileUtils.deleteFile(file);
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error, in which case the loop is skipped. The result of
        // deleting each entry is ignored.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteFile(child);
            }
        }
    }
}
