/*
 * Generic adapter base: subclasses supply convert, which fills a ViewHolder2 for one item, while
 * getView handles view reuse. Items live in one list that this class never replaces; setData and
 * clear change it in place and refresh.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected final Context context;

    protected final int layoutId;
    protected List<T> items = null;

    public ListBaseAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public ListBaseAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        // A list passed here is kept, not copied, so setData and clear change the caller's list
        // too.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    protected abstract void convert(ViewHolder2 helper, T t, int position);

    public void setData(List<T> items) {

        // Clearing and then adding copies the new items into the held list rather than keeping the
        // argument.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {

        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView must have been made by ViewHolder2 for the same layoutId, since its tag is
        // reused as the holder.
        ViewHolder2 viewHolder = ViewHolder2.obtain(this.context, convertView, parent, this.layoutId);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getRootView();
    }
}
