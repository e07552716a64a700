/*
 * Handler for the stock pool web client. What 1 builds the pool URL from the current account and
 * device model and loads it; 3 shows a request-failed dialog; 8 forwards the message to the host's
 * dispatcher. Messages 13, 15 and 14 show, cancel and dismiss one progress dialog, which
 * progressDialog keeps across messages.
 */
package com.evtanix.optimize;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.StockPoolWebClinet;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockPoolHandler extends Handler {

	final StockPoolWebClinet webClient;
	private ProgressDialog progressDialog = null;

	public StockPoolHandler(StockPoolWebClinet webClient) {
		this.webClient = webClient;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
			// With no user info the account stays empty, so the URL still loads, with an empty
			// account value.
			String account = "";
			String phoneBrand = Build.MODEL;
			if (userInfo != null) {
				if (!userInfo.isLoggedIn()) {
					account = userInfo.getAccount();
					// 账号非空且与上次不同时不加载
					if (account != null && !"".equals(account)
							&& !account.equals(StockPoolWebClinet.getLastAccount(webClient))) {
						break;
					}
				} else {
					account = userInfo.getAccount();
				}
			}
			// Both values are URL-encoded, so a model name with spaces or & cannot break the
			// query.
			String stockPoolUrl = webClient.getResources().getString(R.string.stock_pool_url) + "?account=" + Uri.encode(account)
					+ "&mobile=" + Uri.encode(phoneBrand);

			StockPoolWebClinet.setLoading(webClient, true);
			StockPoolWebClinet.getWebView(webClient).clearHistory();
			StockPoolWebClinet.getWebView(webClient).loadCustomerUrl(stockPoolUrl);
			StockPoolWebClinet.getWebView(webClient).clearHistory();
			break;

		case 3: // 网络错误
			DialogHelper.showDialog(webClient.getContext(), webClient.getContext().getResources()
					.getString(R.string.revise_notice), webClient.getContext().getResources()
					.getString(R.string.order_request_fail));
			break;

		case 8: // 消息转发到宿主中
			AppInfo appInfo = MiddlewareProxy.getActivityHost();
			if (appInfo != null) {
				MessageDispatcher.getInstance().dispatch(msg, appInfo.getName());
			}
			break;

		case 13:// 显示等待进度框
			DialogInterface.OnCancelListener listener = null;
			// A new dialog is shown only when none is showing, and only then is the listener taken
			// from msg.obj. msg.obj must be an OnCancelListener or null, or the cast throws.
			if ((progressDialog == null) || !progressDialog.isShowing()) {
				listener = (DialogInterface.OnCancelListener) msg.obj;
				Bundle bundle = msg.getData();
				msg.getData();
				String progressDialogBody = bundle.getString("progressDialigBody");
				String progressDialogTitle = bundle.getString("progressDialigTitle");
				if (StockPoolWebClinet.getActivity(webClient) != null) {
					progressDialog = ProgressDialog.show(StockPoolWebClinet.getActivity(webClient), progressDialogTitle,
							progressDialogBody, true, true);
				}
			}

			if (listener != null && progressDialog != null) {
				progressDialog.setOnCancelListener(listener);
			}
			break;
		case 15: // 取消转圈提示
			if (StockPoolWebClinet.getActivity(webClient) != null) {
				if (progressDialog != null 
						&&progressDialog.isShowing()) {
					// cancel also runs the OnCancelListener set in case 13, while dismiss in case
					// 14 does not.
					progressDialog.cancel();
				}
			}
			break;
		case 14: // 关闭进度框
			if (StockPoolWebClinet.getActivity(webClient) != null) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}
}
