/*
 * Keeps the Hong Kong connect holdings list with a title and a message until run, which hands them
 * to WeiTuoChicangStockListHK.showConfirmDialogOf; run is the only place they are used.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangStockListHK;

/** Shows a server message over the Hong Kong connect holdings. */
public class ErrorDialogTask implements Runnable {
    private final WeiTuoChicangStockListHK list;
    private final String title;
    private final String message;

    public ErrorDialogTask(WeiTuoChicangStockListHK list, String title, String message) {
        this.list = list;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        WeiTuoChicangStockListHK.showConfirmDialogOf(list, title, message);
    }
}
