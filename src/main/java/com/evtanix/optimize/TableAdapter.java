package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKTPQueryList;

/** HKTPQueryList's rows: the trading table's rows (DragableListAdapter). */
public class TableAdapter extends DragableListAdapter {

    public TableAdapter(HKTPQueryList page) {
        super(page);
    }
}
