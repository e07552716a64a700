/*
 * Backs a list of holdings rows with a List of StockRow, inflating or reusing one row layout per
 * position and passing the row to the page's static filler. setModel swaps the list and notifies
 * observers. Changes made to the list that getModel() returns appear only after
 * notifyDataSetChanged is called.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangStockListHK;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** The Hong Kong connect holdings rows (the page fills each row's cells). */
public class HKChicangAdapter extends BaseAdapter {
    private final WeiTuoChicangStockListHK list;
    private List<StockRow> model = new ArrayList<>();

    public HKChicangAdapter(WeiTuoChicangStockListHK list, List<StockRow> model) {
        this.list = list;
        // A null constructor argument leaves the empty default list in place, so getCount() starts
        // at 0.
        if (model != null) {
            this.model = model;
        }
    }

    public List<StockRow> getModel() {
        return model;
    }

    public void setModel(List<StockRow> model) {
        this.model = model;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public Object getItem(int position) {
        return model.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row of the same layout, and fillRowOf is called for both new
        // and reused rows.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.view_weituo_chicang_item, parent, false);
        WeiTuoChicangStockListHK.fillRowOf(list, view, model.get(position));
        return view;
    }
}
