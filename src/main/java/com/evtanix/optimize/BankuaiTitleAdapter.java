/*
 * Adapter that shows one title row per AccountRecord, with the record's name as the row text.
 * setItems swaps in a new list and refreshes the view. Each row is inflated from
 * view_bankuai_title_item using the context of the TitleByOnClickList passed in, and a reused row
 * is filled again on every getView call.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.view.TitleByOnClickList;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class BankuaiTitleAdapter extends BaseAdapter {

    final TitleByOnClickList titleList;

    private ArrayList<AccountRecord> items = new ArrayList<AccountRecord>();

    public BankuaiTitleAdapter(TitleByOnClickList titleList) {
        super();
        this.titleList = titleList;
    }

    public void setItems(ArrayList<AccountRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setItems counts as empty, so the view shows no rows instead of
        // throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of an index error, and getView relies
        // on that.
        return getCount() >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView;
        TextView title;
        if (convertView == null) {
            contentView = LayoutInflater.from(this.titleList.getContext()).inflate(R.layout.view_bankuai_title_item, null);
        } else {
            contentView = convertView;
        }
        title = (TextView) contentView.findViewById(R.id.title);
        Object item = getItem(position);
        // A null item fails instanceof, so when there is no record at this position a reused row
        // keeps its old text.
        if (item instanceof AccountRecord) {
            AccountRecord record = (AccountRecord) item;
            if (record != null) {
                title.setText(record.name);
            }
        }
        return contentView;
    }
}
