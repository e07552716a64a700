/*
 * When the popup is dismissed, clears the owner's popup adapter data and nulls the reference, so a
 * later popup finds no adapter.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zjGfdb;

public class ZjGfdbDismissListener implements android.widget.PopupWindow.OnDismissListener {

    final zjGfdb owner;

    public ZjGfdbDismissListener(zjGfdb zjGfdb) {
        this.owner = zjGfdb;
    }

    @Override
    public void onDismiss() {
        if (owner.popupAdapter != null) {
            owner.popupAdapter.clearData();
            owner.popupAdapter = null;
        }
    }
}
