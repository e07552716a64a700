package com.evtanix.optimize;

/**
 * Title, message and level of an order-detail reply (see ResponseParser.parseOrderDetail).
 */
public class OrderDetailInfo {
	private final String title;
	private final String message;
	private final int level;

	public OrderDetailInfo(String title, String message, int level) {
		this.title = title;
		this.message = message;
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public int getLevel() {
		return level;
	}
}
