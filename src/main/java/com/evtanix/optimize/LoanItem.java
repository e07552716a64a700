/*
 * One loan summary row: a title, an integer value and the owning loan page.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.LoanFirstPage;

// 贷款简介条目
public class LoanItem {
    String title;
    int value;

    final LoanFirstPage page;

    public LoanItem(LoanFirstPage loanFirstPage, String titleValue, int valueTitle) {
        page = loanFirstPage;
        title = titleValue;
        value = valueTitle;
    }
}
