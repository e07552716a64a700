/*
 * Binds each detail row: a market label chosen from column 2108, and a two-column grid of the
 * row's values for the screen's page ids.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyZQMX;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

public class ZqMxItemAdapter extends FilterableListAdapter {
    final StockApplyZQMX stockApply;

    public ZqMxItemAdapter(StockApplyZQMX stockApplyZQMX,Context context, int i) {
        super(context, i);
        stockApply = stockApplyZQMX;
    }

    @Override
    protected void convert(ViewHolder2 viewHolder, RowData rowData,
                     int i) {
        TextView textView = (TextView) viewHolder.getView(R.id.weituo_stock_apply_zq_logo);
        String logo = helper.getValue(i, 2108);
        // A value containing 上 or 沪 gives the Shanghai label; any other value gives the Shenzhen
        // label. A null value leaves the label as the reused view already had it.
        if (logo != null) {
            try {
                if (logo.contains("上") || logo.contains("沪")) {
                    textView.setText(stockApply.getContext().getResources().getString(R.string.shanghai));
                } else {
                    textView.setText(stockApply.getContext().getResources().getString(R.string.shenzhen));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        // A new ArrayAdapter is built on every bind, using the strings returned for this row.
        List<String> list = helper.getRowStrings(i,
                StockApplyZQMX.getPageIds());
        GridView gridView = (GridView) viewHolder.getView(R.id.gridView);
        gridView.setNumColumns(2);
        gridView.setAdapter(new ArrayAdapter<String>(stockApply.getContext(),
                R.layout.view_otc_cc_gridview_text, list));
    }
}
