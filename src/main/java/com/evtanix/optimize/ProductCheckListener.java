package com.evtanix.optimize;

import android.widget.CompoundButton;

import com.evtanix.android.component.zheshang.MicroLoan;

/** Checks or unchecks a security on the micro-loan page: the total follows, and a checked amount asks its fee. */
class ProductCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ProductListAdapter adapter;
    final int position;
    final ProductViewHolder holder;

    ProductCheckListener(ProductListAdapter adapter, int position, ProductViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        MicroLoan loan = adapter.loan;
        loan.checkedStates.put(position, checked);
        loan.setLoanAmount(position);
        Double amount = loan.loanAmounts.get(position);
        if (checked && amount != null && amount > 0) {
            MicroLoan.getFeeRequester(loan).scheduleRequest(position);
        }
    }
}
