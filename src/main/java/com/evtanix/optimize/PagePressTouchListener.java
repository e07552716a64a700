/*
 * Touch listener for a grid cell at a fixed row and column that advances the page's popup guide
 * one step per press.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class PagePressTouchListener
        implements View.OnTouchListener {
    final int row;
    final int column;
    final FirstPageForZs page;

    public PagePressTouchListener(FirstPageForZs pageForZs, int rowIndex, int columnIndex) {
        page = pageForZs;
        row = rowIndex;
        column = columnIndex;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN advances the guide; returning false leaves the touch unconsumed, so the
        // view's other handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            if (FirstPageForZs.getCurrentPage(page) < FirstPageForZs.getPopupImages().length) {
                int i = FirstPageForZs.getCurrentPage(page) - 1;
                if (i >= 0) {
                    FirstPageForZs.clearPopupViews(page);
                } else {
                    FirstPageForZs.clearPopupViews(page);
                }
                FirstPageForZs.showTipAt(page, FirstPageForZs.getCurrentPage(page), row, column);
                FirstPageForZs.addPopupIcon(page, FirstPageForZs.getCurrentPage(page), row, column);
                FirstPageForZs.getAndIncrementCurrentPage(page);
            } else {
                FirstPageForZs.getHandler(page).sendEmptyMessage(FirstPageForZs.DISMISS_POP_UP_NOTICE);
            }
        return false;
    }
}
