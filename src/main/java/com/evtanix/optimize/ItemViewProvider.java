/*
 * Supplies an item count and a view for each position.
 */
package com.evtanix.optimize;

import android.view.View;

public interface ItemViewProvider {

  public View getItemView(int position, View reuseableView);

  public int getItemCount();
}
