package com.evtanix.optimize;

import android.widget.EditText;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

/** No account is saved: the account field starts empty and takes the focus. */
public class ClearAccountTask implements Runnable {
    private final EditText accountEdit;

    public ClearAccountTask(RzrqFirstPage page, EditText accountEdit) {
        this.accountEdit = accountEdit;
    }

    @Override
    public void run() {
        accountEdit.setText("");
        accountEdit.requestFocus();
    }
}
