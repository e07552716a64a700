/*
 * Holds the icon and label views of one entry button.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

// 首页入口按钮的ViewHolder
// 首页的图标及文字
public class EntryViewHolder {

    ImageView icon;
    TextView label;

    EntryViewHolder() {}
}
