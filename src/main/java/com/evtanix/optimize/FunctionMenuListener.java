package com.evtanix.optimize;

import android.content.DialogInterface;

/**
 * The hidden function menu of the search box (R.array.function_items): 0 switches the log,
 * 1 the speed measuring.
 */
class FunctionMenuListener implements DialogInterface.OnClickListener {

    private final StockListAdapter2 adapter;

    FunctionMenuListener(StockListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Logger.toggleLog();
        } else if (which == 1) {
            Logger.toggleSpeed();
        }
    }
}
