package com.evtanix.optimize;

/**
 * The text reply under its other name. The parser builds text replies as this class, so both
 * NamedItem and NetErrorResponse receivers see them. Short names: i() title, j() content,
 * k() button labels (text replies carry none).
 */
public class NetErrorResponse extends NamedItem {

	public NetErrorResponse(int level) {
		super(level);
	}

	public String i() {
		return getTitle();
	}

	public String j() {
		return getContent();
	}

	public String k() {
		return null;
	}
}
