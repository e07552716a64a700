/*
 * Advances the owning AdsYunYing's ViewPager by one page, wrapping after the last, then reposts
 * itself to run again 4000 ms later.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.AdsYunYing;

public class AdsAutoScrollTask implements Runnable {

	final AdsYunYing adsView;
	
	public AdsAutoScrollTask(AdsYunYing adsView) {
		this.adsView = adsView;
	}
	
	@Override
	public void run() {
		if(AdsYunYing.isAutoScrollStopped(adsView)) {
			// Returning early here or below also ends the repost chain until something posts the
			// task again.
			return;
		}
		if(AdsYunYing.getViewPager(adsView) == null || AdsYunYing.getPagerAdapter(adsView) == null) {
			return;
		}
		int i = AdsYunYing.getCurrentIndex(adsView);
		final int count = AdsYunYing.getPagerAdapter(adsView).getCount();
		// With three pages, index 0 moves to 1, 1 moves to 2, and 2 wraps to 0.
		if(i < count - 1) {
			AdsYunYing.getViewPager(adsView).setCurrentItem(i + 1);
			AdsYunYing.increaseCurrentIndex(adsView);
		} else if(i >= count - 1) {
			AdsYunYing.getViewPager(adsView).setCurrentItem(0);
			AdsYunYing.setCurrentIndex(adsView, 0);
		}
		// Removing before posting keeps only one pending callback, so runs don't stack.
		AdsYunYing.getViewPager(adsView).removeCallbacks(AdsYunYing.getAutoScrollTask(adsView));
		AdsYunYing.getViewPager(adsView).postDelayed(AdsYunYing.getAutoScrollTask(adsView), 4000);
	}

}
