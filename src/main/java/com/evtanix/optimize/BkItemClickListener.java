package com.evtanix.optimize;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.ZtBkItemView;

/** A tap on a stock of a limit-up group opens its quote page (frame 2205) with the stock. */
public class BkItemClickListener implements View.OnClickListener {
    final ZtBkItemView view;
    final StockItem item;
    final TextView itemView;

    public BkItemClickListener(ZtBkItemView view, StockItem item, TextView itemView) {
        this.view = view;
        this.item = item;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        RequestMessage open = new RequestMessage(1, ItemClickHandler.STOCK_FRAME);
        RequestDispatcher.dispatchPageState((StockList) null); // no list: 左/右 would step through the list opened last
        open.setParam(new RequestParam2(1, new StockInfo(item.name, item.code, item.market)));
        RequestDispatcher.registerListener(open);
    }
}
