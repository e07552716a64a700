/*
 * Posted by TimeoutTask2: ends the XNJDZList refresh and shows the 请求超时 (request timed out) toast
 * for 2000.
 */
package com.evtanix.optimize;

class TimeoutPostTask implements Runnable {

    final TimeoutTask2 task;

    TimeoutPostTask(TimeoutTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.list.onRefreshComplete();
        CustomToast.makeText(task.list.getContext(), "请求超时", 2000, 4).show();
    }

}
