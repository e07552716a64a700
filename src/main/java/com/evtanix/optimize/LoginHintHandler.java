package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.jhlc.JhlcAsssts;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class LoginHintHandler extends Handler {
	final JhlcAsssts owner;

	public LoginHintHandler(JhlcAsssts owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only HANDLER_LOGIN_FIRST is handled, showing the login-first toast for 4000; other codes are
		// dropped silently.
		switch (msg.what) {
		case JhlcAsssts.HANDLER_LOGIN_FIRST:
			CustomToast.makeText(
					owner.getContext(),
					owner.getContext().getResources().getString(R.string.login_first),
					4000, 1).show();
			break;
		}
	}
}
