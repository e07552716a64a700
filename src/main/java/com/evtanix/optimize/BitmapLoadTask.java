/*
 * Pool task that downloads request.url through StringUtils.downloadBitmap and stores the result
 * under key in the cache map passed in by BitmapCacheManager. It then tells request.handler and
 * optionally writes the file.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

class BitmapLoadTask implements Runnable {

	final BitmapCacheManager manager;

	final ImageRequest request;
	final HashMap cache;
	final String key;
	final Context context;

	BitmapLoadTask(BitmapCacheManager manager, ImageRequest request, HashMap cache, String key, Context context) {
		this.manager = manager;
		this.request = request;
		this.cache = cache;
		this.key = key;
		this.context = context;
	}
	public void run() {
		Bitmap bm = StringUtils.downloadBitmap(request.url);
		// The URL is released whether or not the download succeeded, so a later loadBitmap can try
		// it again.
		synchronized (manager.loadingUrls) {
			manager.loadingUrls.remove(request.url);
		}
		if (bm != null) {
			SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bm);
			synchronized (cache) {
				cache.put(key, ref);
				System.out.println("getBitmap将下载好的图片加入内存:key=" + key);
			}
			bm = ref.get();
		}
		// Only success is signalled. The message carries just request.what, so the receiver reads
		// the bitmap back from the cache. The file at path key is written after that.
		if (bm != null) {// 发送结果
			request.handler.sendEmptyMessage(request.what);
			if (request.saveToDisk) {
				StringUtils.saveBitmap(bm, new File(key), context);
			}
		}
	}
}
