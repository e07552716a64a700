/*
 * Scrolls the tab bar's parent so the selected tab's right edge, (selected index + 1) times index,
 * fits the screen width.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.TabBar;

public class TabBarScrollRunnable implements Runnable {

  final TabBar tabBar;

  final int index;

  public TabBarScrollRunnable(TabBar tabBar, int index) {
    this.tabBar = tabBar;
    this.index = index;
  }

  @Override public void run() {
    final int scrollX = tabBar.getParentScrollX();
    final int maxX = (TabBar.selectedIndexOf(tabBar) + 1) * index - ScreenUtil.getScreenWidth();

    // E.g. tab 4, index 200, screen 720 gives maxX 280, applied only if scrollX is below it.
    if (maxX > 0 && scrollX < maxX) {
      tabBar.setParentScrollToOnX(maxX);
    } else if (maxX <= 0) {
      tabBar.setParentScrollToOnX(0);
    }
  }
}
