package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one suggestion row of the stock search, cached in the row's tag.
 */
class StockListRowHolder {

    final StockListAdapter2 adapter;
    TextView codeView;
    TextView nameView;
    TextView pinyinView;
    TextView tipView;
    ImageView marketIcon;

    StockListRowHolder(StockListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
