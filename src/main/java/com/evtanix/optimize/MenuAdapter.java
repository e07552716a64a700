/*
 * Adapter for a menu list in which each MenuItem2 has a type: type 0 rows use
 * view_teji_title_label and are not enabled, and every other type uses
 * view_kfsjj_firstpage_list_item and can be clicked. The items list is held as given, or a new
 * empty list for null. getView obtains rows through ViewHolder2 with the owning MenuListView's
 * context and sets only the title text.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.view.base.MenuListView;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    final MenuListView owner;

    protected List<MenuItem2> items = null;

    public MenuAdapter(MenuListView owner, List menuItems) {
        this.owner = owner;
        this.items = menuItems == null ? new ArrayList<MenuItem2>() : menuItems;
    }

    public MenuItem2 getMenuItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle a convertView only into a row of the same type, so
        // the ViewHolder2 tag matches the layout obtained in getView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        MenuItem2 item = getMenuItem(position);
        // Example: types 0, 3 and 1 give view types 0, 1 and 1.
        return item.type == 0 ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        MenuItem2 item = getMenuItem(position);
        return item.type == 0 ? false : true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem2 item = getMenuItem(position);
        ViewHolder2 viewHolder;
        if (getItemViewType(position) == 0) {
            viewHolder = ViewHolder2.obtain(this.owner.getContext(), convertView, parent, R.layout.view_teji_title_label);
            viewHolder.setText(R.id.teji_title_label, item.title);
        } else {
            viewHolder = ViewHolder2.obtain(this.owner.getContext(), convertView, parent, R.layout.view_kfsjj_firstpage_list_item);
            viewHolder.setText(R.id.kfsjj_menu_name, item.title);
        }
        return viewHolder.getRootView();
    }
}
