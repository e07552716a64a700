/*
 * Retries a failed load on click: the page sends its request again, the loading view is shown, and
 * the error view is hidden.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ykfx.YKLoadDataPage;

public class YKRetryListener implements View.OnClickListener {
	
	final YKLoadDataPage page;

	public YKRetryListener(YKLoadDataPage loadDataPage) {
		this.page = loadDataPage;
	}

	@Override
	public void onClick(View view) {
		page.request();
        // 显示等待
        YKLoadDataPage.getLoadingView(page).setVisibility(View.VISIBLE);
        // 隐藏错误
        YKLoadDataPage.getErrorView(page).setVisibility(View.GONE);
	}
}
