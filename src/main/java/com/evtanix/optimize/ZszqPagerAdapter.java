/*
 * Pages through a fixed list of prebuilt GridViews. Each page object is the GridView itself, added
 * to the container with the page's layout params and compared by identity in isViewFromObject.
 * destroyItem only detaches the view, so the same view comes back when that page is shown again.
 */
package com.evtanix.optimize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPageForZszq;

import java.util.ArrayList;

public class ZszqPagerAdapter extends PagerAdapter {
    final RzrqFirstPageForZszq page;
    private ArrayList<GridView> pages;

    public ZszqPagerAdapter(RzrqFirstPageForZszq page, ArrayList<GridView> pages) {
        this.page = page;
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView view = pages.get(position);
        container.addView(view, RzrqFirstPageForZszq.getItemLayoutParams(page));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
