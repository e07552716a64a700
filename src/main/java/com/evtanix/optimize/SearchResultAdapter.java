/*
 * Backs the search popup's list with SearchItem rows. setItems swaps the list and redraws it. Each
 * row is a plain TextView showing a title, and tapping it sends a dialog request carrying that
 * item's url.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.FeedBackSendPage;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/** The help articles in the feedback page's search popup: a row shows the title; a tap opens the article's page. */
public class SearchResultAdapter extends BaseAdapter {
    final FeedBackSendPage page;
    private List<SearchItem> items = new ArrayList<SearchItem>();

    public SearchResultAdapter(FeedBackSendPage page) {
        this.page = page;
    }

    /**
     * The given list is stored as is, and notifyDataSetChanged makes the popup ask again for its
     * count and rows.
     */
    public void setItems(List<SearchItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public SearchItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView. Its text, color and click listener
        // are set again on every call, so no old item's title or url carries over.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final SearchItem item = getItem(position);
        row.setPadding(20, 16, 20, 16);
        row.setText(item.title);
        row.setTextColor(ResourceUtils.getColor(parent.getContext(), R.color.feedback_reply_content_color));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiddlewareProxy.sendDialogRequest(new DialogRequest(1, 1, false, new ExtendInfo(item.url, false)));
            }
        });
        return row;
    }
}
