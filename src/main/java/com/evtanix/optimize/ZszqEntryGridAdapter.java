/*
 * Shows one page of at most eight entries from a shared item list in a GridView, with pageIndex
 * picking the slice that starts at pageIndex * 8. Rows reuse convertView and keep their views in a
 * ZszqEntryViewHolder tag. Each bind records the shown entry in that holder for
 * ZszqEntryClickListener.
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

import java.util.ArrayList;

public class ZszqEntryGridAdapter extends BaseAdapter {
    final RzrqFirstPageForZszq page;
    private ArrayList<ZszqEntryItem> items = null;
    private Context context;
    private int pageIndex = 0;
    private ZszqEntryViewHolder holder;

    public ZszqEntryGridAdapter(RzrqFirstPageForZszq page, Context context, ArrayList<ZszqEntryItem> items, int pageIndex) {
        this.page = page;
        this.context = context;
        this.items = items;
        this.pageIndex = pageIndex;
    }

    public ZszqEntryItem getEntry(int position) {
        if (items != null) {
            return items.get(pageIndex * 8 + position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        // Example with 19 items: pages 0 and 1 have items beyond them and show 8 each. Page 2
        // shows 19 - 16 = 3, and its position 1 maps to item 17.
        if (items.size() > (pageIndex + 1) * 8)
            return 8;
        return items.size() - pageIndex * 8;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the whole list, not within the page.
        return pageIndex * 8 + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ZszqEntryViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.rzrq_firstpage_node_entrylist_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
            holder.label = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ZszqEntryViewHolder) convertView.getTag();
        }

        // items must not be null here. getCount returns 0 for a null list, so no rows are
        // requested in that case.
        ZszqEntryItem entry = items.get(pageIndex * 8 + position);
        holder.label.setText(entry.title);
        holder.icon.setImageResource(entry.iconRes);
        holder.item = entry;
        convertView.setOnClickListener(new ZszqEntryClickListener(this));
        return convertView;
    }
}
