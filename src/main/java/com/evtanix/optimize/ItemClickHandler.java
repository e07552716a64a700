package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.ZTAnalysisPage;

/** A tap on a limit-up group opens its sector's quote page (frame 2210, a board of market 48, as the board lists open it). */
public class ItemClickHandler implements View.OnClickListener {
    static final int STOCK_FRAME = 2205;
    final ZTAnalysisPage page;
    final AnalysisItem item;

    public ItemClickHandler(ZTAnalysisPage page, AnalysisItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        RequestMessage open = new RequestMessage(1, 2210);
        RequestDispatcher.dispatchPageState((StockList) null); // no list: 左/右 would step through the list opened last
        open.setParam(new RequestParam2(1, new StockInfo(item.name, item.code, "48")));
        RequestDispatcher.registerListener(open);
    }
}
