/*
 * Callback that ResultDispatcher invokes with an int code, 0 when requests resume.
 */
package com.evtanix.optimize;

public interface ResultListener {
	
	public void onResult(int code);

}
