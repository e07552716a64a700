/*
 * Sends the confirm query and handles the reply in one of two ways. A NamedItem becomes a tip
 * shown through StockConfirmTask; a DataTable is forwarded as the parameter of action 3431.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class StockConfirmRequest extends DefaultStockRequest {
    final WeituoStockApply screen;

    public StockConfirmRequest(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    @Override
    public void receive(BaseResponse baseResponse) {
        if (baseResponse instanceof NamedItem) {
            NamedItem namedItem = (NamedItem) baseResponse;
            String subtitle = namedItem.getSubtitle();
            int priority = namedItem.getPriority();
            screen.post(new StockConfirmTask(this, priority, subtitle));
        } else if (baseResponse instanceof DataTable) {
            // The reply table is wrapped in a RequestParam2 built with 12, and the message flag is
            // turned off before the action runs.
            RequestMessage message = new RequestMessage(0, 3431);
            message.setParam(new RequestParam2(12, baseResponse));
            message.setFlag(false);
            MiddlewareProxy.executeAction(message);
        }
    }

    @Override
    public void request() {
        // The page id is 20443, replaced by 20454 in xy mode.
        WeituoStockApply.setMinVolume(this.screen, 20443);
        if (WeituoStockApply.isXyMode(this.screen)) {
            WeituoStockApply.setMinVolume(this.screen, 20454);
        }
        MiddlewareProxy.request(WeituoStockApply.FRAME_ID,
                WeituoStockApply.getMinVolume(this.screen),
                this.sendRequest(),
                "reqctrl=2001\n" +
                        "ctrlcount=1\n" +
                        "ctrlid_0=36641\n" +
                        "ctrlvalue_0=1");
    }
}
