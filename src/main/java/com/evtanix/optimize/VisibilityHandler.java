/*
 * Handler that applies host UI changes from messages. what 1 shows a dialog whose id is the
 * Integer in obj, 2 hides the empty and loading views, and 3 shows both. Other codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class VisibilityHandler extends Handler {

	final WeituoHostHuaxin host;

	private VisibilityHandler(WeituoHostHuaxin host) {
		this.host = host;
	}

	public VisibilityHandler(WeituoHostHuaxin host, HostCallback callback) {
		this(host);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// obj must be an Integer. Another type throws ClassCastException, and null throws
			// NullPointerException.
			WeituoHostHuaxin.showDialog(host, ((Integer) msg.obj).intValue());
			break;
		case 2:
			// Each view is null-checked separately, so a missing view does not stop the other from
			// changing.
			if (WeituoHostHuaxin.getEmptyView(host) != null) {
				WeituoHostHuaxin.getEmptyView(host).setVisibility(View.GONE);
			}
			if (WeituoHostHuaxin.getLoadingView(host) != null) {
				WeituoHostHuaxin.getLoadingView(host).setVisibility(View.GONE);
			}
			break;
		case 3:
			if (WeituoHostHuaxin.getEmptyView(host) != null) {
				WeituoHostHuaxin.getEmptyView(host).setVisibility(View.VISIBLE);
			}
			if (WeituoHostHuaxin.getLoadingView(host) != null) {
				WeituoHostHuaxin.getLoadingView(host).setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}

	}
}
