/*
 * Handler bound to one sliding drawer: a message whose what is 1000 runs the drawer's static
 * doAnimation step, and other messages are ignored. The public constructor only passes the drawer
 * on.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.view.MultiDirectionSlidingDrawer;

public class DrawerMessageHandler extends Handler {
	final MultiDirectionSlidingDrawer drawer;
	
	private DrawerMessageHandler(MultiDirectionSlidingDrawer drawer){
		super();
		this.drawer = drawer;
	}
	
	public DrawerMessageHandler(MultiDirectionSlidingDrawer drawer, ConstructorMarker marker){
		this(drawer);
	}

	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 1000:
			MultiDirectionSlidingDrawer.doAnimation(drawer);
			break;
		}
	}
}
