package com.evtanix.optimize;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

/** The rows of LOFWithDrawals's table, as the page fills them from the server's reply. */
public class LofTableModel extends ListModelBase {

    public LofTableModel(LOFWithDrawals page) {
        super(page);
    }
}
