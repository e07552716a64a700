/*
 * List adapter that shows search-log items in three text columns: code, name and pinyin. Rows come
 * from the list returned by getItems, which callers fill directly. Nothing in this adapter
 * notifies the view of changes, so callers must call notifyDataSetChanged after changing the list.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 *  base adapter ,to search log table
 *
 */
public class SimpleTableAdapter extends BaseAdapter {

    private ArrayList<SearchLogItem> items;

    private Context context;

    public SimpleTableAdapter(Context context) {
        this.context = context;
        items = new ArrayList<SearchLogItem>();
    }

    public String getTitle(int position) {
        // Throws for positions outside the list; items is never null here because the constructor
        // creates it and nothing resets it.
        return items != null ? items.get(position).stockCode : null;
    }

    /**
     * Returns the live list, not a copy, so changing it changes the adapter's rows.
     */
    public ArrayList<SearchLogItem> getItems() {
        return items;
    }

    public String getSubtitle(int position) {
        return items != null ? items.get(position).stockName : null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items != null && items.size() > position) ? items.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only the inflation is skipped for recycled views; the three views are looked up and
        // colored on every bind.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.view_simple_table_item2, parent, false);
        }
        TextView item0 = (TextView) convertView
                .findViewById(R.id.search_log_list_item0);
        TextView item1 = (TextView) convertView
                .findViewById(R.id.search_log_list_item1);
        TextView item2 = (TextView) convertView
                .findViewById(R.id.search_log_list_item2);
        // 获取字体颜色
        int textColor = ResourceUtils.getColor(context, R.color.textblack);
        // 字体颜色设置
        item0.setTextColor(textColor);
        item1.setTextColor(textColor);
        item2.setTextColor(textColor);

        // For an out-of-range position, a recycled view keeps the text it already had.
        if (items != null && items.size() > position) {
            SearchLogItem item = items.get(position);
            item0.setText(item.stockCode);
            item1.setText(item.stockName);
            item2.setText(item.pinyin);
        }
        return convertView;

    }
}
