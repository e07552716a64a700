/*
 * Builds a one-button notice for the option deals query with DialogFactory, connects its OK button
 * and shows it; like any Android dialog, it must be run on the UI thread.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionChengJiaoQuery;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** A notice of the option deals query (title, text) with an OK button that closes it. */
public class ShowDialogRunnable3 implements Runnable {

    final StockOptionChengJiaoQuery query;

    final String title;

    final String message;

    public ShowDialogRunnable3(StockOptionChengJiaoQuery query, String title, String message) {
        this.query = query;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createDialog(query.getContext(), title, message,
                query.getResources().getString(R.string.button_ok));
        // R.id.ok_btn must exist in the layout that createDialog inflates, or findViewById returns
        // null and this line throws; DialogOkListener gets both the query and the dialog.
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new DialogOkListener(query, dialog));
        dialog.show();
    }
}
