/*
 * Key callback that forwards media-key presses and releases to the mediator's callbacks and
 * returns their result. Other keys and every long or repeated press return false, so they are not
 * consumed.
 */
package com.evtanix.optimize;

import android.support.v4.media.TransportMediator;
import android.view.KeyEvent;

public class MediaKeyCallback implements KeyEvent.Callback {
	final TransportMediator mediator;
	
	public MediaKeyCallback(TransportMediator mediator) {
		this.mediator = mediator;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// isMediaKey filters first, so other key codes never reach the callbacks.
		if (TransportMediator.isMediaKey(keyCode)) {
			return mediator.mCallbacks.onMediaButtonDown(keyCode, event);
		}
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (TransportMediator.isMediaKey(keyCode)) {
			return mediator.mCallbacks.onMediaButtonUp(keyCode, event);
		}
		return false;
	}

}
