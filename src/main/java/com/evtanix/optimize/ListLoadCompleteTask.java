/*
 * Posted by ListRequestTask after a successful load: ends the list's refresh, passes the items
 * from XNJDZList.d to XNJDZList.k's setData, calls XNJDZList.l, and shows XNJDZList.e's view when
 * totalcount is zero.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.xinan.XNJDZList;

class ListLoadCompleteTask implements Runnable {

    final ListRequestTask task;

    ListLoadCompleteTask(ListRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.list.onRefreshComplete();
        XNJDZList.k(task.list).setData(XNJDZList.d(task.list));
        XNJDZList.l(task.list);
        if (task.list.totalcount == 0) {
            XNJDZList.e(task.list).setVisibility(View.VISIBLE);
        }
    }

}
