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
    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
        paramViewGroup.removeView((View) FirstPageForZs.getGridViews(page).get(paramInt));
    }

    @Override
    public int getCount() {
        if (FirstPageForZs.getGridViews(page) == null) {
            return 0;
        }
        return FirstPageForZs.getGridViews(page).size();
    }

    @Override
    public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
        GridView localView = (GridView) FirstPageForZs.getGridViews(page).get(paramInt);

        paramViewGroup.addView(localView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return localView;
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }
}
