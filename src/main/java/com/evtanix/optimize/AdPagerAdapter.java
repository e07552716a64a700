/*
 * Pager adapter whose pages are the page's list of grid views, fetched through
 * FirstPageForZs.getGridViews on every call. instantiateItem adds the grid at a position to the
 * container at full size and returns it as the key, and destroyItem removes it. isViewFromObject
 * relies on that key being the view itself.
 */
package com.evtanix.optimize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class AdPagerAdapter
        extends PagerAdapter {
    final FirstPageForZs page;

    public AdPagerAdapter(FirstPageForZs pageForZs) {
        page = pageForZs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) FirstPageForZs.getGridViews(page).get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (FirstPageForZs.getGridViews(page) == null) {
            return 0;
        }
        return FirstPageForZs.getGridViews(page).size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = (GridView) FirstPageForZs.getGridViews(page).get(position);

        container.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return gridView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
