/*
 * Shows a short toast with the no-record string from the today list page's resources, using that
 * page's context; as a Runnable it can be posted so the toast is made on the UI thread.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.weituo.component.hkstock.HKStockListPageToDay;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Tells that the query found nothing. */
public class HKStockTodayEmptyRunnable implements Runnable {

	final HKStockListPageToDay page;

	public HKStockTodayEmptyRunnable(HKStockListPageToDay page) {
		this.page = page;
	}

	@Override
	public void run() {
		Toast.makeText(page.getContext(), page.getResources().getString(R.string.no_record_return), Toast.LENGTH_SHORT).show();
	}
}
