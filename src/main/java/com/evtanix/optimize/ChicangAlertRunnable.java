/*
 * Holds a list, a title and a message so that the holdings alert can be shown later, from whatever
 * thread runs this task.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/** Shows a message from the server over the holdings list. */
public class ChicangAlertRunnable implements Runnable {
    private final WeiTuoChicangStockList list;
    private final String title;
    private final String message;

    public ChicangAlertRunnable(WeiTuoChicangStockList list, String title, String message) {
        this.list = list;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // Each run shows the same title and message that were captured at construction.
        WeiTuoChicangStockList.callShowAlertDialog(list, title, message);
    }
}
