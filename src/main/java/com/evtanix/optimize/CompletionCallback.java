/*
 * Interface whose single method signals that some work has finished.
 */
package com.evtanix.optimize;

/**
 * 完成时的回调
 */
public interface CompletionCallback {

	public void onComplete();

}
