/*
 * Page-lifecycle adapter for a PriceHGTRight panel. parseRuntimeParam stores a StockInfo value,
 * then reapplies the permission style and refreshes the layout. onRemove acts on the current user
 * info, and the remaining hooks do nothing.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;

import com.evtanix.android.component.PriceHGTRight;

public class PriceHGTRightView extends View implements PageComponent {

    final PriceHGTRight right;

    public PriceHGTRightView(PriceHGTRight priceHGTRight, Context context) {
        super(context);
        this.right = priceHGTRight;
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

    /** Drops the panel's session listener, which PriceHGTRight adds at inflation. */
    @Override
    public void onRemove() {
        AccountInfo2 ai = MiddlewareProxy.getUserInfo();
        // With no user info there is no listener to remove.
        if (ai != null) {
            ai.removeListener(this.right);
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        if (runtimeParam != null) {
            Object v = runtimeParam.getValue();
            if (v instanceof StockInfo) {
                PriceHGTRight.setStockInfo(this.right, (StockInfo) v);
            }
        }
        // The permission style is applied before the layout refresh, and both run even when no
        // StockInfo arrived.
        this.right.checkPermissionAndSetStyle();
        PriceHGTRight.refreshLayout(this.right);
    }

    @Override
    public void unlock() {
    }
}
