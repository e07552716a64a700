/*
 * Callbacks for a tab click by index and a from-to tab change.
 */
package com.evtanix.optimize;

import android.view.View;

public interface TabListener {
	void onTabClick(View origin, int index);
	void onTabChange(View origin, int from, int to);
}
