/*
 * Small file-system helpers that treat null or empty paths as absent and delete directory trees
 * depth first.
 */
package cz.briterex.base.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 文件或目录是否存在
     */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 目录存在或创建成功时返回 true；同名的是文件时返回 false
     */
    public static boolean createOrExistsDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing path succeeds only if it is a directory. Otherwise mkdirs creates it along
        // with any missing parents.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * 删除文件，或删除目录和它里面的全部内容
     */
    public static boolean deleteFile(File file) {
        // A null or already missing file counts as deleted.
        if (file == null || !file.exists()) {
            return true;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. Their
        // results are ignored, so a child that remains makes the final delete return false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
