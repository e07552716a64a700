/*
 * Sends the confirmation of CompanyBhvCommitSgt's declaration through MiddlewareProxy, under the
 * page's instance id, once the user accepts the confirm dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.CompanyBhvCommitSgt;

/** OK on CompanyBhvCommitSgt's confirm dialog: confirms the declaration the server holds (2604/21622, empty body). */
public class SgtConfirmOkListener implements View.OnClickListener {
    final CompanyBhvCommitSgt page;
    final Dialog dialog;

    public SgtConfirmOkListener(CompanyBhvCommitSgt page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the request goes out, so its dismiss listener runs first,
        // whatever happens to the request.
        dialog.dismiss();
        MiddlewareProxy.request(2604, 21622, CompanyBhvCommitSgt.getInstanceIdFrom(page), "");
    }
}
