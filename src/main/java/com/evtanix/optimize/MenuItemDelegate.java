/*
 * Declares menu-item operations that take the MenuItem as an argument instead of being called on
 * it, with the support library's MenuItemCompat.OnActionExpandListener used for expand events.
 * Each implementation decides how the calls are carried out.
 */
package com.evtanix.optimize;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

public interface MenuItemDelegate {
    MenuItem setOnActionExpandListener(MenuItem item,
                                       MenuItemCompat.OnActionExpandListener listener);

    MenuItem setActionView(MenuItem item, View view);

    View getActionView(MenuItem item);

    void setShowAsAction(MenuItem item, int actionEnum);

    MenuItem setShowAsActionFlags(MenuItem item, int actionEnum);

    boolean expandActionView(MenuItem item);

    boolean collapseActionView(MenuItem item);

    boolean isActionViewExpanded(MenuItem item);
}
