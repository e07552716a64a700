/*
 * Asks for today's new-stock list when the stock info model allows it. Each DataTable reply is
 * posted to the screen as a StockContentUpdateTask, so model parsing and view updates run on the
 * screen's thread.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class StockInfoRequest extends DefaultStockRequest {
    final WeituoStockApply screen;

    public StockInfoRequest(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    @Override
    public void receive(BaseResponse baseResponse) {
        if (baseResponse instanceof DataTable) {
            screen.post(new StockContentUpdateTask(this, (DataTable) baseResponse));
        }
    }

    @Override
    public void request() {
        if (WeituoStockApply.getStockInfoModel(this.screen).canRequest()) {
            MiddlewareProxy.sendCommand(WeituoStockApply.FRAME_ID, WeituoStockApply.TODAY_NEW_STOCKLIST_PAGE_ID, this.sendRequest(), "");
        }
    }
}
