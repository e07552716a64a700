/*
 * When the popup is dismissed, clears the zjZjdb's popup adapter data and nulls the reference, so
 * a later popup finds no adapter.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zjZjdb;

public class ZjZjdbDismissListener implements android.widget.PopupWindow.OnDismissListener {

    final zjZjdb owner;

    public ZjZjdbDismissListener(zjZjdb zjZjdb) {
        this.owner = zjZjdb;
    }

    @Override
    public void onDismiss() {
        if (owner.popupAdapter != null) {
            owner.popupAdapter.clearData();
            owner.popupAdapter = null;
        }
    }
}
