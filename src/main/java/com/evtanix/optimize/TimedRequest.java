package com.evtanix.optimize;

/**
 * A sent package waiting for its first reply. When none comes in time it is sent once more.
 */
public class TimedRequest {
	final int packageId;
	final int frameId;
	private final long sentAt;
	private final long timeout;
	private volatile boolean done;

	public TimedRequest(int packageId, int frameId, long timeout) {
		this.packageId = packageId;
		this.frameId = frameId;
		this.timeout = timeout;
		this.sentAt = System.currentTimeMillis();
	}

	public boolean isDone() {
		return done;
	}

	public void setDone() {
		this.done = true;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() - sentAt > timeout;
	}

	public void handleTimeout() {
		this.done = true;
		RequestRecordManager.getInstance().resendRecord(packageId);
	}
}
