/*
 * Runnable that carries a parsed order detail's title, message and level, and passes them to
 * PrewraningSelectType.showDialog for the owner's select-type view when run.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.PrewraningSelectType;

class OrderDetailUpdater implements Runnable {

    final int code;
    final OrderDetailNetwork owner;
    final String primary;
    final String secondary;

    OrderDetailUpdater(final OrderDetailNetwork orderDetailNetwork, final String primary, final String secondary, final int code) {
        super();
        this.owner = orderDetailNetwork;
        this.primary = primary;
        this.secondary = secondary;
        this.code = code;
    }

    @Override
    public void run() {
        PrewraningSelectType.showDialog(this.owner.selectType, this.primary, this.secondary, this.code);
    }
}
