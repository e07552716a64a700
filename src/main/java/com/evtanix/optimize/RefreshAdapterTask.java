/*
 * Runnable that calls notifyDataSetChanged on the adapter from XNJDZList.k, then calls
 * XNJDZList.l.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.XNJDZList;

public class RefreshAdapterTask implements Runnable {

    final XNJDZList list;

    public RefreshAdapterTask(XNJDZList list) {
        this.list = list;
    }

    @Override
    public void run() {
        XNJDZList.k(list).notifyDataSetChanged();
        XNJDZList.l(list);
    }

}
