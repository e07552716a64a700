package com.evtanix.optimize;

import android.widget.Spinner;

import com.evtanix.android.component.zheshang.MicroLoan;

/** After an amount is taken: the rows show it, and the repayment and interest follow the new total. */
class AmountSuccessRunnable implements Runnable {
    final AmountConfirmListener parent;

    AmountSuccessRunnable(AmountConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MicroLoan loan = parent.parent.adapter.loan;
        parent.parent.adapter.notifyDataSetChanged();
        Spinner periods = MicroLoan.getPeriodSpinner(loan);
        if (MicroLoan.getPeriods(loan) != null && MicroLoan.getRates(loan) != null && periods.getSelectedItemPosition() >= 0) {
            new ProductSpinnerListener(loan).onItemSelected(periods, null, periods.getSelectedItemPosition(), 0);
        }
    }
}
