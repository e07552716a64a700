/*
 * Click handler that opens page 3437 through the middleware, whichever view was clicked.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.LoanFirstPage;

public class LoanFirstPageClickListener implements View.OnClickListener {
    final LoanFirstPage page;

    public LoanFirstPageClickListener(LoanFirstPage loanFirstPage) {
        page = loanFirstPage;
    }

    @Override
    public void onClick(View v) {
        // The loan page reference is kept, but the target page does not depend on it.
        RequestMessage request = new RequestMessage(0,
                                                    3437);
        MiddlewareProxy.gotoPage(request);
    }

}
