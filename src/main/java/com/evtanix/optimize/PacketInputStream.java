package com.evtanix.optimize;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian reader for packet and file bodies; adds unsigned ints and the length-prefixed
 * UTF-8 strings of the reply bodies (length -1 = null).
 */
public class PacketInputStream extends DataInputStream {

	public PacketInputStream(InputStream in) {
		super(in);
	}

	public long readUnsignedInt() throws IOException {
		return readInt() & 0xFFFFFFFFL;
	}

	public String readString() throws IOException {
		int n = readInt();
		if (n < 0) {
			return null;
		}
		byte[] b = new byte[n];
		readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	/** Reads an int length, then that many bytes; -1 gives null. */
	public byte[] readBytes() throws IOException {
		int n = readInt();
		if (n < 0) {
			return null;
		}
		byte[] b = new byte[n];
		readFully(b);
		return b;
	}
}
