package com.evtanix.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.TabClickListener;
import com.evtanix.optimize.TabSelectListener;

/**
 * The bottom tab bar: one labelled icon per tab. A click (TabClickListener) tells the listener the old and the new tab
 * (the same index on a reselect); requestTabFocus only marks a tab as selected.
 */
public class TabWidget extends LinearLayout {

    private TabSelectListener listener;
    private int selected = -1;

    public TabWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setHXTabClickListener(TabSelectListener l) {
        listener = l;
    }

    public void addSubtab(String title, Drawable icon) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(getResources().getColorStateList(com.evtanix.plat.android.ZheshangSecurity.R.color.tab_text_color));
        if (icon != null) {
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, size, size);
            tab.setCompoundDrawables(null, icon, null, null);
        }
        tab.setOnClickListener(new TabClickListener(this, getChildCount(), null));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** Marks tab i as selected, without telling the listener. */
    public void requestTabFocus(int i) {
        selected = i;
        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).setSelected(k == i);
        }
    }

    public int getSelectedIndex() {
        return selected;
    }

    public static TabSelectListener getTabSelectListener(TabWidget w) {
        return w.listener;
    }

    public static int getCurrentIndex(TabWidget w) {
        return w.selected;
    }
}
