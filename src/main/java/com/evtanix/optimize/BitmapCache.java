package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Images from URLs (home page icons, ads, guides), kept in memory and in the app's cache folder
 * (images/, one file per URL). A bitmap not yet cached is downloaded on the thread pool when the
 * caller asks for it, and the listener is told on the main thread when it is ready.
 */
public class BitmapCache {

    private static BitmapCache instance;
    private final Set<String> loading = new HashSet<String>();

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private static File fileFor(Context context, String url) {
        return new File(new File(context.getCacheDir(), "images"), StringUtils.buildCacheName(url, ".img"));
    }

    /** True when the image of url is in memory or on disk. */
    public boolean isCached(Context context, String url) {
        return url != null && (BitmapCacheManager.getInstance().peekBitmap(url) != null || fileFor(context, url).isFile());
    }

    public boolean hasBitmap(Context context, String url) {
        return isCached(context, url);
    }

    /**
     * The cached image of url, or null. When it is not cached and download is true, it is
     * downloaded and saved, and then the listener (if any) is told.
     */
    public Bitmap getBitmap(Context context, final String url, final BitmapDownloadListener listener, boolean download) {
        if (url == null || context == null) {
            return null;
        }
        Bitmap bm = BitmapCacheManager.getInstance().peekBitmap(url);
        final File file = fileFor(context, url);
        if (bm == null && file.isFile()) {
            bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            BitmapCacheManager.getInstance().putBitmap(url, bm);
        }
        if (bm != null || !download) {
            return bm;
        }
        synchronized (loading) {
            if (!loading.add(url)) {
                return null;
            }
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = StringUtils.downloadBitmap(url);
                if (loaded != null) {
                    // Written beside and then renamed, so that a reader never decodes a half-written file.
                    File part = new File(file.getPath() + ".part");
                    StringUtils.saveBitmap(loaded, part, null);
                    part.renameTo(file);
                }
                synchronized (loading) {
                    loading.remove(url);
                }
                if (loaded != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            BitmapCacheManager.getInstance().putBitmap(url, loaded);
                            if (listener != null) {
                                listener.onBitmapDownloadComplete();
                            }
                        }
                    });
                }
            }
        });
        return null;
    }

    public Bitmap loadBitmap(Context context, String url, BitmapDownloadListener listener, boolean download) {
        return getBitmap(context, url, listener, download);
    }

    /** Starts downloading the images of the entries that are not cached yet. */
    public void loadBitmaps(List<EntryItem> items) {
        Context c = AppContextHolder.getContext();
        if (c == null || items == null) {
            return;
        }
        for (EntryItem item : items) {
            if (item != null && item.imgUrl != null && !isCached(c, item.imgUrl)) {
                getBitmap(c, item.imgUrl, null, true);
            }
        }
    }

    /** True when every entry's image is cached; otherwise, the missing ones start downloading. */
    public boolean prepareBitmaps(List<EntryItem> items, boolean refresh) {
        Context c = AppContextHolder.getContext();
        boolean ready = c != null && items != null;
        if (ready) {
            for (EntryItem item : items) {
                ready &= item != null && item.imgUrl != null && isCached(c, item.imgUrl);
            }
        }
        if (!ready || refresh) {
            loadBitmaps(items);
        }
        return ready;
    }
}
