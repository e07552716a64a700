/*
 * Caches the nine text cells of one row built by ChicangStockListForcdAdapter. The cells are
 * filled when the row is inflated and read back from the row's tag when it is reused; adapter is
 * only stored.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.AutoAdaptContentTextView;

/**
 * 持仓列表适配器（融资融券）视图持有器
 */
class ChicangForcdViewHolder {
    
    final ChicangStockListForcdAdapter adapter;
    
    AutoAdaptContentTextView nameView;

    AutoAdaptContentTextView assetsView;

    AutoAdaptContentTextView profitView;

    AutoAdaptContentTextView percentView;

    AutoAdaptContentTextView positionView;

    AutoAdaptContentTextView canuseView;

    AutoAdaptContentTextView costView;

    AutoAdaptContentTextView priceView;

    AutoAdaptContentTextView ratioView;
    
    ChicangForcdViewHolder(ChicangStockListForcdAdapter adapter){
        this.adapter=adapter;
    }
    
}
