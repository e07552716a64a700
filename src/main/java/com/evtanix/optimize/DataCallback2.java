package com.evtanix.optimize;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Turns a loaded news or data stream into its model; by default the XML reading of PacketParser.
 */
public abstract class DataCallback2 {

	public NewsDataModel parse(InputStream stream) {
		return PacketParser.parse(Charset.forName("UTF-8"), stream);
	}

	/** A stream for one data type and stock code; read like any other by default. */
	public NewsDataModel parse(InputStream stream, String type, String code) {
		return parse(stream);
	}
}
