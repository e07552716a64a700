package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.CompanyBhvCommitSgt;

/** OK on CompanyBhvCommitSgt's message: the form can be submitted again, and after a declaration it starts over. */
public class TipOkClickListener implements View.OnClickListener {
    final CompanyBhvCommitSgt page;
    final Dialog dialog;
    final boolean clear;

    public TipOkClickListener(CompanyBhvCommitSgt page, Dialog dialog, boolean isNeedClear) {
        this.page = page;
        this.dialog = dialog;
        this.clear = isNeedClear;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        CompanyBhvCommitSgt.getConfirmBtn(page).setClickable(true);
        if (clear) {
            CompanyBhvCommitSgt.clearInputsFrom(page);
        }
    }
}
