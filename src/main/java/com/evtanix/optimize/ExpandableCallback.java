/*
 * Keeps a reference to its page but does nothing when the popup is dismissed.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * 回调处理
 * */
public class ExpandableCallback implements OnPopupDismissListener {
	final ExpandablePage page;
	public ExpandableCallback(ExpandablePage p){
		page = p;
	}
	@Override
	public void onDismiss() {
	}
}
