/*
 * Lists ZszqEntryItem rows with their title, icon and comment, reusing convertView and caching its
 * views in a ZszqListViewHolder tag. Clicking a row opens the page for its entry's id through
 * ZszqListClickListener. ZszqNewStockReceiver edits entry comments in the list returned by
 * getItems and then has the list refreshed.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPageForZszq;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

public class ZszqListAdapter extends BaseAdapter {
    final RzrqFirstPageForZszq page;
    List<ZszqEntryItem> items;
    private Context context;

    public ZszqListAdapter(RzrqFirstPageForZszq page, Context context) {
        this.page = page;
        this.context = context;
    }

    public ZszqEntryItem getEntry(int position) {
        if (items != null) {
            return items.get(position);
        } else {
            return null;
        }
    }

    public List<ZszqEntryItem> getItems() {
        return items;
    }

    /**
     * Replaces the list reference without notifying observers. A list already on screen shows the
     * new rows only after notifyDataSetChanged.
     */
    public void setItems(List<ZszqEntryItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which reads getItems directly, isn't reached
        // before setItems.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZszqListViewHolder holder;
        if (convertView == null) {
            holder = new ZszqListViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.rzrq_page_lvitem, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.teji_title_label);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            convertView.setTag(holder);
        } else {
            holder = (ZszqListViewHolder) convertView.getTag();
        }
        ZszqEntryItem entry = getItems().get(position);
        holder.title.setText(entry.title);
        holder.icon.setImageResource(entry.iconRes);
        holder.comment.setText(entry.comment);
        // A new listener is made on each bind so it carries the position this recycled view now
        // shows.
        convertView.setOnClickListener(new ZszqListClickListener(this, position));
        return convertView;
    }

}
