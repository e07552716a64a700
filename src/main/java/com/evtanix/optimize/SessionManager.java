package com.evtanix.optimize;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks sent packages by package id until their reply arrives; SessionCleanupTask sweeps them
 * every second and resends those left unanswered. Answered ones stay (for their log tag) until the
 * next add.
 */
public class SessionManager {
	private static final long TIMEOUT = 15000;
	private static SessionManager instance;

	final Map<Integer, TimedRequest> sessions = new ConcurrentHashMap<>();
	private Timer timer;

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public synchronized void start() {
		if (timer == null) {
			timer = new Timer("SessionManager", true);
			timer.schedule(new SessionCleanupTask(this), 1000, 1000);
		}
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		sessions.clear();
	}

	public void add(int packageId, int frameId) {
		for (TimedRequest request : sessions.values()) {
			if (request.isDone()) {
				sessions.remove(request.packageId);
				RequestRecordManager.getInstance().removeRecord(request.packageId);
			}
		}
		sessions.put(packageId, new TimedRequest(packageId, frameId, TIMEOUT));
	}

	/** The reply to a package came: it is no longer watched nor kept for resending. */
	public void done(int packageId) {
		TimedRequest request = sessions.get(packageId);
		if (request != null) {
			request.setDone();
			RequestRecordManager.getInstance().removeRecord(packageId);
		}
	}

	/** Sends again every package still waiting for its reply (after a new connection). */
	public void resendPending() {
		for (TimedRequest request : sessions.values()) {
			if (!request.isDone()) {
				RequestRecordManager.getInstance().resendRecord(request.packageId);
			}
		}
	}

	/** The frame id of the package's request (the tag it is logged under), or -1. */
	public int getSessionTag(int packageId) {
		TimedRequest request = sessions.get(packageId);
		return request == null ? -1 : request.frameId;
	}
}
