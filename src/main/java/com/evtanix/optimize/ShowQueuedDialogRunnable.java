/*
 * Takes at most one entry from Hexin's dialog queue per run. An entry carries either a ready
 * Dialog, which is set as Hexin's popup dialog before it shows, or a Message that is replayed
 * through Hexin's handler.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.Hexin;

import java.util.Vector;

/** Shows the first entry of Hexin's dialog queue once no other dialog shows. */
public class ShowQueuedDialogRunnable implements Runnable {

    private final Hexin hexin;

    public ShowQueuedDialogRunnable(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void run() {
        Vector queue = Hexin.getDialogQueue(hexin);
        // When canShowDialog() is false, the entry stays queued for a later run.
        if (queue == null || queue.isEmpty() || !hexin.canShowDialog()) {
            return;
        }
        QueuedDialog item = (QueuedDialog) queue.remove(0);
        if (item.dialog != null) {
            Hexin.setPopupDialog(hexin, item.dialog);
            item.dialog.show();
        } else if (item.message != null) {
            Hexin.getHandler(hexin).handleMessage(item.message);
        }
    }
}
