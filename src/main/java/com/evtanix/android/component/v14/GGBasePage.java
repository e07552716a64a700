package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;

/**
 * The stock page's root view: the views below it (the bottom bar GGButton, id bottom_bar, and the page's web tabs)
 * climb to it to find their page and each other. Its bottom bar stands in for the app's tab bar, which it hides, as
 * the detail tabs' height (TabContentView) takes only the title and this bar from the window.
 */
public class GGBasePage extends LinearLayout implements ComponentContainer {

    public GGBasePage(Context context) {
        super(context);
    }

    public GGBasePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
