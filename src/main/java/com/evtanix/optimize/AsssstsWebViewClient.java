/*
 * WebViewClient for the JhlcAsssts screen that ties page loading to a waiting dialog.
 * onPageStarted shows the dialog through the AccountManager's AppInfo, passing this object as the
 * cancel listener, and marks the owner's progress as not dismissed. onPageFinished then asks the
 * owner to dismiss its progress bar.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.component.jhlc.JhlcAsssts;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class AsssstsWebViewClient extends WebViewClient implements DialogInterface.OnCancelListener {
	final JhlcAsssts owner;

	private AsssstsWebViewClient(JhlcAsssts owner) {
		super();
		this.owner = owner;
	}

	public AsssstsWebViewClient(JhlcAsssts owner, AsssstsLoadTask polling) {
		this(owner);
	}

	/**
	 * Returning true reports the URL as handled, and nothing else happens here, so links clicked
	 * inside the view do not navigate.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The dialog and the progress flag change only while the view is shown; a hidden view
		// loads without either.
		if (view.isShown()) {
			try {
				AppInfo appInfo = AccountManager.getInstance().getAppInfo();
				String waitingDialogTitle = owner.getContext().getResources().getString(R.string.waiting_dialog_title);
				String waitingDialogNotice = owner.getContext().getResources().getString(R.string.waiting_dialog_notice);
				if (null != appInfo) {
					appInfo.showWaitingDialog(this, waitingDialogTitle, waitingDialogNotice);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			JhlcAsssts.setProgressDismissed(owner, false);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.dismissProgressBar();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
