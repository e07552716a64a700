/*
 * Reacts to ad page selection by reporting the selected ad's url to an analytics endpoint, moving
 * the indicator to that page and redrawing the ad view.
 */
package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.firstpage.AdsYunYing;

public class AdsPageChangeListener implements ViewPager.OnPageChangeListener {

	final AdsYunYing adsView;
	
	public AdsPageChangeListener(AdsYunYing adsView) {
		this.adsView = adsView;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The size check skips reporting when no ad item matches the page index, but the indicator
		// still updates.
		if(AdsYunYing.getAdItems(adsView) != null && AdsYunYing.getAdItems(adsView).size() > arg0) {
			StatisticsReporter.sendRequest(StatisticsReporter.buildUrl("http://analytics.example/q?", ((AdItem) AdsYunYing.getAdItems(adsView).get(arg0)).url, 1), false);			
		}
		AdsYunYing.getIndicator(adsView).setCurrentIndex(arg0);
		adsView.invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
			
	}

}
