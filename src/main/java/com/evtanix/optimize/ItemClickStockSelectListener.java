package com.evtanix.optimize;

/**
 * A StockSelectListener that takes the picked row as a StockItem (code, name, and as market the row's kind, for an
 * option position its OptionStockInfo type).
 */
public interface ItemClickStockSelectListener extends StockSelectListener {

    void notifySelectStock(StockItem stock);

    @Override
    default void notifySelectStock(StockInfo stock) {
        StockItem item = null;
        if (stock != null) {
            item = new StockItem();
            item.code = stock.getStockCode();
            item.name = stock.getStockName();
            item.market = stock instanceof OptionStockInfo ? ((OptionStockInfo) stock).type : stock.marketId;
        }
        notifySelectStock(item);
    }
}
