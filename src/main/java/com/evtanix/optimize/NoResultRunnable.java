/*
 * Runnable that shows a no-data dialog when the task found nothing: a resultCount of -1 or 0, or a
 * rowCount of zero or less.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpQuery;

public class NoResultRunnable implements Runnable {
    
    final RzrqDbpQuery query;
    
    final DbpQueryTask task;
    
    public NoResultRunnable(RzrqDbpQuery query,DbpQueryTask task){
        this.query=query;
        this.task=task;
    }

    @Override
    public void run() {
        if ((task.resultCount == -1) || (task.resultCount == 0) || (task.rowCount <= 0))
            query.showMsgDialog(0, "没有查询到符合条件的数据");
    }
    
}
