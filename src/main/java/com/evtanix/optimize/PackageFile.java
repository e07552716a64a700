/*
 * Reads a package header from a stream: a 6-byte tag, numeric fields and section headers. For tags
 * of major version 3, it replaces the stream with a decompressed, rearranged copy. readPackage is
 * the entry point. It records availableBytes first so that decodeBody can work out how many header
 * bytes readHeader has already consumed.
 */
package com.evtanix.optimize;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Package File
 */
class PackageFile {

	/** Format tag at the start of the header ("tb" or "cv" followed by a version). */
	private byte[] magic = new byte[6];

	int headerVersion;

	private long checksum;

	int dataOffset;

	int blockSize;

	private int codecFlags;

	/** Section count. */
	int sectionCount;

	/** Section header array. */
	SectionHeader[] sections;

	/** Bytes available in the stream when reading started. */
	int availableBytes;

	/**
	 * Accepts hi from 1 to 9 and lo from -1 to 9. A lo of -1 matches any minor version by
	 * comparing only the first four characters. For example, matchesTag(3, -1) builds "tb3." and
	 * compares it with the start of the tag.
	 */
	private boolean matchesTag(int hi, int lo) {
		if (hi > 9 || hi < 1 || lo > 9 || lo < -1 || this.magic == null) {
			return false;
		}
		String want = new String(this.magic).toLowerCase();
		String expected = null;
		if (want.startsWith("tb")) {
			expected = formatTbTag(hi, lo);
		} else if (want.startsWith("cv")) {
			expected = formatCvTag(hi, lo);
		}
		if (expected == null) {
			return false;
		}
		return lo >= 0 ? want.equals(expected) : want.regionMatches(0, expected, 0, 4);
	}

	private static final String formatTbTag(int hi, int lo) {
		if (hi > 9 || hi < 1 || lo > 9 || lo < -1) {
			return null;
		} else {
			return lo <= -1 ? "tb" + hi + "." : "tb" + hi + "." + lo;
		}
	}

	private static final String formatCvTag(int hi, int lo) {
		if (hi > 9 || hi < 1 || lo > 9 || lo < -1) {
			return null;
		} else {
			return lo <= -1 ? "cv" + hi + "." : "cv" + hi + "." + lo;
		}
	}

	/**
	 * Fields are read in a fixed order, and the sections follow directly. When sectionCount is 0,
	 * sections stays null.
	 */
	private void readHeader(PacketInputStream stream) throws IOException {
		stream.readFully(magic);
		headerVersion = stream.readInt();
		checksum = stream.readUnsignedInt();
		dataOffset = stream.readInt();
		blockSize = stream.readUnsignedShort();
		codecFlags = stream.readUnsignedShort();
		sectionCount = stream.readUnsignedShort();
		if (sectionCount > 0) {
			sections = new SectionHeader[sectionCount];
			for (int i = 0; i < sectionCount; i++) {
				sections[i] = new SectionHeader();
				sections[i].readFrom(stream);
			}
		}
	}

	/**
	 * Builds the value from four bytes, most significant first. Adding 256 turns a negative signed
	 * byte into its unsigned value. For example, bytes 00 00 01 FF give (1<<8) + 256 - 1 = 511. A
	 * first byte of 0x80 or more makes the result negative.
	 */
	private static final int readUInt32(PacketInputStream stream) throws IOException {
		int value = 0;
		byte[] buf = new byte[4];
		stream.readFully(buf);

		for (int i = 0; i < 4; i++) {
			int v = value << 8;
			if (buf[i] < 0) {
				v += 256;
			}
			value = v + buf[i];
		}
		return value;
	}

	/**
	 * For version 3 tags, decompresses the body and lays it out column by column
	 * after the rest of the header; returns a stream over the result.
	 */
	private PacketInputStream decodeBody(PacketInputStream src) throws IOException {
		if (src != null && this.matchesTag(3, -1)) {
			// blockSize is treated as the total header length. Whatever part of it readHeader did
			// not read is copied through unchanged.
			int consumed = this.availableBytes - src.available();
			if (consumed < this.blockSize) {
				int remaining = this.blockSize - consumed;
				byte[] headerBytes = new byte[remaining];
				src.readFully(headerBytes);
				int compressedLength = src.readInt();
				int outputLength = readUInt32(src);
				// The expected decompressed size is codecFlags columns times headerVersion rows.
				// It is held as a long so that the product cannot overflow.
				long expectedTotal = (long) this.codecFlags * this.headerVersion;
				if (this.headerVersion < 0 || outputLength < 0 || outputLength == Integer.MAX_VALUE
						|| expectedTotal > outputLength + 1L
						|| remaining + expectedTotal + 4L > Integer.MAX_VALUE) {
					return src;
				}
				int expectedSize = (int) expectedTotal;
				byte[] decoded = new byte[outputLength + 1];
				byte[] compressed = new byte[src.available()];
				src.readFully(compressed);
				if (compressedLength < 0 || compressedLength > compressed.length) {
					return src;
				}
				// Output is used only when the decompressor returns exactly expectedSize bytes.
				if (Decompressor.decompress(compressed, 0, compressedLength, decoded, outputLength) == expectedSize) {
					byte[] result = new byte[remaining + expectedSize + 4];
					System.arraycopy(headerBytes, 0, result, 0, remaining);
					int srcIndex = 0;
					int columnStart = remaining;

					// Converts column-major data to row-major with a stride of codecFlags. With 2
					// columns and 3 rows, a0 a1 a2 b0 b1 b2 becomes a0 b0 a1 b1 a2 b2 after the
					// header. The last 4 bytes of result stay zero.
					for (int column = 0; column < this.codecFlags; ++column) {
						int row = 0;

						for (int dest = columnStart; row < this.headerVersion; ++srcIndex) {
							result[dest] = decoded[srcIndex];
							dest += this.codecFlags;
							++row;
						}

						++columnStart;
					}

					try {
						src.close();
					} catch (IOException ignored) {
					}
					// Records the length of the new stream so that later offset calculations stay
					// consistent with it.
					this.availableBytes = consumed + result.length;
					src = new PacketInputStream(new ByteArrayInputStream(result));
				}
			}
		}
		return src;
	}

	/**
	 * A stream holding fewer than 28 bytes, or a null stream, is returned without any reading.
	 */
	final PacketInputStream readPackage(PacketInputStream src) throws IOException {
		this.availableBytes = src != null ? src.available() : 0;
		if (this.availableBytes >= 28) {
			this.readHeader(src);
			src = this.decodeBody(src);
		}
		return src;
	}
}
