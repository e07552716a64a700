package com.evtanix.optimize;

/**
 * Holds the one PopupManager, made when first used.
 */
final class PopupManagerHolder {
	static final PopupManager INSTANCE = new PopupManager();

	private PopupManagerHolder() {
	}
}
