package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the text and icon views of one list row, so that recycled rows skip findViewById.
 */
class ViewHolder3 {
   public ImageView icon;
   final YybListAdapter adapter;
   public TextView text;

   ViewHolder3(YybListAdapter adapter) {
      this.adapter = adapter;
   }
}
