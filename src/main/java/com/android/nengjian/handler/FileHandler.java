/*
 * Stores app data on disk through UTF-8 text files, Java-serialized maps and JSON keyword arrays.
 * All full writes go through a temp-file-then-rename step, while appends write in place with comma
 * separators. Both steps are static synchronized, so writes and appends within the process never
 * interleave. Reads return "", an empty list or an empty map when data is missing or broken. It
 * also reads assets, copies the app icon out to a file and removes files or whole folders.
 */
package com.android.nengjian.handler;

import android.content.Context;
import android.util.Log;

import com.android.nengjian.R;

import org.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件处理类：缓存文本、记录 map、关键字、asset 与图标
 */
public class FileHandler {

    /**
     * Log tag for every error this class catches; nothing here rethrows.
     */
    private static final String TAG = "FileHandler";

    /**
     * 缓存超过这个时间(10 分钟)后列表要自动刷新
     */
    private static final long REFRESH_TIME = 10 * 60 * 1000L;

    /**
     * Instances hold no state, so any instance behaves the same, and they all share the static
     * helpers.
     */
    public FileHandler() {
    }

    /**
     * 读取 assets 下的文本(UTF-8)，失败返回 ""
     */
    public static String getAssetString(Context context, String assetName) {
        InputStream in = null;
        // A missing asset or a failed read is logged and becomes "" after the stream is closed.
        try {
            in = context.getAssets().open(assetName);
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "asset " + assetName + " : " + e);
        } finally {
            close(in);
        }
        return "";
    }

    /**
     * 把应用图标(png)写到 path，用作分享图片
     */
    public static void saveIconToLocal(Context context, String path) {
        InputStream in = null;
        // Catches every Exception, so a failed read, a parent folder that cannot be made or a
        // failed rename is only logged. The caller cannot tell whether the file was written.
        try {
            in = context.getResources().openRawResource(R.drawable.icon);
            writeBytes(path, readAll(in));
        } catch (Exception e) {
            Log.e(TAG, "icon " + path + " : " + e);
        } finally {
            close(in);
        }
    }

    /**
     * 写入文本，覆盖原文件，父目录不存在时创建
     */
    public void writeResultToFile(String path, String content) {
        // null content is ignored and leaves any existing file as it was.
        if (content == null) {
            return;
        }
        try {
            // Errors are logged, not thrown, so a failed write looks the same as a successful one
            // to the caller.
            writeBytes(path, content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "write " + path + " : " + e);
        }
    }

    /**
     * 读取文本，文件不存在或读取失败返回 ""
     */
    public String getContentByFile(String path) {
        byte[] data = readBytes(path);
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 缓存文件不存在或已超过刷新时间时返回 true
     */
    public boolean getNeedLoad(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        // Age is measured from the last modification. A file written 11 minutes ago gives 660000 >
        // 600000, so true. Exactly 10 minutes gives false.
        return System.currentTimeMillis() - file.lastModified() > REFRESH_TIME;
    }

    /**
     * 读取保存的 map(Java 序列化)，没有时返回新的空 map，不会返回 null
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getMap(String path) {
        byte[] data = readBytes(path);
        if (data != null) {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new ByteArrayInputStream(data));
                Object obj = in.readObject();
                // A file that holds some other kind of object is treated like a missing one.
                if (obj instanceof Map) {
                    // Copied into a new HashMap, so the caller can change the result freely.
                    return new HashMap<String, Object>((Map<String, Object>) obj);
                }
            } catch (Exception e) {
                Log.e(TAG, "map " + path + " : " + e);
            } finally {
                close(in);
            }
        }
        return new HashMap<String, Object>();
    }

    /**
     * Replaces the whole file with the serialized map. A null map is ignored.
     */
    public void saveMap(Map<String, Object> map, String path) {
        if (map == null) {
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            // Copied to a HashMap so the stored type does not depend on the caller's map. A value
            // that is not Serializable throws NotSerializableException, which is logged, and
            // because that happens before writeBytes the old file stays intact.
            out.writeObject(new HashMap<String, Object>(map));
            // Closing flushes the object stream into bos before its bytes are taken. Without it
            // the buffer could be incomplete.
            out.close();
            writeBytes(path, bos.toByteArray());
        } catch (IOException e) {
            Log.e(TAG, "save map " + path + " : " + e);
        }
    }

    /**
     * 追加一条内容，与已有内容以逗号分开(读取时整体加上 [ ] 成为 json 数组)
     */
    public void addContontToFile(String path, String content) {
        if (content == null) {
            return;
        }
        try {
            // Appends in place, not via a temp file. A comma is added only when the file already
            // has content, so "{a}" then "{b}" gives "{a},{b}".
            appendBytes(path, content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "append " + path + " : " + e);
        }
    }

    /**
     * 删除文件，文件夹连同其内容一起删除
     */
    public void delete(String path) {
        if (path == null) {
            return;
        }
        // Deletion failures are ignored.
        deleteFile(new File(path));
    }

    public void saveKeyWords(List<String> keyWords, String path) {
        if (keyWords == null) {
            return;
        }
        // Replaces the file with JSON array text, the format getKeyWrods reads back.
        writeResultToFile(path, new JSONArray(keyWords).toString());
    }

    /**
     * 读取关键字，没有时返回空列表(可修改)
     */
    public List<String> getKeyWrods(String path) {
        List<String> list = new ArrayList<String>();
        String result = getContentByFile(path);
        // An empty result covers both a missing file and an empty file.
        if (result.length() > 0) {
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (Exception e) {
                // If parsing fails partway, the entries already added are kept, so the result can
                // be a prefix of the stored array.
                Log.e(TAG, "keywords " + path + " : " + e);
            }
        }
        return list;
    }

    /**
     * Depth first: children are removed before their folder, because a folder must be empty to
     * delete. listFiles returns null on an I/O error, and then the children are skipped.
     */
    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }

    private static void makeParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored. A failure shows up later when the stream cannot be
            // opened.
            parent.mkdirs();
        }
    }

    /**
     * 先写到同目录的临时文件再改名，读的一方不会读到写了一半的文件
     */
    private static synchronized void writeBytes(String path, byte[] data) throws IOException {
        File file = new File(path);
        makeParent(file);
        // The temp file sits next to the target, on the same file system, so the rename does not
        // copy data.
        File tmp = new File(path + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
            out.flush();
        } finally {
            // Closed before the rename so all bytes are on disk first.
            close(out);
        }
        // On a failed rename the temp file is removed, and the IOException tells the public
        // caller, which logs it.
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("rename failed: " + path);
        }
    }

    private static synchronized void appendBytes(String path, byte[] data) throws IOException {
        File file = new File(path);
        makeParent(file);
        // Checked before opening, because opening in append mode creates the file and would make a
        // new file look existing.
        boolean hasContent = file.exists() && file.length() > 0;
        OutputStream out = new FileOutputStream(file, true);
        try {
            if (hasContent) {
                out.write(',');
            }
            out.write(data);
            out.flush();
        } finally {
            close(out);
        }
    }

    private static byte[] readBytes(String path) {
        File file = new File(path);
        // isFile is false for both a missing path and a folder. The null result becomes "" or an
        // empty map for callers.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readAll(in);
        } catch (IOException e) {
            Log.e(TAG, "read " + path + " : " + e);
        } finally {
            close(in);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Reads in 4096-byte chunks until read returns -1. The whole content is held in memory.
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                // Close errors are swallowed so they cannot hide the result or the original
                // exception.
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
