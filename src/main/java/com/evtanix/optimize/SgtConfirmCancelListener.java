/*
 * Closes CompanyBhvCommitSgt's confirm dialog without sending anything; Dialog.dismiss() also runs
 * any OnDismissListener set on the dialog, such as SgtDismissListener.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.CompanyBhvCommitSgt;

/** Cancel on CompanyBhvCommitSgt's confirm dialog: nothing is declared. */
public class SgtConfirmCancelListener implements View.OnClickListener {
    final CompanyBhvCommitSgt page;
    final Dialog dialog;

    public SgtConfirmCancelListener(CompanyBhvCommitSgt page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
