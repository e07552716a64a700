package com.evtanix.optimize;

/**
 * Turns one received package (24-byte WebHeader, then the body) into its reply object.
 */
public class PackageParser {

	/**
	 * type 0 is a live package, 1 one read back from a cache; both are laid out the same. pageId
	 * is the instance id the package was queued under, used when the header carries none.
	 */
	public QuoteBase parse(byte[] data, int off, int len, int type, int pageId, PackageDeliverer deliverer) {
		WebHeader header = WebHeader.parse(data, off, len);
		if (header == null) {
			return null;
		}
		QuoteBase reply = type == 1 ? ResponseParser.parseCached(data, off + WebHeader.SIZE, len - WebHeader.SIZE, header, false)
				: ResponseParser.parse(data, off + WebHeader.SIZE, len - WebHeader.SIZE, header, deliverer);
		if (reply != null && reply.getUnit() == 0 && pageId != 0) {
			reply.unit = pageId;
		}
		if (reply instanceof DataTable) {
			// The whole package, as the data cache saves and re-reads it (MobileDataCache.update).
			byte[] payload = new byte[len];
			System.arraycopy(data, off, payload, 0, len);
			((DataTable) reply).payload = payload;
		}
		return reply;
	}
}
