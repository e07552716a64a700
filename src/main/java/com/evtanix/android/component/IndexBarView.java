/*
 * Builds a vertical bar with a row of equal-width text switches above a one-line quote. The
 * switches come from the parallel arrays given to initSwitchButtons, which must run before any
 * tap, since onClick indexes those arrays by the tapped button's tag. setDataAndUpdateUI fills
 * only the quote line. A tap selects exactly one switch and then, if a callback is set, builds a
 * StockInfo from that index.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentCallback;
import com.evtanix.optimize.IndexBarData;
import com.evtanix.optimize.StockInfo;

/**
 * The index overlay's bar: one switch per index (or sector) and the quote of the shown one. A tap on a switch marks
 * it and tells the callback the chosen code.
 */
public class IndexBarView extends LinearLayout implements View.OnClickListener {
    private ComponentCallback callback;
    private final LinearLayout switches;
    private final TextView quote;
    /**
     * The three arrays are parallel by switch position. names or values may be null or shorter
     * than codes: a missing name shows the code on the button and passes null as the StockInfo
     * name.
     */
    private String[] codes;
    private String[] names;
    private String[] values;

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        switches = new LinearLayout(context);
        addView(switches);
        quote = new TextView(context);
        addView(quote);
    }

    public void setOnSelectIndexChange(ComponentCallback callback) {
        this.callback = callback;
    }

    /**
     * codes must not be null. Old switches are removed first, so a second call does not add
     * duplicates. A selected value outside the range, such as -1, leaves every switch unselected.
     */
    public void initSwitchButtons(String[] codes, String[] names, String[] values, int selected) {
        this.codes = codes;
        this.names = names;
        this.values = values;
        switches.removeAllViews();
        for (int i = 0; i < codes.length; i++) {
            TextView button = new TextView(getContext());
            button.setText(names != null && i < names.length ? names[i] : codes[i]);
            // The index is boxed into the tag, and onClick unboxes it back to find the arrays'
            // entry.
            button.setTag(i);
            button.setPadding(12, 6, 12, 6);
            button.setSelected(i == selected);
            button.setOnClickListener(this);
            // A width of 0 with weight 1 shares the row equally, so three switches each take a
            // third.
            switches.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setDataAndUpdateUI(IndexBarData data) {
        if (data == null) {
            // A null clears the text but leaves the last price colour set.
            quote.setText("");
            return;
        }
        quote.setText(data.getStockName() + "  " + data.getStockPrice() + "  " + data.getChangePercent());
        quote.setTextColor(data.getPriceColor());
    }

    @Override
    public void onClick(View v) {
        int i = (Integer) v.getTag();
        for (int j = 0; j < switches.getChildCount(); j++) {
            switches.getChildAt(j).setSelected(j == i);
        }
        if (callback != null) {
            String name = names != null && i < names.length ? names[i] : null;
            String market = values != null && i < values.length ? values[i] : null;
            callback.onStockChange(new StockInfo(name, codes[i], market));
        }
    }
}
