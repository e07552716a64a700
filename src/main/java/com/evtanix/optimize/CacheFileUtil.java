package com.evtanix.optimize;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's small files in its cache folder (tech sync caches, account files) and its assets.
 * Streams and lists are null when the file or folder can't be had.
 */
public final class CacheFileUtil {

    private CacheFileUtil() {
    }

    private static File file(Context context, String name) {
        return context == null || name == null ? null : new File(context.getCacheDir(), name);
    }

    public static boolean deleteFile(Context context, String name) {
        File f = file(context, name);
        return f != null && f.exists() && f.delete();
    }

    public static OutputStream openOutput(Context context, String name) {
        File f = file(context, name);
        try {
            return f == null ? null : new FileOutputStream(f);
        } catch (IOException e) {
            return null;
        }
    }

    public static InputStream openInput(Context context, String name) {
        File f = file(context, name);
        try {
            return f == null || !f.exists() ? null : new FileInputStream(f);
        } catch (IOException e) {
            return null;
        }
    }

    public static InputStream openAssetStream(Context context, String asset) {
        try {
            return context == null ? null : context.getAssets().open(asset);
        } catch (IOException e) {
            return null;
        }
    }

    /** Names of the cache files whose name contains key. */
    public static List<String> listFiles(Context context, String key) {
        File dir = context == null ? null : context.getCacheDir();
        String[] names = dir == null ? null : dir.list();
        if (names == null) {
            return null;
        }
        List<String> found = new ArrayList<String>();
        for (String name : names) {
            if (key == null || name.contains(key)) {
                found.add(name);
            }
        }
        return found;
    }

    public static byte[] readFile(Context context, String name) {
        InputStream in = openInput(context, name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean writeFile(Context context, byte[] data, String name) {
        OutputStream out = openOutput(context, name);
        if (out == null || data == null) {
            return false;
        }
        try {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
