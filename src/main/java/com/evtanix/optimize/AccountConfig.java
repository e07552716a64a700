/*
 * Holds one account configuration as public string fields plus a list of AccountEntry records, and
 * picks which entry to log in with. findLatestAccount chooses by most recent use and findAccount
 * chooses by account number. Equality and hashing use accountKey alone, so two configs with the
 * same key count as equal in sets and maps.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.Iterator;

public class AccountConfig {

	public String displayName = "";

	public String host = "";

	public String port = "";

	public String protocol = "";

	public String market = "";

	public String branch = "";

	public String region = "";

	public String accountKey = "";

	public String sessionToken = "";

	public String version = "4";

	public String extra = "";

	public String label = "";

 	public String status = "0";

	private final ArrayList<AccountEntry> accounts = new ArrayList<>();

	public AccountEntry selected = null;
	
	public boolean preferLatest = false;
	
	public String mode = "1";
	
	public boolean loaded = false;

	/**
	 * Skips entries with lastUsed 0 and keeps the highest timestamp; on a tie the earlier entry
	 * stays because the test is strict, so for 0, 100, 300, 300 the first 300 wins. With
	 * preferLatest set that entry is returned as is; otherwise a null or empty name yields null,
	 * with no fallback to another entry.
	 */
	public AccountEntry findLatestAccount() {
		AccountEntry latest = null;

		if (accounts != null) {
			for (AccountEntry account : accounts) {
				if (account.getLastUsed() == 0) {
					continue;
				} else {
					if (latest == null
							|| (latest.getLastUsed() < account.getLastUsed() && latest.getLastUsed() != 0)) {
						latest = account;
					}
				}
			}
		}

		if (latest != null && preferLatest) {
			return latest;
		}

		if (latest != null) {
			if (latest.getAccountName() == null || "".equals(latest.getAccountName())) {
				latest = null;
			}
		}

		return latest;
	}

	/**
	 * Returns null for a null accountNo, or for an empty one when name is non-null; otherwise it
	 * returns the first entry whose number equals accountNo, and name plays no further part.
	 */
	public AccountEntry findAccount(String accountNo, String name) {
		if (accountNo == null || (accountNo.equals("") && name != null)) {
			return null;
		}
		Iterator<AccountEntry> iter = accounts.iterator();
		while (iter.hasNext()) {
			AccountEntry acc = iter.next();
			if (accountNo.equals(acc.getAccountNo())) {
				return acc;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		AccountConfig that = (AccountConfig) o;
		return accountKey.equals(that.accountKey);
	}

	@Override
	public int hashCode() {
		return accountKey.hashCode();
	}

	/**
	 * Joins five fields with "|", e.g. "k1|Main|m|b|l".
	 */
	@Override
	public final String toString() {
		return accountKey + "|" + displayName + "|" + market + "|" + branch + "|" + label;
	}
}
