/*
 * Forwards a tap on the title button to CompanyBhvCommitSgt.sendOperatTypeQueryFrom for the held
 * page. The tapped view itself is not read.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.hkstock.CompanyBhvCommitSgt;

/** CompanyBhvCommitSgt's title button (公司行为信息): opens the SZ-HK corporate-action list. */
public class TitleButtonClickListener implements View.OnClickListener {
    final CompanyBhvCommitSgt page;

    public TitleButtonClickListener(CompanyBhvCommitSgt page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        CompanyBhvCommitSgt.sendOperatTypeQueryFrom(page);
    }
}
