/*
 * Backs the one-key purchase list. It keeps its own list of OneKeyStockItem rows, plus a selected
 * index and a limit that the screen sets and reads, and binds each row's name, code, price, count
 * and market icon.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyOneKeyPurchase;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class StockListAdapter extends BaseAdapter {
    /**
     * The adapter owns this list. setItems copies elements into it, so later changes to the
     * caller's list do not show here.
     */
    private ArrayList<OneKeyStockItem> items = new ArrayList<OneKeyStockItem>();
    /**
     * Stored as given, with no range checks; the same holds for the limit.
     */
    private int selected;
    private int limit;
    final StockApplyOneKeyPurchase purchase;

    public StockListAdapter(StockApplyOneKeyPurchase oneKeyPurchase) {
        purchase = oneKeyPurchase;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selectedIndex) {
        selected = selectedIndex;
    }

    public void setItems(ArrayList<OneKeyStockItem> items) {
        // A null argument keeps the current rows; otherwise the old rows are replaced by the new
        // ones. This method does not call notifyDataSetChanged.
        if (items != null) {
            if (this.items.size() > 0) {
                this.items.clear();
            }
            this.items.addAll(items);
        }
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int value) {
        limit = value;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int pos) {
        // An empty list returns null instead of letting get(pos) throw.
        if (items == null || items.size() == 0){
            return null;
        }
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        if (items == null || items.size() == 0){
            return 0;
        }
        return pos;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        StockItemHolder holder;
        // Child views are looked up once per inflated row and kept in the tag. Recycled rows read
        // the holder back.
        if (convertView == null) {
            holder = new StockItemHolder();
            convertView = StockApplyOneKeyPurchase.getInflater(purchase).inflate(R.layout.component_xgsg_pl_item_forzszq, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvStockName);
            holder.codeText = (TextView) convertView.findViewById(R.id.tvStockCode);
            holder.priceText = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.amountText = (TextView) convertView.findViewById(R.id.tvAmount);
            holder.marketIcon = (ImageView) convertView.findViewById(R.id.item_market);
            convertView.setTag(holder);
        }
        holder = (StockItemHolder) convertView.getTag();
        OneKeyStockItem item = this.items.get(i);
        holder.nameText.setText(item.stockName);
        holder.codeText.setText(item.stockCode);
        // The price goes through the screen's twoPointPrecicion and gets the suffix 元. The count
        // gets the suffix 股, so 1000 shows as "1000股".
        holder.priceText.setText(purchase.twoPointPrecicion(item.price) + "元");
        holder.amountText.setText(item.getAvailableCount() + "股");
        holder.marketIcon.setImageResource(StockApplyOneKeyPurchase.marketIconOf(purchase, item.market));
        return convertView;
    }
}
