/*
 * List adapter for today's new-stock rows: it holds a list set from outside and, for each valid
 * position, inflates the row layout when no view is recycled and lets the page fill it through
 * accessFillRowViews. Recycled views are reused as they are, with no holder.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.weituo.component.xgsgnew.XinguShengouToday;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

public class TodayStockListAdapter extends BaseAdapter {
    private List<StockRow> items;
    final XinguShengouToday page;

    private TodayStockListAdapter(XinguShengouToday xingushengoutoday) {
        super();
        page = xingushengoutoday;
    }

    public TodayStockListAdapter(XinguShengouToday xingushengoutoday, ShowRetMsgTask showretmsgtask) {
        this(xingushengoutoday);
    }

    public StockRow getItemAt(int i) {
        // A null or empty list or an index past the end gives null instead of throwing; with three
        // items, index 3 returns null.
        return items == null || items.size() <= 0 || items.size() <= i ? null : items.get(i);
    }

    /**
     * The list is held by reference, so later changes to it show up on the next getCount.
     */
    public void setItems(List<StockRow> list) {
        items = list;
    }

    @Override
    public int getCount() {
        return items == null || items.size() <= 0 ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // Positions outside the list return a null view rather than throwing.
        if (items != null && items.size() > 0 && items.size() > i) {
            if (view == null)
                view = LayoutInflater.from(page.getContext()).inflate(R.layout.view_today_new_stock_list_item, null);
            StockRow stockItem = items.get(i);
            XinguShengouToday.accessFillRowViews(page, view, stockItem);
        } else {
            view = null;
        }
        return view;
    }
}
