/*
 * Implements PlaybackController by forwarding each call to a TransportMediator. Position,
 * audio-focus and seek calls go to its mCallbacks, and key events are dispatched to its
 * mKeyEventCallback.
 */
package com.evtanix.optimize;

import android.support.v4.media.TransportMediator;
import android.view.KeyEvent;

public class MediatorControlsAdapter implements PlaybackController {

	//播放状态维护方
	final TransportMediator mediator;

	public MediatorControlsAdapter(TransportMediator mediator) {
		//播放状态维护方由外部传递
		this.mediator = mediator;
	}

	/**
	 * 获取播放进度
	 */
	@Override
	public long getPosition() {
		return mediator.mCallbacks.onGetCurrentPosition();
	}

	/**
	 * 转发音频焦点变化
	 */
	@Override
	public void setSpeed(int speed) {
		// The speed value is passed unchanged as the argument to onAudioFocusChange.
		mediator.mCallbacks.onAudioFocusChange(speed);
	}

	/**
	 * 拖动进度条事件
	 */
	@Override
	public void seekTo(long positionMillis) {
		mediator.mCallbacks.onSeekTo(positionMillis);
	}

	/**
	 * 媒体控制事件
	 */
	@Override
	public void onKeyEvent(KeyEvent event) {
		event.dispatch(mediator.mKeyEventCallback);
	}

}
