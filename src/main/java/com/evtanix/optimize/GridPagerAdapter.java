/*
 * Shows the page's grid views in a ViewPager, one grid per pager page, and each item object is the
 * grid view itself. instantiateItem adds the grid at a position to the container and refreshes
 * that grid's adapter. destroyItem removes the grid at that position.
 */
package com.evtanix.optimize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;

public class GridPagerAdapter extends PagerAdapter {
    final WeituoFirstPageForZs page;

    public GridPagerAdapter(WeituoFirstPageForZs page) {
        this.page = page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the view up by position in the page's current grid list rather than using the
        // passed object.
        container.removeView((View) WeituoFirstPageForZs.getGridViews(this.page).get(position));
    }

    @Override
    public int getCount() {
        // A null grid list counts as zero pages.
        return WeituoFirstPageForZs.getGridViews(this.page) == null ? 0 : WeituoFirstPageForZs.getGridViews(this.page).size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView view = (GridView) WeituoFirstPageForZs.getGridViews(this.page).get(position);
        container.addView(view, WeituoFirstPageForZs.getItemLayoutParams(this.page));
        ((FirstPageGridAdapter2) view.getAdapter()).notifyDataSetChanged();
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
