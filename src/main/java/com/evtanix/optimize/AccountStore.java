/*
 * Bundles account records, configurations, a login listener and a selected record as private state
 * with no accessors.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

public class AccountStore {

	private ArrayList<AccountRecord2> records = null;

	private final ArrayList<AccountConfig> accountList = new ArrayList<>();

	private LoginListener listener = null;

	private AccountRecord2 selected = null;
}
