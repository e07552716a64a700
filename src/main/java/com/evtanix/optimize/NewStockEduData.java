/*
 * Holds the remaining Shanghai and Shenzhen subscription quotas for the quota-query page, and its
 * getters return "0" when a quota is null or empty.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.android.component.zheshang.NewStockEduQuery;

public class NewStockEduData {
	// 上海市场剩余额度
	private String shQuota;

	// 深圳市场剩余额度
	private String szQuota;
	final NewStockEduQuery query;

	public NewStockEduData(NewStockEduQuery q) {
		this.query = q;
	}

	/**
	 * Writes through the given instance and returns the value, so a caller can assign it and reuse
	 * it in one expression.
	 */
	public static String setShQuota(NewStockEduData d, String value) {
		d.shQuota = value;
		return value;
	}

	public static String setSzQuota(NewStockEduData d, String value) {
		d.szQuota = value;
		return value;
	}

	public String getShQuota() {
		if(TextUtils.isEmpty(shQuota)) {
			return "0";
		} else {
			return shQuota;
		}
	}

	public String getSzQuota() {
		if(TextUtils.isEmpty(szQuota)) {
			return "0";
		} else {
			return szQuota;
		}
	}
}
