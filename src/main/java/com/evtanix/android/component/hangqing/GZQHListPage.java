/*
 * Sets up a draggable-column table with three fixed, non-expandable groups and titles, one per
 * futures index listing. getRequestDateModel packs the parallel configuration arrays into one
 * ColumnRequestModel on each call.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableExpandableListViewTable;
import com.evtanix.optimize.ColumnRequestModel;
import com.evtanix.optimize.StockInfo;

public class GZQHListPage extends ColumnDragableExpandableListViewTable {
    /**
     * Each of these arrays has three entries, and index i in every array belongs to group i and to
     * groupTitles[i].
     */
    private int[] tabIndexes = new int[] { 0, 1, 2 };
    private int[] extraFieldIds = new int[] { -1, -1, -1 };
    private int[] primaryFieldIds = new int[] { 2311, 2311, 2311 };
    private int[] secondaryFieldIds = new int[] { 1206, 1206, 1206 };
    /**
     * Each group's request is CRLF-separated key=value lines that differ only in classifyId; each
     * asks for 9 rows from row 0.
     */
    private String[] requestParams = new String[] {
            "classifyId=2" + "\r\n" + "rowcount=9" + "\r\n" + "startrow=0",
            "classifyId=4" + "\r\n" + "rowcount=9" + "\r\n" + "startrow=0",
            "classifyId=5" + "\r\n" + "rowcount=9" + "\r\n" + "startrow=0" };
    /**
     * Field ids of the table's columns, handed to the model together with columnTitles in the same
     * order.
     */
    private int[] columnFieldIds = new int[] { 55, 10, 34818,
            34821, 33284, 24, 30,
            25, 31, 49, 13,
            4 };
    private String[] columnTitles = new String[] { "", "最新", "涨幅", "涨跌", "期现差", "买价", "卖价", "买量", "卖量", "现手", "总手" };
    /**
     * Passed as the model's default sort index.
     */
    private int defaultSortIndex = 1;
    private String[] groupTitles = new String[] { "沪深300", "上证50", "中证500" };

    public GZQHListPage(Context context) {
        super(context);
    }

    public GZQHListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String onComponentCreateCbasId(String componentContainerName) {
        return null;
    }

    @Override
    protected void onPageChanged(boolean thisPageIsFinal, int pageIndex) {
    }

    @Override
    protected void onStockClick(StockInfo stockInfo, int startPos, int currentPos, int currentId, int tabIndex) {
        super.onStockClick(stockInfo, startPos, currentPos, currentId, tabIndex);
    }

    @Override
    protected boolean isFixedGroup() {
        return true;
    }

    @Override
    protected boolean isExpandable() {
        return false;
    }

    @Override
    protected String[] getGroupTitleText() {
        return groupTitles;
    }

    @Override
    protected ColumnRequestModel getRequestDateModel() {
        // Creates a new model on each call, but it shares these same array instances rather than
        // copies.
        return new ColumnRequestModel(this, tabIndexes, extraFieldIds, secondaryFieldIds, primaryFieldIds,
                defaultSortIndex, columnFieldIds, columnTitles, requestParams);
    }
}
