package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingBankuaiGGTable;

/**
 * Shows a board's stocks on the UI thread: the adapter takes them, the list is sized to the rows it may show and the
 * "more" row appears when the board has more stocks than that.
 */
public class ApplyDataRunnable implements Runnable {

    private final HangQingBankuaiGGTable table;
    private final BankuaiGgData data;

    public ApplyDataRunnable(HangQingBankuaiGGTable table, BankuaiGgData data) {
        this.table = table;
        this.data = data;
    }

    @Override
    public void run() {
        BankuaiGgAdapter adapter = HangQingBankuaiGGTable.getDataAdapter(table);
        if (adapter == null) {
            return;
        }
        adapter.setData(data);
        HangQingBankuaiGGTable.applyListViewHeight(table, data.limit);
        HangQingBankuaiGGTable.applyMoreDataVisible(table, data.limit > 0 && data.total > data.limit ? View.VISIBLE : View.GONE);
    }
}
