/*
 * Share helper that formats shared text with TextFormatter and never sets a menu item intent.
 */
package com.evtanix.optimize;

import android.view.MenuItem;

public class TextMenuHandler extends ShareItemHelper {

	@Override
	public String buildShareText(CharSequence text) {
		return TextFormatter.format(text);
	}
	
	@Override
	boolean shouldSetIntent(MenuItem mi) {
        return false;
    }

}
