package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.hkstock.CompanyBhvCommitSgt;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** CompanyBhvCommitSgt's operation type list closed: its arrow points down again and the list view goes. */
public class OperatTypeDismissListener implements PopupWindow.OnDismissListener {
    final CompanyBhvCommitSgt page;

    public OperatTypeDismissListener(CompanyBhvCommitSgt page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        CompanyBhvCommitSgt.getOperatTypeArrow(page).setImageResource(R.drawable.jiaoyi_login_arrow_down);
        page.onDismiss();
    }
}
