/*
 * Holds the quote rows shown as columns for one stock. The constructor picks a field-id list and
 * label list by type, and for type 1 by stock code, then fills each row with a "--" placeholder.
 * loadData replaces the rows from a table, getChartType reads two trailing rows to classify the
 * stock, and getIconBitmap maps that class to a drawable.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.lang.reflect.Array;

public class StockChartColumns {
	/**
	 * Each id list pairs by position with the label list after it; some label lists are shorter,
	 * so trailing ids such as 34338 and 34393 have no label, and the first three labels are blank.
	 */
	private static final int[] buySellFieldIds = {10, 34318, 34315, 20, 8, 21, 9, 7, 6, 50, 66};
	private static final String[] buySellLabels = {"", "", "", "买价", "最高", "卖价", "最低", "开盘", "昨收", "振幅", "昨结算"};
	private static final int[] fundFieldIds = {10, 34318, 34315, 8, 7, 13, 9, 71, 34355, 34338, 34393};
	private static final String[] fundLabels = {"", "", "", "高", "开", "量", "低", "增仓", "日增"};
	private static final int[] marginFieldIds = {10, 34318, 34315, 8, 7, 19, 9, 6, 13, 34338, 34393};
	private static final String[] marginLabels = {"", "", "", "高", "开", "额", "低", "昨", "总手"};
	private static final int[] summaryFieldIds = {10, 34318, 34315, 8, 7, 9, 13, 34338, 34393};
	private static final String[] summaryLabels = {"", "", "", "高", "开", "低", "总手"};
	private static final int[] tradeFieldIds = {10, 34318, 34315, 8, 36009, 9, 36008};
	private static final String[] tradeLabels = {"", "", "", "最高", "杠杆", "最低", "溢价"};
	private static final int[] defaultFieldIds = {10, 34318, 34315, 8, 7, 13, 9, 34312, 19, 34338, 34393};
	private static final String[] defaultLabels = {"", "", "", "高", "开", "量", "低", "换", "额"};
	private String[][] pageData;
	private int[][] valueData;
	private int[] fieldIds;
	private String[] labels;
	private StockInfo stock;
	/**
	 * Types 1, 6, 7 and 8 have their own lists in initFields; any other value uses the default
	 * lists.
	 */
	private int type;

	/**
	 * initFields must run before resetData, which sizes the placeholder rows from fieldIds.
	 */
	public StockChartColumns(StockInfo stockInfo, int i) {
		this.stock = stockInfo;
		this.type = i;
		initFields();
		resetData();
	}

	private void initFields() {
		switch (this.type) {
			default:
				this.fieldIds = defaultFieldIds;
				this.labels = defaultLabels;
				return;
			case 1:
				// A null stock, or a code matching neither check, gets the default lists;
				// isListedGCode is tried before isListedACode.
				if (this.stock == null) {
					this.fieldIds = defaultFieldIds;
					this.labels = defaultLabels;
					return;
				} else if (StockCodeUtils.isListedGCode(this.stock.code)) {
					this.fieldIds = marginFieldIds;
					this.labels = marginLabels;
					return;
				} else if (StockCodeUtils.isListedACode(this.stock.code)) {
					this.fieldIds = fundFieldIds;
					this.labels = fundLabels;
					return;
				} else {
					this.fieldIds = defaultFieldIds;
					this.labels = defaultLabels;
					return;
				}
			case 6:
				this.fieldIds = tradeFieldIds;
				this.labels = tradeLabels;
				return;
			case 7:
				this.fieldIds = buySellFieldIds;
				this.labels = buySellLabels;
				return;
			case 8:
				this.fieldIds = summaryFieldIds;
				this.labels = summaryLabels;
				return;
		}
	}

	public StockInfo getStock() {
		return this.stock;
	}

	public void setData(String[][] data, int[][] valueData) {
		this.valueData = valueData;
		this.pageData = data;
	}

	/**
	 * table must be non-null. Returns false and keeps the current rows when fieldIds is empty or
	 * every string row is null; partly null results are stored as they are.
	 */
	public boolean loadData(DataTable table) {
		if (this.fieldIds == null || this.fieldIds.length <= 0) {
			return false;
		}
		int fieldCount = this.fieldIds.length;
		String[][] pageData = new String[fieldCount][];
		int[][] valueData = new int[fieldCount][];
		int emptyCount = 0;
		for (int i = 0; i < fieldCount; i++) {
			pageData[i] = table.getStringRow(this.fieldIds[i]);
			valueData[i] = table.getIntRow(this.fieldIds[i]);
			if (pageData[i] == null) {
				emptyCount++;
			}
		}
		if (emptyCount == fieldCount) {
			return false;
		}
		setData(pageData, valueData);
		return true;
	}

	public int getType() {
		return this.type;
	}

	public void resetData() {
		if (this.fieldIds != null) {
			// Builds [n][1] grids, each row a single "--" with value -1, e.g. 11 rows for the
			// default lists.
			String[][] data = (String[][]) Array.newInstance(String.class, new int[]{this.fieldIds.length, 1});
			int[][] valueData = (int[][]) Array.newInstance(Integer.TYPE, new int[]{this.fieldIds.length, 1});
			for (int i = 0; i < this.fieldIds.length; i++) {
				data[i][0] = "--";
				valueData[i][0] = -1;
			}
			setData(data, valueData);
		}
	}

	public String[][] getPageData() {
		return this.pageData;
	}

	public int[][] getValueData() {
		return this.valueData;
	}

	public String[] getLabels() {
		return this.labels;
	}

	public int getChartType() {
		// Indices 9 and 10 exist only for the 11-id lists (default, fund, margin, buy/sell), so
		// the summary and trade lists always give -1.
		if (this.pageData != null && this.pageData.length >= 11) {
			String[] codeData = this.pageData[9];
			String[] experData = this.pageData[10];
			if (codeData != null) {
				String code = codeData[0];
				// The first matching test wins: isListedECode gives 1, isTradeMarket 0,
				// isValidStock 3, isValidCode 6; the "--" placeholder skips them all.
				if (code != null && !code.equals("--")) {
					if (StockCodeUtils.isListedECode(code)) {
						return 1;
					}
					if (RequestDispatcher.isTradeMarket(code)) {
						return 0;
					}
					if (RequestDispatcher.isValidStock(code)) {
						return 3;
					}
					if (RequestDispatcher.isValidCode(code)) {
						return 6;
					}
				}
			}
			if (experData != null) {
				String expert = experData[0];
				if (ScreenUtil.isNotBlank(expert)) {
					try {
						int rzrq = Integer.parseInt(expert.trim());
						// Bits are tested low to high and the first set one wins, e.g. 9 gives 2
						// and 24 gives 4; text that parseInt rejects is logged and yields -1.
						if ((rzrq & 1) == 1) {
							return 2;
						}
						if ((rzrq & 8) == 8) {
							return 4;
						}
						if ((rzrq & 16) == 16) {
							return 5;
						}
					} catch (Exception e) {
						Logger.log("AM_CURVE", "setDataToComponent():" + e.getMessage());
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Codes "73" and "153" force classes 3 and 6 without calling getChartType; -1 returns null.
	 */
	public Bitmap getIconBitmap() {
		boolean isFund = false;
		boolean isMain = false;
		if (this.stock != null) {
			isFund = TextUtils.equals("73", this.stock.code);
			isMain = TextUtils.equals("153", this.stock.code);
		}
		Bitmap bitmap = null;
		switch (isFund ? 3 : isMain ? 6 : getChartType()) {
			case 0:
				return BitmapLoader.loadBitmap(HexinApplication.getInstance(), -2, R.drawable.hk);
			case 1:
				return BitmapLoader.loadBitmap(HexinApplication.getInstance(), -2, R.drawable.us);
			case 2:
				return BitmapLoader.loadBitmap(HexinApplication.getInstance(), -2, R.drawable.rzrq);
			case 3:
				return BitmapLoader.loadBitmap(HexinApplication.getInstance(), -2, R.drawable.ggt_h);
			case 4:
				return BitmapLoader.loadBitmap(HexinApplication.getInstance(), -2, R.drawable.cxc);
			case 5:
				return BitmapLoader.loadBitmap(HexinApplication.getInstance(), -2, R.drawable.yxg);
			case 6:
				return BitmapLoader.loadBitmap(HexinApplication.getInstance(), -2, R.drawable.ggt_s);
			default:
				return bitmap;
		}
	}
}
