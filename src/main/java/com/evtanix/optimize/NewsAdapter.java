package com.evtanix.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.NewsZixuan;
import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Shows the list's messages as they were when it was last told of a change; made for a self-stock
 * news list (NewsZixuan), it shows the rows set on it instead.
 */
public class NewsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    final PushMessageList pushMessageList;

    /** The rows as of the last notifyDataSetChanged (on the UI thread): the list fills its messages from a pool thread. */
    private java.util.ArrayList<PushMessage> shown = new java.util.ArrayList<PushMessage>();

    final NewsZixuan newsZixuan;

    /** The self-stock list's rows (set on the UI thread). */
    private List<NewsItem> items = new ArrayList<NewsItem>();

    public NewsAdapter(PushMessageList pushMessageList, Context context) {
        this.pushMessageList = pushMessageList;
        newsZixuan = null;
        layoutInflater = LayoutInflater.from(context);
    }

    public NewsAdapter(NewsZixuan list) {
        pushMessageList = null;
        newsZixuan = list;
        layoutInflater = LayoutInflater.from(list.getContext());
    }

    /** The self-stock list's rows; null empties it. */
    public void setData(List<NewsItem> data) {
        items = data == null ? new ArrayList<NewsItem>() : new ArrayList<NewsItem>(data);
    }

    /** Appends a further page of the self-stock list. */
    public void addData(List<NewsItem> data) {
        items.addAll(data);
    }

    @Override
    public void notifyDataSetChanged() {
        if (pushMessageList != null) {
            shown = new java.util.ArrayList<PushMessage>(PushMessageList.getMessages(pushMessageList));
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pushMessageList != null ? shown.size() : items.size();
    }

    @Override
    public Object getItem(int position) {
        return pushMessageList != null ? shown.get(position) : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (newsZixuan != null) {
            return getNewsView(items.get(position), convertView);
        }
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

    /**
     * A self-stock row: the title (bold until read, then grey) and the matched stock's tag, the source
     * and the list's time text.
     */
    private View getNewsView(NewsItem item, View convertView) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.view_selfstock_news_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(item.getTitle());
        title.setTypeface(item.isRead() ? android.graphics.Typeface.DEFAULT : android.graphics.Typeface.DEFAULT_BOLD);
        title.setTextColor(item.isRead() ? 0xff808080 : newsZixuan.getResources().getColor(R.color.text_dark_color));
        ((TextView) convertView.findViewById(R.id.view_newsgroup_item_source)).setText(item.getStockTag() + "  "
                + (item.getSource() == null ? "" : item.getSource()) + "  " + newsZixuan.getRefreshShowTime(item.getDate()));
        return convertView;
    }
}
