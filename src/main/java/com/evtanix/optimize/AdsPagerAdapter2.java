/*
 * PagerAdapter whose pages are the banner's prebuilt image views, read from the banner on each
 * call, so page count and content follow that list.
 */
package com.evtanix.optimize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;

/**
 * PagerAdapter for the ad banner ViewPager.
 */
public class AdsPagerAdapter2 extends PagerAdapter {

    private final AdsYunYingQsAd ads;

    public AdsPagerAdapter2(AdsYunYingQsAd ads) {
        this.ads = ads;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null && (object instanceof View)) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return AdsYunYingQsAd.getImageViews(ads) == null ? 0 : AdsYunYingQsAd.getImageViews(ads).size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, which lets a
        // rebuilt image-view list take effect.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object view = null;
        // A position beyond the list adds nothing and returns null.
        if (null != AdsYunYingQsAd.getImageViews(ads) && AdsYunYingQsAd.getImageViews(ads).size() > position) {
            container.addView((View) AdsYunYingQsAd.getImageViews(ads).get(position));
            view = AdsYunYingQsAd.getImageViews(ads).get(position);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so an identity comparison suffices.
        return view == object;
    }
}
