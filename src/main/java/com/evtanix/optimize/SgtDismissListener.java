package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.hkstock.CompanyBhvCommitSgt;

/** CompanyBhvCommitSgt's confirm dialog closed (either button): the form can be submitted again. */
public class SgtDismissListener implements DialogInterface.OnDismissListener {
    final CompanyBhvCommitSgt page;

    public SgtDismissListener(CompanyBhvCommitSgt page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CompanyBhvCommitSgt.getConfirmBtn(page).setClickable(true);
    }
}
