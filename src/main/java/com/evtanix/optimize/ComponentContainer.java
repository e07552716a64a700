package com.evtanix.optimize;

import android.view.MenuItem;

/**
 * The root of a page: it gives the frame core its title bar contents and whether the tab bar shows, and hears when the
 * whole page goes to the foreground, the background or away.
 */
public interface ComponentContainer {

    TitleStruct getTitleStruct();

    boolean getBottomVisiable();

    void onComponentContainerForeground();

    void onComponentContainerBackground();

    void onComponentContainerRemove();

    boolean onMenuItemSelected(MenuItem item);
}
