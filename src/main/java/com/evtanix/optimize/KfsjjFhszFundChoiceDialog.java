/*
 * Runnable that shows a single-choice dialog of the owner's fund items, with the owner's selected
 * fund index preselected. The owner's fund listener handles both item taps and the cancel button.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.kfsjj.KFSJJfhsz;

public class KfsjjFhszFundChoiceDialog implements Runnable {
    final KFSJJfhsz owner;

    public KfsjjFhszFundChoiceDialog(KFSJJfhsz owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlertDialog.Builder fundDialog = new AlertDialog.Builder(this.owner.getContext());
        fundDialog.setTitle("请选择基金");
        fundDialog.setSingleChoiceItems(KFSJJfhsz.fundItemsOf(this.owner), KFSJJfhsz.selectedFundIndexOf(this.owner), KFSJJfhsz.fundChoiceListenerOf(this.owner));
        fundDialog.setNegativeButton("取消", KFSJJfhsz.fundChoiceListenerOf(this.owner));
        fundDialog.show();
    }
}
