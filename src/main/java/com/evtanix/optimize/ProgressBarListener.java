package com.evtanix.optimize;

/**
 * 进度条显示与隐藏的通知
 */
public interface ProgressBarListener {
	/**
	 * Paired calls: show first, then dismiss when the work is done.
	 */
	void notifyShowProgressBar();
	void notifyDismissProgressBar();
}
