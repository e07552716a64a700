/*
 * Handler for the verification page that maps message codes to WebView and dialog actions. Code 1
 * loads the HTML file that HtmlFileWriter saved, and code 3 passes an answer pair to a page
 * script. Codes 2 and 4 show the message text with different confirm listeners, and code 5 shows
 * it with no listener.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.MicroLoanVerification;

/**
 * @apiNote 微贷校验页消息处理
 */
public class MicroLoanHandler extends Handler {

	final MicroLoanVerification verification;

	private MicroLoanHandler(MicroLoanVerification context) {
		this.verification = context;
	}

	public MicroLoanHandler(MicroLoanVerification context,
                            HtmlFileWriter w) {
		this(context);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			String div = "file://" + verification.getContext().getFilesDir()
					+ "/" + MicroLoanVerification.getFileName(verification);
			MicroLoanVerification.getWebView(verification).loadUrl(div);
			break;
		}
		case 2: // 显示提示信息
		{
			if (msg.obj != null) {
				ServerModeDialogListener listener = new ServerModeDialogListener(
						verification);
				verification.showRetMsgDialog((String) msg.obj, listener);
			}
			break;
		}
		case 3:
		{
			if (msg.obj != null) {
				String answer[] = (String[]) msg.obj;
				// Arrays with fewer than two items are ignored. The two values go into the script
				// call exactly as written, without quotes: {"1","2"} gives displayAnswer(1,2).
				if (answer.length >= 2) {
					MicroLoanVerification.getWebView(verification).loadUrl(
									"javascript:displayAnswer(" + answer[0] + ","
											+ answer[1] + ")");
		
				}
			}
			break;

		}
		case 4: {
			if (msg.obj != null) {
				RiskLevelDialogListener listener = new RiskLevelDialogListener(
						verification);
				verification.showRetMsgDialog((String) msg.obj, listener);
			}
			break;
		}
		case 5: {
			if (msg.obj != null) {
				verification.showRetMsgDialog((String) msg.obj, null);
			}
			break;
		}
		default:
			break;
		}
	}

}
