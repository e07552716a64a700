/*
 * Runnable that empties the owner's page view list, calls buildDisplay, and only then notifies the
 * adapter so it recounts.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.AdsYunYing;

/**
 * 重建广告页面并刷新适配器
 */
public class AdsRefreshTask implements Runnable {
	final AdsYunYing adsView;
	
	public AdsRefreshTask(AdsYunYing adsView) {
		this.adsView = adsView;
	}
	
	@Override
	public void run() {
		AdsYunYing.getPageViews(adsView).clear();
		adsView.buildDisplay();
		AdsYunYing.getPagerAdapter(adsView).notifyDataSetChanged();
	}
}
