/*
 * Runnable that builds and shows a single-choice dialog of the owner's bonus items, with the
 * owner's stored index preselected. The same owner-supplied listener receives both item taps and
 * the cancel button, which arrives as a negative which value.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.kfsjj.KFSJJfhsz;

public class KfsjjFhszBonusChoiceDialog implements Runnable {
    final KFSJJfhsz owner;

    public KfsjjFhszBonusChoiceDialog(KFSJJfhsz owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlertDialog.Builder bonusDialog = new AlertDialog.Builder(this.owner.getContext());
        bonusDialog.setTitle("请选择分红方式");
        bonusDialog.setSingleChoiceItems(KFSJJfhsz.bonusItemsOf(this.owner), KFSJJfhsz.selectedBonusIndexOf(this.owner), KFSJJfhsz.bonusChoiceListenerOf(this.owner));
        bonusDialog.setNegativeButton("取消", KFSJJfhsz.bonusChoiceListenerOf(this.owner));
        bonusDialog.show();
    }
}
