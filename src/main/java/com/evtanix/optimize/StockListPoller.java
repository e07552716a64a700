/*
 * Schedules the today-new-stock request and passes the reply to the page: request cancels any
 * pending run and schedules a StockListPollTask after 10 milliseconds, receive forwards only
 * DataTableSource responses to handleNewStockList, and stop unregisters the instance and cancels
 * the pending task.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class StockListPoller extends BaseRequestHandler {
    final XgsgPLNewRule page;
    private ScheduledFuture<?> scheduledTask = null;
    private long delay = 10L;
    private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    private StockListPoller(XgsgPLNewRule xgsgplnewrule) {
        super();
        page = xgsgplnewrule;
    }

    public StockListPoller(XgsgPLNewRule xgsgplnewrule, OneKeyPurchaseClickListener onkeypurchaseclicklistener) {
        this(xgsgplnewrule);
    }

    /**
     * Returns -1 when the host cannot give an id; the exception is printed and the request is
     * still sent with -1.
     */
    final int getRequestId() {
        int i = -1;
        try {
            i = HostSupport.getInstanceId(this);
        } catch (NetException neterror) {
            neterror.printStackTrace();
        }
        return i;
    }

    public void stop() {
        HostSupport.removeInstance(this);
        TaskExecutor.cancelTask(scheduledTask, true);
        // Clearing the reference leaves nothing for a later request to cancel.
        scheduledTask = null;
    }

    @Override
    public void receive(BaseResponse baseresponse) {
        if (baseresponse != null && (baseresponse instanceof DataTableSource)) {
            DataTableSource datatablesource = (DataTableSource) baseresponse;
            page.handleNewStockList(datatablesource);
        }
    }

    @Override
    public void request() {
        StockListPollTask stocklistpolltask = new StockListPollTask(this);
        // Cancelling first collapses quick repeated calls into one request, sent 10 ms after the
        // last call.
        TaskExecutor.cancelTask(scheduledTask, true);
        scheduledTask = TaskExecutor.getScheduler().schedule(stocklistpolltask, delay, timeUnit);
    }
}
