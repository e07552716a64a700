/*
 * Runnable that sends empty message 2 to the page's handler; with no obj, the handler only redraws
 * the list and resizes it.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;

class SendEmptyMessageTask implements Runnable {

	final BitmapLoadCallback parent;

	SendEmptyMessageTask(BitmapLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		WeituoFirstPageForZs.getHandler(parent.page).sendEmptyMessage(2);
	}
}
