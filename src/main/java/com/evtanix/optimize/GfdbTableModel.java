/*
 * A ListModelBase created for a zjGfdb, which is passed to the base constructor and also kept in
 * owner.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zjGfdb;

public class GfdbTableModel extends ListModelBase {

    final zjGfdb owner;

    public GfdbTableModel(zjGfdb zjGfdb) {
        super(zjGfdb);
        this.owner = zjGfdb;
    }
}
