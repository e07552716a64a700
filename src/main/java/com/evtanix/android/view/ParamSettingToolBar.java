/*
 * Builds a row of tappable titles, one TextView per name, with the selected one in red and the
 * rest dark gray. initToolBarModel must first store the names; onInitItem then creates the views.
 * Each view's tag holds its position, which onClick reads to recolour the row and notify the
 * listeners. setSelectIndex recolours without notifying anyone.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.SingleSelectedIndexListener;

import java.util.ArrayList;

/** The row of indicator titles on top of the parameter page: one text per indicator, the selected one marked; a tap tells the listeners the new position. */
public class ParamSettingToolBar extends LinearLayout implements View.OnClickListener {

    /**
     * Listeners are kept in order of registration; null and duplicates are refused.
     */
    private final ArrayList<SingleSelectedIndexListener> listeners = new ArrayList<SingleSelectedIndexListener>();

    private String[] itemNames = new String[0];

    private int selectedIndex;

    public ParamSettingToolBar(Context context) {
        super(context);
    }

    public ParamSettingToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addStateChangeListener(SingleSelectedIndexListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateChangeListener(SingleSelectedIndexListener listener) {
        listeners.remove(listener);
    }

    /** Takes the titles; ParamSettingInitTask builds the items with the selected one. */
    public void initToolBarModel(String[] names) {
        // null becomes an empty array, so onInitItem then adds nothing.
        itemNames = names == null ? new String[0] : names;
    }

    /** Builds one item per title with item `index` selected. */
    public void onInitItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < itemNames.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(itemNames[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 12, 24, 12);
            // The tag is the item's position; onClick unboxes it as an Integer.
            item.setTag(i);
            item.setTextColor(i == index ? 0xFFE93030 : Color.DKGRAY);
            item.setOnClickListener(this);
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setSelectIndex(int index) {
        selectedIndex = index;
        // Every child is cast to TextView, so only items built by onInitItem may be children.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? 0xFFE93030 : Color.DKGRAY);
        }
    }

    public int getSelectIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View view) {
        int index = (Integer) view.getTag();
        // Tapping the item that is already selected fires nothing.
        if (index != selectedIndex) {
            setSelectIndex(index);
            // The list is copied so a listener can add or remove listeners during the callback
            // without a ConcurrentModificationException.
            for (SingleSelectedIndexListener listener : new ArrayList<SingleSelectedIndexListener>(listeners)) {
                listener.onSelectedIndexChange(index);
            }
        }
    }
}
