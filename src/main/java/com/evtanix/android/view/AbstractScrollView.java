package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evtanix.android.component.curve.view.CurveSurfaceView;

/**
 * A ScrollView with a top view mode: initViewTops() gives the tops (in scroll coordinates) of the
 * views that pin to the top. Once the scroll reaches one of them, showTopView is called with its
 * index and the mode turns on; scrolling back above them calls dismissTopView and turns it off.
 */
public abstract class AbstractScrollView extends ScrollView {

    protected CurveSurfaceView curveSurfaceView;
    protected int[] viewTops;
    protected boolean topViewMode = false;
    private int shownTopIndex = -1;

    public AbstractScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AbstractScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractScrollView(Context context) {
        super(context);
    }

    public abstract int[] initViewTops();

    public abstract void showTopView(int screenState);

    public abstract void dismissTopView(int screenState);

    public void notifyCurrentViewMode(boolean isCurrentTopViewMode) {
        topViewMode = isCurrentTopViewMode;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int[] tops = initViewTops();
        int passed = -1;
        for (int i = 0; tops != null && i < tops.length; i++) {
            if (t >= tops[i]) {
                passed = i;
            }
        }
        boolean mode = passed >= 0;
        if (mode != topViewMode || (mode && passed != shownTopIndex)) {
            if (mode) {
                showTopView(passed);
            } else {
                dismissTopView(0);
            }
            shownTopIndex = passed;
            notifyCurrentViewMode(mode);
        }
    }
}
