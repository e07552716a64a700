package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.component.StockBaseMMPriceView;

/** The quick-order guide popup of a quote book closed: the book drops its highlight and the guide. */
public class FlashPopupDismissListener implements PopupWindow.OnDismissListener {
    private final StockBaseMMPriceView view;

    public FlashPopupDismissListener(StockBaseMMPriceView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.popupShowing = false;
        view.notifyFlashOrderStatus(false);
    }
}
