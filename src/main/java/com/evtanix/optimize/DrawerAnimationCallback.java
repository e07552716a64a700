package com.evtanix.optimize;

/**
 * Represents a listener that will receive updates about the opening or closing
 * of any sliding drawer.
 */
public interface DrawerAnimationCallback {
	/**
	 * Invoked when the monitored drawer's animation starts
	 */
	void onAnimationStart();

	/**
	 * Invoked when the monitored drawer's animation ends
	 */
	void onAnimationEnd();
}
