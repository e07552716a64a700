/*
 * Grid adapter that shows one page of first-page entry buttons, eight per page, taken from the
 * owning page's full icon list. setPageIndex picks the page, and every lookup maps a grid position
 * to the list index pageIndex * 8 + position. getView fills in the icon and label and attaches a
 * click listener that reads the same index again, so pageIndex must stay set to the page the grid
 * shows.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.FirstPageForZs;
import com.evtanix.plat.android.ZheshangSecurity.R;

// 首页入口按钮的分页adapter类
// 用于首页的按钮点击事件的处理
public class FirstPageGridAdapter extends BaseAdapter {

    final FirstPageForZs page;
    int pageIndex = 0;
    /**
     * Reused across getView calls, so after each call it holds only the current row's holder.
     */
    private EntryViewHolder holder;

    public FirstPageGridAdapter(FirstPageForZs firstPageForZs) {
        page = firstPageForZs;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    @Override
    public int getCount() {
        if (FirstPageForZs.getIconItems(page) == null) {
            return 0;
        }
        // 每页8个按钮
        int pageGridNum = 8;
        // Only the last page can be partial: with 19 items, 19 / 8 = 2, so page 2 shows 19 - 16 =
        // 3 buttons while pages 0 and 1 show 8.
        if (FirstPageForZs.getIconItems(page).size() / pageGridNum == pageIndex) {
            return FirstPageForZs.getIconItems(page).size() - pageIndex * pageGridNum;
        } else {
            return pageGridNum;
        }
    }

    @Override
    public Object getItem(int position) {
        return FirstPageForZs.getIconItems(page) == null ? null : FirstPageForZs.getIconItems(page).get(((pageIndex * 8) + position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the entry's index in the full list, not the grid position.
        Integer id = FirstPageForZs.getIconItems(page) == null ? null : pageIndex * 8 + position;
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new EntryViewHolder();
            convertView = FirstPageForZs.getInflater(page).inflate(
                    R.layout.firstpage_node_entrylist_item, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.imageView);
            holder.label = (TextView) convertView.findViewById(R.id.textView);
            convertView.setLayoutParams(FirstPageForZs.getGridItemParams(page));
            convertView.setTag(holder);
        } else {
            holder = (EntryViewHolder) convertView.getTag();
        }

        int iconRes = FirstPageForZs.getIconItems(page).get(pageIndex * 8 + position).iconRes;
        holder.icon.setImageDrawable(page.getResources()
                .getDrawable(iconRes));
        holder.label.setText(FirstPageForZs
                .getIconItems(page).get(position + pageIndex * 8).label);

        holder.icon.setOnClickListener(new FirstPageItemClickListener(this, position)); // 最终点击执行哪个界面就由该listener决定

        return convertView;
    }

}
