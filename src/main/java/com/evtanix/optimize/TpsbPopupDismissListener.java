package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;

/** HKtpsb's drop-down closed: its list view is dropped, so the next drop-down builds a fresh one. */
public class TpsbPopupDismissListener implements PopupWindow.OnDismissListener {
    final HKtpsb page;

    public TpsbPopupDismissListener(HKtpsb page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        page.spinnerView = null;
    }
}
