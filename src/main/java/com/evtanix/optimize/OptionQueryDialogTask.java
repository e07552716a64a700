/*
 * Runnable that builds and shows a one-button message dialog for the query screen, from the given
 * message and title and an OK label from resources. It touches views, so it has to run on the UI
 * thread. The OK button gets a DialogDismissListener7, so a tap closes the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionWeiTuoQuery;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class OptionQueryDialogTask implements Runnable {
    final StockOptionWeiTuoQuery query;
    final String message;
    final String title;

    public OptionQueryDialogTask(StockOptionWeiTuoQuery query, String message, String title) {
        this.query = query;
        this.message = message;
        this.title = title;
    }

    @Override
    public void run() {
        Dialog dialog = DialogUtils.createDialog(this.query.getContext(), this.message, this.title, this.query.getResources().getString(R.string.button_ok));
        // The dialog's layout must contain ok_btn, or the next line fails on a null view.
        View confirmButton = dialog.findViewById(R.id.ok_btn);
        confirmButton.setOnClickListener(new DialogDismissListener7(this, dialog));
        dialog.show();
    }
}
