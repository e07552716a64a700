/*
 * Runs on the screen's thread and shows the tip from a confirm reply in a message dialog. Tip ids
 * 3004 and 3005, and every other id, all end in the same message dialog.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

class StockConfirmTask implements Runnable {
    final StockConfirmRequest parent;
    final int tipId;
    final String tip;

    StockConfirmTask(StockConfirmRequest parentRequest, int tipId, String tip) {
        this.parent = parentRequest;
        this.tipId = tipId;
        this.tip = tip;
    }

    @Override
    public void run() {
        switch (this.tipId) {
            case 3004:
            case 3005:
                WeituoStockApply.accessShowMessageDialog(this.parent.screen, this.tip);
                break;
            default:
                WeituoStockApply.accessShowMessageDialog(this.parent.screen, this.tip);
                break;
        }
    }
}
