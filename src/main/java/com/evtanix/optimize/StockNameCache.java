/*
 * Looks up stock names and markets by code. It checks codeMap first; on a miss it runs SQL against
 * hx_stocklist through MiddlewareProxy.queryStock and caches any row found. Entries are keyed by
 * the plain code, or by code + "_" + market when the market passes isValidMarket, so market-less
 * and market-specific lookups are stored apart. stockList is a separate store, filled only by
 * addStock and emptied by clear. getInstance hands out a shared instance, but the public
 * constructor also allows separate caches.
 */
package com.evtanix.optimize;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 股票名称缓存
 */
public class StockNameCache {
	/**
	 * 单实例
	 */
	private static StockNameCache instance = null;
	/**
	 * 使用代码索引
	 */
	private Hashtable<String, StockRecord> codeMap;
	/**
	 * 已获取的名称，缓存起来
	 */
	private ArrayList<StockRecord> stockList = null;

	public StockNameCache() {
		this.codeMap = new Hashtable<String, StockRecord>();
		this.stockList = new ArrayList<StockRecord>();
	}
	
	/**
	 * 取得实例
	 * @return  缓存实例
	 */
	synchronized public static StockNameCache getInstance() {
		if (instance == null) {
			instance = new StockNameCache();
		}
		return instance;
	}

	/**
	 * 查询数据库
	 * @param code
	 * 股票代码
	 * @param market
	 * 股票市场
	 */
	private StockRecord queryStock(String code, String market) {
		// Returns the first matching row, or null when nothing matches or any exception occurs.
		// The cursor is closed in finally, even on failure.
		StockRecord record = null;
		Cursor cur = null;
		try {
			String safeCode = escapeSql(code);
			// Escaped values sit inside single quotes. With an invalid market the market clause is
			// dropped, so any row with this code can match.
			String sql = "select code, name, market from hx_stocklist where code = '" + safeCode + "'";
			if (isValidMarket(market)) {
				sql = "select code, name, market from hx_stocklist where code = '" + safeCode
					+ "' and market = '" + escapeSql(market) + "'";
			}
			cur = MiddlewareProxy.queryStock(sql);
			if (cur != null && cur.moveToNext()) {
				record = fromCursor(cur);
			}
		}catch (Exception e) {
		}finally {
			try {
				if (cur != null && !cur.isClosed()) {
					cur.close();
				}
			} catch (Exception e) {
			}
		}
		return record;
	}

	/**
	 * 转义SQL字符串值中的单引号
	 */
	private String escapeSql(String value) {
		// Doubles each single quote so the value stays one SQL literal: O'K becomes O''K.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 从cursor中转换为StockRecord对象
	 * @param cur
	 * @return
	 */
	private StockRecord fromCursor(Cursor cur) {
		// Column indexes follow the select list: 0 is code, 1 is name, 2 is market.
		StockRecord record = new StockRecord(this);
		record.code = cur.getString(0);
		record.name = cur.getString(1);
		record.market = cur.getString(2);
		return record;
	}

	private boolean isValidMarket(String market) {
		// Rejects null, empty and the literal strings "-1", "0" and "null"; such markets are
		// treated as no market at all.
		return (!TextUtils.isEmpty(market) && !"-1".equals(market)
					&& !"0".equals(market) && !"null".equals(market));
	}
	/**
	 * 根据代码获取股票名称。
	 * 使用这个方法不检查股票市场；如果数据库中存在多个同代码但市场不同的股票，那返回的名称可能出错。
	 * 优先使用{@link StockNameCache#getNameInMarket(String, String)}
	 * @param code
	 * 股票代码
	 * @return
	 * 成功返回股票名称，失败返回<code>null</code>
	 */
	public String getName(String code) {
		// On a miss it queries without a market and stores the row under the database's code,
		// which getMarket's plain-code lookups then also hit.
		if (codeMap == null) {
			codeMap = new Hashtable<String, StockRecord>();
		}
		String name = null;
		if (code != null && !("").equals(code)) {
			StockRecord record = codeMap.get(code);
			if (record != null) {
				name = record.name;
			}else {
				record = queryStock(code, null);
				if (record != null) {
					codeMap.put(record.code, record);
					name = record.name;
				}
			}
		}
		return name;
	}
	
	public String getNameInMarket(String code, String market) {
		if (codeMap == null) {
			return null;
		}
		String name = null;
		if (code != null && !("").equals(code)) {
			// Example: code A1 with market 2 gives key A1_2; with an invalid market the key is
			// just A1, shared with getName and getMarket.
			String key = code;
			if (isValidMarket(market)) {
				key = code + "_" + market;
			}
			StockRecord record = codeMap.get(key);
			if (record != null) {
				name = record.name;
			}else {
				record = queryStock(code, market);
				if (record != null) {
					codeMap.put(key, record);
					name = record.name;
				}
			}
		}
		return name;
	}

	public void clear() {
		// Empties both stores but keeps the objects, so the cache stays usable.
		if (codeMap != null) {
			codeMap.clear();
		}
		if (stockList != null) {
			stockList.clear();
		}
	}

	/**
	 * 缓存新获取的名称。
	 * @param stockInfo
	 */
	public void cacheStock(StockInfo stockInfo) {
		// Stores only when code and name are non-empty and the market is valid. It always uses the
		// code_market key, so getNameInMarket with that market can see the entry, but the
		// plain-code lookups cannot.
		if (stockInfo != null && !"".equals(stockInfo.code)
				&& !"".equals(stockInfo.name)
				&& isValidMarket(stockInfo.market) && this.codeMap != null) {
			String key = stockInfo.code + "_" + stockInfo.market;
			StockRecord ref = this.codeMap.get(key);
			if (ref == null || ref.market != stockInfo.market
					|| !TextUtils.equals(ref.code, stockInfo.code)) {
				StockRecord record = new StockRecord(this);
				record.code = stockInfo.code;
				record.name = stockInfo.name;
				record.market = stockInfo.market;
				this.codeMap.put(key, record);
			}else {
				// Otherwise the existing record keeps its identity and only takes the new name.
				ref.name = stockInfo.name;
				codeMap.put(key, ref);
			}
		}
	}

	/**
	 * 根据股票代码，获取股票市场代码。
	 * 如果数据库中存在多个同代码但市场不同的股票，那返回的市场可能出错。
	 */
	public String getMarket(String code) {
		if (codeMap == null) {
			return null;
		}
		String market = null;
		if (code != null && !("").equals(code)) {
			// Shares plain-code entries with getName, filling them from the database the same way
			// on a miss.
			StockRecord record = codeMap.get(code);
			if (record != null) {
				market = record.market;
			}else {
				record = queryStock(code, null);
				if (record != null) {
					codeMap.put(record.code, record);
					market = record.market;
				}
			}
		}
		return market;
	}
	/**
	 * 向list中缓存一条数据，如果存在则覆盖；
	 * @param stock
	 * 股票数据
	 */
	public void addStock(StockInfo stock) {
		if (stock != null && stockList != null
				&& !TextUtils.isEmpty(stock.code)
				&& !TextUtils.isEmpty(stock.name)
				&& isValidMarket(stock.market)
				) {
			// 缓存起来
			boolean existed = false;
			// Linear scan. A record matches only when both code and name are equal, and then just
			// its market is replaced; the same code with a different name is appended as a new
			// record.
			for (int i = 0; i < stockList.size(); i++) {
				StockRecord record = stockList.get(i);
				if (record != null && TextUtils.equals(record.code, stock.code)
						&& TextUtils.equals(record.name, stock.name)) {
					stockList.get(i).market = stock.market;
					existed = true;
					break;
				}
			}
			if (!existed) {
				StockRecord record = new StockRecord(this);
				record.code = stock.code;
				record.name = stock.name;
				record.market = stock.market;
				stockList.add(record);
			}
		}
	}
	/**
	 * 根据关键字查找股票信息
	 * @param filter
	 * 关键字，包含code和market
	 * @return
	 * 查找到返回StockInfo，否则返回null
	 */
	public StockInfo findStock(StockInfo filter) {
		StockInfo dest = null;
		// The key depends on filter.hasMarket(). The result pairs filter.code with the record's
		// name and market. queryStock drops filter.market if it fails isValidMarket.
		if (this.codeMap != null && filter != null && filter.isValid()) {
			String key = filter.code;
			if (filter.hasMarket()) {
				key = filter.code + "_" + filter.market;
			}
			StockRecord record = this.codeMap.get(key);
			if (record != null) {
				dest = new StockInfo(record.name, filter.code, record.market);
			}else {
				record = queryStock(filter.code, filter.market);
				if (record != null) {
					this.codeMap.put(key, record);
					dest = new StockInfo(record.name, filter.code, record.market);
				}
			}
		}
		return dest;
	}
}
