/*
 * Keeps one list row's typed amount in sync with the page: after each edit it stores the text in
 * that row's item, asks the handler to recompute the subscribe button, then has the page check the
 * input.
 */
package com.evtanix.optimize;

import android.text.Editable;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

public class AmountTextWatcher2 implements android.text.TextWatcher {
    private StockApplyViewHolder holder;
    private int index;
    final XgsgPLNewRule page;

    public AmountTextWatcher2(XgsgPLNewRule xgsgplnewrule, StockApplyViewHolder viewholder, int i) {
        super();
        page = xgsgplnewrule;
        holder = viewholder;
        index = i;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The row comes from the check box tag set in getView; index is only the value passed on
        // to checkInputLegal.
        XgsgPLNewRule.getStockList(page).get(((Integer) holder.checkBox.getTag()).intValue()).inputAmount = editable.toString();
        XgsgPLNewRule.getHandler(page).sendEmptyMessage(XgsgPLNewRule.BUTTON_IS_ENABLE);
        page.checkInputLegal(holder, editable, index);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
