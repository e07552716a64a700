/*
 * Runnable that calls notifyDataSetChanged on the adapter, for posting to the adapter's handler
 * thread.
 */
package com.evtanix.optimize;

class NotifyDataSetChangedRunnable implements Runnable{
	final SelfStockSearchLogAdapter adapter;
	
	NotifyDataSetChangedRunnable(SelfStockSearchLogAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
};
