/*
 * Requests details for one stock code and posts any TableQuote reply to the screen as a
 * StockApplyUpdateTask.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class StockInfoRequester extends DefaultStockRequest {
    final WeituoStockApply screen;

    private StockInfoRequester(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    public StockInfoRequester(WeituoStockApply weituoStockApply, StockApplyRequest request) {
        this(weituoStockApply);
    }

    /**
     * 请求指定股票代码的信息
     */
    public void requestStockInfo(String code) {
        // A null code is only logged; nothing is sent.
        if (code != null) {
            StringBuilder query = new StringBuilder();
            // The query lines are a request type, one control pair holding the code, and request
            // control 4491.
            query.append("reqtype=262144").append("\n");
            query.append("ctrlcount=1").append("\n");
            query.append("ctrlid_0=2102").append("\n");
            query.append("ctrlvalue_0=").append(code).append("\n");
            query.append("reqctrl=").append(4491);
            // The page id is 20432, or 20452 in xy mode. It is kept on the screen and read back
            // for the call.
            WeituoStockApply.setStockLimit(this.screen, 20432);
            if (WeituoStockApply.isXyMode(this.screen)) {
                WeituoStockApply.setStockLimit(this.screen, 20452);
            }
            MiddlewareProxy.request(WeituoStockApply.FRAME_ID,
                    WeituoStockApply.getStockLimit(this.screen), sendRequest(),
                    query.toString());
        } else {
            Logger.log("WeituoStockApply", "requestStockInfo():stockCode="
                    + code);
        }
    }

    @Override
    public void receive(BaseResponse baseResponse) {
        if (baseResponse instanceof TableQuote) {
            this.screen.post(new StockApplyUpdateTask(this, (TableQuote) baseResponse));
        }
    }
}
