/*
 * Listens to a ViewPager and its adapter for a PagerTitleStrip and forwards each event to the
 * strip's update methods. Adapter swaps go to updateAdapter, data set changes and settled page
 * selections redraw the titles for the pager's current item, and scrolling only moves the titles.
 * The last scroll state is kept between calls so that a selection made during a scroll does not
 * redraw.
 */
package com.evtanix.optimize;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;

public class PagerTitleStripObserver extends DataSetObserver implements ViewPager.OnPageChangeListener, PagerAdapterChangeListener {
  private int scrollState;
  final PagerTitleStrip strip;

  private PagerTitleStripObserver(PagerTitleStrip titleStrip)
  {
    this.strip = titleStrip;
  }

  public PagerTitleStripObserver(PagerTitleStrip titleStrip, PagerTitleStripAccessTag tag)
  {
    this(titleStrip);
  }

  @Override
  public void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter)
  {
    this.strip.updateAdapter(oldAdapter, newAdapter);
  }

  @Override
  public void onChanged()
  {
    strip.updateText(strip.mPager.getCurrentItem(), strip.mPager.getAdapter());
    // A negative last known offset is clamped to 0 before repositioning.
    float f = this.strip.mLastKnownPositionOffset >= 0 ? this.strip.mLastKnownPositionOffset : 0;
    this.strip.updateTextPositions(this.strip.mPager.getCurrentItem(), f, true);
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
    this.scrollState = state;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    int currentPage = position;
    // Past halfway into the next page, that page counts as current; for example, position 2 with
    // offset 0.6 positions titles for page 3.
    if (positionOffset > 0.5F)
    {
      currentPage = position + 1;
    }
    this.strip.updateTextPositions(currentPage, positionOffset, false);
  }

  @Override
  public void onPageSelected(int position)
  {
    // Redraws only when the pager is idle (state 0); while scrolling, onPageScrolled does the
    // positioning.
    if (this.scrollState == 0)
    {
      strip.updateText(strip.mPager.getCurrentItem(), strip.mPager.getAdapter());
      float f = this.strip.mLastKnownPositionOffset >= 0 ? this.strip.mLastKnownPositionOffset : 0;
      this.strip.updateTextPositions(this.strip.mPager.getCurrentItem(), f, true);
    }
  }

}
