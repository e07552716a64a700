/*
 * On every click, dispatches a BackEvent with argument 1 through MiddlewareProxy, whichever view
 * was clicked.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.PageWebviewForZheshang;

/**
 * 点击时分发返回事件。
 */
public class ZheshangPageClickListener implements View.OnClickListener {
		final PageWebviewForZheshang webview;

		public ZheshangPageClickListener(PageWebviewForZheshang page) {
			this.webview = page;
		}

		public void onClick(View view) {
			MiddlewareProxy.dispatch(new BackEvent(1));
		}

	}
