package com.evtanix.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.Date;
import java.util.TimeZone;

/**
 * Shows the list's messages as they were when it was last told of a change.
 */
public class NewsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    final PushMessageList pushMessageList;

    /** The rows as of the last notifyDataSetChanged (on the UI thread): the list fills its messages from a pool thread. */
    private java.util.ArrayList<PushMessage> shown = new java.util.ArrayList<PushMessage>();

    public NewsAdapter(PushMessageList pushMessageList1, Context context) {
        pushMessageList = pushMessageList1;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        shown = new java.util.ArrayList<PushMessage>(PushMessageList.getMessages(pushMessageList));
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder(pushMessageList);
            convertView = layoutInflater.inflate(R.layout.view_newsgroup_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.view_newsgroup_item_title);
            viewHolder.time = (TextView)  convertView.findViewById(R.id.view_newsgroup_item_source);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PushMessage newsItem = shown.get(position);
        viewHolder.title.setText(newsItem.getTitle());
        // The format object is shared with the list, and its zone is set before each use, so times
        // show in GMT+8 whatever the device zone is.
        PushMessageList.getDateFormat(pushMessageList).setTimeZone(TimeZone.getTimeZone("GMT+8"));
        viewHolder.time.setText(PushMessageList.getDateFormat(pushMessageList).format(new Date(newsItem.getTime())));
        // Flags 1 and 0 each pick a title color. Any other flag leaves the color a recycled row
        // had before.
        int i = newsItem.getFlag();
        if (i == 1) {
            viewHolder.title.setTextColor(pushMessageList.getResources().getColor(R.drawable.news_color));
        } else if (i == 0) {
            viewHolder.title.setTextColor(pushMessageList.getResources().getColor(R.color.new_black));
        }
        return convertView;
    }
}
