package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import com.evtanix.android.weituo.component.hkstock.CompanyBhvCommitSgt;

/**
 * CompanyBhvCommitSgt's UI-thread handler: 1 = the client's rights codes (the list under the field), 4 = a message,
 * 5 = the server asks to confirm (NamedItem), 6 = a declaration went through (the form starts over after OK).
 */
public class CompanyBhvHandler extends Handler {
    final CompanyBhvCommitSgt page;

    public CompanyBhvHandler(CompanyBhvCommitSgt page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                CompanyBhvCommitSgt.updateAccountListFrom(page, (ArrayList<RightCodeItem>) msg.obj);
                break;
            case 4:
                CompanyBhvCommitSgt.showDialogFrom(page, (String) msg.obj, false);
                break;
            case 5:
                CompanyBhvCommitSgt.showConfirmDialogFrom(page, (NamedItem) msg.obj);
                break;
            case 6:
                CompanyBhvCommitSgt.showDialogFrom(page, (String) msg.obj, true);
                break;
            default:
                break;
        }
    }
}
