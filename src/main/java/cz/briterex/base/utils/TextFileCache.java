/*
 * Keeps one UTF-8 text file per key in the text_cache folder of the app cache directory. put
 * writes or deletes a file, getAsString reads a whole file back, and both use getFile to turn a
 * key into a file name. Both methods lock the instance, so calls on one instance do not
 * interleave.
 */
package cz.briterex.base.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 磁盘上的文本缓存：每个键一个文件，放在应用缓存目录的 text_cache 下，离线时读出上次保存的内容。
 */
public final class TextFileCache {

    private final File mDir;

    public TextFileCache(Context context) {
        mDir = new File(context.getCacheDir(), "text_cache");
    }

    /**
     * 保存，value 为空时删除这个键
     */
    public synchronized void put(String key, String value) {
        File file = getFile(key);
        if (value == null) {
            file.delete();
            return;
        }
        // The folder is created on the first write. If it cannot be created, the value is dropped
        // without any error.
        if (!mDir.exists() && !mDir.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write removes the partly written file, so a later read returns null instead
            // of truncated text.
            file.delete();
        }
    }

    /**
     * 读出保存的内容，没有时返回 null
     */
    public synchronized String getAsString(String key) {
        File file = getFile(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop repeats because read may return
            // fewer bytes than asked for, and a -1 ends it early, keeping only the bytes actually
            // read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** 键转成安全的文件名 */
    private File getFile(String key) {
        // Characters other than letters, digits, _ . and - become _. The hex hash keeps apart keys
        // that clean to the same text: "a/b" maps to a_b_17234 while "a_b" maps to a_b_7804.
        return new File(mDir, key.replaceAll("[^A-Za-z0-9_.-]", "_") + "_" + Integer.toHexString(key.hashCode()));
    }
}
