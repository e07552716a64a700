/*
 * Builds the rows of a TZCKZixunNodeQs list from the ZixunItem entries given to setItems. Row 0
 * uses a two-title layout that shows the first item and the last item. Each later row shows
 * items[position]. Every tappable view carries its item's tag and has the node itself as its click
 * listener.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.TZCKZixunNodeQs;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class ZixunAdapter extends BaseAdapter {
    final TZCKZixunNodeQs node;
    private ArrayList<ZixunItem> items = null;

    public ZixunAdapter(TZCKZixunNodeQs node) {
        this.node = node;
    }

    public void setItems(ArrayList<ZixunItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Reports four rows whenever a list is set, so the list needs at least four items or
        // getView throws IndexOutOfBoundsException.
        return this.items == null ? 0 : 4;
    }

    @Override
    public Object getItem(int position) {
        // Throws NullPointerException while no list has been set.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Each call ignores convertView and inflates a new view; row 0 and the other rows use
        // different layouts.
        if (position == 0) {
            // Example with four items: row 0 shows items 0 and 3, and rows 1 to 3 show items 1, 2
            // and 3.
            view = TZCKZixunNodeQs.getInflater(this.node).inflate(R.layout.firstpage_node_tzck_item_first, (ViewGroup) null);
            ((TextView) view.findViewById(R.id.item_title1)).setText(this.items.get(position).title);
            ((TextView) view.findViewById(R.id.item_title1)).setTag(this.items.get(position).tag);
            ((TextView) view.findViewById(R.id.item_title1)).setOnClickListener(this.node);
            ((TextView) view.findViewById(R.id.item_title1)).setTextColor(ResourceUtils.getColor(this.node.getContext(), R.color.text_dark_color));
            ((TextView) view.findViewById(R.id.item_title1)).setBackgroundResource(ResourceUtils.getDrawableId(this.node.getContext(), R.drawable.firstpage_listview_bg));
            ((TextView) view.findViewById(R.id.item_title2)).setText(this.items.get(this.items.size() - 1).title);
            ((TextView) view.findViewById(R.id.item_title2)).setOnClickListener(this.node);
            ((TextView) view.findViewById(R.id.item_title2)).setTag(this.items.get(this.items.size() - 1).tag);
            ((TextView) view.findViewById(R.id.item_title2)).setTextColor(ResourceUtils.getColor(this.node.getContext(), R.color.text_dark_color));
            ((TextView) view.findViewById(R.id.item_title2)).setBackgroundResource(ResourceUtils.getDrawableId(this.node.getContext(), R.drawable.firstpage_listview_bg));
        } else {
            // Here the whole row, not a text view, carries the tag and the click listener.
            view = TZCKZixunNodeQs.getInflater(this.node).inflate(R.layout.firstpage_node_tzck_item_else, (ViewGroup) null);
            view.setBackgroundResource(ResourceUtils.getDrawableId(this.node.getContext(), R.drawable.firstpage_listview_bg));
            ((TextView) view.findViewById(R.id.item_title)).setText(this.items.get(position).title);
            ((TextView) view.findViewById(R.id.item_title)).setTextColor(ResourceUtils.getColor(this.node.getContext(), R.color.text_dark_color));
            view.setTag(this.items.get(position).tag);
            view.setOnClickListener(this.node);
        }
        return view;
    }
}
