/*
 * Sets the spinner_view text inside the given layout to the item at the given index, as a Runnable
 * that can be posted.
 */
package com.evtanix.optimize;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.zjGfdb;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class SpinnerTextUpdater implements Runnable {

    final zjGfdb owner;
    final RelativeLayout layout;
    final int index;
    final String[] items;

    public SpinnerTextUpdater(zjGfdb zjGfdb, String[] items, RelativeLayout spinner5, int clickPstion) {
        this.owner = zjGfdb;
        this.items = items;
        this.layout = spinner5;
        this.index = clickPstion;
    }

    @Override
    public void run() {
        // Null or empty items leave the text unchanged. The index is not range-checked, so it must
        // be below items.length; for example, two items with index 1 show the second item.
        if (items != null && items.length > 0) {
            ((TextView) layout.findViewById(R.id.spinner_view)).setText(items[index]);
        }
    }
}
