/*
 * Requests a table and writes its row count into the comment of every list entry with id 3851,
 * then posts a ZszqNewStockRefresher so the list redraws. Each receive call removes the instance
 * from InstanceRegistry exactly once, whatever the reply.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPageForZszq;

import java.util.List;

public class ZszqNewStockReceiver extends DefaultStockRequest {
    final RzrqFirstPageForZszq zszqPage;

    public ZszqNewStockReceiver(RzrqFirstPageForZszq zszqPage) {
        this.zszqPage = zszqPage;
    }

    @Override
    public void receive(QuoteBase quote) {
        if (quote instanceof DataTable) {
            DataTable dtable = (DataTable) quote;
            // An empty table removes the instance from InstanceRegistry and returns here.
            if (dtable.getRowCount() == 0) {
                InstanceRegistry.removeInstance(this);
                return;
            }
            // Nothing is changed or posted while the page has no list adapter or the adapter has
            // no items.
            if (RzrqFirstPageForZszq.getListAdapter(zszqPage) != null && RzrqFirstPageForZszq.getListAdapter(zszqPage).getItems() != null) {
                List<ZszqEntryItem> entries = RzrqFirstPageForZszq.getListAdapter(zszqPage).getItems();
                for (int i=0; i < entries.size(); i++) {
                    if (entries.get(i).id == 3851) {
                        // The row count fills the %s, so a 3-row table puts "3" into the message.
                        entries.get(i).comment = String.format("今日有%s只新股可以申购", dtable.getRowCount());
                    }
                }
                zszqPage.post(new ZszqNewStockRefresher(this));
            }
        }
        InstanceRegistry.removeInstance(this);
    }

    @Override
    public void request() {
        MiddlewareProxy.request(2647, 20437, sendRequest(), "");
    }
}
