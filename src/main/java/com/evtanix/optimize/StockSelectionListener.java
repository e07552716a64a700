/*
 * Stock selection callbacks that report either a chosen index or a chosen stock.
 */
package com.evtanix.optimize;

public interface StockSelectionListener extends StockSelectListener {
    
    void notifySelectItem(int index);
    
    void notifySelectStock(StockInfo stock);

}
