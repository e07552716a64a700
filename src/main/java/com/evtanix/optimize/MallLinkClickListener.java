/*
 * Forwards a tap to the push message component's gotoHrefInMall. The only state it holds is that
 * component, which is fixed at construction.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.push.PushMessageContentComponent;

public class MallLinkClickListener implements View.OnClickListener {
	final PushMessageContentComponent component;
	
	public MallLinkClickListener(PushMessageContentComponent component){
		this.component=component;
	}
	@Override
	public void onClick(View view) {
		component.gotoHrefInMall();
	}

}
