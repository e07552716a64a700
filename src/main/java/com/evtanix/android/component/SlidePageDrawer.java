package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtanix.optimize.PageComponent;

/**
 * The right-hand sliding drawer beside pages that enable it. It hands the page lifecycle on to the PageComponents it
 * holds and reports whether it is open.
 */
public class SlidePageDrawer extends FrameLayout {

    private boolean expanded;

    public SlidePageDrawer(Context context) {
        super(context);
    }

    public SlidePageDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean ismExpanded() {
        return expanded;
    }

    public void closeDrawer() {
        expanded = false;
    }

    public boolean checkSlideDrawerOpenedAndForground() {
        return expanded && getVisibility() == VISIBLE;
    }

    /** The drawer shows no title of its own; its components redraw with the theme. */
    public void checkTitle() {
        invalidate();
    }

    public void onForeground() {
        for (PageComponent c : components(this, new java.util.ArrayList<PageComponent>())) {
            c.onForeground();
        }
    }

    public void onBackground() {
        expanded = false;
        for (PageComponent c : components(this, new java.util.ArrayList<PageComponent>())) {
            c.onBackground();
        }
    }

    public void onRemove() {
        for (PageComponent c : components(this, new java.util.ArrayList<PageComponent>())) {
            c.onRemove();
        }
    }

    private static java.util.List<PageComponent> components(ViewGroup g, java.util.List<PageComponent> out) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof PageComponent) {
                out.add((PageComponent) v);
            } else if (v instanceof ViewGroup) {
                components((ViewGroup) v, out);
            }
        }
        return out;
    }
}
