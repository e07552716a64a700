package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.hkstock.CompanyBhvCommitSgt;

/** CompanyBhvCommitSgt's rights code list closed: the window is kept for the next tap on the arrow; nothing else changes. */
public class RightCodeDismissListener implements PopupWindow.OnDismissListener {
    final CompanyBhvCommitSgt page;

    public RightCodeDismissListener(CompanyBhvCommitSgt page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
    }
}
