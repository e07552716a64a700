/*
 * Holds a grid cell's views plus the entry it shows; it is stored in the cell's tag for reuse and
 * for clicks.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 网格项视图持有者
 */
public class GridItemViewHolder {
    ImageView image;      // 图标
    TextView title;       // 标题
    EntryItem2 item;      // 数据实体

    GridItemViewHolder() {}
}
