/*
 * Feeds StockCJMX's list with trade-detail rows, each a map from field code (as text) to value,
 * with an optional parallel list of colour maps. StockCJMXHandler swaps both lists in through
 * setData, which notifies the list; getView then builds or reuses a row of one cell per code from
 * StockCJMX.getFieldCodes() and fills each cell's text and colour.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockCJMX;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;
import java.util.Map;

/** The rows of the trade details (StockCJMX): time, price and volume in the server's colours. */
public class StockCJMXAdapter extends BaseAdapter {
    private final StockCJMX owner;
    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<Map<String, String>> values;
    private List<Map<String, Integer>> colors;

    public StockCJMXAdapter(StockCJMX owner, List<Map<String, String>> values) {
        this.owner = owner;
        this.values = values;
    }

    /**
     * Raw lists are stored unchecked, and notifyDataSetChanged makes the list call getCount and
     * getView again.
     */
    public static void setData(StockCJMXAdapter adapter, List values, List colors) {
        adapter.values = values;
        adapter.colors = colors;
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values == null ? 0 : values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells follow the order of these codes, so cell i always shows field codes[i].
        int[] codes = StockCJMX.getFieldCodes();
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(owner.getContext());
            for (int i = 0; i < codes.length; i++) {
                // as the five-level book beside it: its text size, each value on one line shrinking to fit its third
                row.addView(LayoutInflater.from(owner.getContext()).inflate(R.layout.view_stock_cjmx_cell, row, false));
            }
        }
        Map<String, String> rowValues = values.get(position);
        // Colours may be null or shorter than the values: for position 5 with three colour rows,
        // rowColors is null.
        Map<String, Integer> rowColors = colors != null && position < colors.size() ? colors.get(position) : null;
        for (int i = 0; i < codes.length; i++) {
            TextView cell = (TextView) row.getChildAt(i);
            String key = String.valueOf(codes[i]);
            cell.setText(rowValues.get(key));
            Integer color = rowColors == null ? null : rowColors.get(key);
            // A missing colour is passed on as -1.
            cell.setTextColor(ScreenUtil.resolveColor(color == null ? -1 : color, owner.getContext()));
        }
        return row;
    }
}
