/*
 * Pairs an integer code with a byte payload and optional extra bytes. getCode, getDataType and
 * getResultType all return the same code.
 */
package com.evtanix.optimize;

/**
 * A code with a raw byte payload and optional extra bytes.
 */
public class PayloadRecord extends QuoteBase {
	protected int code;
	protected byte[] data;
	protected byte[] extra;

	public PayloadRecord(int code,byte[] data) {
		this.code = code;
		this.data = data;
	}

	/**
	 * The two-argument constructor leaves extra null.
	 */
	public PayloadRecord(int code,byte[] data,byte[] extra) {
		this.code = code;
		this.data = data;
		this.extra = extra;
	}

	public byte[] getData() {
		return data;
	}

	public int getCode() {
		return code;
	}

	public int getDataType() {
		return code;
	}

	public int getResultType() {
		return code;
	}

	public byte[] getExtra() {
		return extra;
	}
}
