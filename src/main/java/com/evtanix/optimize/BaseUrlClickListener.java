/*
 * Opens the URL stored under "baseUrl" in the params map when the view is tapped. It uses a
 * WebViewLauncher built on the push component's context.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.push.PushMessageContentComponent;

import java.util.Map;

public class BaseUrlClickListener implements View.OnClickListener {
	final PushMessageContentComponent component;
	final Map params;
	
	public BaseUrlClickListener(PushMessageContentComponent component,Map params){
		this.component=component;
		this.params=params;
	}

	@Override
	public void onClick(View view) {
		new WebViewLauncher(this.component.getContext()).open((String)params.get("baseUrl"));
	}

}
