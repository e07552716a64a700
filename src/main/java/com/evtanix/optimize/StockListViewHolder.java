/*
 * Looks up the ten result cells and the holding-type view of one option-list row once, so the
 * list's adapter can reuse them instead of searching the row each time it is shown. The static
 * getters return those cells by their one-based position.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

/** The text views of a row of the option list (view_ggqq_stock_list_item). */
public class StockListViewHolder {

    /**
     * Slot i holds the view with id result i, filled in by the constructor.
     */
    final TextView[] views = new TextView[10];

    final TextView typeView;

    public StockListViewHolder(View row) {
        // The order of these ids fixes which view each getter returns.
        int[] ids = { R.id.result0, R.id.result1, R.id.result2, R.id.result3, R.id.result4, R.id.result5, R.id.result6,
                R.id.result7, R.id.result8, R.id.result9 };
        for (int i = 0; i < ids.length; i++) {
            views[i] = (TextView) row.findViewById(ids[i]);
        }
        typeView = (TextView) row.findViewById(R.id.chicang_type);
    }

    /**
     * The getters are one-based: getFirstView returns views[0] and getTenthView views[9].
     */
    public static TextView getFirstView(StockListViewHolder h) { return h.views[0]; }
    public static TextView getSecondView(StockListViewHolder h) { return h.views[1]; }
    public static TextView getThirdView(StockListViewHolder h) { return h.views[2]; }
    public static TextView getFourthView(StockListViewHolder h) { return h.views[3]; }
    public static TextView getFifthView(StockListViewHolder h) { return h.views[4]; }
    public static TextView getSixthView(StockListViewHolder h) { return h.views[5]; }
    public static TextView getSeventhView(StockListViewHolder h) { return h.views[6]; }
    public static TextView getEighthView(StockListViewHolder h) { return h.views[7]; }
    public static TextView getNinthView(StockListViewHolder h) { return h.views[8]; }
    public static TextView getTenthView(StockListViewHolder h) { return h.views[9]; }
    public static TextView getTypeView(StockListViewHolder h) { return h.typeView; }
}
