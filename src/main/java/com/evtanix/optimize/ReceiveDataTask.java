package com.evtanix.optimize;

import com.evtanix.android.component.ColumnDragableTable;

/**
 * Applies a table reply on the UI thread: the rows become the table's model, the header shows the titles with the
 * sorted column, the subclass sees the reply and the saved list position is restored.
 */
public class ReceiveDataTask implements Runnable {

    private final ColumnDragableTable table;
    private final ResultTable result;
    private final QuoteBase response;

    public ReceiveDataTask(ColumnDragableTable table, ResultTable result, QuoteBase response) {
        this.table = table;
        this.result = result;
        this.response = response;
    }

    @Override
    public void run() {
        if (table.listView == null) {
            return;
        }
        table.model = result;
        if (table.header != null) {
            table.header.setModel(result);
            table.setHeaderValues(result.headers, result.getSelectedRows());
            table.header.reSetSelectView();
        }
        if (table.simpleListAdapter != null) {
            table.simpleListAdapter.setModel(result);
        }
        table.doAfterReceiveData(response);
        table.setListState();
    }
}
