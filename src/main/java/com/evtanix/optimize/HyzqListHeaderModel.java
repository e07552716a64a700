/*
 * Header model whose column ids and names come from RzrqHyzqApply. They are assigned after
 * super(apply), so they replace any values the base constructor set.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApply;

public class HyzqListHeaderModel extends ListModelBase {
    final RzrqHyzqApply apply;

    public HyzqListHeaderModel(RzrqHyzqApply apply) {
        super(apply);
        this.apply = apply;
        this.columnIds = RzrqHyzqApply.getColumnIds(apply);
        this.columnNames = RzrqHyzqApply.getColumnNames(apply);
    }
}
