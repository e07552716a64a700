/*
 * Any click smoothly scrolls the layout's scroll view, fetched through
 * FenshiFrameLayout.getScrollView, back to position 0,0.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.fenshitab.FenshiFrameLayout;

public class FenshiLayoutTopClickListener implements View.OnClickListener {

  final FenshiFrameLayout layout;

  public FenshiLayoutTopClickListener(FenshiFrameLayout layout) {
    this.layout = layout;
  }

  @Override public void onClick(View v) {
    FenshiFrameLayout.getScrollView(layout).smoothScrollTo(0, 0);
  }
}
