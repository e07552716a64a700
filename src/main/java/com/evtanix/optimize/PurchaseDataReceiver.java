/*
 * Fetches purchase data for NewStockPurchase. request schedules a RefreshRunnable2 100 ms later,
 * replacing any pending one, and that runnable registers this receiver and sends the request.
 * receive joins the DataTable reply into one string and sends it to the page's handler as what 3.
 * unregister deregisters and cancels the pending task.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.component.zheshang.NewStockPurchase;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PurchaseDataReceiver extends BaseRequestHandler {
	final NewStockPurchase page;
	private ScheduledFuture<?> refreshTask = null;
	private long refreshInterval = 100L;
	private TimeUnit refreshUnit = TimeUnit.MILLISECONDS;

	public PurchaseDataReceiver(NewStockPurchase p) {
		this.page = p;
	}

	/**
	 * Returns -1 when HostSupport.register throws a RequestException.
	 */
	public int register() {
		int instanceId = -1;
		try {
			instanceId = HostSupport.register(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}

		return instanceId;
	}

	public void unregister() {
		HostSupport.unregister(this);
		TaskExecutor.cancel(refreshTask, true);
		refreshTask = null;
	}

	public void receive(BaseResponse response) {
		if((response != null) && (response instanceof DataTable)) {
			String[] sfArray = ((DataTable) response).getStringRow(2167);
			String[] samArray = ((DataTable) response).getStringRow(2121);
			if(sfArray != null) {
				String content = "";
				// Rows 2167 and 2121 are read in parallel. A flag of "2" appends the matching
				// entry as it is, a flag of "1" prefixes it with #, and any other flag skips it.
				// Example: flags {1,2,1} over {a,b,c} give "#ab#c".
				for(int i = 0; i < sfArray.length; i++) {
					if("2".equals(sfArray[i])) {
						content += samArray[i];
					} else if("1".equals(sfArray[i])) {
						content += "#" + samArray[i];
					}
				}

				if(NewStockPurchase.getPurchaseHandler(page) != null) {
					Message m = Message.obtain();
					m.what = 3;
					m.obj = content;
					NewStockPurchase.getPurchaseHandler(page).sendMessage(m);
				}
			}
		}
	}

	public void request() {
		RefreshRunnable2 refreshRunnable = new RefreshRunnable2(this);
		TaskExecutor.cancel(refreshTask, true);

		refreshTask = TaskExecutor.getExecutor().schedule(refreshRunnable, refreshInterval, refreshUnit);
	}
}
