/*
 * Static helpers that splice cached and freshly received chart series, rebuild chart frames from
 * indicator parameter maps, and build cache file names and request fragments. Each
 * StuffCurveStruct holds a time axis as a double[] under data table key 1, and its ext keys 4,
 * 32769 and 34338 carry the code, id and key that getCurveCode, getCurveId and getCurveKey read to
 * decide whether two structs describe the same curve. mergeKlineData and prependCurveData align
 * two time axes, splice every data series at the matching index, then pass the ext 32774 store to
 * mergeIndicatorData, which unions both stores' int time keys and refills five series per time.
 * loadCurveData reads the cache and, through isInvalidCurve, deletes cached files whose series
 * hold invalid markers. Shared state is limited to the static fields, and the synchronized methods
 * all lock the class object.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CurveDataMerger - 曲线数据融合与合并工具类，提供K线数据合并、指标合并、指标参数处理等功能
 */
public class CurveDataMerger {

	public static long cacheVersion = 1;

	/**
	 * Span index at which buildCurveSet inserts techs built from block data; with the default 1,
	 * only the second span of a frame receives them.
	 */
	public static long indicatorType = 1;

	/**
	 * Label format strings keyed by tech id, an underscore and a period parameter name, as
	 * buildCurveSet composes them; entries holding %s get the period value, e.g. key 7139_PERIOD1
	 * with value 12 yields "RSI12:", while fixed entries such as 7116_PERIOD0 ignore the value.
	 * Keys not listed fall back to "M" + value + ":".
	 */
	private static HashMap<String, String> labelTemplates = new HashMap<String, String>();

	static {
		labelTemplates.put("7138_PERIOD0", "WR:");
		labelTemplates.put("7106_PERIOD0", "WR:");
		labelTemplates.put("7139_PERIOD0", "RSI%s:");
		labelTemplates.put("7139_PERIOD1", "RSI%s:");
		labelTemplates.put("7139_PERIOD2", "RSI%s:");
		labelTemplates.put("7105_PERIOD0", "RSI%s:");
		labelTemplates.put("7105_PERIOD1", "RSI%s:");
		labelTemplates.put("7105_PERIOD2", "RSI%s:");
		labelTemplates.put("7112_PERIOD0", "CCI:");
		labelTemplates.put("7107_PERIOD0", "VR:");
		labelTemplates.put("7116_PERIOD0", "BIAS1:");
		labelTemplates.put("7116_PERIOD1", "BIAS2:");
		labelTemplates.put("7116_PERIOD2", "BIAS3:");
	}
	/**
	 * Exponential smoothing step with weight 2/(n+1) on the new value x and (n-1)/(n+1) on prev;
	 * with x=10, n=12, prev=8 it gives (20+88)/13 ≈ 8.31.
	 */
	public static final double ema(double x, double n, double prev) {
		return (2.0 * x + (n - 1.0) * prev) / (n + 1.0);
	}

	/**
	 * Weighted blend giving n/m to x and (m-n)/m to prev; with x=9, m=3, n=1, prev=6 it gives
	 * (9+12)/3 = 7. An m of 0 yields infinity or NaN rather than an exception.
	 */
	public static final double smoothValue(double x, double m, double n, double prev) {
		return (n * x + (m - n) * prev) / m;
	}


	/**
	 * 融合K线数据
	 *
	 * @param base    基础数据
	 * @param newData 新数据
	 * @param isNew   为true时只合并数据表，不更新数据信息和指标数据
	 * @return 融合后的数据
	 */
	public static StuffCurveStruct mergeKlineData(StuffCurveStruct base, StuffCurveStruct newData, boolean isNew) {
		// 1. 参数有效性检查
		if (base == null || newData == null) {
			// Every exit of this method returns the newData object itself, merged or untouched, so
			// callers can keep using their reference to it.
			return newData;
		}

		int srcCurveId = getCurveId(base);
		String srcCurveCode = getCurveCode(base);
		String srcCurveKey = getCurveKey(base);

		// base must carry a curve code under ext key 4, and newData must carry the same code and
		// the same curve id, otherwise nothing is spliced.
		if (TextUtils.isEmpty(srcCurveCode)) {
			return newData;
		}

		int newCurveId = getCurveId(newData);
		String newCurveCode = getCurveCode(newData);

		// An id of -1 on both sides counts as equal, so two structs lacking ext key 32769 still
		// merge when their codes agree.
		if (TextUtils.isEmpty(newCurveCode) || !srcCurveCode.equals(newCurveCode) || srcCurveId != newCurveId) {
			return newData;
		}


		if (isNew) {
			System.out.println("dddd");
		}

		// 2. 获取时间数据
		Object srcObj = base.getData(1);
		// Data table key 1 is the time axis both structs are aligned on; every other series is
		// spliced at the same index.
		Object dstObj = newData.getData(1);

		if (!(srcObj instanceof double[]) || !(dstObj instanceof double[])) {
			return newData;
		}

		double[] srcTimeData = (double[])srcObj;
		double[] dstTimeData = (double[])dstObj;
		if (srcTimeData.length <= 0 || dstTimeData.length <= 0) {
			return newData;
		}

		// 3. 获取时间边界
		double lastTimeFromRecentData = dstTimeData[dstTimeData.length - 1]; // 最近数据的最后一个日期
		double firstTimeFromHistoryData = srcTimeData[0]; // 历史数据的第一个日期

		// 4. 在最近数据中找到历史数据第一个日期的位置
		int mergeStartIdx = -1;

		// Example: newData times [1,2,3,4] with base times [3,4,5] give mergeStartIdx 2 from the
		// backward scan; base times [6,7] give 4, a plain append; a base starting at 2.5 matches
		// nothing and leaves -1.
		if (firstTimeFromHistoryData > lastTimeFromRecentData) {
			// 无重叠，历史数据直接拼接在最近数据之后
			mergeStartIdx = dstTimeData.length;
		} else {
			// 从最近数据末尾向前查找
			for (int i = dstTimeData.length - 1; i >= 0; i--) {
				// Equality is exact on doubles, so the times must be stored identically in both
				// structs.
				if (firstTimeFromHistoryData == dstTimeData[i]) {
					mergeStartIdx = i;  // 找到匹配的时间，从该位置开始合并
					break;
				}
			}
		}

		if (mergeStartIdx == -1) {
			return newData; // 无法找到合并边界
		}
		// 5. 计算总大小
		int totalDataSize = dstTimeData.length + (srcTimeData.length - (dstTimeData.length - mergeStartIdx));

		// totalDataSize equals mergeStartIdx plus base's length, 2 + 3 = 5 in the example above.
		// It falls below newData's length when base ends before newData does, e.g. base [2,3]
		// against [1,2,3,4] gives 1 + 2 = 3 < 4, and then nothing is changed.
		if (totalDataSize < dstTimeData.length) {
			return newData; // 数据大小不正确
		}

		// 6. 合并所有Hash表数据
		for (Integer slicekey : newData.dataTable.keySet()) {
			// Only series keys present in newData are spliced; a base series under another key is
			// ignored, and a key whose base value is not a double[] is logged and left as it was.
			Logger.debug("Curve_Data", "Curve_Data_mergeKlineRealDataFile:key=" + slicekey);

			Object sobj = base.getData(slicekey);
			if (mergeStartIdx >= 0 && sobj instanceof double[]) {
				newData.appendData(slicekey, (double[])sobj, mergeStartIdx);
			} else {
				Logger.warn("Curve_Data", "Curve_Data_mergeFile:key=" + slicekey + ",newSize=" + totalDataSize
						+ ",sobj=" + sobj);
			}
		}

		Logger.debug("Curve_Data", "Curve_Data_extfile-----start");

		// 7. 更新数据信息
		if (!isNew) {
			// Skipped when isNew, so the recorded size and identity stay those newData already
			// had; otherwise the StockInfo is rebuilt from base's code and key.
			newData.setDataInfo(totalDataSize, srcCurveId, new StockInfo(null, srcCurveCode, srcCurveKey));
		}

		// 8. 检查是否包含指标数据
		boolean hasIndicatorData = (base.getExtData(32774) != null) && !isNew;

		// The indicator store is merged only when base has one under ext key 32774 and isNew is
		// false.
		if (hasIndicatorData) {
			// 合并指标数据
			newData = mergeIndicatorData(base, newData);
		}

		// 9. 合并其他附加数据
		if (base.extDataTable != null) {
			// base's ext entries are written over newData's, so base's code, id, key and any other
			// ext value win; 32774 is skipped only when it was merged above, which means that with
			// isNew base's store replaces newData's outright.
			for (Integer addslicekey : base.extDataTable.keySet()) {
				if (addslicekey == 32774 && hasIndicatorData) {
					continue; // 已处理过32774
				}
				Object sobj = base.getExtData(addslicekey);
				newData.putExtData(addslicekey, sobj);
			}
		}

		// 10. 返回融合后的数据
		return newData;
	}

	/**
	 * 合并指标数据
	 *
	 * @param base    基础数据
	 * @param newData 新数据
	 * @return 融合后的数据
	 */
	public static synchronized StuffCurveStruct mergeIndicatorData(StuffCurveStruct base, StuffCurveStruct newData) {
		StuffKeyedStore srcStore = null;
		StuffKeyedStore dstStore = null;

		if (base != null && newData != null) {
			Object src = base.getExtData(32774);
			srcStore = (src instanceof StuffKeyedStore) ? ((StuffKeyedStore)src) : null;

			Object dst = newData.getExtData(32774);
			dstStore = (dst instanceof StuffKeyedStore) ? ((StuffKeyedStore)dst) : null;
		}

		// Both ext 32774 values must be StuffKeyedStore instances; otherwise newData is returned
		// untouched.
		if (srcStore == null || dstStore == null) {
			return newData;
		}

		// 合并时间索引
		Set<Integer> mTimeSet = new TreeSet<Integer>();

		// 添加最近数据时间索引
		Object t = dstStore.getValue(1);
		// The TreeSet sorts the int time keys ascending and drops duplicates, so a time present in
		// both stores appears once: dst [10,11] and src [11,12] give [10,11,12].
		if (t instanceof int[]) {
			int[] timeSet = (int[])t;
			for (int i = 0; i < timeSet.length; i++) {
				mTimeSet.add(timeSet[i]);
			}
		}

		// 添加本地数据时间索引
		t = srcStore.getValue(1);
		if (t instanceof int[]) {
			int[] timeSet = (int[])t;
			for (int i = 0; i < timeSet.length; i++) {
				mTimeSet.add(timeSet[i]);
			}
		}

		// Empty when neither store holds an int[] under key 1, in which case both stores are left
		// as they were.
		if (mTimeSet == null || mTimeSet.size() <= 0) {
			return newData;
		}

		// 创建新的合并数据
		int[] mergedI = new int[mTimeSet.size()];
		// All six arrays share the size of the time union, which keeps them index-aligned with
		// mergedI.
		double[] mergedOpenInterest = new double[mTimeSet.size()];
		double[] mergedTotalLongInterest = new double[mTimeSet.size()];
		double[] mergedTotalShortInterest = new double[mTimeSet.size()];
		double[] mergedNetLongChange = new double[mTimeSet.size()];
		String[] mergedNetLongShortSwing = new String[mTimeSet.size()];

		// 合并数据
		Iterator<Integer> timeApplyKeys = mTimeSet.iterator();
		int i = 0;

		while (timeApplyKeys != null && timeApplyKeys.hasNext()) {
			int timekey = timeApplyKeys.next();
			mergedI[i] = timekey;

			// 合并各种指标数据
			mergedOpenInterest[i] = findDoubleWithFallback(srcStore, dstStore, timekey, 456);
			// Each lookup tries src (base) first and uses dst only when src yields 0 for a double
			// or "" for a string, so base values win wherever both stores have the time; a time
			// found in neither store gives 0 or "".
			mergedTotalLongInterest[i] = findDoubleWithFallback(srcStore, dstStore, timekey, 463);
			mergedTotalShortInterest[i] = findDoubleWithFallback(srcStore, dstStore, timekey, 455);
			mergedNetLongChange[i] = findDoubleWithFallback(srcStore, dstStore, timekey, 454);
			mergedNetLongShortSwing[i] = findStringWithFallback(srcStore, dstStore, timekey, 471);

			i++;
		}

		// 更新数据存储
		dstStore.putValue(1, mergedI);
		// dstStore is overwritten in place with the merged arrays, so the store newData already
		// held is the one changed; putExtData then stores that same object again.
		dstStore.putValue(456, mergedOpenInterest);
		dstStore.putValue(463, mergedTotalLongInterest);
		dstStore.putValue(455, mergedTotalShortInterest);
		dstStore.putValue(454, mergedNetLongChange);
		dstStore.putValue(471, mergedNetLongShortSwing);

		// 更新指标数据
		newData.putExtData(32774, dstStore);
		return newData;
	}

	/**
	 * 加载K线数据
	 *
	 * @param filePath   文件路径
	 * @param log        请求（用于确定是查询还是读取基础数据）
	 * @param checkValue 是否验证数据
	 * @return 解析后的曲线数据
	 */
	public static StuffCurveStruct loadCurveData(String filePath, CurveRequest log, boolean checkValue) {

		// Returns null when the cache proxy, the request or its indexInfo is absent, and for
		// request types other than 0 and 1.
		MobileDataCache dataCache = MiddlewareProxy.getMobileDataCache();
		if (dataCache == null || log == null || log.indexInfo == null) {
			return null;
		}

		StuffCurveStruct parsedData = null;
		if (log.getRequestType() == 0) {
			try {
				parsedData = dataCache.getKlineCurve(filePath, log.getStockInfo(), log.getPeriod(),
						checkValue);

				// 检查装载的数据是否有效，无效时删除缓存
				if (isInvalidCurve(parsedData)) {
					// Both the curve entry and the kline file for the curve id are removed so a
					// later load cannot return the same data; a null load skips deletion but still
					// yields null.
					if (parsedData != null) {
						int srcCurveId = getCurveId(parsedData);
						deleteCurveFile(srcCurveId, log.getStockInfo());
						deleteKlineFile(srcCurveId, log.getStockInfo());
					}
					parsedData = null;
				}
			} catch (CurveException e) {
				// Failures are only printed; parsedData keeps whatever it held when the exception
				// was thrown, null if getKlineCurve itself failed.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (log.getRequestType() == 1) {
			// Request type 1 reads the fenshi curve by stock only; filePath and checkValue play no
			// part on this path.
			parsedData = dataCache.getFenshiCurve(log.getStockInfo());
		}

		return parsedData;
	}

	/**
	 * 合并两个框架请求的曲线数据
	 *
	 * @param src                底层数据
	 * @param dst                顶层数据
	 * @param currentClickSpanID
	 * @return dst为null时返回src，否则返回合并后的请求
	 */
	public static CurveRequest2 mergeDataBlock(CurveRequest2 src, CurveRequest2 dst, int currentClickSpanID) {
		// With dst present a new request is built whose frame id comes from src and whose frame
		// type and target frame id come from dst; the descs of src's items are changed in place
		// along the way.
		if (dst != null) {
			CurveRequest2 rc = new CurveRequest2(src.getFrameId(), true, dst.getFrameType(), dst.getFrameId());
			ArrayList<CurveView> listViews = new ArrayList<CurveView>();

			List<CurveView> items1 = src.getItems();
			List<CurveView> items2 = dst.getItems();
			ArrayList<Integer> fSelectIds = new ArrayList<Integer>();
			// 顶层框架组数据的id
			ArrayList<Integer> fOriid = new ArrayList<Integer>();
			// fIds accumulates across every type-8200 item of src, so a later such item receives
			// the ids of all earlier ones as well.
			ArrayList<Integer> fIds = new ArrayList<Integer>();
			if (items2 != null) {
				// dst's items come first in the merged list, and their select ids are gathered
				// into fOriid.
				for (CurveView curveView : items2) {
					listViews.add(curveView);
					CurveUnitDesc useDesc = curveView.getDesc();
					int[] selectIds = useDesc.getSelectIds();
					if (selectIds != null) {
						for (int selectId : selectIds) {
							fOriid.add(selectId);
						}
					}
				}

			}
			if (items1 != null) {
				for (CurveView curveView : items1) {
					CurveUnitDesc useDesc = curveView.getDesc();
					// Items with no desc or a type other than 8200 are kept as they are.
					if (useDesc == null || useDesc.getType() != 8200) {
						listViews.add(curveView);
						continue;
					}
					int[] selectIds = useDesc.getSelectIds();
					if (selectIds != null) {
						for (int i = 0; i < selectIds.length; i++) {
							fSelectIds.add(selectIds[i]);
						}
						// Ids are deduplicated keeping first-seen order, src's ids before dst's:
						// src [3,5] and dst [5,7] give [3,5,7].
						for (int id : fSelectIds) {
							if (fIds.indexOf(id) == -1) {
								fIds.add(id);
							}
						}
						for (int id : fOriid) {
							if (fIds.indexOf(id) == -1) {
								fIds.add(id);
							}
						}

						int[] uSelectIds = new int[fIds.size()];
						for (int i = 0; i < fIds.size(); i++) {
							uSelectIds[i] = fIds.get(i);
						}
						// The same array becomes both the selected and the current ids of the
						// desc.
						useDesc.setSelectIds(uSelectIds);
						useDesc.setCurrentIds(uSelectIds);
						curveView.setDesc(useDesc);
					}
					listViews.add(curveView);
				}
			}

			rc.setLayout(src.getLayout());
			rc.setStyle(src.getStyle());
			rc.setSpan(dst.getSpan());
			rc.setLayout(dst.getSpanLayout());
			rc.setItems(listViews);
			// Span items are added with the clicked span id, true for src's items and false for
			// dst's.
			rc.addSpanItems(items1, currentClickSpanID, true);
			rc.addSpanItems(items2, currentClickSpanID, false);
			rc.setMerged(true);
			src = rc;
		}
		return src;
	}

	/**
	 * 解析K线JSON数据
	 *
	 * @param item      原始数据
	 * @param startDate 分割日期
	 * @return CurveData解析后的数据
	 */
	public static CurveData parseCurveJson(JSONObject item, int startDate) {
		CurveData result = null;
		Integer pindex = null;

		if (item != null) {
			// Keys are the dataid values; a later entry with the same dataid replaces an earlier
			// one.
			HashMap<Integer, double[]> parsedArrays = new HashMap<Integer, double[]>();
			JSONArray datasArray;
			try {
				datasArray = item.getJSONArray("data");
				// 未给出value的项沿用上一项的数值
				double[] values = null;

				for (int i = 0; i < datasArray.length(); i++) {
					JSONObject data = datasArray.getJSONObject(i);

					// An entry without dataid reuses the previous entry's key.
					if (!data.isNull("dataid")) {
						String dataIdStr = (String)data.get("dataid");
						pindex = Integer.valueOf(dataIdStr);
					}

					// An entry without value reuses the previous array object, so two keys can end
					// up sharing one array.
					if (!data.isNull("value")) {
						String dataValue = String.valueOf(data.get("value"));
						// The comma-separated text is stored in reverse order: "1,2,3" becomes
						// [3,2,1].
						String[] ds = dataValue.split(",");
						values = new double[ds.length];
						parseValues(ds, values, pindex);
					}
					parsedArrays.put(pindex, values);
				}

				// result stays null when "data" is empty or parsing throws JSONException, which is
				// only printed; startDate is stored as its decimal text.
				if (parsedArrays.size() > 0) {
					result = new CurveData();
					result.setStartDate(String.valueOf(startDate));
					result.setDataMap(parsedArrays);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return result;

	}

	/**
	 * 复制曲线数据表中的double[]数据
	 *
	 * @param data          曲线数据
	 * @param useCacheTable 为true时复制cacheTable，否则复制dataTable
	 * @return 复制后的数据表
	 */
	public static Hashtable<Integer, double[]> copyDataTable(StuffCurveStruct data, boolean useCacheTable) {
		// Each double[] is copied element by element into a new array, so changing the copy leaves
		// data untouched; values of other types are skipped, and an empty or null table gives an
		// empty result.
		Hashtable<Integer, double[]> copied = new Hashtable<Integer, double[]>();
		Hashtable table;
		if (useCacheTable) {
			table = data.cacheTable;
		} else {
			table = data.dataTable;
		}
		if (table != null && table.size() > 0) {
			for (Integer key : (Set<Integer>) table.keySet()) {
				Object value = table.get(key);
				if (value instanceof double[]) {
					double[] source = (double[]) value;
					double[] copy = new double[source.length];
					System.arraycopy(source, 0, copy, 0, source.length);
					copied.put(key, copy);
				}
			}
		}
		return copied;
	}

	/**
	 * Maps a tech id to its request prefix; ids 7001, 7002 and 7101 need none and give "", four
	 * ids share "tech=BBD", and any id not listed gives "other".
	 */
	public static String getTechParam(int techId) {
		String preRequest = "";
		switch (techId) {
		case 7001:
		case 7002:
		case 7101:
			preRequest = "";
			break;
		case 7006:
			preRequest = "tech=FSBY";
			break;
		case 7030:
		case 7031:
		case 7130:
		case 7131:
			preRequest = "tech=BBD";
			break;
		case 7032:
			preRequest = "tech=DDE";
			break;
		case 7033:
			preRequest = "tech=ZLJG";
			break;
		case 7115:
			preRequest = "tech=SAR";
			break;
		case 7132:
			preRequest = "tech=DDJE";
			break;
		case 7133:
			preRequest = "tech=ZLMM";
			break;
		case 7134:
			preRequest = "tech=TJ";
			break;
		case 7135:
			preRequest = "tech=QKX";
			break;
		default:
			preRequest = "other";
			break;
		}
		return preRequest;
	}

	/**
	 * Builds "FENSHI_" plus the code, plus "_" and the market when a market code is set: code
	 * "ABC" with market "M1" gives "FENSHI_ABC_M1". A null info or empty code gives "" rather than
	 * the bare prefix.
	 */
	public static String buildFenshiFileName(StockInfo info) {

		StringBuilder dstKeyName = new StringBuilder();
		dstKeyName.append("FENSHI_");

		if (info == null || TextUtils.isEmpty(info.stockCode)) {
			return "";
		}

		dstKeyName.append(info.stockCode);
		if (!TextUtils.isEmpty(info.marketCode)) {
			dstKeyName.append("_");
			dstKeyName.append(info.marketCode);
		}
		return dstKeyName.toString();
	}

	/**
	 * 通过StockInfo生成K线文件名
	 *
	 * @param info
	 * @param period
	 * @return
	 */
	public static String buildKlineFileName(StockInfo info, String period) {
		// Same layout as the fenshi name with a "KLINE_" prefix and "_" + period + ".dat"
		// appended: code "ABC", no market and period "16" give "KLINE_ABC_16.dat".
		StringBuilder dstKeyName = new StringBuilder();
		dstKeyName.append("KLINE_");

		if (info == null || TextUtils.isEmpty(info.stockCode)) {
			return "";
		}

		dstKeyName.append(info.stockCode);
		if (!TextUtils.isEmpty(info.marketCode)) {
			dstKeyName.append("_");
			dstKeyName.append(info.marketCode);
		}
		dstKeyName.append("_");
		dstKeyName.append(period);
		dstKeyName.append(".dat");
		return dstKeyName.toString();
	}

	/**
	 * Returns the title of the block registered under id in the first group that has it, or ""
	 * when none does; a Hashtable holds no null values, so req found this way is not null.
	 */
	private static String getNameById(Integer id, List<MarketGroup> params) {
		String name = "";
		for (MarketGroup param : params) {
			// 根据主导曲线获取块数据
			Hashtable<Integer, CurveRequest2> blockMap = param.getBlockMap();
			if (blockMap != null) {
				Set<Integer> blockKeys = blockMap.keySet();
				for (int k : blockKeys) {
					if (k == (id)) {
						CurveRequest2 req = blockMap.get(k);
						name = req.getTitle();
						return name;
					}
				}
			}
		}
		return name;
	}

	/**
	 * 保留selectIds中同时存在于filterIds且不等于当前id的元素
	 *
	 * @param selectIds
	 * @param filterIds
	 * @return
	 */
	public static ArrayList<Integer> filterSelectedIds(ArrayList<Integer> selectIds, ArrayList<Integer> filterIds) {
		// Keeps selectIds' order and duplicates; the application's current id is dropped even when
		// filterIds contains it, and a null filterIds gives an empty list. Example: select
		// [1,2,2,3], filter [2,3], current id 3 give [2,2].
		ArrayList<Integer> filterIdList = new ArrayList<Integer>();
		if (selectIds != null) {
			Iterator<Integer> iterator = selectIds.iterator();
			int cbdMarketId = HexinApplication.getInstance().getCurrentId();
			while (iterator.hasNext()) {
				int id = iterator.next();
				if (null != filterIds && filterIds.contains(id) && cbdMarketId != id) {
					filterIdList.add(id);
				}
			}
		}
		return filterIdList;
	}

	/**
	 * Looks for MACD in the user techs, then the default techs, then the cloud techs, returning
	 * the params of the first hit or null.
	 */
	private static HashMap<String, String> getMacdDefaultParam() {
		TechDataManager tm = TechDataManager.getInstance();
		RequestData req = TechDataManager.findTech(tm.getUserTechs(), "MACD");
		if (req == null) {
			req = TechDataManager.findTech(tm.getDefaultTechs(), "MACD");
		}
		if (req == null) {
			req = TechDataManager.findTech(tm.getCloudTechs(), "MACD");
		}
		return req != null ? req.getParams() : null;

	}

	/**
	 * A null techName is treated as macd; names match case-sensitively in lower case, and any
	 * other name returns null.
	 */
	public static HashMap<String, String> getIndicatorParams(CloudIndicator indicatorParams, String techName) {
		HashMap<String, String> indicatorMap = null;

		// A null indicatorParams uses the defaults and throws if none exist; a -1 in any of the
		// three fields also uses the defaults but may then return null without throwing.
		if (techName == null || "macd".equals(techName)) {
			if (indicatorParams == null) {
				indicatorMap = getMacdDefaultParam();
				if (indicatorMap == null) {
					throw new NullPointerException("getMacdDefaultParam return null");
				}
			} else {
				if ("-1".equals(indicatorParams.first) || "-1".equals(indicatorParams.third)
						|| "-1".equals(indicatorParams.second)) {
					indicatorMap = getMacdDefaultParam();
				} else {
					// LinkedHashMap keeps the insertion order DEA, DIF_L, DIF_S for callers that
					// iterate the map.
					indicatorMap = new LinkedHashMap<String, String>();
					indicatorMap.put("DEA", indicatorParams.first);
					indicatorMap.put("DIF_L", indicatorParams.second);
					indicatorMap.put("DIF_S", indicatorParams.third);
				}
			}

		} else if ("kdj".equals(techName)) {
			if (indicatorParams == null) {
				indicatorMap = getKdjDefaultParam();
				if (indicatorMap == null) {
					throw new NullPointerException("getKDJDefaultParam return null");
				}
			} else {
				if ("-1".equals(indicatorParams.first) || "-1".equals(indicatorParams.third)
						|| "-1".equals(indicatorParams.second)) {
					indicatorMap = getKdjDefaultParam();
				} else {
					indicatorMap = new LinkedHashMap<String, String>();
					// KDJ maps its fields in reverse: third to K, second to D, first to J.
					indicatorMap.put("K", indicatorParams.third);
					indicatorMap.put("D", indicatorParams.second);
					indicatorMap.put("J", indicatorParams.first);
				}
			}

		} else if ("wr".equals(techName)) {
			if (indicatorParams == null) {
				indicatorMap = getWrDefaultParam();
				if (indicatorMap == null) {
					throw new NullPointerException("getWRDefaultParam return null");
				}
			} else {
				if ("-1".equals(indicatorParams.first) || "-1".equals(indicatorParams.third)
						|| "-1".equals(indicatorParams.second)) {
					indicatorMap = getWrDefaultParam();
				} else {
					indicatorMap = new LinkedHashMap<String, String>();
					// Only third is used for WR, though first and second still must not be -1.
					indicatorMap.put("PERIOD0", indicatorParams.third);
				}
			}

		} else if ("rsi".equals(techName)) {
			if (indicatorParams == null) {
				indicatorMap = getRsiDefaultParam();
				if (indicatorMap == null) {
					throw new NullPointerException("getRsiDefaultParam return null");
				}
			} else {
				if ("-1".equals(indicatorParams.first) || "-1".equals(indicatorParams.third)
						|| "-1".equals(indicatorParams.second)) {
					indicatorMap = getRsiDefaultParam();
				} else {
					indicatorMap = new LinkedHashMap<String, String>();
					// RSI takes third, second and first as PERIOD0, PERIOD1 and PERIOD2, the
					// PERIOD keys labelTemplates holds for RSI.
					indicatorMap.put("PERIOD0", indicatorParams.third);
					indicatorMap.put("PERIOD1", indicatorParams.second);
					indicatorMap.put("PERIOD2", indicatorParams.first);
				}
			}
		}
		return indicatorMap;
	}

	public static HashMap<Integer, HashMap<String, String>> mergeParamMaps(
			HashMap<Integer, HashMap<String, String>> map, List<MarketGroup> bgLists) {
		HashMap<Integer, HashMap<String, String>> mergeParamsMap = new HashMap<Integer, HashMap<String, String>>();
		// Both collections contain only ids whose group grants one of its share types under the
		// current permission string.
		HashMap<Integer, HashMap<String, String>> periodPlate = collectAllPeriodIds(bgLists);
		HashMap<Integer, HashMap<String, String>> normalPlate = collectOtherPeriodIds(bgLists);

		// The result starts as a shallow copy of map, so the inner parameter maps are shared with
		// the caller's.
		for (int key : map.keySet()) {
			mergeParamsMap.put(key, map.get(key));
		}
		Logger.i("curvedata", "merge_begin" + Arrays.toString(mergeParamsMap.keySet().toArray()));
		Set<Integer> normal = normalPlate.keySet();
		for (Iterator<Integer> it = normal.iterator(); it.hasNext();) {
			Integer key = it.next();
			if (normalPlate.containsKey(key)) {
				it.remove();
				periodPlate.remove(key);
			}
			if (normalPlate.containsKey(key)) {
				it.remove();
				mergeParamsMap.remove(key);
			}
		}

		Set<Integer> dataKeys = periodPlate.keySet();
		// Permitted period ids not already in the result are added with an empty parameter map;
		// entries taken from map are never replaced.
		for (Iterator<Integer> it = dataKeys.iterator(); it.hasNext();) {
			Integer key = it.next();
			if (!mergeParamsMap.containsKey(key)) {
				mergeParamsMap.put(key, periodPlate.get(key));
			}
		}
		Logger.i("curvedata", "merge_after" + Arrays.toString(mergeParamsMap.keySet().toArray()));
		return mergeParamsMap;
	}

	public static HashMap<Integer, HashMap<String, String>> getUniqueBlockMap(List<MarketGroup> bgLists) {
		// Returns permitted period ids that are not also permitted other-period ids, each with an
		// empty map; removal goes through the key-set iterator so the map is not changed beneath
		// it.
		HashMap<Integer, HashMap<String, String>> periodPlate = collectAllPeriodIds(bgLists);
		HashMap<Integer, HashMap<String, String>> normalPlate = collectOtherPeriodIds(bgLists);
		Set<Integer> period = periodPlate.keySet();
		for (Iterator<Integer> it = period.iterator(); it.hasNext();) {
			Integer key = it.next();
			if (normalPlate.containsKey(key)) {
				it.remove();
				periodPlate.remove(key);
			}
		}
		return periodPlate;
	}

	/**
	 * 从框架组中获取指定块的曲线项
	 *
	 * @param blockId
	 * @param listGroups
	 * @return
	 */
	public static List<CurveView> getBlockItems(int blockId, List<MarketGroup> listGroups) {
		// Returns the items of the first group whose block map holds blockId, as getItems gives
		// them, or a new empty list when no group does.
		List<CurveView> mUseInfos = new ArrayList<CurveView>();
		for (MarketGroup param : listGroups) {
			// 根据主导曲线获取块数据
			Hashtable<Integer, CurveRequest2> blockMap = param.getBlockMap();
			if (blockMap != null) {
				Set<Integer> blockKeys = blockMap.keySet();
				for (int k : blockKeys) {
					if (k == (blockId)) {
						CurveRequest2 req = blockMap.get(k);
						mUseInfos = req.getItems();
						return mUseInfos;
					}
				}
			}
		}
		return mUseInfos;
	}

	/**
	 * 删除StockInfo对应的曲线数据
	 *
	 * @param requestAction
	 * @param stockInfo
	 */
	public static void deleteCurveFile(int requestAction, StockInfo stockInfo) {
		// Does nothing for a null stockInfo, an empty stock code or an absent cache proxy.
		if (stockInfo != null && !"".equals(stockInfo.stockCode)) {
			MobileDataCache mdc = MiddlewareProxy.getMobileDataCache();
			if (mdc != null) {
				mdc.deleteCurve(stockInfo, requestAction);
			}
		}
	}


	/**
	 * 按指标参数重建曲线框架，并把需要的块数据添加进去
	 * @param cid
	 * @param paramsMap
	 * @param cframe
	 * @param cframes
	 * @param bgLists
	 */
	public static void buildCurveSet(int cid, HashMap<Integer, HashMap<String, String>> paramsMap,
									 CurveFrame cframe, HashMap<Integer, CurveFrame> cframes, List<MarketGroup> bgLists) {
		// The rebuilt frame collects one tech map per span of cframe; cframe's frame-level fields
		// stay as they are, but its techs and views are updated in place and reused.
		CurveFrame backupcf = new CurveFrame();
		Set<Integer> newKeys = null;
		if (null != bgLists) {
			// newKeys are the permitted period ids that are not also other-period ids.
			newKeys = getUniqueBlockMap(bgLists).keySet();
		}
		if (paramsMap != null) {
			for (int a = 0; a < cframe.getSpanCount(); a++) {
				HashMap<Integer, CurveTech> hashtable = cframe.getTechMap(a);
				LinkedHashMap<Integer, CurveTech> tpArray = new LinkedHashMap<Integer, CurveTech>();
				// Only ids present in paramsMap survive: span techs without parameters are
				// dropped, and each rebuilt map follows paramsMap's iteration order.
				Set<Integer> setA = paramsMap.keySet();
				Set<Integer> setB = hashtable.keySet();
				for (Integer sA : setA) {
					if (setB.contains(sA)) {
						HashMap<String, String> param = paramsMap.get(sA);
						CurveTech tech = hashtable.get(sA);

						int techId = tech.getTechId();
						List<CurveView> codeMap = tech.getViews();
						for (int b = 0; b < codeMap.size(); b++) {
							CurveView view = codeMap.get(b);
							CurveUnitDesc info = view.getDesc();
							String[] codes = info.getParamKeys();
							if (codes != null) {
								// A NONE key hides every view that has parameter keys and skips
								// all label handling for it.
								if (param.containsKey("NONE")) {
									view.setHidden(true);
									continue;
								}
								if (param.size() != 0) {
									// When the parameters miss one of the view's keys and the tech
									// is a cloud indicator, the cloud or extra tech's params are
									// used instead and the user tech entry is replaced with that
									// tech.
									if (!containsAllKeys(param, codes)) {
										TechDataManager tm = TechDataManager.getInstance();
										String techName = tm.getTechName(sA);
										if (isCloudIndicator(techName)) {
											RequestData reqData1 = null;
											if (TechDataManager.hasTech(tm.getCloudTechs(), techName)) {
												reqData1 = TechDataManager.findTech(tm.getCloudTechs(), techName);
											} else if (TechDataManager.hasTech(tm.getExtraTechs(), techName)) {
												reqData1 = TechDataManager.findTech(tm.getExtraTechs(), techName);
											}
											if (reqData1 != null) {
												param = reqData1.getParams();
											}
											RequestData reqData2 = TechDataManager.findTech(tm.getUserTechs(), techName);
											tm.replaceTech(tm.getUserTechs(), reqData2, reqData1);
										}
									}
									if (containsAllKeys(param, codes)) {
										// Each parameter must parse as an int; the values follow
										// the order of the view's parameter keys.
										int[] defValue = new int[codes.length];
										for (int i = 0; i < codes.length; i++) {
											defValue[i] = Integer.parseInt(param.get(codes[i]));
										}
										info.setParamValues(defValue);

										// Example: tech 7139 with PERIOD1 = 12 gets "RSI12:"; a
										// tech without a template and PERIOD0 = 5 gets "M5:".
										if (codes.length == 1 && isPeriodKey(codes[0])) {
											String key = techId + "_" + codes[0];
											if (labelTemplates.containsKey(key)) {
												info.setLabel(String.format(labelTemplates.get(key),
														Integer.parseInt(param.get(codes[0]))));
											} else {
												info.setLabel("M" + Integer.parseInt(param.get(codes[0])) + ":");
											}
										}
										view.setHidden(false);
									} else {
										// A view whose keys are still not all present after the
										// fallback is hidden.
										view.setHidden(true);
									}
								}
							}

							// The default-value label runs for every view not skipped by NONE,
							// after any parameter label, so for a param name that is a PERIOD key
							// this label is the one kept.
							String curTch = info.getParamName();
							int[] valuess = info.getDefaultValues();
							if (valuess != null) {
								int defValue = 0;
								// A single default applies to every view; otherwise view b takes
								// the b-th default, or 0 beyond the array.
								if (valuess.length == 1) {
									defValue = valuess[0];
								} else if (b < valuess.length) {
									defValue = valuess[b];
								}
								if (curTch != null && isPeriodKey(curTch)) {
									String key = techId + "_" + curTch;
									if (labelTemplates.containsKey(key)) {
										info.setLabel(String.format(labelTemplates.get(key), defValue));
									} else {
										info.setLabel("M" + defValue + ":");
									}
								}
							}
						}
						tpArray.put(sA, tech);
					} else if (newKeys != null && newKeys.contains(sA)) {
						// Block techs missing from the span are created only in the span whose
						// index equals indicatorType; in every other span the id is dropped.
						if (a == indicatorType) {
							CurveTech tech = new CurveTech();
							String name = getNameMap(bgLists).get(sA);
							String title = getNameById(sA, bgLists);
							// Without a name the tech keeps its defaults and is not registered,
							// yet its block items are still added.
							if (name != null) {
								tech.setName(name);
								tech.setTechId(sA);
								saveNameMapping(name, title, sA);
							}
							List<CurveView> codeMap = getBlockItems(sA, bgLists);
							for (CurveView view : codeMap) {
								tech.getViews().add(view);
							}
							tpArray.put(sA, tech);
						}
					}
				}
				backupcf.addTechMap(tpArray);
			}
			// Frame-level fields are copied across so the rebuilt frame keeps cframe's id, type,
			// name, flags and index.
			backupcf.setId(cframe.getId());
			backupcf.setType(cframe.getType());
			backupcf.setName(cframe.getName());
			backupcf.setFlags(cframe.getFlags());
			backupcf.setIndex(cframe.getIndex());
			cframe = backupcf;
		}

		cframes.put(cid, cframe);
	}

	private static void saveNameMapping(String name, String title, Integer key) {
		TechDataManager.getInstance().addTech(key, title, name);
		TechDataManager.getInstance().registerNewTech(name, title, key);
	}

	/**
	 * 判断值是否为缺失值(-2147483648)
	 *
	 * @param value 被判断的数值
	 * @return 状态
	 */
	public static final boolean isMissing(double value) {
		// Exact comparison with Integer.MIN_VALUE as a double; a nearby value such as
		// -2147483647.5 is not missing.
		if (value == -2.147483648E9) {
			return true;
		}
		return false;
	}

	/**
	 * 判断曲线是否可以使用
	 *
	 * @param data KLine数据
	 */
	public static boolean isCurveReady(StuffCurveStruct data) {
		// A curve carrying ext 33282, the text getCurveExtraText returns, is never ready; data
		// must not be null.
		return !data.hasExtData(33282) && !data.isLoading()
				&& !data.isInvalid() && data.getContent() != null;
	}

	/**
	 * 判断曲线是否支持
	 *
	 * @param readyCurve 数据
	 * @param si         股票信息
	 * @return 曲线是否支持
	 */
	public static boolean isCurveSupported(StuffCurveStruct readyCurve, StockInfo si) {
		if (readyCurve == null || si == null) {
			return false;
		}
		// Unsupported only when the curve code under ext 4 is a String, the market is special and
		// a non-temporary account holds permission 24; without an account the curve counts as
		// supported.
		if (readyCurve.hasExtData(4)
				&& readyCurve.getExtData(4) instanceof String
				&& StockCodeUtils.isSpecialMarket(si.marketCode)) {
			AccountInfo2 ai2 = MiddlewareProxy.getAccountInfo();
			if (ai2 != null && !ai2.isTemporary()
					&& StringUtils.hasPermission(ai2.getPermissions(), 24)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断请求数据是否为指数请求
	 * @param params 请求
	 * @return 状态
	 */
	public static boolean isIndexType(RequestStruct params) {
		// Bounds are inclusive: curve types 1000 and 2000 both count.
		if (params != null
				&& params.getCurveType() >= 1000
				&& params.getCurveType() <= 2000) {
			return true;
		}
		return false;
	}

	/**
	 * 判断CurveRequest是否为指数请求
	 * @param log 请求
	 * @return 状态
	 */
	public static boolean isIndexRequest(CurveRequest log) {
		// Same range as isIndexType, but log and its params must not be null.
		if (log.getParams().getCurveType() >= 1000
				&& log.getParams().getCurveType() <= 2000) {
			return true;
		}
		return false;
	}

	public static synchronized boolean mergeKlineSeries(CurveRequest2 log,
											  CurveData newData,
											  int period){
		// Merges newData into the cached series for period held by log, the opposite direction to
		// mergeKlineData; returns true when at least one series merge reports true.
		if (log == null || newData == null || period <= 0) {
			return false;
		}

		CurveData local = log.getCurveData(period);
		if (local == null || local.getDataMap() == null) {
			return false;
		}

		boolean finished = false;
		int mergersize = 0;


		double[] basetime = null;
		double[] newtime = null;

		/* get the date arrays of the local and the new data */
		if (local.getDataMap() != null) {
			Object obj = local.getDataMap().get(1);
			basetime = (obj instanceof double[]) ? ((double[])obj) : null;
		}
		if (newData.getDataMap() != null) {
			Object obj = newData.getDataMap().get(1);
			newtime = (obj instanceof double[]) ? ((double[])obj) : null;
		}

		if (!(basetime instanceof double[]) || !(newtime instanceof double[])) {
			return false;
		}

		final int basetimelen = basetime.length;
		final int newtimelen = newtime.length;

		if (newtimelen <= 0 || basetimelen <= 0) {
			return false;
		}

		/*
		 * now get the position of the new data in the local data
		 */
		double basetimelast = basetime[basetimelen - 1];
		double newtimefirst = newtime[0];

		int position = -1;

		// Example: base times [1,2,3,4,5] and new [4,5,6,7] give position 3 from the backward
		// scan; new [6,7] gives 5, an append; a first time falling between stored ones gives -1
		// and nothing changes.
		if (newtimefirst > basetimelast) {
			/* always from the base's last to the merged last */
			position = basetimelen;
		} else {
			for (int a = basetimelen - 1; a >= 0; a--) {
				if (newtimefirst == basetime[a]) {
					position = a;
					break;
				}
			}
		}

		if (position == -1) {
			return finished;
		}

		// mergersize is only written to the warning log; in the example above 3 + 4 >= 5, so it is
		// 4 - (5 - 3) + 5 = 7.
		if (position + newtimelen >= basetimelen) {
			mergersize = newtimelen - (basetimelen - position)
					+ basetimelen;
		} else {
			mergersize = basetimelen;
		}


		Set<Integer> keys = local.getDataMap().keySet();
		// Iteration follows local's keys, so a series only newData has is not added; the
		// non-short-circuit | calls mergeData for every key even after one has returned true.
		for (Integer slicekey : keys) {
			Logger.debug("Curve_Data", "Curve_Data_mergeKlineRealDataFile:key="
					+ slicekey);
			Object sobj = newData.getDataMap().get(slicekey);
			if (position >= 0 && sobj instanceof double[]) {
				finished = local.mergeData(slicekey, (double[]) sobj, position) | finished;
			} else {
				Logger.warn("Curve_Data", "Curve_Data_mergeFile:key="
						+ slicekey + ",newSize=" + mergersize + ",sobj=" + sobj);
			}
		}

		return finished;
	}

	/**
	 * A null store counts as missing, but a value that is absent or not a double[], such as a
	 * String[], counts as present.
	 */
	private static boolean isMissingValue(StuffKeyedStore store, int key) {
		if (store == null) {
			return true;
		}
		Object value = store.getValue(key);
		return value instanceof double[] && hasMissing((double[]) value);
	}

	/**
	 * 判断值是否为无效值（2147483647、-2147483647或-2147483648）
	 *
	 * @param value 源数据
	 * @return 状态
	 */
	public static final boolean isInvalidValue(double value) {
		// Integer.MAX_VALUE, its negation and Integer.MIN_VALUE, all as doubles, are the three
		// invalid markers.
		if (value == -2.147483647E9
				|| value == 2.147483647E9
				|| isMissing(value)) {
			return true;
		}
		return false;
	}

	public static boolean isCloudIndicator(String techName) {
		boolean flag = false;
		if (techName != null) {
			// Upper-casing with the default locale makes the match case-insensitive; a null name
			// is not a cloud indicator.
			String techIndex = techName.toUpperCase(Locale.getDefault());
			if ("SAR".equals(techIndex) || "SQDB".equals(techIndex) || "DPQYB".equals(techIndex)
					|| "DDJL".equals(techIndex) || "ZLMM".equals(techIndex) || "BBD".equals(techIndex)
					|| "MACD_CLOUD".equals(techIndex) || "DDJE".equals(techIndex)) {
				flag = true;
			}
		}
		return flag;
	}

	public static boolean containsAllKeys(HashMap<String, String> param, String[] timeParamsKeys) {
		// An empty key array passes trivially; param must not be null.
		for (int i = 0; i < timeParamsKeys.length; i++) {
			if (!param.containsKey(timeParamsKeys[i])) {
				return false;
			}
		}
		return true;
	}

	private static boolean hasMissing(double[] data) {
		// A null array counts as missing, so callers treat an absent series as invalid.
		if (data != null) {
			for (double value : data) {
				if (isInvalidValue(value)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	private static double[] parseValues(String[] strArr, double[] arr, int index) {
		// Fills arr from the end of strArr so the output is reversed; a token that fails to parse
		// is replaced by CurveRepository.sanitizeValue given the series index and the previous
		// output element, or -1 for the first element.
		for (int j = 0; j < strArr.length; j++) {
			try {
				arr[j] = Double.valueOf(strArr[strArr.length - 1 - j]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				double pre = -1;
				if (j > 0) {
					pre = arr[j - 1];
				}
				arr[j] = CurveRepository.sanitizeValue(index, pre);
			}
		}
		return arr;
	}

	/**
	 * 对两份原始曲线数据进行合并，曲线id或代码不一致时不合并
	 *
	 * @return
	 */
	public static synchronized StuffCurveStruct prependCurveData(StuffCurveStruct baseRawStuffCurveStruct,
			StuffCurveStruct newRawStuffCurveStruct) {
		// Returns null when base is null or has no code, and also after deleting caches when the
		// two time ranges do not touch.
		if (baseRawStuffCurveStruct == null) {
			return null;
		}
		int newCurveId = getCurveId(baseRawStuffCurveStruct);
		String newCurveCode = getCurveCode(baseRawStuffCurveStruct);
		String newCurvekey = getCurveKey(baseRawStuffCurveStruct);

		if (newCurveCode == null || "".equals(newCurveCode)) {
			return null;
		}

		if (newRawStuffCurveStruct != null) {
			int oldCurveId = getCurveId(newRawStuffCurveStruct);
			String oldCurveCode = getCurveCode(newRawStuffCurveStruct);
			// A different code or curve id leaves base as the result.
			if (oldCurveCode == null || "".equals(oldCurveCode) || !newCurveCode.equals(oldCurveCode)
					|| newCurveId != oldCurveId) {
				return baseRawStuffCurveStruct;
			}

			Object basetime = baseRawStuffCurveStruct.getData(1);
			Object newtime = newRawStuffCurveStruct.getData(1);

			// When either time axis is not a double[], nothing is spliced and newRaw is returned.
			if (basetime instanceof double[] && newtime instanceof double[]) {
				double[] basetimearray = (double[]) basetime;
				double[] newtimearray = (double[]) newtime;

				double firsttime = newtimearray[0];
				double lasttime = newtimearray[newtimearray.length - 1];
				/* the positions of the new first and last time in the base array */
				int firstpos = -1;
				int lastpos = -1;

				// The scan runs forward without breaking, so with repeated times the last matching
				// index wins.
				for (int a = 0; a < basetimearray.length; a++) {
					if (basetimearray[a] == firsttime) {
						firstpos = a;
					}
					if (basetimearray[a] == lasttime) {
						lastpos = a;
					}
				}

				// Neither end of the new range lies in base, so the curve entry and the kline file
				// for base's id are deleted and null is returned.
				if (firstpos == -1 && lastpos == -1) {
					deleteCurveFile(newCurveId, new StockInfo(null, newCurveCode, newCurvekey));
					deleteKlineFile(newCurveId, new StockInfo(null, newCurveCode, newCurvekey));
					return null;
				}

				if (firstpos >= 0 && lastpos >= 0) {
					// 新数据完全包含在基础数据中，无需合并
					return baseRawStuffCurveStruct;
				}
				/*
				 * get the count of the base items added to the merged curve
				 */
				int start = firstpos >= 0 ? firstpos : 0;

				// start counts the base items kept beside the new ones: those after new's last
				// time when lastpos is known, otherwise those before new's first time. Example:
				// base [3,4,5,6] and new [1,2,3] give lastpos 0, start 3 and newsize 6.
				if (lastpos >= 0) {
					start = basetimearray.length - lastpos - 1;
				}

				int newsize = start + newtimearray.length;

				for (Integer slicekey : newRawStuffCurveStruct.dataTable.keySet()) {
					Logger.debug("Curve_Data", "Curve_Data_mergeFile:key=" + slicekey);
					Object sobj = baseRawStuffCurveStruct.getData(slicekey);
					// lastpos takes precedence and selects mergeTailData; mergeHeadData is used
					// only when just firstpos was found.
					if (lastpos >= 0 && sobj instanceof double[]) {
						newRawStuffCurveStruct.mergeTailData(slicekey, (double[]) sobj, lastpos, newCurveId, newCurveCode);
					} else if (firstpos >= 0 && sobj instanceof double[]) {
						newRawStuffCurveStruct.mergeHeadData(slicekey, (double[]) sobj, firstpos);
					} else {
						Logger.warn("Curve_Data", "Curve_Data_mergeFile:key=" + slicekey + ",newSize=" + newsize
								+ ",sobj=" + sobj);
					}
				}

				Logger.debug("Curve_Data", "Curve_Data_basefile-----end");
				Logger.debug("Curve_Data", "Curve_Data_extfile-----start");
				// The recorded size, id and identity come from base.
				newRawStuffCurveStruct.setDataInfo(newsize, newCurveId, new StockInfo(null, newCurveCode, newCurvekey));

				boolean wasMergeIndicatorData = false;
				// 如果有指标数据，合并指标数据
				if (baseRawStuffCurveStruct.getExtData(32774) != null) {
					// mergeIndicatorData receives base as src, so base's indicator values win
					// wherever both stores have a time.
					newRawStuffCurveStruct = mergeIndicatorData(baseRawStuffCurveStruct, newRawStuffCurveStruct);
					wasMergeIndicatorData = true;
				}

				if (baseRawStuffCurveStruct.extDataTable != null) {
					// Base's other ext entries overwrite newRaw's, as in mergeKlineData.
					for (Integer addslicekey : baseRawStuffCurveStruct.extDataTable.keySet()) {
						if (addslicekey == 32774 && wasMergeIndicatorData) {
							// 这个已经在前面处理过了，不需要再处理
							continue;
						} else {
							Object sobj = baseRawStuffCurveStruct.getExtData(addslicekey);
							newRawStuffCurveStruct.putExtData(addslicekey, sobj);
						}
					}
				}

				return newRawStuffCurveStruct;
			}
			return newRawStuffCurveStruct;
		}
		return baseRawStuffCurveStruct;
	}

	private static String findStringByKey(StuffKeyedStore store, int key, int whichIndex) {
		// Values and key 1 must be parallel arrays of equal length; a length mismatch, a null
		// store or an absent time all give "".
		if (store != null) {
			Object dates = store.getValue(whichIndex);
			String[] values = (dates instanceof String[]) ? ((String[]) dates) : null;
			Object key1Obj = store.getValue(1);
			int[] keys = (key1Obj instanceof int[]) ? ((int[]) key1Obj) : null;
			if (values != null && keys != null && keys.length == values.length) {
				for (int i = 0; i < keys.length; i++) {
					if (keys[i] == key) {
						return values[i];
					}
				}
			}
		}
		return "";
	}

	private static String findStringWithFallback(StuffKeyedStore src, StuffKeyedStore dest, int key, int whichIndex) {
		// An empty string found in src is indistinguishable from not found, so dest is consulted
		// then.
		String result = findStringByKey(src, key, whichIndex);
		if ("".equals(result)) {
			result = findStringByKey(dest, key, whichIndex);
		}
		return result;
	}

	private static double findDoubleByKey(StuffKeyedStore store, int key, int whichIndex) {
		// Same lookup as findStringByKey over a double[] series, giving 0 when nothing matches.
		if (store != null) {
			Object dates = store.getValue(whichIndex);
			double[] values = (dates instanceof double[]) ? ((double[]) dates) : null;
			Object key1Obj = store.getValue(1);
			int[] keys = (key1Obj instanceof int[]) ? ((int[]) key1Obj) : null;
			if (values != null && keys != null && keys.length == values.length) {
				for (int i = 0; i < keys.length; i++) {
					if (keys[i] == key) {
						return values[i];
					}
				}
			}
		}
		return 0;
	}

	private static double findDoubleWithFallback(StuffKeyedStore src, StuffKeyedStore dest, int key, int whichIndex) {
		// A stored 0 in src counts as not found, so dest's value replaces it when dest has one for
		// that time.
		double result = findDoubleByKey(src, key, whichIndex);
		if (result == 0) {
			result = findDoubleByKey(dest, key, whichIndex);
		}
		return result;
	}

	/**
	 * 获取曲线的额外文本内容
	 *
	 * @param readyCurve 曲线数据结构
	 * @return 额外文本内容
	 */
	public static String getCurveExtraText(StuffCurveStruct readyCurve) {
		if (readyCurve == null) {
			return "";
		}
		// Only a String under ext 33282 is returned; a value of any other type gives "".
		if (readyCurve.hasExtData(33282)) {
			Object s = readyCurve.getExtData(33282);
			return s instanceof String ? ((String) s) : "";
		}
		return "";
	}

	public static String getOnlineTimeParam(int techId) {
		String preRequest;
		// Only tech 7133 adds a parameter: a CR LF pair, then onlinetime= and the value, with "0"
		// when there is no account or its online time is null or empty, e.g. "\r\nonlinetime=30".
		switch (techId) {
		case 7133:
			AccountInfo2 accountInfo = MiddlewareProxy.getAccountInfo();
			String onlineTime = "0";
			if (accountInfo != null) {
				onlineTime = accountInfo.getOnlineTime();
				if (onlineTime == null || "".equals(onlineTime)) {
					onlineTime = "0";
				}
			}
			preRequest = "\r\n" + "onlinetime=" + onlineTime;
			break;
		default:
			preRequest = "";
		}
		return preRequest;
	}

	public static String getFuquanParam(int value) {
		// Only values 0, 1 and 10 map to a Fuquan parameter; any other value gives "".
		switch (value) {
		case 0:
			return "Fuquan=67";
		case 1:
			return "Fuquan=66";
		case 10:
			return "Fuquan=81";
		default:
			return "";
		}
	}

	private static HashMap<String, String> getKdjDefaultParam() {
		// Same user, default, cloud lookup order as getMacdDefaultParam, for KDJ_CLOUD.
		TechDataManager tm = TechDataManager.getInstance();
		RequestData req = TechDataManager.findTech(tm.getUserTechs(), "KDJ_CLOUD");
		if (req == null) {
			req = TechDataManager.findTech(tm.getDefaultTechs(), "KDJ_CLOUD");
		}
		if (req == null) {
			req = TechDataManager.findTech(tm.getCloudTechs(), "KDJ_CLOUD");
		}
		return req != null ? req.getParams() : null;
	}

	private static HashMap<String, String> getWrDefaultParam() {
		TechDataManager tech = TechDataManager.getInstance();
		// Same user, default, cloud lookup order as getMacdDefaultParam, for WR_CLOUD.
		RequestData req = TechDataManager.findTech(tech.getUserTechs(), "WR_CLOUD");
		if (req == null) {
			req = TechDataManager.findTech(tech.getDefaultTechs(), "WR_CLOUD");
		}
		if (req == null) {
			req = TechDataManager.findTech(tech.getCloudTechs(), "WR_CLOUD");
		}
		return req != null ? req.getParams() : null;
	}

	/**
	 * 获取所有框架中块id对应的名称
	 *
	 * @param listGroups
	 * @return 块id与名称的映射
	 */
	public static HashMap<Integer, String> getNameMap(List<MarketGroup> listGroups) {
		HashMap<Integer, String> nameMap = new HashMap<Integer, String>();
		int[] blockTypes;
		// For each group's period ids, the name of the block registered under that id is recorded;
		// a later group with the same id overwrites an earlier name, ids without a block are left
		// out, and getPeriodIds must not return null here.
		for (MarketGroup param : listGroups) {
			blockTypes = param.getPeriodIds();
			for (int type : blockTypes) {
				// 根据主导曲线获取块数据
				Hashtable<Integer, CurveRequest2> blockMap = param.getBlockMap();
				if (blockMap != null) {
					Set<Integer> blockKeys = blockMap.keySet();
					for (int k : blockKeys) {
						if (k == (type)) {
							CurveRequest2 req = blockMap.get(k);
							String name = req.getName();
							nameMap.put(type, name);
						}
					}
				}
			}
		}
		return nameMap;
	}

	/**
	 * 获取曲线的股票代码
	 *
	 * @param _identity
	 * @return 股票代码，不存在时为null
	 */
	public static String getCurveCode(StuffCurveStruct _identity) {
		String curveCode = null;
		if (_identity == null) {
			return null;
		}
		// A value of another type under ext key 4 gives null, the same as an absent one.
		if (_identity.hasExtData(4)) {
			Object obj = _identity.getExtData(4);
			curveCode = obj instanceof String ? ((String) obj) : null;
		}
		return curveCode;
	}

	private static HashMap<String, String> getRsiDefaultParam() {
		// Same user, default, cloud lookup order as getMacdDefaultParam, for RSI_CLOUD.
		TechDataManager tm = TechDataManager.getInstance();
		RequestData req = TechDataManager.findTech(tm.getUserTechs(), "RSI_CLOUD");
		if (req == null) {
			req = TechDataManager.findTech(tm.getDefaultTechs(), "RSI_CLOUD");
		}
		if (req == null) {
			req = TechDataManager.findTech(tm.getCloudTechs(), "RSI_CLOUD");
		}
		return req != null ? req.getParams() : null;
	}

	public static HashMap<Integer, HashMap<String, String>> collectAllPeriodIds(List<MarketGroup> listGroups) {
		HashMap<Integer, HashMap<String, String>> mAddTechId = new HashMap<Integer, HashMap<String, String>>();
		int[] methodsIds;
		// An id is added once, with a fresh empty map, when its group grants any of its share
		// types; an id refused in one group can still be added by a later group that grants one,
		// and an empty share type array never grants.
		for (MarketGroup param : listGroups) {
			methodsIds = param.getPeriodIds();
			if (methodsIds != null) {
				for (int id : methodsIds) {
					HashMap<String, String> timeParams = new HashMap<String, String>();
					if (!mAddTechId.containsKey(id)) {
						int[] shareTypeIds = param.getShareTypeIds();
						boolean flag = false;
						for (int a : shareTypeIds) {
							if (StringUtils.hasPermission(MiddlewareProxy.getPermissionString(), a)) {
								flag = true;
								break;
							}
						}
						if (flag) {
							mAddTechId.put(id, timeParams);
						}
					}
				}
			}
		}
		return mAddTechId;
	}

	/**
	 * 删除K线的缓存文件
	 */
	public static void deleteKlineFile(int requestAction, StockInfo stockInfo) {
		if (stockInfo != null) {
			MobileDataCache mdc = MiddlewareProxy.getMobileDataCache();
			if (mdc != null) {
				// The curve id becomes the period part of the file name, so this removes KLINE_
				// plus code, optional market and id with .dat, using the flag from
				// buildFileFlag(1, 352, 4).
				mdc.deleteFile(buildKlineFileName(stockInfo, "" + requestAction), MobileDataCache.buildFileFlag(1, 352, 4));
			}
		}
	}

	/**
	 * 判断是否为周期参数名（PERIOD0至PERIOD5）
	 *
	 * @param code 参数名
	 * @return 状态
	 */
	public static boolean isPeriodKey(String code) {
		// Exactly PERIOD0 to PERIOD5 match; PERIOD6 does not, and code must not be null.
		return code.equals("PERIOD0") || code.equals("PERIOD1") || code.equals("PERIOD2")
				|| code.equals("PERIOD3") || code.equals("PERIOD4") || code.equals("PERIOD5");
	}

	/**
	 * 获取曲线id
	 *
	 * @param readyCurve 曲线数据
	 * @return 曲线id，不存在时为-1
	 */
	public static int getCurveId(StuffCurveStruct readyCurve) {
		if (readyCurve == null) {
			return -1;
		}
		// Ext key 32769 must hold an Integer; any other type gives -1, the same as absence.
		if (readyCurve.hasExtData(32769)) {
			Object value = readyCurve.getExtData(32769);
			return value instanceof Integer ? ((Integer) value) : -1;
		}
		return -1;
	}

	/**
	 * 根据曲线ID和框架ID获取对应的标识
	 *
	 * @param curveId    曲线ID
	 * @param curFrameId 框架ID
	 * @return 标识，没有对应时为0
	 */
	public static int mapCurveKey(int curveId, int curFrameId) {
		int key = 0;
		// Only curve 33541 maps: frame 1 gives 7003, frame 0 gives 7102, and any other frame or
		// curve gives 0.
		switch (curveId) {
		case 33541:
			if (curFrameId == 1) {
				key = 7003;
			} else if (curFrameId == 0) {
				key = 7102;
			}
			break;
		default:
			break;
		}
		return key;
	}

	/**
	 * 从组合块数据中收集其他周期的id
	 *
	 * @param listGroups
	 * @return id与空参数表的映射
	 */
	public static HashMap<Integer, HashMap<String, String>> collectOtherPeriodIds(List<MarketGroup> listGroups) {
		HashMap<Integer, HashMap<String, String>> mAddTechId = new HashMap<Integer, HashMap<String, String>>();
		int[] methodsIds;
		for (MarketGroup param : listGroups) {
			// Same permission filter as collectAllPeriodIds, applied to each group's other-period
			// ids.
			methodsIds = param.getOtherPeriodIds();
			if (methodsIds != null) {
				for (int id : methodsIds) { // 遍历id
					HashMap<String, String> timeParams = new HashMap<String, String>();
					if (!mAddTechId.containsKey(id)) {
						int[] shareTypeIds = param.getShareTypeIds();
						boolean flag = false;
						for (int a : shareTypeIds) {
							if (StringUtils.hasPermission(MiddlewareProxy.getPermissionString(), a)) {
								flag = true;
								break;
							}
						}
						if (flag) {
							mAddTechId.put(id, timeParams);
						}
					}
				}
			}
		}
		return mAddTechId;
	}

	/**
	 * 获取曲线的标识
	 *
	 * @param _identity 曲线数据
	 * @return 曲线标识，不存在时为null
	 */
	public static String getCurveKey(StuffCurveStruct _identity) {
		String curveCode = null;
		if (_identity == null) {
			return null;
		} else if (_identity.hasExtData(34338)) {
			Object obj = _identity.getExtData(34338);
			curveCode = obj instanceof String ? ((String) obj) : null;
		}
		return curveCode;
	}

	/**
	 * 本地数据无效性检测
	 * <p>
	 * 数据表7、8、9、11缺失或含无效值，或指标数据缺失或含无效值时，数据视为无效。
	 *
	 * @param readyCurve 曲线数据
	 * @return 数据是否无效
	 */
	public static boolean isInvalidCurve(StuffCurveStruct readyCurve) {
		if (readyCurve == null) {
			return true;
		}
		Object obj;
		boolean isNull;
		final int[] INDEX = {
			7,
			8,
			9,
			11
		};

		// Each of data tables 7, 8, 9 and 11 must be a double[] free of the three invalid markers.
		for (int index : INDEX) {
			obj = readyCurve.getData(index);
			if (!(obj instanceof double[]) || hasMissing((double[]) obj)) {
				return true;
			}
		}

		obj = readyCurve.getExtData(32774);

		// A missing indicator store makes the curve invalid, but a store lacking one of the five
		// keys passes, because isMissingValue treats an absent value as present.
		if (obj instanceof StuffKeyedStore) {
			StuffKeyedStore store = (StuffKeyedStore)obj;
			// All five keys are checked and ORed together; a String[] under 471, as
			// mergeIndicatorData writes there, never marks the curve invalid.
			isNull = isMissingValue(store, 456);
			isNull |= isMissingValue(store, 463);
			isNull |= isMissingValue(store, 455);
			isNull |= isMissingValue(store, 454);
			isNull |= isMissingValue(store, 471);
		} else {
			return true;
		}
		return isNull;
	}

	// Names the curve data manager uses for the methods above.

	public static String buildCacheKey(StockInfo info, String period) {
		// Delegates to buildKlineFileName, so the cache key equals the kline file name.
		return buildKlineFileName(info, period);
	}

	public static String buildStockCacheKey(StockInfo info) {
		// Delegates to buildFenshiFileName, so the key is "" for a null info or empty code.
		return buildFenshiFileName(info);
	}

	/** The period (curve id, value 32769) of the data, -1 when absent. */
	public static int getPeriod(StuffCurveStruct data) {
		return getCurveId(data);
	}

	public static boolean isNetTechRequest(CurveRequest request) {
		// Delegates to isIndexRequest; true for curve types 1000 to 2000 inclusive.
		return isIndexRequest(request);
	}

	public static boolean isNetTechStruct(RequestStruct request) {
		return isIndexType(request);
	}

	public static String getTechKey(int techId) {
		// Returns getTechParam's prefix, "other" for ids it does not list.
		return getTechParam(techId);
	}

	public static String getTechParams(int techId) {
		// Returns getOnlineTimeParam's text, empty for every tech but 7133.
		return getOnlineTimeParam(techId);
	}

	/** Merges a packet into the stored struct of the same curve: the stored points up to the packet's first time, then the packet's. */
	public static StuffCurveStruct mergeStruct(StuffCurveStruct packet, StuffCurveStruct stored, boolean isNew) {
		// packet takes the base role and stored the newData role, so the returned object is always
		// stored, updated in place when the two curves match.
		return mergeKlineData(packet, stored, isNew);
	}

	/**
	 * Index of the first point with a valid time (series 1) in the data table, or in the cache
	 * table when useCacheTable is true; 0 when there is no time series.
	 */
	public static int calcStartIndex(StuffCurveStruct data, boolean useCacheTable) {
		// data must not be null; a null table or a missing key 1 gives 0.
		Hashtable<Integer, double[]> table = useCacheTable ? data.cacheTable : data.dataTable;
		double[] times = table == null ? null : table.get(1);
		if (times == null) {
			return 0;
		}
		// Example: times [-2147483648, 5, 6] give 1; a series made only of invalid markers gives
		// 0, the same as an empty one.
		for (int i = 0; i < times.length; i++) {
			if (!isInvalidValue(times[i])) {
				return i;
			}
		}
		return 0;
	}
}
