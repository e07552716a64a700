/*
 * Receives a map nested two int levels deep down to integer lists, a set of updated keys, or one
 * config.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public interface KlineDataListener
{
    void onIndexMapUpdated(final HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> indexMap);

    void onKeysUpdated(final Set<Integer> keys);

    void onConfigUpdated(final CurveConfig config);
}
