/*
 * Creates tab views for a TabBar: the status picks one of three layouts, and each inflated item
 * gets the title, the tag and the bar as click listener.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;

import com.evtanix.android.component.fenshitab.BaseTabItem;
import com.evtanix.android.component.fenshitab.TabBar;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class TabItemFactory {

  final TabBar tabBar;

  public TabItemFactory(final TabBar tabBar) {
    this.tabBar = tabBar;
  }

  public BaseTabItem createTabItem(final int tag, final int activityColumnStatus, final String title) {
    int resId = -1;

    switch (activityColumnStatus) {
      case 0:
        resId = R.layout.view_tab_set_background;
        break;
      case 1:
        resId = R.layout.view_tab_selectbg;
        break;
      case 2:
        resId = R.layout.view_tab_single;
        break;
      default:
        break;
    }

    BaseTabItem baseTabItem = null;

    // Any status other than 0, 1 or 2 leaves resId at -1, so nothing is inflated and null is
    // returned.
    if (resId != -1) {
      baseTabItem = (BaseTabItem) LayoutInflater.from(tabBar.getContext()).inflate(resId, null);
      baseTabItem.setTabName(title);
      baseTabItem.setTag(tag);
      baseTabItem.setOnClickListener(tabBar);
    }

    return baseTabItem;
  }
}
