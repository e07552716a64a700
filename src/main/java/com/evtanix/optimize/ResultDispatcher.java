package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

public class ResultDispatcher {
	
	private List<ResultListener> listeners = new ArrayList<ResultListener>();
	
	public static final ResultDispatcher getInstance() {
		return ResultDispatcherHolder.INSTANCE;
	}
	
	/**
	 * Removes the first listener before calling it, so each listener gets at most one result. An
	 * empty list ignores the code.
	 */
	public void dispatchFirst(int code) {
		if (!listeners.isEmpty()) {
			listeners.remove(0).onResult(code);
		}
	}
	
	public void addRequest(ResultListener request) {
		addListener(request);
	}

	/** A request whose login is done: it runs now (and leaves the waiting list if it was on it). */
	public void dispatch(BaseRequest request) {
		listeners.remove(request);
		request.onResult(0);
	}

	/** The login page is back: while the trade session is logged in, the waiting requests run. */
	public void resume() {
		AppSettings settings = MiddlewareProxy.getUserSession();
		if (settings != null && settings.isWeituoLogin()) {
			for (ResultListener listener : new ArrayList<ResultListener>(listeners)) {
				listeners.remove(listener);
				listener.onResult(0);
			}
		}
	}

	public void addListener(ResultListener listener) {
		listeners.add(listener);
	}
	
	public void clearListeners() {
		if (listeners != null && !listeners.isEmpty()) {
			listeners.clear();
		}
	}
	
	/**
	 * Listeners stay registered. Adding or removing one inside onResult makes the ArrayList
	 * iterator throw ConcurrentModificationException.
	 */
	public void dispatchAll(int code) {
		for (ResultListener listener : listeners) {
			listener.onResult(code);
		}
	}

	public void removeListener(ResultListener listener) {
		listeners.remove(listener);
	}
}
