package com.evtanix.optimize;

/**
 * A dialog that waits its turn in the PopupManager queue (by priority) instead of showing at once.
 */
public interface InteractDialog extends PopupTask {

	void setPriority(int priority);
}
