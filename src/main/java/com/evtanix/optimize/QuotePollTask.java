/*
 * One step of polling quotes for a StockMMDL. Each run that is not paused sends a request for the
 * current stock code, then posts the MMDL's poll task again 8000 ms later on the MMDL handler.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.StockMMDL;

public class QuotePollTask implements Runnable {
	final StockMMDL mmdl;

	public QuotePollTask(StockMMDL mmdl) {
		this.mmdl = mmdl;
	}

	@Override
	public void run() {
		// A paused run returns before the repost, so the polling chain ends until the task is
		// posted again.
		if (StockMMDL.isPaused(this.mmdl)) {
			return;
		}
		if (StockMMDL.getStock(this.mmdl) != null) {
			String stockCode = StockMMDL.getStock(this.mmdl).stockCode;
			if (stockCode != null && !"".equals(stockCode)) {
				String params = "\r\n" + "stockcode=" + stockCode;
				MiddlewareProxy.sendCommand(2205, 1276, StockMMDL.getRequestType(this.mmdl), params, true, false);
			}
		}
		StockMMDL.getHandler(this.mmdl).postDelayed(StockMMDL.getPollTask(this.mmdl), 8000L);
	}
}
