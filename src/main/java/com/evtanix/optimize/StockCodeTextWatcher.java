package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.rzrq.RzrqZjhk;

/** The repay page's code field: a full six-digit code is kept as the last search and looked up. */
public class StockCodeTextWatcher implements TextWatcher {
    private final RzrqZjhk zjhk;

    public StockCodeTextWatcher(RzrqZjhk zjhk) {
        this.zjhk = zjhk;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.length() == 6 && StringUtils.isStockCode(text)) {
            RzrqZjhk.getHandler(zjhk).obtainMessage(7, RzrqZjhk.setLastSearchText(zjhk, text)).sendToTarget();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
