package com.evtanix.optimize;

/**
 * A raw byte slice with two integer attributes.
 */
public class BinaryPayload {
	int offset;
	int length;
	byte[] bytes;

	/**
	 * Returns the array itself; offset and length are not applied.
	 */
	public byte[] getBytes() {
		return bytes;
	}
}
