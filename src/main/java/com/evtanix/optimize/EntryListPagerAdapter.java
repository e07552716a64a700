/*
 * PagerAdapter whose pages are the node's prebuilt grid views, one per page, looked up by position
 * on each call.
 */
package com.evtanix.optimize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evtanix.android.component.firstpage.qs.EntryListQs;

/**
 * PagerAdapter that manages the view pager of grid views.
 */
public class EntryListPagerAdapter extends PagerAdapter {

    private final EntryListQs qs;

    public EntryListPagerAdapter(EntryListQs qs) {
        this.qs = qs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view found by position in the list rather than the passed object, so the
        // list must not shift while pages are attached.
        container.removeView((View) EntryListQs.getGridViews(qs).get(position));
    }

    @Override
    public int getCount() {
        return EntryListQs.getGridViews(qs) == null ? 0 : EntryListQs.getGridViews(qs).size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = (GridView) EntryListQs.getGridViews(qs).get(position);
        container.addView(gridView, EntryListQs.getPageLayoutParams(qs));
        ((EntryGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
        return gridView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
