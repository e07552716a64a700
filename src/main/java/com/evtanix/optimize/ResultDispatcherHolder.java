/*
 * Holds the single ResultDispatcher, created when getInstance first loads this class.
 */
package com.evtanix.optimize;

class ResultDispatcherHolder{
	public static final ResultDispatcher INSTANCE = new ResultDispatcher();
}
