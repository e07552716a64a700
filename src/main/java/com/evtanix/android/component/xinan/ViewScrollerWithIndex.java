package com.evtanix.android.component.xinan;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evtanix.optimize.ScrollerPageListener;

/**
 * A pager of views with a row of index marks along its bottom: the mark of the page in view is lit. A page-change
 * listener set on it hears the pager's events (ScrollerPageListener hands them on). The code names no page that uses it.
 */
public class ViewScrollerWithIndex extends FrameLayout {

    private static final int MARK_ON = 0xFFE93030, MARK_OFF = 0xFFCCCCCC;

    private final ViewPager pager;
    private final LinearLayout indexBar;
    private ViewPager.OnPageChangeListener listener;

    public ViewScrollerWithIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ScrollerPageListener(this));
    }

    public ViewPager getViewPager() {
        return pager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** One mark a page of the pager's adapter, the given one lit. */
    public void setCurrentIndex(int index) {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        while (indexBar.getChildCount() < count) {
            View mark = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            indexBar.addView(mark, lp);
        }
        while (indexBar.getChildCount() > count) {
            indexBar.removeViewAt(indexBar.getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            indexBar.getChildAt(i).setBackgroundColor(i == index ? MARK_ON : MARK_OFF);
        }
    }

    public static ViewPager.OnPageChangeListener getOnPageChangeListener(ViewScrollerWithIndex scroller) {
        return scroller.listener;
    }
}
