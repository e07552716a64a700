/*
 * PagerAdapter whose pages are the view list held by AdsYunYing; each page object is the view
 * itself, so isViewFromObject is a plain identity check and destroyItem removes that view.
 */
package com.evtanix.optimize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.firstpage.AdsYunYing;

public class AdsPagerAdapter extends PagerAdapter {
	final AdsYunYing adsView;
	
	public AdsPagerAdapter(AdsYunYing adsView) {
		super();
		this.adsView = adsView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(object != null && object instanceof View) {
			container.removeView((View) object);
		}
	}

	@Override
	public int getCount() {
		return AdsYunYing.getPageViews(adsView) == null ? 0 : AdsYunYing.getPageViews(adsView).size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged recreate every page, which AdsRefreshTask
		// triggers after rebuilding the view list.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Positions past the list add nothing and return null.
		if(AdsYunYing.getPageViews(adsView) != null && AdsYunYing.getPageViews(adsView).size() > position) {
			container.addView((View) AdsYunYing.getPageViews(adsView).get(position));
			return AdsYunYing.getPageViews(adsView).get(position);
		} else {
			return null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
