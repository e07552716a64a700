package com.evtanix.optimize;

/** Takes the stock of a tapped row of an embedded margin list instead of the list opening its own page. */
public interface TableItemClickListener {

    void onTableItemClick(StockInfo stock);
}
