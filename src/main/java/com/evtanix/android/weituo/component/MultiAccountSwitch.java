package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.LoginAccount;
import com.evtanix.optimize.LoginManager;
import com.evtanix.optimize.MultiAccountListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The account bar of the trading tab: the trade account in use (multi_account_text).
 */
public class MultiAccountSwitch extends LinearLayout {
    private MultiAccountListener listener;

    public MultiAccountSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMultiAccountListener(MultiAccountListener listener) {
        this.listener = listener;
    }

    /** Shows the account in use. */
    public void refreshAccount() {
        LoginAccount current = LoginManager.getInstance(getContext()).getCurrentAccount();
        ((TextView) findViewById(R.id.multi_account_text)).setText(current != null ? current.account : "");
    }
}
