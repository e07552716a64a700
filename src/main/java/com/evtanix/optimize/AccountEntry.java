/*
 * Tracks a login account's number, type, name and session, plus a last-used time that touch sets
 * to the current wall-clock milliseconds; a value of 0 means never used, and
 * AccountConfig.findLatestAccount skips such entries.
 */
package com.evtanix.optimize;

public class AccountEntry {

	private String accountNo;

	private String accountType;

	private String accountName;

	private String session = null;

	private boolean active = false;

	private long lastUsed = 0;

	private boolean locked = false;

	public long getLastUsed() {
		return lastUsed;
	}

	public void touch() {
		lastUsed = System.currentTimeMillis();
	}

	public String getSession() {
		return session;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getAccountName() {
		return accountName;
	}

	@Override
	public String toString() {
		return "acc=" + accountNo;
	}
}
