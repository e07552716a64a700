/*
 * Binds YunyingItem entries to icon, title and subtitle rows of a HorYunyingNode. Rows reuse views
 * through HorYunyingViewHolder. Text goes through the node's setTextViews helper, and icons come
 * from BitmapCache, so an icon is set only when a usable bitmap is returned. Each bound row gets a
 * HorYunyingClickListener for its position.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.HorYunyingNode;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class HorYunyingAdapter extends BaseAdapter {
    final HorYunyingNode node;
    ArrayList<YunyingItem> items = new ArrayList<>();

    public HorYunyingAdapter(HorYunyingNode node) {
        this.node = node;
    }

    /**
     * Stores the given list itself, so later changes to it appear on the next bind.
     */
    public static void updateItems(HorYunyingAdapter adapter, ArrayList items) {
        adapter.setItems(items);
    }

    private void setItems(ArrayList<YunyingItem> value) {
        this.items = value;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HorYunyingViewHolder holder;
        // A row is inflated only when no recycled view is passed; its child views are looked up
        // once and kept in the holder tag.
        if (convertView == null) {
            convertView = HorYunyingNode.getInflater(this.node).inflate(R.layout.firstpage_node_horyunying_item, (ViewGroup) null);
            holder = new HorYunyingViewHolder(this.node);
            holder.icon = (ImageView) convertView.findViewById(R.id.datacentericon);
            holder.titleView = (TextView) convertView.findViewById(R.id.maintitletext);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitletext);
            convertView.setTag(holder);
        } else {
            holder = (HorYunyingViewHolder) convertView.getTag();
        }
        // Binding happens only for a non-null item inside the list; otherwise the view is returned
        // as it is.
        if (this.items != null && this.items.size() > 0 && position < this.items.size() && this.items.get(position) != null) {
            YunyingItem item = this.items.get(position);
            String title = item.title;
            String subtitle = item.subtitle;
            HorYunyingNode.setTextViews(this.node, holder.titleView, holder.subtitleView, title, subtitle);
            Bitmap iconBitmap = BitmapCache.getInstance().loadBitmap(HexinApplication.getInstance(), item.imageUrl, null, false);
            // A null or recycled bitmap leaves the icon view as it was.
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                holder.icon.setImageBitmap(ResourceUtils.processBitmap(iconBitmap));
            }
            convertView.setOnClickListener(new HorYunyingClickListener(this, position));
        }
        return convertView;
    }
}
