package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.component.StockBaseMMPriceView;

/** The quick-order price popup of a quote book closed: the book drops its highlight. */
public class PricePopupDismissListener implements PopupWindow.OnDismissListener {
    private final StockBaseMMPriceView view;

    public PricePopupDismissListener(StockBaseMMPriceView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.notifyFlashOrderStatus(false);
    }
}
