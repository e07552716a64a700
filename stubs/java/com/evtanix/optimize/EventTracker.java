// Stand-in for the outside analytics SDK that the usage statistics also report to (not rebuilt: an analytics
// service can't be had). It keeps the events of this run in memory.
package com.evtanix.optimize;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class EventTracker {

    /** code, account, user name of each event tracked in this run. */
    public static final List<String[]> EVENTS = new ArrayList<String[]>();

    private EventTracker() {
    }

    public static synchronized void track(Context context, String code, String account, String userName) {
        EVENTS.add(new String[] {code, account, userName});
    }
}
