package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that shows all its rows: a page of a WrapContentHeightViewPager (the pager takes its height), a list row's grid.
 * It takes no focus: a list row giving focus back to its field passed it through the grid, whose focus change asks for layout.
 */
public class WrapHeightVpContentGridview extends GridView {

    public WrapHeightVpContentGridview(Context context) {
        super(context);
        setFocusable(false);
    }

    public WrapHeightVpContentGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
