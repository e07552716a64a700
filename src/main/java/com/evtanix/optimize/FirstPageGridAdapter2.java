/*
 * Grid adapter that shows one page of at most 8 entries from a shared list, so page n covers items
 * n*8 through n*8+7. getView inflates or reuses a cell and fills its title. It loads the icon from
 * BitmapCache, using a fallback drawable when loading fails. It stores the entry in a
 * GridItemViewHolder kept in the view tag. It then attaches a GridItemClickListener, which reads
 * that holder back from the tag on click.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 * 首页宫格入口适配器，每页最多显示 8 项。
 *
 * 功能：
 * 1. 显示入口图标和标题
 * 2. 加载图标，失败时使用默认图标
 * 3. 处理点击事件，埋点后跳转
 */
public class FirstPageGridAdapter2 extends BaseAdapter {

    private int pageIndex = 0;
    private ArrayList<EntryItem2> items = null;
    /**
     * Only the holder from the most recent getView call is kept in this field; each cell carries
     * its own holder in its tag.
     */
    private GridItemViewHolder holder;
    final WeituoFirstPageForZs firstPage;

    public FirstPageGridAdapter2(WeituoFirstPageForZs firstPage, ArrayList<EntryItem2> items, int index) {
        this.firstPage = firstPage;
        this.items = items;
        this.pageIndex = index;
    }

    @Override
    public int getCount() {
        // A page whose start lies past the list shows no cells; a start exactly equal to the list
        // size passes this test but leaves remaining at 0.
        if (items == null || pageIndex < 0 || pageIndex * 8 > items.size()) {
            return 0;
        }

        // Example: with 19 items, page 2 gives 19-16=3 cells, while page 1 gives 11, which is
        // capped at 8.
        int remaining = items.size() - (pageIndex * 8);
        if (remaining >= 8) {
            return 8;
        }
        if (remaining > 0) {
            return remaining;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // position is relative to the page, so page 1, position 2 reads item 10.
        return items.get(pageIndex * 8 + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // New cells are inflated without a parent, so the page's item layout params are set on
        // them explicitly.
        if (view == null) {
            holder = new GridItemViewHolder();

            // 使用已有的布局资源
            view = WeituoFirstPageForZs.getInflater(firstPage).inflate(
                    R.layout.firstpage_node_entrylist_item, null);

            holder.image = (ImageView) view.findViewById(R.id.imageView);
            holder.title = (TextView) view.findViewById(R.id.textView);

            // 使用 WeituoFirstPageForZs 提供的布局参数
            view.setLayoutParams(WeituoFirstPageForZs.getItemLayoutParams(firstPage));

            // GridItemClickListener reads this tag to find the clicked entry, so the tag must hold
            // the holder.
            view.setTag(holder);
        } else {
            holder = (GridItemViewHolder) view.getTag();
        }

        // 获取数据实体
        EntryItem2 entry = items.get(pageIndex * 8 + position);

        // 设置标题
        holder.title.setText(entry.title);

        // 加载图标
        Bitmap bitmap = BitmapCache.getInstance().loadBitmap(
                HexinApplication.getAppContext(),
                entry.imgUrl,
                null,
                false
        );

        // A missing or recycled bitmap falls back to the default icon drawable.
        if (bitmap == null || bitmap.isRecycled()) {
            // 图标加载失败，使用默认图标
            holder.image.setImageDrawable(
                    firstPage.getContext().getResources().getDrawable(R.drawable.icon)
            );
        } else {
            // 使用 ResourceUtils 处理图标
            holder.image.setImageBitmap(ResourceUtils.toDisplayBitmap(bitmap));
        }

        // 绑定项目实体，供点击时使用
        holder.item = entry;

        // 设置点击事件
        view.setOnClickListener(new GridItemClickListener(this));

        return view;
    }
}
