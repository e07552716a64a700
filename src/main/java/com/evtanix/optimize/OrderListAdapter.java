/*
 * Adapter for OrderList's rows: it keeps its own list of OrderListItem and shows each item's name
 * in a single TextView row.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.OrderList;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of an OrderList, one checkable name each; the list marks the selected row. */
public class OrderListAdapter extends BaseAdapter {

    private final OrderList list;
    private final List<OrderListItem> items = new ArrayList<OrderListItem>();

    public OrderListAdapter(OrderList list) {
        this.list = list;
    }

    /**
     * clearItems and addItem do not notify; the list changes on screen only after
     * notifyDataSetChanged is called.
     */
    public void clearItems() {
        items.clear();
    }

    public void addItem(OrderListItem item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of view_order_list_item must itself be a TextView, because the row is cast
            // to one below.
            convertView = LayoutInflater.from(list.getContext()).inflate(R.layout.view_order_list_item, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).getName());
        return convertView;
    }
}
