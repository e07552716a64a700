package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.android.view.base.WeiTuoListViewStyleCC;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The rows of a WeiTuoListViewStyleCC holdings list: its eight columns (WeiTuoListViewStyleCC.dataId, in order) in
 * the cells result0 to result7.
 */
public class StockItemAdapter extends FilterableListAdapter {

    private static final int[] CELLS = {R.id.result0, R.id.result1, R.id.result2, R.id.result3, R.id.result4,
            R.id.result5, R.id.result6, R.id.result7};

    final WeiTuoListViewStyleCC owner;

    public StockItemAdapter(WeiTuoListViewStyleCC owner, Context context, int layoutId) {
        super(context, layoutId);
        this.owner = owner;
    }

    @Override
    protected void convert(ViewHolder2 holder, RowData row, int position) {
        for (int i = 0; i < CELLS.length; i++) {
            holder.setText(CELLS[i], helper == null ? null : helper.getValue(position, WeiTuoListViewStyleCC.dataId[i]));
        }
    }
}
