/*
 * Adapter for one page of a paged grid: it shares the full entry list and shows the slice starting
 * at page * 8, so position p maps to list index page * 8 + p. getView builds each cell from
 * scratch, loading the icon and an optional badge image from the bitmap cache. It stores the item
 * in the holder on the view's tag and uses the owning node as every cell's click listener.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 * GridView adapter for displaying entry list items in a grid,
 * up to 8 items per page.
 */
public class EntryGridAdapter extends BaseAdapter {

    private final EntryListQs qs;

    private ArrayList<EntryItem> items = null;

    private int page = 0;

    public EntryGridAdapter(EntryListQs qs, ArrayList items, int page) {
        super();
        this.qs = qs;
        this.items = items;
        this.page = page;
    }

    @Override
    public int getCount() {
        int count = 0;
        // With 20 items, page 1 gives 20 - 8 = 12, capped at 8; page 2 gives 20 - 16 = 4; page 3
        // fails 24 > 20 and gives 0. An exact multiple, such as page 2 of 16 items, leaves 0 and
        // matches no branch, so count stays 0.
        if (items == null || page < 0 || page * 8 > items.size()) {
            count = 0;
        } else if (items.size() - page * 8 >= 8) {
            count = 8;
        } else if ((items.size() - page * 8 < 8) && (items.size() - page * 8 > 0)) {
            count = items.size() - page * 8;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount; otherwise the list's get throws.
        return items.get(page * 8 + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = EntryListQs.getInflater(qs).inflate(R.layout.firstpage_node_entrylist_item, null);
        EntryGridViewHolder holder = new EntryGridViewHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.imageView);
        holder.titleView = (TextView) view.findViewById(R.id.textView);
        holder.hotView = (ImageView) view.findViewById(R.id.hotImageView);
        view.setLayoutParams(EntryListQs.getItemLayoutParams(qs));
        view.setTag(holder);
        // 设置显示信息
        EntryItem item = items.get(page * 8 + position);
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(HexinApplication.getInstance(), item.imgUrl, null, false);
        if (bitmap == null) {
            // Falls back to a bundled icon when the url has no cached bitmap.
            bitmap = BitmapFactory.decodeResource(HexinApplication.getInstance().getResources(), R.drawable.icon);
        }
        if (bitmap != null) {
            // The background resource becomes the foreground image, and the entry's bitmap is
            // drawn as the background behind it.
            holder.iconView.setImageResource(R.drawable.firstpage_grideviewitem_bg);
            BitmapDrawable db = new BitmapDrawable(BitmapLoader.transformBitmap(bitmap));
            holder.iconView.setBackgroundDrawable(db);
        }
        Bitmap hotBitmap = BitmapCache.getInstance().getBitmap(HexinApplication.getInstance(), item.pic, null, false);
        if (hotBitmap != null) {
            holder.hotView.setImageBitmap(BitmapLoader.transformBitmap(hotBitmap));
            holder.hotView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the badge from the layout when no image is cached.
            holder.hotView.setVisibility(View.GONE);
        }
        holder.titleView.setText(item.title);
        holder.titleView.setTextColor(BitmapLoader.getColor(qs.getContext(), R.color.text_dark_color));
        holder.item = item;
        view.setOnClickListener(qs);
        return view;
    }
}
