/*
 * List adapter for first-page entries. Each row shows the entry title, an optional second title,
 * an icon from BitmapCache with a fallback, and an optional notice badge. Rows are built or
 * recycled through a ListItemViewHolder kept in the view tag. Each row gets a
 * ListItemClickListener2 bound to its position, which reads the same items list when clicked.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
 * 首页列表适配器
 *
 * 功能：
 * 1. 显示入口图标、标题和说明
 * 2. 加载图标，失败时使用默认图标
 * 3. 处理点击事件，埋点后跳转
 * 4. 显示提示标签
 */
public class FirstPageListAdapter extends BaseAdapter {

    /**
     * Package-private so that ListItemClickListener2 can read the current list; a null list shows
     * no rows.
     */
    ArrayList<EntryItem2> items;
    ListItemViewHolder holder;
    final WeituoFirstPageForZs firstPage;

    public FirstPageListAdapter(WeituoFirstPageForZs firstPage) {
        this.firstPage = firstPage;
    }

    /**
     * setData only forwards to setItems, which stores the reference; neither method calls
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<EntryItem2> items) {
        setItems(items);
    }

    public void setItems(ArrayList<EntryItem2> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView, which does not check for null, is not called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            // Inflated against the parent without attaching, so the row's layout params come from
            // the XML.
            view = LayoutInflater.from(firstPage.getContext())
                    .inflate(R.layout.item_listview_weituofirstpage_zszq, parent, false);

            holder = new ListItemViewHolder(firstPage);

            // 初始化视图组件
            holder.name = (TextView) view.findViewById(R.id.kfsjj_menu_name);
            holder.icon = (ImageView) view.findViewById(R.id.item_img);
            holder.comment = (TextView) view.findViewById(R.id.tv_menu_comment);
            holder.notice = (ImageView) view.findViewById(R.id.imgv_menu_notice);

            // The holder in the tag lets a recycled row skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ListItemViewHolder) view.getTag();
        }

        // 设置点击事件
        view.setOnClickListener(new ListItemClickListener2(this, position));

        // 设置项目名称
        holder.name.setText(items.get(position).title);

        // 设置说明
        if (!TextUtils.isEmpty(items.get(position).secondTitle)) {
            holder.comment.setText(items.get(position).secondTitle);
            holder.comment.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the comment's space in the row whether or not a
            // second title exists.
            holder.comment.setVisibility(View.INVISIBLE);
        }

        // 加载图标
        Bitmap bitmap = BitmapCache.getInstance().loadBitmap(
                HexinApplication.getAppContext(),
                items.get(position).imgUrl,
                null,
                false
        );

        // Unlike the grid adapter, the fallback here is the push-notify icon.
        if (bitmap == null || bitmap.isRecycled()) {
            holder.icon.setImageDrawable(
                    firstPage.getContext().getResources().getDrawable(R.drawable.icon_push_notify)
            );
        } else {
            // 使用 ResourceUtils 处理图标
            holder.icon.setImageBitmap(ResourceUtils.toDisplayBitmap(bitmap));
        }

        // 设置提示标签
        if (!TextUtils.isEmpty(items.get(position).notice)) {
            // WeituoFirstPageForZs.getItemIconId maps the notice text to a drawable id, which
            // becomes the badge background.
            holder.notice.setVisibility(View.VISIBLE);
            holder.notice.setBackgroundResource(
                    WeituoFirstPageForZs.getItemIconId(firstPage, items.get(position).notice)
            );
        } else {
            // Hiding the badge explicitly means a recycled row never keeps the previous entry's
            // badge.
            holder.notice.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
