/*
 * Menu adapter for MenuListViewWeituo with two row kinds by WeituoMenuItem type: type 0 is a
 * disabled section title in view_teji_title_label, and other types are clickable entries in
 * view_firstpage_list_item with a right arrow. Unlike MenuAdapter it sets the background, text
 * color and, for entries, the arrow bitmap on every bind, taking each through ResourceUtils from
 * the owner's context. The items list is kept as passed, or a new empty list for null.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class WeituoMenuAdapter2 extends BaseAdapter {

    final MenuListViewWeituo owner;

    protected List<WeituoMenuItem> items = null;

    public WeituoMenuAdapter2(MenuListViewWeituo menuListViewWeituo,
                              List list) {
        this.owner = menuListViewWeituo;
        this.items = list == null ? new ArrayList<WeituoMenuItem>() : list;
    }

    public WeituoMenuItem getMenuItem(int position) {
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
        // Two view types keep title rows and entry rows in separate recycling pools, so a holder
        // is only reused with its own layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        WeituoMenuItem item = getMenuItem(position);
        return item.type == 0 ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        WeituoMenuItem item = getMenuItem(position);
        return item.type == 0 ? false : true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeituoMenuItem item = getMenuItem(position);
        ViewHolder2 viewHolder;
        if (getItemViewType(position) == 0) {
            viewHolder = ViewHolder2.obtain(this.owner.getContext(), convertView, parent, R.layout.view_teji_title_label);
            // Background and color are set on each call, not only at inflation, so a recycled row
            // gets them again every time it is shown.
            viewHolder.getRootView().setBackgroundResource(ResourceUtils.getDrawableRes(owner.getContext(), R.drawable.global_bg));
            viewHolder.setTextColor(R.id.teji_title_label, ResourceUtils.getColor(this.owner.getContext(), R.color.text_dark_color));
            viewHolder.setText(R.id.teji_title_label, item.title);
        } else {
            viewHolder = ViewHolder2.obtain(this.owner.getContext(), convertView, parent, R.layout.view_firstpage_list_item);
            viewHolder.getRootView().setBackgroundResource(ResourceUtils.getDrawableRes(owner.getContext(), R.drawable.weituo_firstpage_menu_bg_color));
            viewHolder.setTextColor(R.id.menu_name, ResourceUtils.getColor(this.owner.getContext(), R.color.text_dark_color));
            Bitmap rightArrowBitmap = ResourceUtils.getBitmap(this.owner.getContext(),
                    -2, R.drawable.weituo_firstpage_icon_arrow_right);
            // With a null or recycled bitmap the arrow is left unset, so a reused row keeps the
            // image it showed before.
            if (rightArrowBitmap != null && !rightArrowBitmap.isRecycled()) {
                viewHolder.setImageBitmap(R.id.arrow, rightArrowBitmap);
            }
            viewHolder.setText(R.id.menu_name, item.title);
        }
        return viewHolder.getRootView();
    }
}
