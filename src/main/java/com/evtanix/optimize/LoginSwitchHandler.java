/*
 * Turns message codes into on-screen tips through the owner's showToast and progressDialog, on the
 * looper given at construction. Codes 3, 7 and 8 pass true, so their tip closes itself after two
 * seconds; codes 6 and 7 appear only on trade pages. Unlisted codes, including 5, are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

class LoginSwitchHandler extends Handler {

	final LoginSwitchManager owner;

	LoginSwitchHandler(LoginSwitchManager owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // switching account
			owner.showToast("正在切换帐号...", false);
			break;
		case 2: // switch finished
			// Codes 2 and 4 act alike; 4 is also the delayed message that showToast queues to
			// close its own tip.
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			break;
		case 3: // switch failed
			owner.showToast("切换失败!", true);
			break;
		case 4: // dismiss tip
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			break;
		case 6: // connecting
			if (owner.isTradeModuleAvailable()) {
				owner.showToast("正在连接交易系统", false);
			}
			break;
		case 7: // reconnect failed
			if (owner.isTradeModuleAvailable()) {
				owner.showToast("重连失败，请重新登录!", true);
			}
			break;
		case 8: // exit simulated trading
			owner.showToast(HexinApplication.getAppContext().getResources().getString(R.string.weituo_jiaoyi_exit_moni_msg_text), true);
			break;
		case 9: // go to login page
			// Code 9 builds request 2628, kept out of history, and attaches msg.obj as a parameter
			// when it holds a QuoteBase.
			QuoteBase o = null;
			if (msg.obj != null) {
				o = (QuoteBase) msg.obj;
			}
			RequestMessage request = new RequestMessage(0, 2628);
			request.setRecordHistory(false);
			if (o != null) {
				RequestParam2 param = new RequestParam2(0, o);
				request.setParam(param);
			}
			MiddlewareProxy.dispatch(request);
			break;
		default:
			break;
		}
	}
}
