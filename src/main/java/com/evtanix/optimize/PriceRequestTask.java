/*
 * A runnable that NewStockPurchasePriceRequest schedules; it sends the price request.
 */
package com.evtanix.optimize;

class PriceRequestTask implements Runnable{
    
    final NewStockPurchasePriceRequest requester;
    
    PriceRequestTask(NewStockPurchasePriceRequest requester){
        this.requester = requester;
    }

    @Override
    public void run() {
        // The request id is registered when the task runs, not when it is scheduled.
        MiddlewareProxy.request(2601, 20438, requester.getRequestId(), null);
    }

}
