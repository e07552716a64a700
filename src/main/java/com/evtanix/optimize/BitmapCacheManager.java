/*
 * Holds decoded Bitmaps behind SoftReferences, so the GC may reclaim them when memory is low.
 * There is one default map, plus per-type maps that getCache creates on demand. Each lookup checks
 * its map first, then decodes a resource or file on a miss and stores the result. loadBitmap can
 * also pass a missing image to a BitmapLoadTask on ThreadPool, and uses loadingUrls to allow one
 * download per URL. clearCache, recycleCache and recycleBitmap recycle cached bitmaps, so callers
 * must not draw those bitmaps afterwards.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 图片内存缓存
 */
public class BitmapCacheManager {

	/**
	 * Created lazily by getInstance, whose class-level lock keeps two threads from each building
	 * an instance.
	 */
	private static BitmapCacheManager instance = null;

	/**
	 * Maps a type id to its own cache; getCache adds a map on first use and recycleCache removes
	 * it.
	 */
	private SparseArray<HashMap<String, SoftReference<Bitmap>>> typedCaches = new SparseArray<HashMap<String, SoftReference<Bitmap>>>();

	/**
	 * Default cache shared by the resource, file, putBitmap and peekBitmap paths, keyed by "res_"
	 * plus an id or by a file path.
	 */
	private HashMap<String, SoftReference<Bitmap>> cacheMap = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * URLs with a download in flight; only the presence of a key matters. It is accessed under a
	 * lock on this map, both here and in BitmapLoadTask, which removes the URL when done.
	 */
	HashMap<String, Integer> loadingUrls = new HashMap<String, Integer>();

	private BitmapCacheManager() {
	}

	public static synchronized BitmapCacheManager getInstance() {
		if (instance == null) {
			instance = new BitmapCacheManager();
		}
		return instance;
	}
	/**
	 * Never returns null: a missing type gets an empty map registered on the spot, so even
	 * clearCache on an unknown type creates one.
	 */
	private HashMap<String, SoftReference<Bitmap>> getCache(int type) {
		HashMap<String, SoftReference<Bitmap>> cache = typedCaches.get(type);
		if (cache == null) {
			cache = new HashMap<String, SoftReference<Bitmap>>();
			typedCaches.put(type, cache);
		}
		return cache;
	}
	/**
     * 加载默认缓存的指定资源
     * @param context
     * 上下文对象
     * @param resId
     * 资源id
     * @return
     * 成功返回非空的bitmap，失败返回<code>null</code>。
     * 这个方法不会重复加载资源，每种相同的资源id只会加载一次。
     */
    public Bitmap getResourceBitmap(Context context, int resId) {
        Bitmap bm = null;
        if (cacheMap == null || context == null) {
            return bm;
        }
        // resId 42 gives the key "res_42"; the prefix keeps resource keys apart from the file
        // paths that share this map.
        String key = ("res_" + resId);
        SoftReference<Bitmap> ref = cacheMap.get(key);
        if (ref != null) {
            bm = ref.get();
        }
        // Decodes only on a miss or after the GC cleared the reference; bm stays strongly held, so
        // softRef.get() below returns it.
        if (bm == null) {
            bm = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bm != null) {
                SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bm);
                cacheMap.put(key, softRef);
                bm = softRef.get();
            } else {
                Logger.error("BitmapCacheManager", "getBitmap(): decodeResource failed, bitmap is null!");
            }
        }
        return bm;
    }
	/**
	 * 加载指定图片类型的指定资源。
	 * @param context
	 * 上下文
	 * @param type
	 * 资源类型
	 * @param resId
	 * 资源id
	 * @return
	 */
	public Bitmap getTypedResourceBitmap(Context context, int type, int resId) {
    	// Same flow as getResourceBitmap but against the per-type map, so the same resId may be
    	// decoded once per type.
    	HashMap<String, SoftReference<Bitmap>> cache = getCache(type);
        Bitmap bm = null;
        if (context == null) {
            return bm;
        }
        String key = ("res_" + resId);
		SoftReference<Bitmap> ref = (cache != null) ? cache.get(key) : null;
        if (ref != null) {
            bm = ref.get();
        }
        if (bm == null && cache != null) {
            bm = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bm != null) {
                SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bm);
                cache.put(key, softRef);
                bm = softRef.get();
            } else {
                Logger.error("BitmapCacheManager", "getBitmap(): decodeResource failed, bitmap is null!");
            }
        }
        return bm;
    }


	/**
	 * Decodes in two passes. The first only reads the dimensions into opts, and
	 * StringUtils.calculateInSampleSize turns them into a sample size for width and height. The
	 * second pass decodes using that size. Any exception is printed and the method yields null.
	 */
	private Bitmap decodeSampled(String key, int width, int height) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(key, opts);
			opts.inSampleSize = StringUtils.calculateInSampleSize(opts, width, height);
			opts.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(key, opts);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return bm;
	}
	/**
	 * Returns the bitmap from memory or from the file at key. Otherwise it returns null and, for a
	 * valid request, starts a background download whose completion is signalled through
	 * request.handler.
	 */
	public Bitmap loadBitmap(Context context, int type, String key, final ImageRequest request) {
		Bitmap bm = null;
		if (context == null || key == null || "".equals(key))
			return bm;
    	HashMap<String, SoftReference<Bitmap>> cache = getCache(type);

    	SoftReference<Bitmap> ref;
		// Reads and writes lock the map because BitmapLoadTask puts into this same map from a pool
		// thread.
		synchronized (cache) {
			ref = cache.get(key);
		}
		System.out.println("getBitmap key:" + key);
		if (ref != null) {
			bm = ref.get();
			System.out.println("从内存中取图片:" + key + ", bitmap=" + bm);
		}

		if (bm == null) {
			// A failed decode still stores a reference to null, so bm stays null and the download
			// step below runs.
			bm = BitmapFactory.decodeFile(key);
			ref = new SoftReference<Bitmap>(bm);
			synchronized (cache) {
				cache.put(key, ref);
			}
			bm = ref.get();
			System.out.println("getBitmap将缓存图片加入内存:key=" + key);
		}

		if (bm == null) {
			if (!isValidRequest(request)) {
				return bm;
			}
			// The test and the insert sit in one lock, so only the first caller for a URL queues a
			// task; later callers get null and rely on that task's message.
			synchronized (loadingUrls) {
				if (loadingUrls.get(request.url) != null) {
					Logger.info("BitmapCacheManager", "already have the same url being loading, url=" + request.url);
					return bm;
				} else {
					loadingUrls.put(request.url, 0);
				}
			}
			// The task caches under this key in this typed map, not in the default one.
			Runnable task = new BitmapLoadTask(this, request, cache, key, context);
			ThreadPool.getInstance().execute(task);
		}
		return bm;
	}
	/**
	 * BitmapLoadTask later dereferences both url and handler.
	 */
	private boolean isValidRequest(ImageRequest request) {
		return (request != null
				&& request.handler != null
				&& request.url != null);
	}

	/**
	 * 取文件图片，并加入默认缓存
	 * @param path
	 * @return
	 */
	public Bitmap getFileBitmap(String path) {
		// The path is both the key and the file to decode, and getSampledFileBitmap shares it, so
		// whichever method decoded first supplies what both return.
		Bitmap bm = null;
		String key = path;
		SoftReference<Bitmap> ref = cacheMap.get(key);
		if (ref != null) {
			bm = ref.get();
		}

		if (bm == null) {
			bm = BitmapFactory.decodeFile(key);
			ref = new SoftReference<Bitmap>(bm);
			cacheMap.put(key, ref);
			bm = ref.get();
		}
		return bm;
	}
	/**
	 * 读取按比例缩放的图片
	 * @param path 图片路径
	 * @param width 目标宽度
	 * @param height 目标高度
	 * @return
	 */
	public Bitmap getSampledFileBitmap(String path, int width, int height) {
		Bitmap bm = null;
		String key = path;
		SoftReference<Bitmap> ref = cacheMap.get(key);
		if (ref != null) {
			bm = ref.get();
		}

		// On a miss the file is decoded downsampled; a null result is still stored.
		if (bm == null) {
			bm = decodeSampled(key, width, height);
			ref = new SoftReference<Bitmap>(bm);
			cacheMap.put(key, ref);
			bm = ref.get();
		}
		return bm;
	}

	public void putBitmap(String key, Bitmap bm) {
		// Null bitmaps are ignored; an existing entry for key is replaced without recycling its
		// bitmap.
		if (bm != null) {
			SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bm);
			cacheMap.put(key, ref);
		}
	}

	/**
	 * Recycles every bitmap still referenced, then empties the map but leaves it registered for
	 * the type. An exception mid-loop stops recycling, yet the map is still cleared.
	 */
	public void clearCache(int type) {
		HashMap<String, SoftReference<Bitmap>> cache = getCache(type);
		Iterator<String> iter = cache.keySet().iterator();
		try{
			while (iter.hasNext()) {
				String key = iter.next();
				System.out.println("key=" + key);
				SoftReference<Bitmap> ref = cache.get(key);
				if (ref != null) {
					Bitmap bm = ref.get();
					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
						System.out.println("清除一张图片缓存");
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		cache.clear();
	}

	/**
	 * 获取缓存中的图片
	 * @param key
	 * @return
	 */
	public Bitmap peekBitmap(String key) {
		// Never decodes; returns null if key was never cached or its bitmap was collected.
		Bitmap bm = null;
		SoftReference<Bitmap> ref = cacheMap.get(key);
		if (ref != null) {
			bm = ref.get();
		}
		return bm;
	}
	/**
	 * Returns the live map itself, so changes made by the caller affect the cache.
	 */
	public HashMap<String, SoftReference<Bitmap>> getDefaultCache() {
		return cacheMap;
	}
	/**
	 * Like clearCache, but also unregisters the type from typedCaches, so the next use creates a
	 * fresh map.
	 */
	public void recycleCache(int type) {
		HashMap<String, SoftReference<Bitmap>> cache = getCache(type);
		if (cache != null) {
			Iterator<String> iter = cache.keySet().iterator();
			try{
				while (iter.hasNext()) {
					String key = iter.next();
					System.out.println("key=" + key);
					SoftReference<Bitmap> ref = cache.get(key);
					if (ref != null) {
						Bitmap bm = ref.get();
						if (bm != null && !bm.isRecycled()) {
							bm.recycle();
							System.out.println("清除一张图片缓存recycleResource()");
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			cache.clear();
			typedCaches.remove(type);
		}
	}
	/**
	 * Removes key from the default map and recycles its bitmap unless it is already recycled; a
	 * null key does nothing.
	 */
	public void recycleBitmap(String key) {
		if (key != null) {
			SoftReference<Bitmap> ref = cacheMap.remove(key);
			if (ref != null && ref.get() != null) {
				if (!ref.get().isRecycled()) {
					ref.get().recycle();
				}
			}
		}
	}
}
