/*
 * Reports the total size of a file, or of a whole directory tree, as a display string. getSize
 * sums file lengths recursively, and formatFileSize picks B, KB, MB or GB by powers of 1024.
 */
package cz.briterex.base.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小
 */
public final class FileSizeUtil {

    private FileSizeUtil() {
    }

    /**
     * 文件或目录（含全部内容）的大小，按大小选单位，例如 "0B"、"12.5KB"、"3.27MB"
     */
    public static String getAutoFileOrFilesSize(String path) {
        return formatFileSize(getSize(new File(path)));
    }

    private static long getSize(File file) {
        // A missing path counts as 0 bytes, so the result is "0B" rather than an error.
        if (!file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when a directory cannot be read, so that directory adds nothing to
        // the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        // Whole bytes are shown without decimals and larger units with two. For example, 12800
        // bytes gives "12.50KB", and 3 * 1024 * 1024 gives "3.00MB".
        DecimalFormat format = new DecimalFormat("0.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** "0.00" 对小于 1 的数省略了前导 0 */
    private static String trim(String number) {
        return number.startsWith(".") ? "0" + number : number;
    }
}
