/*
 * Caches the eight text cells of one row from ChicangStockListAdapter, so findViewById runs once
 * per inflated row and recycled rows get the cells back from their tag; adapter is only stored.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.AutoAdaptContentTextView;

/**
 * 持仓列表适配器视图持有器
 */
class ChicangViewHolder {
    
    final ChicangStockListAdapter adapter;
    
    AutoAdaptContentTextView nameView;

    AutoAdaptContentTextView assetsView;

    AutoAdaptContentTextView profitView;

    AutoAdaptContentTextView percentView;

    AutoAdaptContentTextView positionView;

    AutoAdaptContentTextView canuseView;

    AutoAdaptContentTextView costView;

    AutoAdaptContentTextView priceView;
    
    ChicangViewHolder(ChicangStockListAdapter adapter){
        this.adapter=adapter;
    }
    
}
