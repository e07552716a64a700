package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.GGDetailPriceTable;

/** Shows the price table's received values on the main thread (message HANDLER_UPDATE). */
public class PriceTableHandler extends Handler {

    private final GGDetailPriceTable table;

    public PriceTableHandler(GGDetailPriceTable table) {
        super(Looper.getMainLooper());
        this.table = table;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == GGDetailPriceTable.HANDLER_UPDATE) {
            table.refreshValues();
        }
    }
}
