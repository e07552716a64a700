package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.component.ColumnDragableTable;

/**
 * The list adapter of a ColumnDragableTable: as many rows as the server says the whole list has (the loaded window
 * starts at the model's maxLevel), each drawn by the table (its custom row view when it asks for one).
 */
public class SimpleListAdapter extends BaseAdapter {

    private final ColumnDragableTable table;
    private ResultTable model;

    public SimpleListAdapter(ColumnDragableTable table) {
        this.table = table;
    }

    public void setModel(ResultTable model) {
        this.model = model;
        notifyDataSetChanged();
    }

    public ResultTable getModel() {
        return model;
    }

    public void clearData() {
        model = null;
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    @Override
    public int getCount() {
        return model == null ? 0 : model.getTotalRows();
    }

    @Override
    public Object getItem(int position) {
        return table.getValueById(position, 4);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (ColumnDragableTable.isNeedCustomItemView(table)) {
            View view = table.createCustomItemView(position, convertView, parent, model, model.headers, model.columnIds);
            if (view != null) {
                return view;
            }
        }
        return table.getListItemView(position, convertView, parent, model, model.headers, null);
    }
}
