/*
 * Caches the name text view of one loan row, together with its owning page.
 */
package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.zheshang.LoanFirstPage;

public class LoanItemViewHolder {
    final LoanFirstPage page;
    TextView nameView;

    LoanItemViewHolder(LoanFirstPage page) {
        this.page = page;
    }
}
