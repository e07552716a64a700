/*
 * Adapter for the option query list: it holds the rows, inflates one of two row layouts, and
 * leaves filling each row's views to StockOptionQueryStockList.fillItemViewOf.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.weituo.component.ggqq.StockOptionQueryStockList;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of the option orders/deals/positions list (the deals, 3604, in a row of their own columns); the list fills each row by its columns. */
public class OptionStockListAdapter extends BaseAdapter {

    final StockOptionQueryStockList list;

    private List<StockListItem> items;

    public OptionStockListAdapter(StockOptionQueryStockList list, List<StockListItem> items) {
        this.list = list;
        // A null list becomes an empty one, so getCount starts at 0.
        this.items = items == null ? new ArrayList<StockListItem>() : items;
    }

    /**
     * Returns the list the adapter reads, not a copy, so changes to it show after the next
     * notifyDataSetChanged.
     */
    public List<StockListItem> getItems() {
        return items;
    }

    /**
     * The view refreshes at once.
     */
    public void setItems(List<StockListItem> items) {
        this.items = items;
        notifyDataSetChanged();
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
        View row = convertView;
        if (row == null) {
            // The layout is chosen only when a row is first inflated: function 3604 gets the deal
            // row, any other function the stock row.
            row = LayoutInflater.from(list.getContext()).inflate(StockOptionQueryStockList.getFunctionId(list) == 3604
                    ? R.layout.view_ggqq_deal_list_item : R.layout.view_ggqq_stock_list_item, parent, false);
            // The view holder is built once per inflated row and reused when the row is recycled,
            // so findViewById is not repeated.
            row.setTag(new StockListViewHolder(row));
        }
        StockOptionQueryStockList.fillItemViewOf(list, (StockListViewHolder) row.getTag(), items.get(position));
        return row;
    }
}
