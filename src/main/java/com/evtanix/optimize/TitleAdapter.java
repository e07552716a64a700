/*
 * Adapter that shows the page's forum groups as title rows. It reads the group list from the page
 * on each call instead of keeping a copy, so a replaced list shows after notifyDataSetChanged.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.push.PushMessagePage;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class TitleAdapter extends BaseAdapter {

    final PushMessagePage page;

    public TitleAdapter(PushMessagePage pushMessagePage1) {
        this.page = pushMessagePage1;
    }

    @Override
    public int getCount() {
        // A null group list counts as zero rows.
        return PushMessagePage.getForums(this.page) == null ? 0 : PushMessagePage.getForums(this.page).size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the count give null instead of throwing.
        return getCount() >= 0 && position < getCount() ? PushMessagePage.getForums(this.page).get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        // A recycled row is reused as is; a new one is inflated only when none is passed in.
        if (convertView == null) {
            convertView = PushMessagePage.getInflater(this.page).inflate(R.layout.view_bankuai_title_item, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        TitleGroup bankuaititlegroup = PushMessagePage.getForums(this.page).get(position);

        // A null group leaves a recycled row's old title showing.
        if (bankuaititlegroup != null) {
            titleView.setText(bankuaititlegroup.getTitle());
        }
        return convertView;
    }
}
