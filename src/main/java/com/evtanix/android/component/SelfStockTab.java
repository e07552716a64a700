package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.android.component.hangqing.selfcode.SelfcodeDpOverLayTitleBar;
import com.evtanix.optimize.ResultTable;
import com.evtanix.optimize.SelfcodeDataHolder;

/**
 * The self-selected stocks' list as the self-stock container (HangQingSelfCodeTableContainer) holds it: the list's
 * table, which also tells the market drawer the stock on top of the list and its row; while the drawer is open its
 * title bar follows that row as the list's data comes.
 */
public class SelfStockTab extends HangQingSelfcodeTableLandscape {

    private SelfcodeDpOverLayTitleBar overLayTitleBar;

    public SelfStockTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelfcodeDpOverLayTitleBar(SelfcodeDpOverLayTitleBar titleBar) {
        this.overLayTitleBar = titleBar;
    }

    private int currentRow() {
        ColumnDragableListView list = getListView();
        return list == null ? 0 : list.getFirstVisiblePosition();
    }

    /** The code of the stock on top of the list, null before the list has rows. */
    public String getCurrentStockCode() {
        return getValueById(currentRow(), 4);
    }

    /** The top stock's row (its cells and colours in the table's column order; title = its market), or null. */
    public SelfcodeDataHolder getDataHolder() {
        ResultTable table = getModel();
        int row = currentRow() - (table == null ? 0 : table.getMaxLevel());
        if (table == null || row < 0 || row >= table.getRowCount()) {
            return null;
        }
        SelfcodeDataHolder holder = new SelfcodeDataHolder(this);
        holder.codes = table.getCells()[row];
        holder.colors = table.getValues()[row];
        holder.title = table.getCell(row, 34338);
        holder.count = holder.codes.length;
        return holder;
    }

    @Override
    public void doAfterReceiveData(com.evtanix.optimize.BaseResponse response) {
        super.doAfterReceiveData(response);
        if (overLayTitleBar != null) {
            overLayTitleBar.updateUI(getDataHolder());
        }
    }
}
