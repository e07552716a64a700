/*
 * Fallback MenuItemDelegate: action-view and show-as-action calls go through MenuItemCompatHelper,
 * while this delegate does not support action-view expansion.
 */
package com.evtanix.optimize;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

public class MenuItemCompatBaseImpl implements MenuItemDelegate {
    @Override
    public MenuItem setOnActionExpandListener(MenuItem item, MenuItemCompat.OnActionExpandListener listener) {
        return item;
    }

    @Override
    public MenuItem setActionView(MenuItem item, View view) {
        return MenuItemCompatHelper.setActionView(item, view);
    }

    @Override
    public View getActionView(MenuItem item) {
        return MenuItemCompatHelper.getActionView(item);
    }

    @Override
    public void setShowAsAction(MenuItem item, int actionEnum) {
        MenuItemCompatHelper.setShowAsAction(item, actionEnum);
    }

    @Override
    public MenuItem setShowAsActionFlags(MenuItem item, int actionEnum) {
        return MenuItemCompatHelper.setShowAsActionFlags(item, actionEnum);
    }

    /**
     * Expand, collapse and the expanded check all return false, so callers must treat the action
     * view as never expanded.
     */
    @Override
    public boolean expandActionView(MenuItem item) {
        return false;
    }

    @Override
    public boolean collapseActionView(MenuItem item) {
        return false;
    }

    @Override
    public boolean isActionViewExpanded(MenuItem item) {
        return false;
    }
}
