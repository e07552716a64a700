package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.MyTechSetting;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 * The rows of the indicator settings list (the page's items): title, settings icon, delete icon and drag handle.
 * Moves and deletions change the page's items and deleted names; the page applies them to the shown list.
 */
public class TechListAdapter extends BaseAdapter {

    private final MyTechSetting setting;

    public TechListAdapter(MyTechSetting setting) {
        this.setting = setting;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<TechItem> items() {
        return MyTechSetting.getItems(setting);
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Moves the row at from to position to. */
    public void move(int from, int to) {
        ArrayList<TechItem> items = items();
        if (from >= 0 && from < items.size() && to >= 0 && to < items.size() && from != to) {
            items.add(to, items.remove(from));
            notifyDataSetChanged();
        }
    }

    /** Deletes the row at which; its key goes to the page's deleted names. */
    @SuppressWarnings("unchecked")
    public void remove(int which) {
        ArrayList<TechItem> items = items();
        if (which >= 0 && which < items.size()) {
            MyTechSetting.getDeletedTechNames(setting).add(items.remove(which).getKey());
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mytech_setting_item, parent, false);
        TechItem item = items().get(position);
        TextView name = row.findViewById(R.id.view_touchinterceptor_techname);
        name.setText(item.getName());
        name.setTextColor(ResourceUtils.getColor(setting.getContext(), R.color.textblack));
        // The parameter page lists KLINE first, then the pad's header rows, then these rows in order.
        int headers = MyTechSetting.getListView(setting) == null ? 0 : MyTechSetting.getListView(setting).getHeaderViewsCount();
        row.findViewById(R.id.image_setting).setOnClickListener(new SettingClickListener(setting, position + 1 + headers));
        row.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(position);
            }
        });
        return row;
    }
}
