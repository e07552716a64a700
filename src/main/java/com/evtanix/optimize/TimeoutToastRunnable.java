/*
 * Runs on the list's handler thread: calls the list's onRefreshComplete, then shows a CustomToast
 * for 2000 ms.
 */
package com.evtanix.optimize;

class TimeoutToastRunnable implements Runnable {
    final TimeoutTask timerTask;

    TimeoutToastRunnable(TimeoutTask pushMessageListTimerTask) {
        this.timerTask = pushMessageListTimerTask;
    }

    @Override
    public void run() {
        this.timerTask.list.onRefreshComplete();
        CustomToast.makeText(this.timerTask.list.getContext(), "\u8bf7\u6c42\u8d85\u65f6", 2000, 4).show();
    }
}
