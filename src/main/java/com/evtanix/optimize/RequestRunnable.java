package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HangQingBankuaiGGTable;

/** Asks for a board's stocks once the board was handed to the table (posted from parseRuntimeParam). */
public class RequestRunnable implements Runnable {

    private final HangQingBankuaiGGTable table;

    public RequestRunnable(HangQingBankuaiGGTable table) {
        this.table = table;
    }

    @Override
    public void run() {
        table.request();
    }
}
