/*
 * Contract for filling a share menu item's intent and building share text from a title.
 */
package com.evtanix.optimize;

import android.support.v4.app.ShareCompat;
import android.view.MenuItem;

public interface ShareMenuCallback {
	public void applyShareIntent(MenuItem share, ShareCompat.IntentBuilder intentBuilder);
	public String buildShareText(CharSequence title);
}
