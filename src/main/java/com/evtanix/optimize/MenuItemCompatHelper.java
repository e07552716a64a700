/*
 * Static pass-throughs to the platform MenuItem's action-view and show-as-action calls; the
 * private constructor means no instance is ever made.
 */
package com.evtanix.optimize;

import android.view.MenuItem;
import android.view.View;

/** The menu item's own action-view and show-as-action calls, for MenuItemCompatBaseImpl. */
public final class MenuItemCompatHelper {

    private MenuItemCompatHelper() {
    }

    public static MenuItem setActionView(MenuItem item, View view) {
        return item.setActionView(view);
    }

    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }

    public static void setShowAsAction(MenuItem item, int actionEnum) {
        item.setShowAsAction(actionEnum);
    }

    /**
     * Unlike setShowAsAction, this returns the item, so calls can be chained.
     */
    public static MenuItem setShowAsActionFlags(MenuItem item, int actionEnum) {
        return item.setShowAsActionFlags(actionEnum);
    }
}
