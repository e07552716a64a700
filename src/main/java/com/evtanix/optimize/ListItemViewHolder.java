/*
 * Holds the four child views of a FirstPageListAdapter row, plus the owning page; it is kept in
 * the row's tag so a recycled row is refilled without searching its layout again.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;

/**
 * 列表项视图持有者
 */
public class ListItemViewHolder {
    TextView name;        // 名称
    ImageView icon;       // 图标
    TextView comment;     // 说明
    ImageView notice;     // 提示标签
    final WeituoFirstPageForZs firstPage;

    ListItemViewHolder(WeituoFirstPageForZs firstPage) {
        this.firstPage = firstPage;
    }
}
