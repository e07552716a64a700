package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

/** OK on StockOptionCheDanList's message: after the session's end (3000) the trade login opens, else the orders load again. */
public class AlertOkListener implements DialogInterface.OnClickListener {
    final StockOptionCheDanList list;
    final int type;

    public AlertOkListener(StockOptionCheDanList list, int type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (type == 3000) {
            MiddlewareProxy.sendMessage(new RequestMessage(0, 2602));
        } else {
            list.requestByRefresh();
        }
    }
}
