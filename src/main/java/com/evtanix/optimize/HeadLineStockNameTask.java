/*
 * Puts the stock name on the navigation bar only while the headline's own name view is blank or
 * shows the "--" placeholder. A name already shown there is left alone.
 */
package com.evtanix.optimize;

import android.text.TextUtils;
import android.widget.TextView;

import com.evtanix.android.component.AnimationLabelNaviBar;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;

public class HeadLineStockNameTask implements Runnable {

    final FenShiHeadLineComponent component;
    String stockName;

    public HeadLineStockNameTask(FenShiHeadLineComponent component, String stockName) {
        this.component = component;
        this.stockName = stockName;
    }

    @Override
    public void run() {
        TextView stockNameTextView = FenShiHeadLineComponent.getStockNameTextView(this.component);
        // Without the name view or the navigation bar the task does nothing.
        if (stockNameTextView != null) {
            String text = stockNameTextView.getText().toString();
            if (TextUtils.isEmpty(text) || "--".equals(text)) {
                AnimationLabelNaviBar naviBar = FenShiHeadLineComponent.findNaviBar(this.component);
                if (naviBar != null) {
                    naviBar.setStockName(stockName);
                }
            }
        }
    }
}
