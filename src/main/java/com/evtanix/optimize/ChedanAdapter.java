package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** The rows of StockOptionCheDanList: one view_option_chedan_item a cancellable order. */
public class ChedanAdapter implements ItemViewProvider {
    final StockOptionCheDanList list;
    private List<ChedanRow> items;

    public ChedanAdapter(StockOptionCheDanList list, List<ChedanRow> items) {
        this.list = list;
        this.items = items == null ? new ArrayList<ChedanRow>() : items;
    }

    public List<ChedanRow> getItems() {
        return items;
    }

    public void setItems(List<ChedanRow> items) {
        this.items = items == null ? new ArrayList<ChedanRow>() : items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public View getItemView(int position, View reuseableView) {
        View item = reuseableView != null ? reuseableView
                : LayoutInflater.from(list.getContext()).inflate(R.layout.view_option_chedan_item, null);
        StockOptionCheDanList.fillItemViewOf(list, item, items.get(position));
        return item;
    }
}
