/*
 * Polls price data for the NewStockPurchase screen. request() schedules a PriceRequestTask on the
 * shared executor after a short delay. That task issues the middleware request, and the reply
 * comes back to receive(). receive() rebuilds the screen's fund total and a summary string, then
 * always posts what 4 to the screen's handler. stopPolling unregisters this instance and cancels
 * any pending task.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.component.zheshang.NewStockPurchase;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NewStockPurchasePriceRequest extends BaseRequestHandler {
    
    final NewStockPurchase purchase;
    
    public NewStockPurchasePriceRequest(NewStockPurchase purchase) {
        this.purchase = purchase;
    }
    
    /**
     * Holds the one pending scheduled task; request() cancels it before scheduling a new one.
     */
    private ScheduledFuture<?> pollFuture = null;
    /**
     * A 50 ms delay: calls to request() within that window collapse into one request.
     */
    private long pollDelay = 50;
    private TimeUnit pollUnit = TimeUnit.MILLISECONDS;
    
    /**
     * Registers this instance with InstanceRegistry on each call and returns the id it assigns. If
     * registration throws, it returns -1.
     */
    public int getRequestId(){
        
        int requestId = -1;
        try {
            requestId = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        
        return requestId;
    }
    
    /**
     * Unregisters first so late replies are not routed here, then cancels the pending task with
     * interruption.
     */
    public void stopPolling(){
        InstanceRegistry.unregister(this); 
        ThreadPool.cancelTask(pollFuture, true);
        pollFuture = null;
    }

    @Override
    public void receive(QuoteBase data) {
        Message message = Message.obtain();
        // Non-table data, or a table with zero rows, leaves obj null. The handler then shows the
        // no-result text.
        if (data != null && data instanceof DataTable) {
            String[] price = ((DataTable)data).getStringRow(2110);
            String[] code = ((DataTable)data).getStringRow(2103);
            String[] count = ((DataTable)data).getStringRow(2199);
            int size = ((DataTable)data).getRowCount();
            // The total is reset before summing, so each reply replaces the previous total instead
            // of adding to it.
            NewStockPurchase.setFundAmount(purchase, 0.0);
            if (size != 0){
            	StringBuffer sb = new StringBuffer();
            	for (int i = 0; i < size; i++) {
            		// Row values are summed as doubles. For example, "10.5" and "3.2" give 13.7. A
            		// row that cannot be parsed throws NumberFormatException out of receive.
            		NewStockPurchase.setFundAmount(purchase, NewStockPurchase.getFundAmount(purchase) + Double.parseDouble(price[i]));
            		// Each row adds "code count股" followed by two spaces, so the string ends with
            		// trailing spaces.
            		sb.append(code[i]).append(" ").append(count[i]).append("股").append("  ");
            	}
            	message.obj = sb.toString();
            }
        }
        if (NewStockPurchase.getPurchaseHandler(purchase) != null) {
        	message.what = 4; 
        	NewStockPurchase.getPurchaseHandler(purchase).sendMessage(message);
        }
        
    }

    @Override
    public void request() {
        PriceRequestTask task = new PriceRequestTask(this);
        // Cancelling the earlier task first keeps at most one scheduled poll per instance.
        ThreadPool.cancelTask(pollFuture, true);
        pollFuture = ThreadPool.getExecutor().schedule(task, pollDelay, pollUnit);
    }
}
