package com.evtanix.optimize;

import java.io.IOException;

/**
 * One section header inside a {@link PackageFile}: a 2-byte length, 1-byte flags and 1-byte type.
 */
class SectionHeader {
	int length;
	int flags;
	private int kind;

	/**
	 * With fewer than 4 bytes left nothing is read, and the previous field values stay.
	 */
	final void readFrom(PacketInputStream stream) throws IOException {
		if (stream == null || stream.available() < 4) {
			return;
		}

		this.length = stream.readUnsignedShort();
		this.flags = stream.readUnsignedByte();
		this.kind = stream.readUnsignedByte();
	}
}
