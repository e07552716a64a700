package com.evtanix.android.component.hangqing.selfcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.optimize.ResultTable;
import com.evtanix.optimize.SelfcodeDataHolder;

/**
 * The self-stock drawer's title: the name, price and change % of the stock on top of the self-stock list (its row
 * from SelfStockTab.getDataHolder), "--" without one.
 */
public class SelfcodeDpOverLayTitleBar extends TextView {

    public SelfcodeDpOverLayTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateUI(SelfcodeDataHolder holder) {
        ResultTable table = holder == null ? null : holder.getTable().getModel();
        if (table == null) {
            setText("--");
            return;
        }
        StringBuilder text = new StringBuilder();
        int[] ids = table.getColumnIds();
        for (int id : new int[] {55, 10, 34818}) {
            for (int c = 0; c < ids.length && c < holder.codes.length; c++) {
                if (ids[c] == id) {
                    text.append(text.length() == 0 ? "" : "  ").append(holder.codes[c]).append(id == 34818 ? "%" : "");
                }
            }
        }
        setText(text.length() == 0 ? "--" : text.toString());
    }
}
