package com.evtanix.optimize;

/**
 * The kind of connection the service keeps (the connection mode; 524288 = margin trading).
 */
public class ConnectionInfo {
	private int connectionMode;

	public int getConnectionMode() {
		return connectionMode;
	}

	public void setConnectionMode(int connectionMode) {
		this.connectionMode = connectionMode;
	}
}
