/*
 * Runs one push merge on the main thread. It parses the message into the manager's table, persists
 * it, then logs with tag MERGE. Saving comes after parsing so that the merged state is what gets
 * written.
 */
package com.evtanix.optimize;

class MergePushTask implements Runnable {

    final String message;

    final MsgCenterPushManager manager;

    MergePushTask(MsgCenterPushManager theManager, String theMessage) {
        manager = theManager;
        message = theMessage;
    }

    @Override
    public void run() {
        Logger.debug("MsgCenterPushManager", message);

        manager.parseServerMessage(message);

        manager.saveToPrefs();

        manager.logState("MERGE");
    }
}
