package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The rows of a trading table: one row view a row of its model, blank while the row is not held yet
 * (a scroll then asks the server for it). Row views scroll sideways with the table's header.
 */
public class DragableListAdapter extends BaseAdapter {
    protected final ColumnDragableTableWeiTuo table;
    protected ListModelBase model;

    public DragableListAdapter(ColumnDragableTableWeiTuo table) {
        this.table = table;
    }

    /** Pages set the model from the reply's thread too: the list takes it on the main thread. */
    public void setModel(final ListModelBase model) {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> setModel(model));
            return;
        }
        this.model = model;
        if (model != null) {
            model.adoptPageFields();
        }
        notifyDataSetChanged();
    }

    public void setData(ListModelBase model) {
        setModel(model);
    }

    public void clearData() {
        model = null;
    }

    public void clear() {
        clearData();
    }

    @Override
    public int getCount() {
        return model == null ? 0 : model.totalCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DragableListViewItem row = (DragableListViewItem) convertView;
        if (row == null) {
            row = (DragableListViewItem) LayoutInflater.from(table.getContext()).inflate(
                    R.layout.column_dragable_list_item, parent, false);
            if (table.listview != null) {
                table.listview.addScrollableListItems(row);
            }
        }
        int r = position - model.startIndex;
        String[] texts = new String[model.columnCount];
        int[] colors = null;
        if (r >= 0 && r < model.rowCount) {
            texts = model.values[r];
            colors = new int[texts.length];
            for (int c = 0; c < colors.length; c++) {
                int color = model.colors[r][c];
                colors[c] = color == 0 ? ResourceUtils.getColor(table.getContext(), R.color.text_dark_color)
                        : StringUtils.getTextColor(color, table.getContext());
            }
        } else {
            java.util.Arrays.fill(texts, "");
        }
        row.setValuesWithOneLine(texts, colors, row.getColumnWidth(), row.getFixColumnWidth());
        return row;
    }
}
