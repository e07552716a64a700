/*
 * Runnable that posts message 1 to the client's handler, so the refresh runs on that handler's
 * thread. StockPoolHandler handles what 1 by loading the pool page.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.StockPoolWebClinet;

public class PoolRefreshTask implements Runnable {
	final StockPoolWebClinet webClient;
	public PoolRefreshTask(StockPoolWebClinet client){
		this.webClient=client;
	}
	@Override
	public void run() {
		 webClient.handler.obtainMessage(1).sendToTarget();
	}
}
