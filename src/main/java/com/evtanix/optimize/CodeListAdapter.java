/*
 * Shows a table of order rows held as two parallel arrays, texts and colours indexed
 * [row][column], and marks the row the page has selected.
 */
package com.evtanix.optimize;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.WithDrawalsCommon;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The open orders of the cancel page, one row per order: name, time, price, quantity, done, type, order no. and
 * market (the page's requested fields, in order), with the colours the server gave.
 */
public class CodeListAdapter extends BaseAdapter {
    private static final int[] CELLS = {R.id.result0, R.id.result1, R.id.result2, R.id.result3, R.id.result4,
            R.id.result5, R.id.result6, R.id.result7};
    private final WithDrawalsCommon page;
    private String[][] values;
    private int[][] colors;

    public CodeListAdapter(WithDrawalsCommon page) {
        this.page = page;
    }

    /**
     * Neither setter calls notifyDataSetChanged, so the list shows new arrays only after that is
     * called.
     */
    public void setValues(String[][] values) {
        this.values = values;
    }

    public void setColors(int[][] colors) {
        this.colors = colors;
    }

    @Override
    public int getCount() {
        // No values yet means an empty list, not an error.
        return values == null ? 0 : values.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.view_weituo_chicang_item, parent, false);
        // Fills as many cells as both the eight views and the row's fields allow; extra fields are
        // not shown.
        for (int i = 0; i < CELLS.length && i < values[position].length; i++) {
            TextView cell = (TextView) view.findViewById(CELLS[i]);
            cell.setText(values[position][i]);
            int color = colors != null && colors[position] != null ? colors[position][i] : 0;
            // Colour 0 (none given) or -1 shows dark grey. Any other value is OR-ed with
            // Color.BLACK (0xFF000000) to force full opacity, so 0xFF0000 becomes opaque red
            // 0xFFFF0000.
            cell.setTextColor(color != 0 && color != -1 ? color | Color.BLACK : Color.DKGRAY);
        }
        // The selected index is read on every getView, so a redraw moves the highlight.
        view.setSelected(position == WithDrawalsCommon.accessSelectedIndex(page));
        return view;
    }
}
