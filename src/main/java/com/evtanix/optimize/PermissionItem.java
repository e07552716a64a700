/*
 * Holds one permission row's six string fields, filled through setters, and a selected flag that
 * PermissionListAdapter's checkbox writes and reads.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.microloan.MicroLoanPermissionOpenC;

/**
 * One row of the micro-loan permission list: name 1000, market 2200, permission code 2106, shareholder account 2108,
 * status 2202, 2212; and whether the user picked it.
 */
public class PermissionItem {

	final MicroLoanPermissionOpenC page;

	/**
	 * Each field stays null until its setter is called, and its getter returns null until then.
	 */
	private String field1000, field2200, permissionCode, account, status, field2212;

	/**
	 * False until the row's checkbox is ticked; PermissionListAdapter scans this flag on every
	 * item to decide whether the apply button is enabled.
	 */
	private boolean selected;

	public PermissionItem(MicroLoanPermissionOpenC page) {
		this.page = page;
	}

	public String getField1000() {
		return field1000;
	}

	public void setField1000(String value) {
		field1000 = value;
	}

	public String getField2200() {
		return field2200;
	}

	public void setField2200(String value) {
		field2200 = value;
	}

	public String getPermissionCode() {
		return permissionCode;
	}

	public void setPermissionCode(String value) {
		permissionCode = value;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String value) {
		account = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		status = value;
	}

	public String getField2212() {
		return field2212;
	}

	public void setField2212(String value) {
		field2212 = value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
