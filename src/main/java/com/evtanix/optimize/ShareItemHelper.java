/*
 * Wires a share intent into a menu item: ShareMenuHelper.attachIntent gets the builder's activity
 * and intent, and only items without a submenu also take the builder's chooser intent.
 */
package com.evtanix.optimize;

import android.support.v4.app.ShareCompat.IntentBuilder;
import android.view.MenuItem;

public class ShareItemHelper extends HtmlEscaper {
	boolean shouldSetIntent(MenuItem menuItem) {
		return !menuItem.hasSubMenu();
	}

	@Override
	public void applyShareIntent(MenuItem menuItem, IntentBuilder intentBuilder) {
		ShareMenuHelper.attachIntent(menuItem, intentBuilder.getActivity(), intentBuilder.getIntent());
		if (shouldSetIntent(menuItem)) {
			menuItem.setIntent(intentBuilder.createChooserIntent());
		}
	}
}
