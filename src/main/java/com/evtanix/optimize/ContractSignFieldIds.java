/*
 * Holder of the field code strings for the JhlcContractSign screen, one public mutable field per
 * column, with getters for the amount, balance and name codes.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.jhlc.JhlcContractSign;

public class ContractSignFieldIds {
	final JhlcContractSign owner;
	public String contractCode = "D_2631";
	public String accountCode = "D_2606";
	public String dateCode = "D_2607";
	public String amountCode = "D_3904";
	public String balanceCode = "D_3903";
	public String nameCode  = "D_3905";
	public String statusCode = "D_2634";
	public String typeCode = "D_2630";
	/**
	 * sourceCode starts with the same value as amountCode, so both name the same field until one
	 * of them is reassigned.
	 */
	public String sourceCode = "D_3904";

	public ContractSignFieldIds(JhlcContractSign owner) {
		super();
		this.owner = owner;
	}

	public String getAmountCode() {
		return amountCode;
	}

	public String getBalanceCode() {
		return balanceCode;
	}

	public String getNameCode() {
		return nameCode;
	}
}
