/*
 * Empties the loan amount input whenever its whole text becomes exactly "0" or "0.00", so a zero
 * amount shows as blank. Other zero forms, such as "0.0", are kept. Setting the text calls
 * afterTextChanged again, which then sees an empty string and stops.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.component.zheshang.MicroLoan;

public class ZeroClearWatcher implements TextWatcher {
    final MicroLoan loan;

    public ZeroClearWatcher(MicroLoan loan) {
        this.loan = loan;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (MicroLoan.getAmountInput(loan).getText().toString().equals("0.00") || MicroLoan.getAmountInput(loan).getText().toString().equals("0")) MicroLoan.getAmountInput(loan).setText("");
    }
}
