/*
 * Builds a horizontal bar of three slots: the left and right slots wrap their content, and the
 * middle one takes the remaining width. Each setTitleStruct call fills all three slots anew. It
 * uses the page's own views where they are given and creates text views otherwise, adding a back
 * label wired to TitleBarBackClickListener when the frame can go back. The back-action listener is
 * only stored here; other code reads it through the static getBackActionListener.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.BackActionListener;
import com.evtanix.optimize.TitleBarBackClickListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The title bar above the page: shows the page's TitleStruct (left, middle, right views), else the frame's title with
 * a back button when there is a page to go back to. A back-action listener set by the page takes the back button.
 */
public class TitleBar extends LinearLayout {

    private final FrameLayout left;
    private final FrameLayout middle;
    private final FrameLayout right;
    private BackActionListener backActionListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        left = new FrameLayout(context);
        middle = new FrameLayout(context);
        right = new FrameLayout(context);
        // The order of the addView calls fixes the left-to-right order of the slots.
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Zero width with weight 1 gives the middle slot whatever width the left and right slots
        // leave.
        addView(middle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public static BackActionListener getBackActionListener(TitleBar bar) {
        return bar.backActionListener;
    }

    public void setBackActionListener(BackActionListener l) {
        backActionListener = l;
    }

    public void setBGBitmapRes(int resId) {
        setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), resId));
    }

    /**
     * Puts a page's title on the bar; title is the registry title used when the page gives no middle view or leaves its
     * title text empty.
     */
    public void setTitleStruct(TitleStruct ts, String title, boolean canGoBack) {
        // A null struct counts as every part visible, so the bar is hidden only when a struct says
        // so.
        setVisibility(ts == null || ts.isTitleBarVisible() ? VISIBLE : GONE);
        View leftView = ts != null ? ts.getLeftView() : null;
        // The default back label is built only when all three hold: the page gives no left view,
        // going back is possible, and the struct is not a custom view.
        if (leftView == null && canGoBack && (ts == null || !ts.isCustomView())) {
            leftView = text(getResources().getString(R.string.title_back));
            leftView.setOnClickListener(new TitleBarBackClickListener(this));
        }
        put(left, leftView, ts == null || ts.isLeftVisible());
        View mid = ts != null ? ts.getMiddleView() : null;
        if (mid == null) {
            // The struct's title is used whenever it is not null, even if it is empty; the
            // registry title is used only when the struct or its title is null.
            mid = text(ts != null && ts.getTitle() != null ? ts.getTitle() : title);
            ((TextView) mid).setGravity(Gravity.CENTER);
        } else if (mid.getId() == R.id.title_bar_middle && ((TextView) mid).length() == 0) {
            ((TextView) mid).setText(title);
        }
        put(middle, mid, ts == null || ts.isMiddleVisible());
        // A null right view leaves the right slot empty.
        put(right, ts != null ? ts.getRightView() : null, ts == null || ts.isRightVisible());
    }

    private TextView text(String s) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextColor(getResources().getColor(R.color.titlebar_text_color));
        // The size is in sp, the unit setTextSize takes by default.
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // The padding is 12 dp converted to pixels; for example, a density of 2 gives 24 px on
        // each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private static void put(FrameLayout slot, View v, boolean visible) {
        // The slot is emptied first, so a null or hidden view leaves it blank and never shows the
        // previous page's view.
        slot.removeAllViews();
        if (v != null && visible) {
            // A view can have only one parent, and addView throws if it still has one, so the view
            // is detached from its old parent first.
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            slot.addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
