/*
 * Declares key handling, seeking, position reading and speed setting for playback.
 */
package com.evtanix.optimize;

import android.view.KeyEvent;

public interface PlaybackController {

	void onKeyEvent(KeyEvent event);

	void seekTo(long position);

	long getPosition();

	void setSpeed(int speed);
}
