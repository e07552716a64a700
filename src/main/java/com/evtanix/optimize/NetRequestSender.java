/*
 * Caches market responses and app data as files and in per-group memory tables. A group key's top
 * byte names a memory group and its low bits pick the storage mode: 0x10 runs on the calling
 * thread, 0x20 hands work to TaskExecutor, 0x40 uses the SD-card cache, 0x80 uses the app cache
 * dir, and 0x100 lets the callback save or load the data itself. putCache and getCache use the
 * memory group first and then go to files, and results reach the callback through the main-thread
 * Handler. initCacheGroup must have run for a group before putCache stores anything, or getCache
 * can hit memory. Intraday, K-line, self-stock and user-info data have their own named files, and
 * intraday and K-line files are capped by counters.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.plat.android.HexinApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;

public class NetRequestSender {
	private static final String TAG = "MobileDataCache";

	// 主线程Handler，用于回调通知
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 分时缓存数 **/
	private int fenshiCount;

	/**
	 * Seeds the intraday, K-line and table counters from the files already on disk, clamping
	 * negative counts to 0. The K-line and table counts, and the storage setup, happen only when
	 * the SD card is ready, so otherwise they stay at 0.
	 */
	public NetRequestSender(CacheConfig cacheConfig) {
		WaitingDialog host = RequestDispatcher.getActivityHost();
		// Made at app start (RequestDispatcher.init), before any activity hosts the app.
		Context mContext = host != null ? host.getActivity() : HexinApplication.getInstance();
		int fenshiCount = FileStorage.countCacheFiles("FENSHI_", mContext.getCacheDir());
		fenshiCount = Math.max(fenshiCount, 0);
		this.fenshiCount = fenshiCount;

		// Nothing on the SD card is counted or set up without a usable card, which leaves
		// klineCount at 0 until saves raise it.
		if (FileStorage.isSdCardReady()) {
			int klineCount = FileStorage.countCacheFiles("KLINE_",
					new File(FileStorage.getKlineCachePath()));
			klineCount = Math.max(klineCount, 0);
			this.klineCount = klineCount;

			int tableCount = FileStorage.countCacheFiles("TABLE_", mContext.getCacheDir());
			tableCount = Math.max(tableCount, 0);
			this.tableCount = tableCount;
			FileStorage.initStorage();
		}
	}

	/**************************************** 组合key相关的一些参数 *****************************/
	// 所有与缓存相关的内容对象
	private HashMap<Integer, ResponseCache> groupMap = new HashMap<Integer, ResponseCache>(
			256);

	/**
	 * 生产组合key的函数
	 * 
	 * @param groupValue
	 *            组id
	 * @param childKey
	 *            子id
	 * @param storeFlag
	 *            存储方式
	 */
	public static int makeGroupKey(int groupValue, int childKey, int storeFlag) {
		// Example: makeGroupKey(2, 0x90, 0) gives 0x02000090, which is group 0x02000000 with
		// run-in-place (0x10) and app-cache (0x80) flags. storeFlag adds only its low 4 bits, so
		// the 0x10 to 0x100 mode flags must come in childKey.
		groupValue <<= 24;
		childKey |= (storeFlag & 0xf);
		return groupValue | childKey;
	}

	/**
	 * Same key as makeGroupKey, under the name used when the key picks file storage.
	 */
	public static int buildFileFlag(int groupValue, int childKey, int storeFlag) {
		return makeGroupKey(groupValue, childKey, storeFlag);
	}

	/**
	 * Drops a cached entry and its files: the app-cache file when the key has 0x80, the SD-card
	 * file when it has 0x40.
	 */
	public void deleteFile(String name, int groupKey) {
		// Drops the memory entry first, so a later getCache cannot serve it from the group table.
		invalidateGroupEntry(name, groupKey);
		Context context = HexinApplication.getInstance();
		if ((groupKey & 0x80) == 0x80 && context != null && name != null) {
			new File(context.getCacheDir(), name).delete();
		}
		if ((groupKey & 0x40) == 0x40) {
			FileStorage.deleteSdCardFile(name);
		}
	}

	/**
	 * Thin wrapper: removes both K-line file names for the stock and period.
	 */
	public void deleteCurve(StockInfo option, int period) {
		removeKlineCache(option, period);
	}

	/**
	 * Alias for getSelfStock, so it returns null unless today's self-stock file parses as a table.
	 */
	public DataTableSource getTable() {
		return getSelfStock();
	}

	/**
	 * Alias for saveSelfStock, which writes the bytes after a timestamp.
	 */
	public void update(byte[] data) {
		saveSelfStock(data);
	}

	/**************************************** 一些公共的工具方法 *******************************/

	/**
	 * 从缓存容器中移除指定key的缓存项
	 * 
	 * @param groupKey
	 *            请求id号
	 */
	public void invalidateGroupEntry(String key, int groupKey) {
		// Only the top byte picks the group; a masked value of 0 or below, meaning top byte 0 or
		// 128 and up, matches no usable group.
		groupKey &= 0xff000000;
		if (groupKey <= 0) {
			return;
		}
		ResponseCache resCache = null;
		if (groupMap.containsKey(groupKey)) {
			resCache = groupMap.get(groupKey);
			if (resCache != null) {
				resCache.remove(key);
			} else {
				return;
			}
		} else {
			return;
		}
	}

	/**
	 * Stores the result in the group's memory table, then writes it out by mode: 0x10 writes now
	 * on this thread, and 0x20 queues a LoadTask. Returns false when the group was never
	 * initialised or the key has neither mode bit, though the memory copy is already stored in the
	 * second case.
	 */
	public boolean putCache(String key, int groupKey, DataCallback callback,
			RequestResult extraData, Object object) {
		int groupId = groupKey & 0xff000000;
		if (groupId <= 0) {
			return false;
		}
		ResponseCache resCache = null;
		if (groupMap.containsKey(groupId)) {
			resCache = groupMap.get(groupId);
			if (resCache != null) {
				// setSuccess takes the group's date-check flag, and writeItemToFile passes
				// isSuccess() to writeBytes as the timestamp switch. So a group that checks dates
				// writes a leading timestamp, which the readers then expect.
				extraData.setSuccess(resCache.enabled);
				resCache.put(key, extraData);
			} else {
				return false;
			}
		} else {
			return false;
		}
		// 如果居然不存在，则直接返回false值
		if (resCache == null) {
			return false;
		}
		if ((groupKey & 0x10) == 0x10) {
			return writeCache(key, groupKey, callback, extraData, object);
		} else if ((groupKey & 0x20) == 0x20) {
			TaskExecutor.getInstance().execute(
					new LoadTask(this, key, groupKey, callback, extraData,
							object));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true only if the callback took the data or a file write finished. IOExceptions are
	 * swallowed and give false.
	 */
	@SuppressWarnings("unchecked")
	final boolean writeCache(String key, int groupKey, DataCallback callback,
			RequestResult extraData, Object object) {
		boolean isSuccess = false;
		// With 0x100 the callback owns persistence, and the 0x80 and 0x40 bits are ignored. With
		// both file bits set, only the app cache is written.
		if ((groupKey & 0x100) == 0x100) {
			// 由回调自行保存数据
			if (callback != null) {
				DataCallback<RequestResult> _callback = (DataCallback<RequestResult>) callback;
				_callback.onResult(key, groupKey, extraData, object);
				isSuccess = true;
			}
		} else {
			// 保存数据到文件
			if ((groupKey & 0x80) == 0x80) {
				try {
					isSuccess = saveItemToAppCache(key, extraData);
				} catch (IOException ignoredException) {
				}
			} else if ((groupKey & 0x40) == 0x40) {
				try {
					isSuccess = saveItemToSdCard(key, extraData);
				} catch (IOException e) {
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Looks up the memory group first and posts a success notice on the main thread on a hit. On a
	 * miss it checks that a cache file exists, posting a failure notice if none does. Otherwise it
	 * loads the file in place (0x10) or on TaskExecutor (0x20). Returns false for a null callback
	 * or a bad group.
	 */
	public boolean getCache(String key, int groupKey,
			DataCallback callback, Object object) {
		int groupId = groupKey & 0xff000000;
		if (groupId <= 0 || callback == null) {
			return false;
		}
		ResponseCache resCache = null;
		if (groupMap.containsKey(groupId)) {
			resCache = groupMap.get(groupId);
			if (resCache != null) {
				RequestResult resParam = resCache.get(key);
				if (resParam != null) {
					// Posting keeps callbacks on the UI thread even when getCache runs on a
					// worker.
					mainHandler.post(new NotifySuccessTask(this, callback,
							groupKey, resParam, object));
					return true;
				}
			}
		}
		// 缓存组未初始化时输出日志
		if (resCache == null || resCache.entries == null) {
			Logger.error(TAG, "groupModel or childMap is null:key=" + key + ",groupKey="
					+ groupId + ":如果出现这种情况则说明initCacheMap 没有调用或者是调用时出现错误!!");
		}
		// Checks only that a file exists; whether its date is still valid is decided later when it
		// is read.
		if (!hasCachedData(key, groupKey)) {
			if (callback != null)
				mainHandler.post(new NotifyFailTask(this, callback, groupKey,
						object));
			return false;
		}
		// Without 0x10 or 0x20 nothing loads, even though a file exists.
		if ((groupKey & 0x10) == 0x10) {
			return deliverCached(key, groupKey, callback, object, resCache);
		} else if ((groupKey & 0x20) == 0x20) {
			TaskExecutor.getInstance().execute(
					new RetryLoadTask(this, key, groupKey, callback, object,
							resCache));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when the app-cache file (0x80) or the SD-card file (0x40) exists for the url. The
	 * app-cache check needs an activity host, and without one it returns false at once, even if
	 * the SD file exists.
	 */
	private boolean hasCachedData(String url, int storeFlag) {
		if (ScreenUtil.getSdCardCacheDir() == null || url == null || "".equals(url))
			return false;
		if (storeFlag <= 0)
			return false;
		boolean hasCache = false;
		boolean cacheExist = false;
		// 判断应用缓存有没有数据
		if ((storeFlag & 0x80) == 0x80) {
			WaitingDialog host = RequestDispatcher.getActivityHost();
			if (host == null)
				return hasCache;
			Context mContext = host.getActivity();
			String filePath = null;
			if (mContext != null) {
				filePath = mContext.getCacheDir() + File.separator + url;
			}
			File file = new File(filePath);
			cacheExist = file.exists();
		}
		// 判断sd卡数据是否存在
		boolean sdcardExist = false;
		// When the card is not ready, an SD-only key counts as missing.
		if ((storeFlag & 0x40) == 0x40) {
			if (FileStorage.isSdCardReady()) {
				String filePath = ScreenUtil.getSdCardCacheDir().getAbsolutePath()
						+ File.separator + url;
				File file = new File(filePath);
				sdcardExist = file.exists();
			}
		}
		hasCache = cacheExist || sdcardExist;
		return hasCache;
	}

	/**
	 * With 0x100 the callback parses the data and its result is stored in memory. Otherwise the
	 * raw bytes come from the app cache, or from the SD card when the app cache gave nothing.
	 * NotifyFinishTask is posted even when no bytes were found, with a null result, so the caller
	 * always hears back if a callback was given.
	 */
	boolean deliverCached(String key, int groupKey,
			DataCallback<RequestResult> callback, Object object, ResponseCache resCache) {
		byte[] redata = null;
		// 判断是否是去解析缓存数据
		if ((groupKey & 0x100) == 0x100) {
			if (callback != null) {
				// The group's date flag is passed so the callback can apply the same freshness
				// rule as the file readers.
				RequestResult _result = callback.load(key, groupKey,
						object, resCache.enabled);
				resCache.put(key, _result);
				mainHandler.post(new NotifyCompleteTask(this, callback,
						groupKey, _result, object));
				return true;
			}
		} else {
			// 判断应用缓存有没有数据
			if ((groupKey & 0x80) == 0x80) {
				redata = readBytesFromAppCache(key, resCache.enabled);
			}
			// 判断sd的缓存是否有数据
			if ((groupKey & 0x40) == 0x40
					&& redata == null) {
				// The SD card is a fallback, so it is read only when the app-cache read returned
				// null.
				redata = readBytesFromSdCard(key, resCache.enabled);
			}
			if (callback != null) {
				RequestResult extraData = null;
				if (redata != null) {
					extraData = new RequestResult();
					extraData.data = redata;
					extraData.url = key;
					extraData.success = resCache.enabled;
					resCache.put(key, extraData);
				}
				mainHandler.post(new NotifyFinishTask(this, callback, groupKey,
						extraData, object));
				return true;
			}
		}
		return false;
	}

	/**
	 * File layout: with checkDate an 8-byte timestamp comes first, then the payload. A file saved
	 * on another calendar day returns null.
	 */
	private byte[] readBytesFromSdCard(String url, boolean checkDate) {
		if (ScreenUtil.getSdCardCacheDir() == null || url == null)
			return null;
		byte[] redata = null;
		String filePath = ScreenUtil.getSdCardCacheDir().getAbsolutePath() + File.separator
				+ url;
		File file = new File(filePath);
		if (!file.exists())
			return redata;
		InputStream in = null;
		DataInputStream dataInput = null;
		try {
			in = new FileInputStream(file);
			dataInput = new DataInputStream(in);
			// The leading long is only present when the writer stamped it, so checkDate must match
			// the group flag the file was written under, or the first 8 payload bytes are misread
			// as a date.
			long date = checkDate ? dataInput.readLong() : 0;
			// 如果需要判断时间则判断时间
			if (checkDate) {
				if (!isSameDay(date)) {
					return redata;
				}
			}
			// available() on a local file stream gives the remaining length, so the whole payload
			// is read into one array.
			int size = dataInput.available();
			if (size <= 0)
				return redata;
			redata = new byte[size];
			dataInput.read(redata);
			return redata;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					dataInput.close();
					in.close();
				}
			} catch (Exception e2) {
			}
		}
		return redata;
	}

	/**
	 * Same layout and date rule as readBytesFromSdCard, but opened from the app cache through
	 * FileStorage.
	 */
	private byte[] readBytesFromAppCache(String key, boolean checkDate) {
		byte[] data = null;
		if (key == null)
			return data;
		Activity context = RequestDispatcher.getActivityHost().getActivity();
		InputStream in = null;
		try {
			in = FileStorage.openCacheInput(context, key);
			if (in != null) {
				DataInputStream dataInput = new DataInputStream(in);
				long date = checkDate ? dataInput.readLong() : 0;
				// 如果需要判断时间则判断时间
				if (checkDate) {
					if (!isSameDay(date)) {
						return data;
					}
				}
				int size = dataInput.available();
				if (size <= 0)
					return data;
				data = new byte[size];
				dataInput.read(data);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		return data;
	}
	
	/**
	 * Expiry window is 7 days, 604,800,000 ms, which fits in an int. A savedTime of 0 never
	 * expires, nor does anything when checkDate is false.
	 */
	private boolean isExpired(long savedTime, boolean checkDate) {
		long now = System.currentTimeMillis();
		return checkDate && savedTime != 0 && (now - savedTime) > 7 * 24 * 60 * 60 * 1000;
	}

	/**
	 * Compares year, month and day of month in the default time zone. Example: data saved at 23:59
	 * and read at 00:01 fails, even two minutes later.
	 */
	private static boolean isSameDay(long time) {
		int year, month, dayOfYear;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		dayOfYear = cal.get(Calendar.DAY_OF_MONTH);
		cal.setTimeInMillis(time);
		int sYear, sMonth, sDayOfYear;
		sYear = cal.get(Calendar.YEAR);
		sMonth = cal.get(Calendar.MONTH);
		sDayOfYear = cal.get(Calendar.DAY_OF_MONTH);
		return sYear == year && sMonth == month && sDayOfYear == dayOfYear;
	}

	/**
	 * Replaces any existing file at the SD-cache path. The url may hold subfolders, so missing
	 * parent directories are created first.
	 */
	private boolean saveItemToSdCard(String url,
			RequestResult netWorkRequest) throws IOException {
		if (netWorkRequest == null || url == null || "".equals(url))
			return false;
		// 如果没有sd卡则不进行存储
		if (!FileStorage.isSdCardReady())
			return false;
		// sd卡缓存文件路径
		String filePath = ScreenUtil.getSdCardCacheDir().getAbsolutePath() + File.separator
				+ url;
		// 创建目录对象
		File file = new File(filePath);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (file.exists()) {
			file.delete();
		}
		return writeItemToFile(file, netWorkRequest);
	}

	/**
	 * Same as saveItemToSdCard but under the activity's cache dir. Returns false when no activity
	 * host is set.
	 */
	private boolean saveItemToAppCache(String url,
			RequestResult netWorkRequest) throws IOException {
		if (netWorkRequest == null || url == null || "".equals(url))
			return false;
		WaitingDialog host = RequestDispatcher.getActivityHost();
		if (host == null)
			return false;
		Context mContext = host.getActivity();
		/** 系统应用缓存地址 */
		String filePath = null;
		if (mContext != null) {
			filePath = mContext.getCacheDir() + File.separator + url;
		}
		// 创建目录对象
		File file = new File(filePath);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (file.exists()) {
			file.delete();
		}
		return writeItemToFile(file, netWorkRequest);
	}

	/**
	 * 保存分时数据
	 */
	public void saveFenshiBytes(StockInfo info, byte[] data) {
		// Intraday files are named FENSHI_<code> plus _<market> when a market id exists, e.g. code
		// 600000 with market 1 gives FENSHI_600000_1.
		if (info == null || TextUtils.isEmpty(info.stockCode) || data == null)
			return;
		// At 100 or more files, ten old ones are removed first and the counter drops by 10 to
		// match.
		if (trimCache("FENSHI_", fenshiCount)) {
			fenshiCount -= 10;
		}
		// The counter rises only when the write succeeds, so it tracks files on disk
		// approximately.
		fenshiCount += (saveBytes("FENSHI_" + info.stockCode
				+ (TextUtils.isEmpty(info.marketId) ? "" : "_" + info.marketId), data) ? 1
				: 0);
	}

	/**
	 * 表格缓存数
	 */
	@SuppressWarnings("unused")
	private int tableCount;

	/**
	 * 如果某类型缓存数超过上限则清除掉10个
	 */
	private static boolean trimCache(String fileType, int currentCount) {
		// Below 100 files nothing is deleted and false is returned, so callers leave their
		// counters alone.
		if (currentCount < 100) {
			return false;
		}
		Context mContext = RequestDispatcher.getActivityHost().getActivity();
		File directory;
		// K-line files live on the SD-card path; every other prefix is looked up in the app cache
		// dir.
		if (fileType.equals("KLINE_")) {
			directory = new File(FileStorage.getKlineCachePath());
		} else {
			directory = mContext.getCacheDir();
		}
		return FileStorage.deleteOldFiles(directory, fileType, 10);
	}

	/**
	 * 获取分时图匹配的字节序列
	 */
	public StuffCurveStruct getFenshiCurve(StockInfo option) {
		// Reads with the same-day check, so a curve saved on an earlier day is ignored. Anything
		// other than a StuffCurveStruct also gives null.
		if (option != null && !TextUtils.isEmpty(option.stockCode)) {
			BaseResponse resp = readValue("FENSHI_" + option.stockCode
					+ (TextUtils.isEmpty(option.marketId) ? "" : "_" + option.marketId), true);
			if (resp instanceof StuffCurveStruct) {
				return (StuffCurveStruct) resp;
			}
			return null;
		} else {
			return null;
		}

	}

	/**
	 * 保存用户缓存数据 缓存后数据可以在程序再启动时调用
	 */
	public void saveUserInfo(byte[] data) {
		// Writes the raw bytes with no timestamp, unlike saveBytes, so loadUserInfo returns
		// exactly what was saved.
		if (data != null) {
			WaitingDialog host = RequestDispatcher.getActivityHost();
			OutputStream out = FileStorage.openCacheOutput(host.getActivity(),
					"user_info_cache.xml");
			if (out != null) {
				DataOutputStream dataOutput = new DataOutputStream(out);
				try {
					dataOutput.write(data);
					dataOutput.flush();
				} catch (IOException e) {
				} finally {
					try {
						dataOutput.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * 读取用户缓存数据
	 */
	public byte[] loadUserInfo() {
		// Reads the whole user-info file in 1 KB chunks. Returns null if the file cannot be opened
		// or a read fails.
		byte[] redata = null;
		WaitingDialog host = RequestDispatcher.getActivityHost();
		InputStream in = FileStorage.openCacheInput(host.getActivity(),
				"user_info_cache.xml");
		if (in != null) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int bytesRead;
			try {
				while ((bytesRead = in.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);
				}
				output.close();
				in.close();
				redata = output.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return redata;
	}

	/**
	 * Writes an 8-byte save time followed by the bytes, the layout readValue expects. Returns
	 * false without an activity host or on a write error.
	 */
	private static boolean saveBytes(String url, byte[] bytes) {
		boolean isSuccess = false;
		WaitingDialog host = RequestDispatcher.getActivityHost();
		if (host == null)
			return isSuccess;
		OutputStream out = FileStorage.openCacheOutput(host.getActivity(), url);
		if (out != null) {
			DataOutputStream dataOut = new DataOutputStream(out);
			try {
				long time = System.currentTimeMillis();
				dataOut.writeLong(time);
				dataOut.write(bytes);
				dataOut.flush();
				isSuccess = true;
			} catch (IOException ignoredException) {
			} finally {
				try {
					dataOut.close();
				} catch (IOException e) {
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Raw bytes take priority over the extra object. With neither, the stream is closed and false
	 * returned, leaving a zero-length file behind.
	 */
	private boolean writeItemToFile(java.io.File file,
			RequestResult netWorkRequest) throws IOException {
		boolean result = false;
		OutputStream out_stream = new FileOutputStream(file);
		if (netWorkRequest.getData() != null) {
			result = writeBytes(out_stream, netWorkRequest.getData(),
					netWorkRequest.isSuccess());
		} else if (netWorkRequest.getExtra() != null) {
			result = writeObject(out_stream, netWorkRequest.getExtra());
		} else {
			if (out_stream != null)
				out_stream.close();
		}
		return result;
	}

	/**
	 * Stores the object with Java serialization, so only Serializable values can be written, and
	 * returns false on any IOException.
	 */
	private boolean writeObject(OutputStream out, Object savevalue) {
		if (out != null) {
			ObjectOutputStream objectOut = null;
			try {
				objectOut = new ObjectOutputStream(out);
				objectOut.writeObject(savevalue);
				objectOut.flush();
				return true;
			} catch (IOException ignoredException) {
				ignoredException.printStackTrace();
				return false;
			} finally {
				try {
					if (out != null)
						out.close();
					if (objectOut != null)
						objectOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Prefixes the current time as a long only when isTimeStamp is true, then writes the bytes and
	 * closes both streams.
	 */
	private boolean writeBytes(OutputStream out, byte[] bytes,
			boolean isTimeStamp) {
		boolean success = false;
		if (out != null) {
			DataOutputStream dataOut = new DataOutputStream(out);
			try {
				if (isTimeStamp) {
					dataOut.writeLong(System.currentTimeMillis());
				}
				dataOut.write(bytes);
				dataOut.flush();
				success = true;
			} catch (IOException e) {
			} finally {
				try {
					dataOut.close();
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return success;
	}

	/**
	 * 填充map，包括初始化缓存容器组value和index
	 * 该方法是必须的，如果该方法没有调用到，则说明调用的地方出现问题了
	 * @param groupValue
	 *            组id
	 * @param cacheName
	 *            缓存名称
	 * @param size
	 *            组的数量
	 * @param checkDate
	 *            是否判断缓存日期
	 */
	public boolean initCacheGroup(int groupValue, String cacheName, int size,
			boolean checkDate) throws Exception {
		// The top byte of the key is the group id, e.g. groupValue 5 gives 0x05000000, the same
		// mask putCache and getCache apply.
		int groupKey = (groupValue << 24) & 0xff000000;
		// Group ids must be 1 to 256 and capacities 1 to 1000, or an Exception is thrown and
		// nothing is stored.
		if (groupValue <= 0 || groupValue > 256 || size <= 0 || size > 1000) {
			throw new Exception(
					"initCacheMap:param error");
		}
		// Re-initialising a group updates its settings in place and keeps its cached entries.
		if (groupMap.containsKey(groupKey)
				&& groupMap.get(groupKey) != null) {
			ResponseCache tempModel = groupMap.get(groupKey);
			if (tempModel.capacity != size) {
				tempModel.capacity = size;
			}
			if (tempModel.name != cacheName) {
				tempModel.name = cacheName;
			}
			if (tempModel.entries == null) {
				tempModel.entries = new Hashtable<String, RequestResult>(size);
			}
			if (tempModel.enabled != checkDate) {
				tempModel.enabled = checkDate;
			}
		} else {
			// A new group starts empty, with its key kept in version and a table sized to the
			// capacity.
			ResponseCache model = new ResponseCache(this);
			model.size = 0;
			model.capacity = size;
			model.name = cacheName;
			model.version = groupKey;
			model.entries = new Hashtable<String, RequestResult>(size);
			model.enabled = checkDate;
			groupMap.put(groupKey, model);
		}
		return true;
	}

	/**
	 * 删除所有与某只股票相关的K线缓存
	 */
	public void removeKlineCache(StockInfo option, int period) {
		if (option == null) {
			return;
		}
		// Removes both name forms, with and without market id. Example: code 600000, market 1,
		// period 5 deletes KLINE_600000_5.dat and KLINE_600000_1_5.dat.
		String fileName = "KLINE_" + option.stockCode + "_" + period
				+ ".dat";
		boolean bCache = FileStorage.sdCardFileExists(fileName);
		if (bCache) {
			FileStorage.deleteSdCardFile(fileName);
		}

		if (option.hasMarketId()) {
			fileName = "KLINE_" + option.stockCode + "_"
					+ option.marketId + "_" + period + ".dat";
			bCache = FileStorage.sdCardFileExists(fileName);
			if (bCache) {
				FileStorage.deleteSdCardFile(fileName);
			}
		}

	}

	/** K线缓存数 **/
	private int klineCount;
	/**
	 * 获取匹配的k线信息
	 */
	public StuffCurveStruct getKlineCurve(String fileName, StockInfo option,
			int period, boolean checkDate) throws IOException, ClassNotFoundException {
		if (option != null && FileStorage.isSdCardReady()) {
			// A caller-supplied name wins; otherwise the name is built the same way saveKlineCurve
			// builds it.
			if (TextUtils.isEmpty(fileName)) {
				fileName = "KLINE_"
						+ option.stockCode
						+ (TextUtils.isEmpty(option.marketId) ? "" : "_"
								+ option.marketId) + "_" + period
								+ ".dat";
			}

			Logger.debug("AM_CURVE", "MobileDataCache_getKlineCache:fileName = " + fileName);
			Object cureStruct = null;
			long savedTime = 0;
			ObjectInputStream objInput = null;
			InputStream inStream = FileStorage.openSdCardInput(fileName);
			try {
				if (inStream != null) {
					objInput = new ObjectInputStream(inStream);
					// K-line files hold an ObjectOutputStream long save time followed by the
					// serialized curve. Read errors propagate to the caller because there is no
					// catch.
					savedTime = objInput.readLong();
					cureStruct = objInput.readObject();
				}
			} finally {
				try {
					if (inStream != null) {
						inStream.close();
					}
					if (objInput != null) {
						objInput.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 如果不是K线数据或已超时则不使用
			if (!(cureStruct instanceof StuffCurveStruct) || isExpired(savedTime, checkDate)) {
				// Unlike the same-day rule for intraday data, K-line data stays valid for 7 days
				// from its save time.
				return null;
			}
			return (StuffCurveStruct) cureStruct;
		} else {
			return null;
		}
	}

	/**
	 * 保存K线数据
	 */
	public void saveKlineCurve(Context mContext, String fileName,
			StockInfo option, int period, StuffCurveStruct sds, boolean checkTime) {
		if (!FileStorage.isSdCardReady())
			return;
		if (option == null || TextUtils.isEmpty(option.stockCode)
				|| sds == null) {
			return;
		}

		// 删除过多历史数据
		if (trimCache("KLINE_", klineCount)) {
			// Trimming runs before the write so the count stays near the 100-file cap.
			klineCount -= 10;
		}
		if (TextUtils.isEmpty(fileName)) {
			fileName = "KLINE_"
					+ option.stockCode
					+ (TextUtils.isEmpty(option.marketId) ? "" : "_"
							+ option.marketId) + "_" + period
							+ ".dat";
		}
		OutputStream outstream = null;
		ObjectOutputStream objectout = null;
		// 记录之前的时间
		Long savedTime = 0L;
		// When overwriting, the old save time is kept, so expiry counts from the first save and
		// not the latest rewrite. The counter drops by one here and rises again when the new file
		// is written.
		if (FileStorage.sdCardFileExists(fileName)) {
			savedTime = readSavedTime(fileName);
			FileStorage.deleteSdCardFile(fileName);
			klineCount -= 1;
		}
		try {
			outstream = FileStorage.openSdCardOutput(fileName);
			if (outstream != null) {
				objectout = new ObjectOutputStream(outstream);
				// A stored time older than 7 days, when checkTime is set, is replaced with now,
				// giving the data a fresh week.
				if (savedTime instanceof Long && savedTime != 0
						&& !isExpired(savedTime, checkTime)) {
					objectout.writeLong(savedTime);
				} else {
					objectout.writeLong(System.currentTimeMillis());
				}
				objectout.writeObject(sds);
				klineCount += 1;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outstream != null)
					outstream.close();
				if (objectout != null)
					objectout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads only the leading long of a K-line file and returns 0 when the file is missing or
	 * unreadable. A 0 makes saveKlineCurve stamp the current time.
	 */
	private Long readSavedTime(String fileName) {
		InputStream in = null;
		ObjectInputStream objectInput = null;
		Long savedTime = 0l;
		try {
			in = FileStorage.openSdCardInput(fileName);
			if (in != null) {
				objectInput = new ObjectInputStream(in);
				savedTime = (Long) objectInput.readLong();
			}
		} catch (StreamCorruptedException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
				if (objectInput != null) {
					objectInput.close();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return savedTime;
	}
	/**
	 * 获取自选股匹配的字节序列
	 */
	public DataTableSource getSelfStock() {
		// Self-stock data uses one fixed file name and the same-day rule, so it is dropped on a
		// new day.
		BaseResponse resp = readValue("SELFSTOCK8.2.dat", true);
		if (resp instanceof DataTableSource) {
			return (DataTableSource) resp;
		}
		return null;
	}

	/**
	 * 保存自选股数据
	 */
	public void saveSelfStock(byte[] data) {
		// Null data is ignored, so an existing self-stock file is kept.
		if (data != null) {
			saveBytes("SELFSTOCK8.2.dat", data);
		}
	}
	
	/**
	 * Reads a timestamped file from the app cache and parses it as a protocol response. The
	 * leading long is always read, even when checkDate is false, so the file must have been
	 * written by saveBytes.
	 */
	private static BaseResponse readValue(String url, boolean checkDate) {
		InputStream in = null;
		BaseResponse resp = null;
		WaitingDialog dialog = RequestDispatcher.getActivityHost();
		Activity mContext = dialog.getActivity();
		in = FileStorage.openCacheInput(mContext, url);
		if (in != null) {
			DataInputStream dataInput = null;
			try {
				dataInput = new DataInputStream(in);
				long date = dataInput.readLong();
				// 判断是否超过了时间
				if (checkDate && !isSameDay(date)) {
					return resp;
				}
				int size = dataInput.available();
				if (size <= 0)
					return resp;
				byte[] bytes = new byte[size];
				dataInput.read(bytes);
				// The payload begins with a 24-byte header, so parsing starts at offset 24 with
				// the length reduced by 24.
				WebHeader header = WebHeader.parse(bytes, 0, size);
				// The low 4 bits of the header type pick the parser. Types 0, 1 and 3 are parsed
				// as cached data, type 9 with the general parser, and every other type gives null.
				switch (header.getType() & 0x0F) {
				case 9:
					size -= 24;
					resp = ResponseParser.parse(bytes, 24, size,
							header, null);
					break;
				case 0:
				case 1:
				case 3:
					size -= 24;
					resp = ResponseParser.parseCached(bytes, 24, size,
							header, false);
					// Only cached-type responses are marked as coming from the cache and given the
					// file's save time.
					if (resp != null) {
						resp.setFromCache(true);
						resp.setSaveTime(date);
					}
					break;
				default:
					break;
				}
			} catch (IOException e) {
			} finally {
				try {
					if (dataInput != null) {
						dataInput.close();
					}
				} catch (IOException e) {
				}
			}

		}
		return resp;
	}
}
