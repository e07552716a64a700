/*
 * List header model for the owner's table: unsorted (order 0), with column ids and names copied
 * from the owner at construction.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjcd;

public class KfsjjJjcdHeaderModel extends ListModelBase {
    final KFSJJjjcd owner;

    public KfsjjJjcdHeaderModel(KFSJJjjcd owner) {
        super(owner);
        this.owner = owner;
        this.sortOrder = 0;
        this.columnIds = KFSJJjjcd.columnIdsOf(this.owner);
        this.columnNames = KFSJJjjcd.columnNamesOf(this.owner);
    }
}
