/*
 * Converts a timestamp string in seconds to milliseconds and records it through MiddlewareProxy
 * under the numeric list id and the key "FenshiGGNewsComponent"; for "60" the stored value is
 * 60000.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;

import java.util.Date;

public class GGNewsDateParseTask implements Runnable {

    final FenshiGGNewsComponent component;
    final String dateText;
    final String listId;

    public GGNewsDateParseTask(FenshiGGNewsComponent component, String dateText, String listId) {
        this.component = component;
        this.dateText = dateText;
        this.listId = listId;
    }

    @Override
    public void run() {
        // A non-numeric timestamp or list id throws NumberFormatException, which is caught and
        // printed, so nothing is recorded.
        try {
            Date date = new Date(Long.parseLong(dateText) * 1000); // the list's ctime, in seconds as it shows it
            MiddlewareProxy.insertRecord(Integer.parseInt(listId),
                    "FenshiGGNewsComponent", date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
