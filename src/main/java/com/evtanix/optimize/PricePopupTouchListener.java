package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.StockBaseMMPriceView;

/** A touch on the quick-order price popup outside its buttons closes it. */
public class PricePopupTouchListener implements View.OnTouchListener {
    private final StockBaseMMPriceView view;

    public PricePopupTouchListener(StockBaseMMPriceView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.dismissPopup();
        }
        return true;
    }
}
