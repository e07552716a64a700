/*
 * Binds news items to rows for the news component. setItems copies the items into the adapter's
 * own list and asks the component to refresh, and getItemView then fills one row per position,
 * reusing a recycled row when one is given.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class GGNewsAdapter implements ItemViewProvider {

    final FenshiGGNewsComponent component;
    /**
     * Null until the first setItems call; getItemView needs it to be set.
     */
    protected List<GGNewsItem> items;

    public GGNewsAdapter(FenshiGGNewsComponent component) {
        this.component = component;
    }

    @Override
    public View getItemView(int position, View convertView) {
        View view;
        RelativeLayout layout;
        // Both branches cast to RelativeLayout, so the item layout's root must be one.
        if (convertView == null) {
            layout = (RelativeLayout) View.inflate(component.getContext(),
                    component.itemLayoutId, null);
            view = layout;
        } else {
            view = convertView;
            layout = (RelativeLayout) convertView;
        }
        GGNewsItem ggNewsItem = items.get(position);
        TextView titleTextView = (TextView) layout.findViewById(R.id.view_newsgroup_item_title);
        titleTextView.setText(ggNewsItem.getTitle().trim());
        TextView timeTextView = (TextView) layout.findViewById(R.id.view_newsgroup_item_source);
        timeTextView.setText(component.getRefreshShowTime(ggNewsItem.getTime()));

        int lightColor = ResourceUtils.getColor(component.getContext(),
                R.color.weituo_firstpage_font_light_color);
        int darkColor = ResourceUtils.getColor(component.getContext(),
                R.color.weituo_firstpage_font_dark_color);

        // Colors are set in both branches because a recycled row keeps its previous item's colors.
        // Read items get a light title and unread items a dark one, and the time is light either
        // way.
        if (ggNewsItem.isRead()) {
            titleTextView.setTextColor(lightColor);
            timeTextView.setTextColor(lightColor);
        } else {
            titleTextView.setTextColor(darkColor);
            timeTextView.setTextColor(lightColor);
        }
        layout.findViewById(R.id.view_newsgroup_item_source_layout)
                .setBackgroundResource(ResourceUtils.getDrawableRes(
                        component.getContext(), R.drawable.fenshi_news_item_time_background));
        layout.findViewById(R.id.fenshi_ggnews_group_divider)
                .setBackgroundColor(ResourceUtils.getColor(component.getContext(),
                        R.color.list_divide_color));
        view.setBackgroundResource(ResourceUtils.getDrawableRes(
                component.getContext(), R.drawable.list_item_backgroud));
        return view;
    }

    public GGNewsItem getItem(int position) {
        // Negative or too-large positions and an unset list give null instead of an exception.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public void setItems(List<GGNewsItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<GGNewsItem>();
        }
        // Clearing first makes the list a copy of the argument, so later changes to the caller's
        // list do not reach the adapter; a null argument throws at addAll.
        this.items.clear();
        this.items.addAll(items);
        FenshiGGNewsComponent.refreshView(component);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
