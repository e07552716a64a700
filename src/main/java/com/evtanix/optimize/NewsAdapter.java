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
 * Reads the list's message list on every call, so the count and rows follow whatever that list
 * holds at the time.
 */
public class NewsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    final PushMessageList pushMessageList;

    public NewsAdapter(PushMessageList pushMessageList1, Context context) {
        pushMessageList = pushMessageList1;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return PushMessageList.getMessages(pushMessageList).size();
    }

    @Override
    public Object getItem(int position) {
        return PushMessageList.getMessages(pushMessageList).get(position);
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
        // Every entry must be a NewsItem3, or this cast throws.
        NewsItem3 newsItem = (NewsItem3) PushMessageList.getMessages(pushMessageList).get(position);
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
