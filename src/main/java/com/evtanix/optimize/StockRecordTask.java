package com.evtanix.optimize;

/** Saves a stock's name and market to the stock list database off the UI thread (RequestDispatcher.saveStockRecord). */
public class StockRecordTask implements Runnable {

    private final StockInfo stockInfo;

    public StockRecordTask(StockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    @Override
    public void run() {
        DatabaseService db = RequestDispatcher.dbProvider;
        if (db != null) {
            db.saveStockInfo(stockInfo);
        }
    }
}
