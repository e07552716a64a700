package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

/** Hears the ad pager's page changes. */
public interface ScrollerPageChangeListener extends ViewPager.OnPageChangeListener {
}
