/*
 * Click handler that toggles a sliding drawer unless the drawer reports itself locked. It animates
 * the toggle when the drawer's animate-on-click flag is set and switches at once otherwise. The
 * marker argument is not stored.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.view.MultiDirectionSlidingDrawer;

public class DrawerToggleClickListener implements  View.OnClickListener {
		final MultiDirectionSlidingDrawer drawer;
		
		private DrawerToggleClickListener(MultiDirectionSlidingDrawer drawer) {
			this.drawer = drawer;
		}
		
		public DrawerToggleClickListener(MultiDirectionSlidingDrawer drawer,
				ConstructorMarker marker){
			this(drawer);
		}

		@Override
		public void onClick(View v) {
			if (!MultiDirectionSlidingDrawer.isLocked(drawer)) {				
				if (MultiDirectionSlidingDrawer.isAnimateOnClick(drawer)) {
					drawer.animateToggle();
				} else {
					drawer.toggle();
				}
			}
		}
	}
