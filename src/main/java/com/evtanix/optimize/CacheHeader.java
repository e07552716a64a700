package com.evtanix.optimize;

/**
 * The routing fields of a reply header: instance id (unit), flag, frame id (precision) and page
 * id (digits), the names QuoteBase keeps them under.
 */
public class CacheHeader {

	protected int unit;

	protected int flag;

	protected int precision;

	protected int digits;

	public int getUnit() {
		return this.unit;
	}

	public int getFlag() {
		return this.flag;
	}

	public int getPrecision() {
		return this.precision;
	}

	public int getDigits() {
		return this.digits;
	}
}
