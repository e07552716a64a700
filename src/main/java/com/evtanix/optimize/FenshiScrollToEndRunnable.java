/*
 * When run, smoothly scrolls the view vertically to the tab layout's top, from wherever it is.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.FenshiOutScrollView;

public class FenshiScrollToEndRunnable implements Runnable {

  final FenshiOutScrollView view;

  public FenshiScrollToEndRunnable(FenshiOutScrollView view) {
    this.view = view;
  }

  @Override public void run() {
    view.smoothScrollTo(0, FenshiOutScrollView.getTabLayoutTop(view));
  }
}
