/*
 * List header model for the owner's table: unsorted (order 0), with column ids and names copied
 * from the owner at construction.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.kfsjj.KFSJJdrwt;

public class KfsjjDrwtHeaderModel extends ListModelBase {
    final KFSJJdrwt drwt;

    public KfsjjDrwtHeaderModel(KFSJJdrwt drwt) {
        super(drwt);
        this.drwt = drwt;
        this.sortOrder = 0;
        this.columnIds = KFSJJdrwt.columnIdsOf(this.drwt);
        this.columnNames = KFSJJdrwt.columnNamesOf(this.drwt);
    }
}
