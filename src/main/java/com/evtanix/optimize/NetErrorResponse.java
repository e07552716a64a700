package com.evtanix.optimize;

/**
 * The text reply under its other name. The parser builds text replies as this class, so both
 * NamedItem and NetErrorResponse receivers see them. Text replies carry no button labels.
 */
public class NetErrorResponse extends NamedItem {

	public NetErrorResponse(int level) {
		super(level);
	}

	public String getButtonLabels() {
		return null;
	}
}
