/*
 * Holds one stock in the one-key purchase list. The public fields are set from outside. Two
 * derived values are fetched from the owner on demand and cached in this object.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyOneKeyPurchase;

/**
 *   保存股票信息
 */
public class OneKeyStockItem {
	public String stockCode;
	public String stockName;
	public String maxVolume;
	public String price;
	public String limit;
	public String market; // 所属市场
	
	final StockApplyOneKeyPurchase owner;
	
	public OneKeyStockItem(StockApplyOneKeyPurchase owner) {
		this.owner = owner;
	}
	
	private String cachedAvailableCount;
	/**
	 * The count is fetched again from the owner while the cache is empty or "0", so a zero count
	 * is re-queried on every call, while any other value is kept.
	 */
	public String getAvailableCount() {
		if (TextUtils.isEmpty(cachedAvailableCount) || "0".equals(cachedAvailableCount)) {
			cachedAvailableCount = owner.getVilableCount(this);
		}
		
		return cachedAvailableCount;
	}
	
	private String cachedMarketIndex;
	/**
	 * Uses entry 0 of the owner's shareholder accounts when marketNameOf returns "上海", and entry 1
	 * otherwise. The first non-empty result is cached, so a later change to market is not
	 * reflected.
	 */
	public String getMarketIndex() {
		if (TextUtils.isEmpty(cachedMarketIndex)) {
			if ("上海".equals(StockApplyOneKeyPurchase.marketNameOf(owner, market))) {
				cachedMarketIndex = StockApplyOneKeyPurchase.getShareholderAccounts(owner)[0];
			} else {
				cachedMarketIndex = StockApplyOneKeyPurchase.getShareholderAccounts(owner)[1];
			}
		}
		
		return cachedMarketIndex;
	}
}
