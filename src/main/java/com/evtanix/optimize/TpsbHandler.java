package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * HKtpsb's UI-thread handler: 1 = a TableQuote (the stock name), 2 = a check's message (String) in a dialog,
 * 3 = no notice list came for the preselected vote: its own notice number goes into the notice field.
 */
public class TpsbHandler extends Handler {
    final HKtpsb page;

    public TpsbHandler(HKtpsb page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                HKtpsb.applyCtrl(page, (TableQuote) msg.obj);
                break;
            case 2:
                HKtpsb.showAlertFrom(page, (String) msg.obj);
                break;
            case 3:
                DeclareItem item = HKtpsb.getSelectedData(page);
                if (item != null) {
                    ((EditText) HKtpsb.getNoticeNumSpinner(page).findViewById(R.id.spinner_view_et)).setText(item.noticeNum);
                }
                break;
            default:
                break;
        }
    }
}
