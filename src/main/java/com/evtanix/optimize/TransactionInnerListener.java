package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Watches the contract code of a StockOptionTransaction: each change goes to the ticket, which looks an
 * eight-digit code up and empties itself for any other.
 */
public class TransactionInnerListener implements TextWatcher {
    final StockOptionTransaction transaction;

    public TransactionInnerListener(StockOptionTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        transaction.onCodeChanged(s.toString());
    }
}
