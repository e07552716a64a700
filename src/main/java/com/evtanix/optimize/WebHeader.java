package com.evtanix.optimize;

import java.nio.ByteBuffer;

/**
 * The 24-byte header in front of every reply body, big-endian ints:
 * type (low 4 bits: the reply kind, see ResponseParser), flag, frame id, page id, instance id,
 * package id.
 */
public class WebHeader extends CacheHeader {

	public static final int SIZE = 24;

	protected int type;

	protected int packageId;

	public WebHeader(int type, int flag, int frameId, int pageId, int instanceId, int packageId) {
		this.type = type;
		this.flag = flag;
		this.precision = frameId;
		this.digits = pageId;
		this.unit = instanceId;
		this.packageId = packageId;
	}

	/** Reads a header from b[off..off+len); null when fewer than 24 bytes are there. */
	public static WebHeader parse(byte[] b, int off, int len) {
		if (b == null || len < SIZE || off + SIZE > b.length) {
			return null;
		}
		ByteBuffer in = ByteBuffer.wrap(b, off, SIZE);
		return new WebHeader(in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt());
	}

	public byte[] toBytes() {
		return ByteBuffer.allocate(SIZE).putInt(type).putInt(flag).putInt(precision).putInt(digits).putInt(unit)
				.putInt(packageId).array();
	}

	public int getType() {
		return this.type;
	}

	public int getPackageId() {
		return this.packageId;
	}
}
