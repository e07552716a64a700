/*
 * Runs on the screen's thread via post and shows a tip that came back for an apply-volume request,
 * in a dialog chosen by the tip id.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

class ApplyTipTask implements Runnable {
    final ApplyVolumeRequest parent;
    final int tipId;
    final String tip;

    ApplyTipTask(ApplyVolumeRequest parentRequest, int tipId, String tip) {
        this.parent = parentRequest;
        this.tipId = tipId;
        this.tip = tip;
    }

    @Override
    public void run() {
        // Tip id 3016 asks the user to confirm. Any other id shows a plain message dialog and also
        // logs that id.
        switch (this.tipId) {
            case 3016:
                WeituoStockApply.accessShowConfirmDialog(this.parent.screen, this.tip);
                break;
            default:
                WeituoStockApply.accessShowMessageDialog(this.parent.screen, this.tip);
                Logger.log("WeituoStockApply", "mStockConfirmNetwork_ receive():tipId is not defined, tipId=" + this.tipId);
                break;
        }
    }
}
