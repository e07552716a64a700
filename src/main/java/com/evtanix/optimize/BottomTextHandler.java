/*
 * Handler bound to a given looper that turns message 1 into the trade-status text of a
 * PriceHGTBottom's status view. Other message codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.PriceHGTBottom;

public class BottomTextHandler extends Handler {

    final PriceHGTBottom bottom;

    public BottomTextHandler(final PriceHGTBottom priceHGTBottom, final Looper looper) {
        super(looper);
        this.bottom = priceHGTBottom;
    }

    @Override
    public void handleMessage(final Message message) {
        if (message.what == 1) {
            final StringBuilder sb = new StringBuilder();
            // A null payload becomes an empty string, so getTradeStatus always receives a non-null
            // string from this handler.
            if (message.obj != null) {
                sb.append(message.obj.toString());
            } else {
                sb.append("");
            }
            final String s = sb.toString();
            PriceHGTBottom.getStatusText(this.bottom).setText(PriceHGTBottom.getTradeStatus(this.bottom, s));
        }
    }
}
