/*
 * List adapter for the loan summary rows. setData builds the items from parallel title and value
 * arrays, and getView shows only each item's title in a reused row layout. The item list stays
 * null until valid data arrives, so until then the count is 0 and getItem returns null.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.LoanFirstPage;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class LoanItemAdapter extends BaseAdapter {
    LoanItemViewHolder holder;
    ArrayList<LoanItem> items;
    final LoanFirstPage page;
    
    public LoanItemAdapter(LoanFirstPage page) {
        this.page = page;
    }
    
    public void setData(String[] titles, int[] values) {
        // Empty or mismatched arrays leave the earlier items unchanged: titles of length 3 with
        // values of length 2 return here without touching the list.
        if ((titles.length == 0) || (values.length == 0)) {
            return;
        }
        if (titles.length != values.length) {
            return;
        }
        items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            items.add(new LoanItem(page, titles[i], values[i]));
        }
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return items == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            holder = new LoanItemViewHolder(page);
            view = LayoutInflater.from(page.getContext()).inflate(R.layout.item_listview_for_zheshang, null);
            holder.nameView = (TextView) view.findViewById(R.id.kfsjj_menu_name);
            // The gray text color is set once, when the row is inflated, so recycled rows keep it.
            holder.nameView.setTextColor(page.getContext().getResources().getColor(R.color.new_gray_2));
            view.setTag(holder);
        } else {
            holder = (LoanItemViewHolder) view.getTag();
        }
        holder.nameView.setText(items.get(position).title);
        return view;
    }

}
