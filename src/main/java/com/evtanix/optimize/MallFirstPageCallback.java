/*
 * Web page callback for the mall first page that supplies no extra data and, when an operation
 * completes, marks the account as changed.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MallFirstPageForZheshang;

public class MallFirstPageCallback implements WebPageCallback {
    final MallFirstPageForZheshang page;

    public MallFirstPageCallback(MallFirstPageForZheshang firstPageForzs) {
        page = firstPageForzs;
    }

    @Override
    public String getExtendData(){
        return null;
    }
    @Override
    public void onOperationDone(){
        page.accountChanged = true;

    }
}
