package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

/** Cancel on one of StockOptionCheDanList's dialogs: nothing is cancelled. */
public class CdAllCancelListener implements View.OnClickListener {
    final StockOptionCheDanList list;
    final Dialog dialog;

    public CdAllCancelListener(StockOptionCheDanList list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
