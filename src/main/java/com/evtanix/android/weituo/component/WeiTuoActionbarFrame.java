package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;

/**
 * The special trade mode's action-bar frame: the frame it shows (0 = none yet) and its last tab. The trading pages
 * shown in it extend it and give their own title (null: the frame's title), as the root of their page.
 */
public class WeiTuoActionbarFrame extends LinearLayout implements ComponentContainer {
    public static int curFrameid = 0;
    public static int lastPosition = 0;

    public WeiTuoActionbarFrame(Context context) {
        super(context);
    }

    public WeiTuoActionbarFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleStruct getTitleStruct() {
        return null;
    }

    public boolean getBottomVisiable() {
        return true;
    }

    public void onComponentContainerForeground() {
    }

    public void onComponentContainerBackground() {
    }

    public void onComponentContainerRemove() {
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
