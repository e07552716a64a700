package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.zheshang.MicroLoanChedan;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** MicroLoanChedan's messages: 1 carries a table reply, 2 asks the user to log in first. */
public class ChedanHandler extends Handler {
    final MicroLoanChedan page;

    public ChedanHandler(MicroLoanChedan page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof DataTable) {
            MicroLoanChedan.updateFromData(page, (DataTable) msg.obj);
        } else if (msg.what == 2) {
            CustomToast.makeText(page.getContext(), page.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
        }
    }
}
