/*
 * Turns a DataTableSource reply into a FilterHelper that holds column metadata plus one RowData
 * per row, and hands it first to the subclass's bindData and then to the list adapter.
 * onFinishInflate must run before any reply, because it finds the ListView with id
 * android.R.id.list and builds the adapter through the subclass's createAdapter, and setTableData
 * needs both. Subclasses supply the adapter, the binding step and the empty-state handling, which
 * runs when the table reports zero rows or zero columns.
 */
package com.evtanix.android.view.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtanix.optimize.ColumnData;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.FilterHelper;
import com.evtanix.optimize.FilterableListAdapter;
import com.evtanix.optimize.RowData;

import java.util.ArrayList;
import java.util.List;

abstract public class MTabRelativeLayoutC extends MTabRelativeLayout {

    public ListView listView;
    public FilterableListAdapter listAdapter;

    public MTabRelativeLayoutC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void handleTableDataReply(DataTableSource tableData) {
        int rowNum = tableData.getRowCount();
        int columnNum = tableData.getColCount();
        String[] headerTexts = tableData.getNames();
        int[] title_ids = tableData.getIndices();
        // A zero-row reply still passes: an empty row list goes through bindData and setTableData
        // before onEmptyData is called.
        if ((title_ids != null) && (rowNum >= 0)) {
            // One color per column, parallel to names and ids.
            int[] indexes = new int[title_ids.length];
            for (int i = 0; i < title_ids.length; i++) {
                indexes[i] = Color.BLACK; //默认全显示成黑色
            }
            FilterHelper helper = new FilterHelper();
            helper.columns = new ColumnData();
            helper.columns.indexes = indexes;
            helper.columns.names = headerTexts;
            helper.columns.ids = title_ids;
            List<RowData> tableDatas = new ArrayList<RowData>();
            // Each row gets one slot per requested column id, so row width follows title_ids
            // rather than columnNum.
            int dataLength = title_ids.length;
            for (int i = 0; i < rowNum; i++) {
                RowData rawData = new RowData();
                rawData.values = new String[dataLength];
                rawData.ids = new int[dataLength];
                for (int j = 0; j < dataLength; j++) {
                    int columnTitle = title_ids[j];
                    // Row i takes element i of each column's arrays. For example, with ids {2103,
                    // 2125} and 3 rows, row 1 reads stringRow(2103)[1] and stringRow(2125)[1]. A
                    // column with no string or int data leaves null or 0 in that slot.
                    String[] stringTitleRow = tableData.getStringRow(columnTitle);
                    int[] intTitleRow = tableData.getIntRow(columnTitle);
                    if (stringTitleRow != null) {
                        rawData.values[j] = stringTitleRow[i];
                    }
                    if (intTitleRow != null) {
                        rawData.ids[j] = intTitleRow[i];
                    }
                }
                tableDatas.add(rawData);
            }
            helper.rows = tableDatas;

            // bindData sees the helper before the adapter receives it.
            bindData(helper, rowNum);
            setTableData(helper);
            // This test uses the column count the table reports, not the length of title_ids.
            if ((rowNum == 0) || (columnNum == 0)) {
                onEmptyData();
            }
        }
    }


    abstract protected void bindData(FilterHelper helper, int rowNum);

    abstract protected void onEmptyData();


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold a ListView with android.R.id.list, and setTableData relies on
        // listView and listAdapter being set here.
        listView = (ListView) findViewById(android.R.id.list);
        listAdapter = createAdapter(getContext());
        listView.setAdapter(listAdapter);
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listView.setOnItemClickListener(this);
    }

    /**
     * <br>Description:
     * 该接口的默认实现代码
     */
    @Override
    public void setTableData(FilterHelper helper) {
        // The adapter gets the helper before its rows.
        listAdapter.setHelper(helper);
        listAdapter.setData(helper.rows);
    }

    @Override
    protected abstract FilterableListAdapter createAdapter(Context context);
}
