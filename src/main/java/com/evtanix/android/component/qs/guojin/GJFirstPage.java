package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.ActionHandler;
import com.evtanix.optimize.OpenAccountAction;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * A broker's first page whose open-account entry (gj_open_account) starts the account-opening activity
 * (OpenAccountAction). The code names no frame or page that shows it.
 */
public class GJFirstPage extends LinearLayout implements View.OnClickListener {

    private final ActionHandler openAccount = new OpenAccountAction(this);

    public GJFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.gj_open_account).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        openAccount.execute();
    }
}
