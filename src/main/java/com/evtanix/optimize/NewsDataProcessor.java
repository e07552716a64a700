package com.evtanix.optimize;

import android.content.Context;

/**
 * Reads a self-stock news list (NewsZixuan) into ParsedData. Type 1 is news, 2 reports and 3
 * announcements; the three lists come in one XML shape, so the type changes nothing in the reading.
 */
public class NewsDataProcessor extends DataCallback2 {

    public NewsDataProcessor(Context context, int type) {
    }
}
