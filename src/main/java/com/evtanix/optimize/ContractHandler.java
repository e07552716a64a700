package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.android.component.jhlc.JhlcTSJSConract;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** JhlcTSJSConract's messages: "log in first" before the login opens. */
public class ContractHandler extends Handler {
    final JhlcTSJSConract page;

    public ContractHandler(JhlcTSJSConract page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == JhlcTSJSConract.HANDLER_LOGIN_FIRST) {
            Toast.makeText(page.getContext(), R.string.login_first, Toast.LENGTH_SHORT).show();
        }
    }
}
