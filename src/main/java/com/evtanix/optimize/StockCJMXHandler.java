/*
 * Moves StockCJMX's received rows into its adapter on the main thread. Each UPDATE_ADAPTER message
 * copies the owner's value and colour lists, hands the copies to the adapter and scrolls to the
 * last row.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.StockCJMX;

import java.util.ArrayList;
import java.util.List;

/** Hands the trade-detail rows that StockCJMX received to its adapter on the UI thread (UPDATE_ADAPTER), the newest (last) in view. */
public class StockCJMXHandler extends Handler {
    private final StockCJMX owner;

    public StockCJMXHandler(StockCJMX owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other messages, or one arriving before the adapter exists, are dropped.
        if (msg.what != StockCJMX.UPDATE_ADAPTER || StockCJMX.getAdapter(owner) == null) {
            return;
        }
        List values = StockCJMX.getValueRows(owner);
        List colors = StockCJMX.getColorRows(owner);
        // The copies give the adapter its own lists rather than the owner's shared ones.
        synchronized (StockCJMX.getDataLock(owner)) {
            StockCJMXAdapter.setData(StockCJMX.getAdapter(owner), values == null ? null : new ArrayList(values),
                    colors == null ? null : new ArrayList(colors));
            // With no rows this passes -1.
            owner.setSelection(StockCJMX.getAdapter(owner).getCount() - 1);
        }
    }
}
