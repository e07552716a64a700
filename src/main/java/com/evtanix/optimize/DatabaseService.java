/*
 * Reads and writes two SQLite stores through adapters: the record database holds the search log
 * (hx_searchlog) and the news log (hx_newslog), and the hexin database holds the stock list
 * (hx_stocklist). recordSearchLog refreshes an existing search row's time, or inserts one after
 * trimming the log at 50 rows. The list queries read the newest log entries, fetch the matching
 * hx_stocklist rows and wrap both in SortedStockCursor so rows come back in log order. recordNews
 * trims a part once it holds 160 rows. SQL is built as text with string values quoted by
 * toSqlLiteral, and the four query and execute helpers do nothing while their adapter is null.
 */
package com.evtanix.optimize;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DatabaseService{

	/**
	 * Adapter for the database holding hx_stocklist; only querySqlInHexin, executeSqlInHexin and
	 * the open and close methods touch it.
	 */
	private DatabaseAdapter hexinDatabase;
	/**
	 * Adapter for the database holding hx_searchlog and hx_newslog; reached through
	 * querySqlInRecord and executeSqlInRecord.
	 */
	private RecordDatabaseAdapter recordDatabase;
	private static final int[] MARKET_CODES = { 17, 18, 19, 20, 33, 34, 35, 36, 144, 146 };// 市场代码

	public DatabaseService(DatabaseAdapter hexin, RecordDatabaseAdapter record) {
		this.hexinDatabase = hexin;
		this.recordDatabase = record;
	}

	/**
	 * 将字符串转换为带引号的SQL字面量
	 */
	private static String toSqlLiteral(String value) {
		// sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so O'X
		// becomes 'O''X'; String.valueOf turns a null argument into the text null, which is then
		// quoted like any other word.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
     * 查询搜索股票日志表中的股票列表
     * @param need 返回记录数
     * @return Cursor
     */
    public Cursor querySearchStockList(int need) {
        SortedStockCursor stockCursor = null;
        // Takes up to need log entries whose code begins with "43", newest first.
        List<SearchLogItem> itemCache = querySearchLog(need, "43");
        // An empty log gives a null return rather than an empty cursor, so callers must test for
        // null.
        if (itemCache.size() == 0) {
            stockCursor = null;
        } else {
            String filter = buildCodeFilter(itemCache);
            // group by code,market keeps one row per stock; the final order comes from
            // SortedStockCursor, which reorders rows by their position in itemCache.
            String stockSql = "SELECT _id, code, name, pinyin, market FROM hx_stocklist WHERE "
                    + filter + " group by code,market"+" ORDER BY _id DESC";
            Logger.e("DatabaseService","DatabaseServicequerySearchLog():SQL="+stockSql.toString());
            Cursor cre = querySqlInHexin(stockSql.toString());
            // Stock rows that match no log entry are hidden by the wrapper, and its count is the
            // number of matched rows.
            stockCursor = new SortedStockCursor(cre, itemCache);
        }
        return stockCursor;
    }

    /**
     * 查询所有股票查询条件的日志表中的股票列表
     * @param need 返回记录数
     * @return Cursor
     */
    public Cursor queryAllSearchStockList(int need) {
        SortedStockCursor stockCursor = null;
        // Same flow as querySearchStockList but with no code prefix, so every logged stock is
        // considered.
        List<SearchLogItem> itemCache = querySearchLog(need, "");
        if (itemCache.size() == 0) {
            stockCursor = null;
        } else {
            String filter = buildCodeFilter(itemCache);
            String stockSql = "SELECT _id, code, name, pinyin, market FROM hx_stocklist WHERE "
                    + filter + " group by code,market"+" ORDER BY _id DESC";
            Logger.e("DatabaseService","DatabaseServicequerySearchLog():SQL="+stockSql);
            Cursor cre = querySqlInHexin(stockSql);
            stockCursor = new SortedStockCursor(cre, itemCache);
        }
        return stockCursor;
    }

	/**
	 * 查询存放搜索日志的表中的信息
	 * @param count	 返回记录数
	 * @param word   股票代码前缀，为空时不过滤
	 * @return  返回列表                              
	 */
	private List<SearchLogItem> querySearchLog(int count, String word) {
		String sql = "SELECT code, market  FROM hx_searchlog ";
		if (!TextUtils.isEmpty(word)) {
			// The prefix is quoted through toSqlLiteral, so "43" becomes code like '43%'.
			sql += "WHERE code like " + toSqlLiteral(word + "%");
		}
		// Rows sharing a last_time collapse into one group, whose code and market SQLite picks
		// from the group; the newest count groups are kept, so count 10 yields at most 10 items.
		sql += "group by last_time ORDER BY last_time DESC LIMIT " + count;
		
		Cursor cursor = null;
		List<SearchLogItem> logItemList = new ArrayList<SearchLogItem>();
		try {
			Logger.e("DatabaseService", "DatabaseServicegetSearchLogList():SQL="+sql.toString());
			// A null cursor, when the record adapter is missing, leaves the list empty.
			cursor = querySqlInRecord(sql.toString());
			if (cursor != null) {
				int total = cursor.getCount();
				// moveToFirst plus the total bound walks exactly getCount rows; column 0 is the
				// code and column 1 the market, read as an int.
				if (cursor.moveToFirst() && total > 0) {
					for (int i = 0; i < total; i++) {
						logItemList.add(new SearchLogItem(cursor.getString(0), null, null, cursor.getInt(1)));
						cursor.moveToNext();
					}
				} 
				closeCursor(cursor);
			}
		} catch (Exception e) {
			// Any failure is printed and whatever was read so far is returned; the list itself is
			// never null.
			e.printStackTrace();
		}
		return logItemList;
	}

	/**
	 * 根据查询日志表中的股票信息生成查询股票表的查询条件
	 */
	private String buildCodeFilter(List<SearchLogItem> itemCache) {
		// Returns "" for a null or empty list; otherwise one group per entry joined with or, for
		// example two entries give (code='A' and market=1) or (code='B' and market=2).
		String filter = "";
		if (itemCache != null && itemCache.size() != 0) {
			StringBuilder builder = new StringBuilder();
			for (int k = 0; k < itemCache.size(); k++) {
				SearchLogItem cache = itemCache.get(k);
				if (cache != null) {
					// The market is appended bare as a number, while the code is quoted.
					builder.append("(code=" + toSqlLiteral(cache.code) + " and market=" + cache.market
							+ ")");					
				}
                // The separator depends on position, so no or follows the last entry.
                if (k != itemCache.size()-1) {
                    builder.append(" or ");
                }
			}
			filter = builder.toString();
		}
		return filter;
	}

	/**
	 * 对游标操作的安全关闭
	 */
	public static void closeCursor(Cursor cursor) {
		// Checking isClosed means a cursor already closed elsewhere is not closed twice; null is
		// ignored.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * 记录新闻日志
	 */
	
	public void recordNews(long seq, String part, long timestamp, int msgType,
			boolean update) {
		int flag = 0;
		// Pruning runs first, even when the call ends as an update, so a part at 160 rows loses
		// its oldest time before anything else.
		if (checkNewsPartMax(part)) {
			deleteOldestNews(part);
		}
		if (update) {
			// queryNewsState looks up by seq and returns 0 when no row exists or the lookup fails.
			flag = queryNewsState(seq, part);
			if (flag!=0) {
				// A stored nonzero flag that differs from msgType is updated in place and the
				// method returns; in every other case (update false, no stored row, or the same
				// flag) a new row is inserted.
				if (flag!=msgType) {
					updateNewsState(seq, part, msgType);
					return ;
				}
				
			}
		}
		// part is quoted by toSqlLiteral; seq and msgType are written as bare numbers, and
		// timestamp inside double quotes.
		executeSqlInRecord("INSERT INTO hx_newslog (seq, part, time, flag) VALUES("
				+ seq
				+ ", "
				+ toSqlLiteral(part)
				+ ", \""
				+ timestamp
				+ "\", "
				+ msgType
				+ ")");

	}
	
	/**
	 * 删除日志表中发布时间最早的新闻日志信息
	 */
	private void deleteOldestNews(String part) {
		// Every row of the part that shares the minimum time is deleted, so ties remove more than
		// one row.
		String sql = "DELETE FROM hx_newslog WHERE part = "+ toSqlLiteral(part) + " AND time = (SELECT MIN(time) as time FROM hx_newslog WHERE part = " + toSqlLiteral(part) + ")";
		executeSqlInRecord(sql);
	}
	
	/**
	 * 判断新闻是否超过最大值
	 */

    private boolean checkNewsPartMax(String part) {
		boolean result = false;
		String sql = "SELECT count(_id) FROM hx_newslog WHERE part = " + toSqlLiteral(part);
		Cursor cursor = null;

		try {
			cursor = querySqlInRecord(sql);
			if (cursor != null && cursor.moveToNext()) {
				// The count comes back as text and is parsed; at 160 rows the caller prunes once
				// before inserting, which keeps the part at no more than 160.
				int count = Integer.parseInt(cursor.getString(0));
				closeCursor(cursor);
				result = count >= 160;
			} else {
				closeCursor(cursor);
			}
		} catch (Exception e) {
			// On any exception result stays false, so no pruning takes place.
			if(e != null){
				Logger.d("AM_DATAARCHIVING", "DatabaseService_checkNewsPartMax:info="+e.getMessage());
			}
		}
		return result;
	}
	
	public int queryNewsState(long seq, String part) {
		int flag = 0;

		// Only seq is matched; the first row found supplies the flag, and 0 stays when none exists
		// or parsing fails.
		String sql = "SELECT flag FROM hx_newslog WHERE seq = "+ seq ;
		Cursor cursor = null;
		try {
			cursor = querySqlInRecord(sql);
		
			if (cursor != null && cursor.moveToFirst()) {
				flag = Integer.parseInt(cursor.getString(0));
			}
		} catch (Exception e) {
			if(e != null){
				Logger.d("AM_DATAARCHIVING", "DatabaseService_queryNewsState:info="+e.getMessage());
			}
			
		} finally {
			// Runs in finally, so the cursor is closed on success and on failure alike.
			if (cursor!=null) {
				cursor.close();
			}
		}
		return flag;
	}
	
	public void updateNewsState(long seq, String part, int flag) {
		// Every row with this seq gets the new flag.
		String sql = "UPDATE hx_newslog SET flag = " + flag + " WHERE seq = "+ seq;
		executeSqlInRecord(sql);
	}
	
	/**
     * 查询数据表
     * 
     * @param sql 执行语句
     * @return  Cursor 返回查询到的数据记录
     */
    private Cursor querySqlInRecord(String sql) {
        Logger.e("DatabaseService", "DatabaseService:querySqlInRecord()_sql=" + sql);
		Cursor cursor = null;
		
		// Returns null when the record adapter is absent; each caller null-checks the result.
		if(recordDatabase != null) {
			cursor = this.recordDatabase.query(sql);
		}
		return cursor;
	}

    /**
     * 在hexin库中查询数据表
     *
     * @param sql
     *          执行语句
     * @return Cursor 返回查询到的数据记录
     */
    public Cursor querySqlInHexin(String sql) {
        Logger.e("DatabaseService", "DatabaseService:querySqlInHexin()_sql="+sql);
        Cursor cursor1 = null;

        // Returns null when the hexin adapter is absent, so callers such as isStockInList must
        // accept a null cursor.
        if(hexinDatabase != null) {
            cursor1 = this.hexinDatabase.rawQuery(sql);
        }
        return cursor1;
    }
    
    /**
     * 执行改变数据表的操作语句-插入,修改,删除
     *
     * @param sql
     *          执行语句
     */
    private void executeSqlInRecord(String sql) {
    	Logger.e("DatabaseService", "DatabaseService:executeSqlInRecord()_sql="+sql);
    	
    	// Skipped without notice when the record adapter is absent.
    	if(recordDatabase != null) {
    		recordDatabase.execSql(sql);
    	}
    }

    /**
     * 在hexin库中执行改变数据表的操作语句-插入,修改,删除
     * 
     * @param sql
     *          执行语句
     */
    public void executeSqlInHexin(String sql) {
        Logger.e("DatabaseService", "DatabaseService:executeSqlInHexin()_sql="+sql);

        if(hexinDatabase != null) {
            hexinDatabase.execSql(sql);
        }
    }
    
    /**
     * 关闭数据库
     */
	public void closeDatabases() {
		// Unlike the query helpers these two do not check for null adapters, so both must have
		// been passed to the constructor.
		recordDatabase.close();
		hexinDatabase.close();
	}

	/**
	 * 打开数据库
	 */
	public void openDatabases() {
		// Opens hexin first, then record; closeDatabases closes them in the reverse order.
		this.hexinDatabase.open();
		recordDatabase.open();
	}

	/**
     * 记录一次股票搜索，已存在则更新搜索时间
     */
    public void recordSearchLog(StockInfo stockInfo) {
        if (stockInfo != null) {
            try {
                // The existence check matches on code, plus market when the stock has one.
                Cursor cursor = querySearchLogByStock(stockInfo);
                // An existing row only has its time refreshed, so a repeated search adds no row.
                if (cursor != null && cursor.moveToFirst()) {
                    updateSearchLogTime(stockInfo);
                } else {
                    // Trimming happens only before a new insert: at 50 rows the oldest last_time
                    // group is deleted, then the new row goes in.
                    if (reachSearchLogMax()) {
                        deleteOldestSearchLog();
                    }
                    insertSearchLog(stockInfo);
                }
                // The lookup cursor is closed after the branch; exceptions are logged and
                // swallowed.
                closeCursor(cursor);
            } catch (Exception e) {
                if(e != null){
                    Logger.d("AM_DATAARCHIVING", "DatabaseService_recordSearchLog:info="+e.getMessage());
                }
            }
        }
    }

    /**
     * 删除搜索记录中时间最早的一条记录
     */
    private void deleteOldestSearchLog() {
        // All rows tied at the oldest last_time are removed, so several may go at once.
        String sql = "DELETE FROM hx_searchlog WHERE last_time = (SELECT MIN(last_time) FROM hx_searchlog)";
        executeSqlInRecord(sql);
    }
    
    /**
     * 根据StockInfo更新搜索时间
     */
    private void updateSearchLogTime(StockInfo stockInfo) {
        // Nothing is written unless StringUtils.isValidStock passes. Without a market id, every
        // row with this code gets the new time.
        if(StringUtils.isValidStock(stockInfo)){
            StringBuffer buffer = new StringBuffer();
            buffer.append("UPDATE").append(" hx_searchlog").append(" SET last_time = ");
            buffer.append(System.currentTimeMillis());
            buffer.append(" WHERE code = ").append(toSqlLiteral(stockInfo.stockCode));
            if(stockInfo.hasMarketId()){
                buffer.append(" and market=").append(stockInfo.marketId);
            }
            executeSqlInRecord(buffer.toString());
        }
    }
    
    /**
     * 查询搜索记录中是否已有该股票
     * 
     * @return Cursor
     */
    private Cursor querySearchLogByStock(StockInfo stockInfo) {
    	Cursor cursor = null;
        // Returns null for a null stock or empty code, which recordSearchLog treats as not found.
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.stockCode)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("SELECT").append(" code").append(" FROM hx_searchlog");
            buffer.append(" WHERE code = ").append(toSqlLiteral(stockInfo.stockCode));
            if(stockInfo.hasMarketId()){
                buffer.append(" and market=").append(stockInfo.marketId);
            }
            cursor = querySqlInRecord(buffer.toString());
        }
        return cursor;
    }
    
    /**
     * 判断搜索记录是否超过最大值
     */
    private boolean reachSearchLogMax() {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = querySqlInRecord("select count(*) from hx_searchlog");
            if (cursor != null && cursor.moveToNext()) {
                int count = Integer.parseInt(cursor.getString(0));
                closeCursor(cursor);
                // 50 or more rows reports true; any failure reports false.
                result = count >= 50;
            } else {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            if(e != null){
                Logger.d("AM_DATAARCHIVING", "reachSearchLogMax:info="+e.getMessage());
            }
        }
        return result;
    }
    
    /**
     * 根据StockInfo插入搜索记录
     */
    private void insertSearchLog(StockInfo stockInfo) {
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.stockCode)) {
            StringBuffer buffer = new StringBuffer();
            // Without a market id the market column is left out of the insert; last_time is the
            // current time in epoch milliseconds.
            if(stockInfo.hasMarketId()){
                buffer.append("INSERT INTO").append(" hx_searchlog").append("(code,market,last_time) values (");
                buffer.append(toSqlLiteral(stockInfo.stockCode));
                buffer.append(",");
                buffer.append(stockInfo.marketId).append(",");
                buffer.append(System.currentTimeMillis());
                buffer.append(")");
            }
            else{
                buffer.append("INSERT INTO").append(" hx_searchlog").append("(code,last_time) values (");
                buffer.append(toSqlLiteral(stockInfo.stockCode));
                buffer.append(",");
                buffer.append(System.currentTimeMillis());
                buffer.append(")");
            }
            executeSqlInRecord(buffer.toString());
        }
    }

    /**
     * 
     * 方法说明：判断股票信息是否已经存在于数据库中
     */
    private boolean isStockInList(StockInfo stock) {
        boolean isStockOn = false;
        // Here marketId is quoted as a string literal, unlike the search log queries, which append
        // it bare.
        Cursor cursor = querySqlInHexin("select code from hx_stocklist where code=" + toSqlLiteral(stock.stockCode)
                + " and market=" + toSqlLiteral(stock.marketId));
        if (cursor != null && cursor.getCount() > 0) {
            isStockOn = true;
        }
        closeCursor(cursor);
        return isStockOn;
    }
    
    /**
     * save stock information into database
     * 
     * @param stock
     *            stock information
     */
    public void saveStockInfo(StockInfo stock) {
        StringBuffer sql = null;
        if (stock == null || stock.stockName == null) {
            return;
        }
        // Names that are empty or "--" are rejected, as is a null or empty market id.
        if (stock.stockName == null || "".equals(stock.stockName) || "--".equals(stock.stockName)) {
            return;
        }

        if (stock.marketId == null || "".equals(stock.marketId)) {
            return;
        }

        // An existing code and market row is updated; pinyin is overwritten only when a non-empty
        // one is given, so an empty pinyin keeps the stored value.
        if (isStockInList(stock)) {
            sql = new StringBuffer("update hx_stocklist set name=");
            sql.append(toSqlLiteral(stock.stockName));
            if (!TextUtils.isEmpty(stock.pinyin)) {
                sql.append(", pinyin=").append(toSqlLiteral(stock.pinyin));
            }
            sql.append(" where code=");
            sql.append(toSqlLiteral(stock.stockCode)).append(" and market=");
            sql.append(toSqlLiteral(stock.marketId));
        } else {
            // New rows carry pinyin only when it is non-empty; otherwise the column is omitted.
            if (!TextUtils.isEmpty(stock.pinyin)) {
                sql = new StringBuffer("insert into hx_stocklist(code,name,market,pinyin) values(");
                sql.append(toSqlLiteral(stock.stockCode)).append(",");
                sql.append(toSqlLiteral(stock.stockName)).append(",");
                sql.append(toSqlLiteral(stock.marketId)).append(",");
                sql.append(toSqlLiteral(stock.pinyin)).append(")");
            } else {
                sql = new StringBuffer("insert into hx_stocklist(code,name,market) values(");
                sql.append(toSqlLiteral(stock.stockCode)).append(",");
                sql.append(toSqlLiteral(stock.stockName)).append(",");
                sql.append(toSqlLiteral(stock.marketId)).append(")");
            }

        }

        executeSqlInHexin(sql.toString());
    }

    /**
     * 清除搜索记录
     */
    public void clearSearchLog() {
        // Drops every search log row; hx_newslog is untouched.
        String sql = "DELETE FROM hx_searchlog";
        executeSqlInRecord(sql);
    }
}
