package com.evtanix.middleware.data.mobile;

import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.StockInfo;

import java.util.Hashtable;

/**
 * The curve reply: columns of doubles keyed by field id (1 = time, then prices, volumes...),
 * single values keyed by id (32769 curve id, 33282 a notice text, 32774 indicator data...), the raw
 * body bytes (kept for the cache) and flags telling how the data joins what a curve view holds.
 */
public class StuffCurveStruct extends QuoteBase {

	public Hashtable<Integer, double[]> dataTable = new Hashtable<>();

	public Hashtable<Integer, Object> extDataTable = new Hashtable<>();

	public Hashtable<Integer, double[]> cacheTable = new Hashtable<>();

	public int startIndex;

	public int baseStartIndex;

	private byte[] content;
	private int dataCount = -1;
	private int curveId;
	private StockInfo stockInfo;
	private boolean merged;
	private boolean complete;
	private boolean append;
	private boolean loading;
	private boolean supplement;

	public void putData(int id, double[] values) {
		if (values != null) {
			this.dataTable.put(id, values);
		}
	}

	public double[] getData(int id) {
		return this.dataTable.get(id);
	}

	public boolean hasDataItem(int id) {
		return this.dataTable.containsKey(id);
	}

	public Hashtable<Integer, double[]> getDataMap() {
		return this.dataTable;
	}

	/** Number of points: as set by setDataInfo, else the length of the time column (id 1) or any column. */
	public int getDataCount() {
		if (this.dataCount >= 0) {
			return this.dataCount;
		}
		double[] time = this.dataTable.get(1);
		if (time != null) {
			return time.length;
		}
		for (double[] values : this.dataTable.values()) {
			return values.length;
		}
		return 0;
	}

	public int getKlineCount() {
		return getDataCount();
	}

	public void putExtData(int id, Object value) {
		if (value != null) {
			this.extDataTable.put(id, value);
		}
	}

	public Object getExtData(int id) {
		return this.extDataTable.get(id);
	}

	public boolean hasExtData(int id) {
		return this.extDataTable.containsKey(id);
	}

	public Object getValue(int id) {
		return getExtData(id);
	}

	public boolean hasValue(int id) {
		return hasExtData(id);
	}

	/** The request id of the curve batch this reply answers (-1 for none): the curve engine matches its requests on it. */
	@Override
	public int getInstanceId() {
		return this.type;
	}

	public void setRequestId(int requestId) {
		this.type = requestId;
	}

	public boolean hasTechData() {
		return hasExtData(32774);
	}

	/** The raw reply body the struct was read from (what the curve cache saves). */
	public byte[] getContent() {
		return this.content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public void setDataInfo(int count, int curveId, StockInfo stockInfo) {
		this.dataCount = count;
		this.curveId = curveId;
		this.stockInfo = stockInfo;
	}

	public int getCurveId() {
		return this.curveId;
	}

	public StockInfo getStockInfo() {
		return this.stockInfo;
	}

	/** Column = own[0..start) followed by all of older (older data starts at own index start). */
	public void appendData(Integer id, double[] older, int start) {
		double[] own = this.dataTable.get(id);
		if (own == null || older == null) {
			return;
		}
		start = Math.min(Math.max(start, 0), own.length);
		double[] out = new double[start + older.length];
		System.arraycopy(own, 0, out, 0, start);
		System.arraycopy(older, 0, out, start, older.length);
		this.dataTable.put(id, out);
		this.dataCount = -1;
	}

	/** Column = own, then base after index lastPos (own's last point is base[lastPos]). */
	public void mergeTailData(Integer id, double[] base, int lastPos, int curveId, String code) {
		double[] own = this.dataTable.get(id);
		if (own == null || base == null) {
			return;
		}
		int tail = Math.max(base.length - lastPos - 1, 0);
		double[] out = new double[own.length + tail];
		System.arraycopy(own, 0, out, 0, own.length);
		System.arraycopy(base, base.length - tail, out, own.length, tail);
		this.dataTable.put(id, out);
		this.dataCount = -1;
	}

	/** Column = base[0..firstPos), then own (own's first point is base[firstPos]). */
	public void mergeHeadData(Integer id, double[] base, int firstPos) {
		double[] own = this.dataTable.get(id);
		if (own == null || base == null) {
			return;
		}
		int head = Math.min(Math.max(firstPos, 0), base.length);
		double[] out = new double[head + own.length];
		System.arraycopy(base, 0, out, 0, head);
		System.arraycopy(own, 0, out, head, own.length);
		this.dataTable.put(id, out);
		this.dataCount = -1;
	}

	public void setMerged(boolean merged) {
		this.merged = merged;
	}

	public boolean isMerged() {
		return this.merged;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public boolean isComplete() {
		return this.complete;
	}

	public void setAppend(boolean append) {
		this.append = append;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isLoading() {
		return this.loading;
	}

	public void setSupplement(boolean supplement) {
		this.supplement = supplement;
	}

	/** A supplement fills a gap in data the view already holds. */
	public boolean isSupplement() {
		return this.supplement;
	}

	/** Pushed data (header flag -1, or marked as an append) adds to what the view holds. */
	public boolean isPushData() {
		return this.append || isFlagged();
	}

	public boolean isRealtime() {
		return isPushData();
	}

	public boolean isEmpty() {
		return this.dataTable.isEmpty() || getDataCount() == 0;
	}

	/** No time column, or columns of different lengths. */
	public boolean isInvalid() {
		double[] time = this.dataTable.get(1);
		if (time == null) {
			return true;
		}
		for (double[] values : this.dataTable.values()) {
			if (values.length != time.length) {
				return true;
			}
		}
		return false;
	}

	/** Whole (not pushed) and non-empty curves are kept in the cache. */
	public boolean isCacheable() {
		return !isPushData() && !isEmpty();
	}
}
