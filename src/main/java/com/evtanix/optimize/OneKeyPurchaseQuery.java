/*
 * Fetches today's new-stock list for the one-key purchase screen. request() schedules a
 * OneKeyPurchaseTask on the shared thread pool. The task sends the query using the id from
 * queryStatus(), and receive() passes any DataTable reply to the purchase screen.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyOneKeyPurchase;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 请求数据
 */
public class OneKeyPurchaseQuery extends BaseRequestHandler {
    final StockApplyOneKeyPurchase purchase;
    private ScheduledFuture<?> scheduledTask = null;
    private long delayMillis = 10;
    private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    private OneKeyPurchaseQuery(StockApplyOneKeyPurchase purchase) {
        this.purchase = purchase;
    }

    public OneKeyPurchaseQuery(StockApplyOneKeyPurchase purchase, OneKeyCloseListener oneKeyCloseListener) {
        this(purchase);
    }

    /**
     * Registers this handler and returns the id that is passed to the request. If a
     * RequestException occurs, it is printed and -1 is returned.
     */
    final int queryStatus() {
        int queryStatus = -1;
        try {
            queryStatus = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return queryStatus;
    }

    /**
     * Undoes the registration made by queryStatus() and cancels any pending task. The handle is
     * cleared so the next request starts fresh.
     */
    public void cancel() {
        InstanceRegistry.unregister(this);
        ThreadPool.cancel(scheduledTask, true);
        scheduledTask = null;
    }

    @Override
    public void receive(BaseResponse response) {
        if (response != null) {
            if (response instanceof DataTable) {
                DataTable dataTable = (DataTable) response;
                purchase.handleNewStockList(dataTable);
            }
        }
    }

    @Override
    public void request() {
        OneKeyPurchaseTask task = new OneKeyPurchaseTask(this);
        // The pending task is cancelled first, so several calls within the 10 ms delay send only
        // one query.
        ThreadPool.cancel(scheduledTask, true);
        scheduledTask = ThreadPool.getScheduler().schedule(task, delayMillis, timeUnit);
    }
}
