/*
 * Feeds a ListView from FirstPageMenuItem rows, each drawn either as a non-clickable title label
 * or as a menu entry, depending on its type. The page supplies the Context used for inflation, and
 * setItems swaps in a new list and triggers a redraw. getView and isEnabled both read the same
 * type field, so a row's look and its clickability always agree.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class FirstPageMenuAdapter extends BaseAdapter {
    final RzrqFirstPage page;
    private ArrayList<FirstPageMenuItem> items = new ArrayList<>();

    private FirstPageMenuAdapter(RzrqFirstPage page) {
        this.page = page;
    }

    public FirstPageMenuAdapter(RzrqFirstPage page, FirstPageCallback callback) {
        this(page);
    }

    /**
     * A null array is ignored and the current rows stay. Otherwise the array is copied into a
     * fresh list, so later changes to the array's slots don't change what is shown.
     */
    public void setItems(FirstPageMenuItem[] items) {
        if (items != null) {
            ArrayList<FirstPageMenuItem> list = new ArrayList<>();
            for (int i=0; i < items.length; i++) {
                list.add(items[i]);
            }
            this.items = list;
            this.notifyDataSetChanged();
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        FirstPageMenuItem item = items.get(position);
        LinearLayout ly;
        // No view is reused: a layout is inflated on every call. Type 0 gets the title label, and
        // any other type gets the menu row.
        if (item.type == 0) {
            ly = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_teji_title_label, null);
            TextView tv = (TextView) ly.findViewById(R.id.teji_title_label);
            tv.setText(item.title);
            ly.setTag("" + position);
        } else {
            ly = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, null);
            TextView tv = (TextView) ly.findViewById(R.id.kfsjj_menu_name);
            tv.setText(item.title);
        }
        return ly;
    }

    @Override
    public boolean isEnabled(int position) {
        // This must match getView's choice, so only rows drawn with the title label are skipped
        // for clicks.
        return !(items.get(position).type == 0);
    }

}
