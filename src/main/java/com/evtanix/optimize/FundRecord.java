package com.evtanix.optimize;

import com.evtanix.android.component.jjphywFirstPage;

import java.util.HashMap;

/** One of the account's fund records that the fund menu caches: its values by field id (2106, 2167-2176, 2213). */
public class FundRecord {

	final jjphywFirstPage page;

	private final HashMap<Integer, String> values = new HashMap<Integer, String>();

	public FundRecord(jjphywFirstPage page) {
		this.page = page;
	}

	public void put(int id, String value) {
		values.put(id, value);
	}

	public String get(int id) {
		return values.get(id);
	}
}
