/*
 * WebChromeClient for the stock pool page. It shows the page's alert and confirm calls as native
 * dialogs that back or outside touches cannot cancel, and the dialog buttons resolve each
 * JsResult. It also marks the client's load as done once progress passes 10.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evtanix.android.component.StockPoolWebClinet;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockPoolChromeClient extends WebChromeClient {
	final StockPoolWebClinet webClient;

	public StockPoolChromeClient(StockPoolWebClinet client) {
		this.webClient = client;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(StockPoolWebClinet.getActivity(webClient))
				.setTitle(R.string.revise_notice).setMessage(message)
				.setPositiveButton(android.R.string.ok, new AlertConfirmListener(this, result)).setCancelable(false);

		builder.create().show();
		// Returning true tells WebView that the dialog is handled here, so the JsResult is left
		// for the button listener to resolve.
		return true;
	}

	/**
	 * 消息格式 contentString^按钮1^按钮2
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		String contentString = message;
		String updateString = "确定";
		String cancelString = "取消";
		if (null != contentString) {
			String[] array = StringUtils.split(contentString, "^");
			// Only a split into exactly three parts replaces the text and the labels. For example,
			// "Sell?^Yes^No" gives the message "Sell?" and the buttons Yes and No; any other count
			// shows the whole message with the default labels.
			if (array.length == 3) {
				contentString = array[0];
				updateString = array[1];
				cancelString = array[2];
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(StockPoolWebClinet.getActivity(webClient))
				.setTitle(R.string.revise_notice).setMessage(contentString).setCancelable(false);
		AlertDialog dlg = builder.create();
		dlg.setButton(updateString, new ConfirmCancelListener(this, result));
		dlg.setButton2(cancelString, new AlertCancelListener(this, result));
		dlg.show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The isLoadDone check makes markLoadDone run once, not on every later progress step.
		if (!StockPoolWebClinet.isLoadDone(webClient) && newProgress > 10) {
			StockPoolWebClinet.markLoadDone(webClient);
		}
	}

}
