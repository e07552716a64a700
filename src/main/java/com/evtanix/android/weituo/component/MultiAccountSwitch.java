package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountSwitchDialog;
import com.evtanix.optimize.LoginAccount;
import com.evtanix.optimize.LoginManager;
import com.evtanix.optimize.MultiAccountListener;
import com.evtanix.optimize.WeituoLoginListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The account bar of the trading tab: the trade account in use (multi_account_text); a tap opens the account switch
 * with the accounts kept on the device.
 */
public class MultiAccountSwitch extends LinearLayout implements View.OnClickListener {
    private MultiAccountListener listener;

    public MultiAccountSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new AccountSwitchDialog().showAccountList(getContext(), LoginManager.getInstance(getContext()).getAccountList(),
                listener instanceof WeituoLoginListener ? (WeituoLoginListener) listener : null, listener);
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
