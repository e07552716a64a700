/*
 * Keeps the page-index indicator in step with the ViewPager. On each page selection it sets the
 * indicator's current index to that position and invalidates it so it redraws; scroll callbacks do
 * nothing.
 */
package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;

public class PageChangeListener2 implements ViewPager.OnPageChangeListener {

	final WeituoFirstPageForZs page;

	public PageChangeListener2(WeituoFirstPageForZs page) {
		this.page = page;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int position) {
		WeituoFirstPageForZs.getPageIndex(page).setCurrentIndex(position);
		WeituoFirstPageForZs.getPageIndex(page).invalidate();
	}

}
