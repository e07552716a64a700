/*
 * Binds each row of the page's analysis list to a recycled item view: a group name with its rate,
 * its stock strip and, when present, a news block. The rows come from the page's items list, which
 * is read on every call and not copied. Click listeners and theming are handed back to static
 * helpers on ZTAnalysisPage for each bind.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ZTAnalysisPage;
import com.evtanix.android.component.ZtBkItemView;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** The limit-up analysis rows: a group's name and rate, its stocks (ZtBkItemView) and its news. */
public class ZtListAdapter extends BaseAdapter {
    /**
     * Owns the row data and the context used to inflate rows. Changes to page.items show only when
     * the list is next asked for its count and views.
     */
    final ZTAnalysisPage page;

    public ZtListAdapter(ZTAnalysisPage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested. getItem and getView do not check
        // for null themselves.
        return page.items == null ? 0 : page.items.size();
    }

    @Override
    public Object getItem(int position) {
        return page.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Holder pattern: the views are looked up once at inflation and kept in the tag, so a
        // recycled row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(page.getContext()).inflate(R.layout.view_zt_analysis_item, null);
            holder = new ItemViewHolder();
            holder.contentLayout = convertView.findViewById(R.id.zt_item_content);
            holder.topDivider = convertView.findViewById(R.id.zt_item_top_divider);
            holder.middleDivider = convertView.findViewById(R.id.zt_item_middle_divider);
            holder.bottomDivider = convertView.findViewById(R.id.zt_item_bottom_divider);
            holder.bottomSpaceView = convertView.findViewById(R.id.zt_item_bottom_space);
            holder.stockLayout = (RelativeLayout) convertView.findViewById(R.id.zt_item_stock_layout);
            holder.newsLayout = (LinearLayout) convertView.findViewById(R.id.zt_item_news_layout);
            holder.stockNameText = (TextView) convertView.findViewById(R.id.zt_item_name);
            holder.stockInfoText = (TextView) convertView.findViewById(R.id.zt_item_info);
            holder.newsTitleText = (TextView) convertView.findViewById(R.id.zt_item_news_title);
            holder.newsDateText = (TextView) convertView.findViewById(R.id.zt_item_news_date);
            holder.newsSummaryText = (TextView) convertView.findViewById(R.id.zt_item_news_summary);
            holder.stocksView = (ZtBkItemView) convertView.findViewById(R.id.zt_item_stocks);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Every field is set again on each bind, because a recycled view still shows the previous
        // row's values.
        AnalysisItem item = page.items.get(position);
        holder.stockNameText.setText(item.name);
        // The rate gets two decimals and a percent sign, e.g. 3.456 becomes "3.46%", using the
        // default locale's separator.
        holder.stockInfoText.setText(String.format("%.2f%%", item.rate));
        holder.stocksView.setData(item.stocks, position);
        NewsItem2 news = item.news;
        // With no news the block is hidden and its old texts are left as they were; they are
        // overwritten once a row with news reuses the view.
        holder.newsLayout.setVisibility(news == null ? View.GONE : View.VISIBLE);
        if (news != null) {
            holder.newsTitleText.setText(news.title);
            holder.newsDateText.setText(news.date);
            holder.newsSummaryText.setText(news.summ);
        }
        // These are rebound on every call so a recycled view's listeners and look follow the
        // current item and position, not the one it last showed.
        ZTAnalysisPage.accessBindItemClick(page, item, holder.stockLayout, position);
        ZTAnalysisPage.accessBindNewsClick(page, holder.newsLayout, news, item, position);
        ZTAnalysisPage.accessApplyItemTheme(page, holder, position);
        return convertView;
    }
}
