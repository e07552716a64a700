/*
 * Page-lifecycle adapter for a PriceGZRight panel in which every hook is empty except
 * parseRuntimeParam. That method forwards a StockInfo value to the panel and then refreshes it.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;

import com.evtanix.android.component.PriceGZRight;

public class PriceGZRightPanel extends View implements PageComponent {

    final PriceGZRight panel;

    public PriceGZRightPanel(PriceGZRight gzRight, Context context) {
        super(context);
        this.panel = gzRight;
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        if (runtimeParam != null) {
            Object v = runtimeParam.getValue();
            if (v instanceof StockInfo) {
                PriceGZRight.setStockData(this.panel, (StockInfo) v);
            }
        }
        // The refresh runs even when the parameter is null or holds no StockInfo, so the panel
        // redraws with whatever stock data it already had.
        PriceGZRight.refresh(this.panel);
    }

    @Override
    public void unlock() {
    }
}
