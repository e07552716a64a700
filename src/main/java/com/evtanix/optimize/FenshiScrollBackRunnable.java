/*
 * When run, smoothly scrolls the view down to the curve surface's top only if it currently sits
 * above that point; otherwise nothing moves.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.FenshiOutScrollView;

public class FenshiScrollBackRunnable implements Runnable {

  final FenshiOutScrollView view;

  public FenshiScrollBackRunnable(FenshiOutScrollView view) {
    this.view = view;
  }

  @Override public void run() {
    if (view.getScrollY() < FenshiOutScrollView.getCurveSurfaceTop(view)) {
      view.smoothScrollTo(0, FenshiOutScrollView.getCurveSurfaceTop(view));
    }
  }
}
