/*
 * Feeds holdings rows to the list view. Each row is drawn by the list's callFillRow, and the
 * expanded row is whichever position equals the list's selected index. setItems swaps in a new row
 * list and redraws, and each getView rebinds the three buttons to that row's name, code and market
 * code.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The holdings rows. The selected row opens its buttons: buy (2682) and sell (2683) open that trading page of 2607 for
 * the row's stock; "行情" sends the holdings as a stock list for the quote pages and opens the row's stock page (2205).
 */
public class ChicangStockAdapter extends BaseAdapter {
    private final WeiTuoChicangStockList list;
    private List<ChicangStockItem> items;

    public ChicangStockAdapter(WeiTuoChicangStockList list, List<ChicangStockItem> items) {
        this.list = list;
        // A null list becomes an empty one, so getCount works before any data arrives.
        this.items = items != null ? items : new ArrayList<ChicangStockItem>();
    }

    /**
     * Returns the live list, not a copy; changes to it show after the next redraw.
     */
    public List<ChicangStockItem> getItems() {
        return items;
    }

    public void setItems(List<ChicangStockItem> items) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled row views are reused, so everything below is set again for each position,
        // including the click listeners.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.view_weituo_chicang_item, parent, false);
        final ChicangStockItem item = items.get(position);
        WeiTuoChicangStockList.callFillRow(list, view, item);
        View buttons = view.findViewById(R.id.chicang_item_buttons);
        buttons.setVisibility(WeiTuoChicangStockList.getSelectedIndex(list) == position ? View.VISIBLE : View.GONE);
        int[] codes = WeiTuoChicangStockList.getColumnCodes();
        // The name is read from the first column's field and the code from the last column's
        // field, as given by getColumnCodes.
        final String name = item.getText(codes[0]);
        final String code = item.getText(codes[codes.length - 1]);
        view.findViewById(R.id.chicang_item_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market code is looked up at click time from the captured name and code.
                WeiTuoChicangStockList.callRequestStockAction(list, 2682, name, code, list.getMarketCode(code, name));
            }
        });
        view.findViewById(R.id.chicang_item_sell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiTuoChicangStockList.callRequestStockAction(list, 2683, name, code, list.getMarketCode(code, name));
            }
        });
        view.findViewById(R.id.chicang_item_quote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole holdings list and the tapped position go out first, then a page 2205
                // request carrying this stock's name, code and market.
                WeiTuoChicangStockList.callSendBatchRequest(list, items, position);
                RequestPacket packet = new RequestPacket(1, 2205, (byte) 1);
                RequestParam2 param = new RequestParam2(1, new StockInfo(name, code, list.getMarketCode(code, name)));
                param.enable();
                packet.setParam(param);
                MiddlewareProxy.executeAction(packet);
            }
        });
        return view;
    }
}
