/*
 * Lists the new stocks held by the screen's stock info model for a drop-down, with one TextView
 * row per stock. Count and labels are read straight from the model on every call.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class NewStockAdapter extends BaseAdapter {
    final WeituoStockApply screen;

    private NewStockAdapter(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    public NewStockAdapter(WeituoStockApply weituoStockApply, StockApplyRequest request) {
        this(weituoStockApply);
    }

    @Override
    public int getCount() {
        // The count is read live from the model, so the list reflects the latest parse without
        // keeping any copy here.
        return WeituoStockApply.getStockInfoModel(this.screen).getCount();
    }

    @Override
    public Object getItem(int position) {
        return WeituoStockApply.getStockInfoModel(this.screen).getDisplayItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused. Only when none is given is a new one inflated from
        // view_apply_newstock, with no parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.screen.getContext()).inflate(
                    R.layout.view_apply_newstock, null);
        }
        // Rows are filled only when the view is a TextView. A null label leaves the recycled
        // view's old text and colour in place.
        if (convertView instanceof TextView) {
            TextView newStockRow = (TextView) convertView;
            String newStockName = WeituoStockApply.getStockInfoModel(this.screen).getDisplayItem(position);
            if (newStockName != null) {
                newStockRow.setText(newStockName);
                newStockRow.setTextColor(ResourceUtils.getColor(
                        this.screen.getContext(), R.color.text_dark_color));
            }
        }
        return convertView;
    }
}
