/*
 * Click handler that opens page 3410 through the middleware, in the same way the first loan click
 * handler opens its page.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.LoanFirstPage;

public class LoanFirstPageSecondClickListener implements View.OnClickListener {
    final LoanFirstPage page;

    public LoanFirstPageSecondClickListener(LoanFirstPage loanFirstPage) {
        page = loanFirstPage;
    }

    @Override
    public void onClick(View v) {
        RequestMessage request = new RequestMessage(0,
                                                    3410);
        MiddlewareProxy.gotoPage(request);
    }

}
