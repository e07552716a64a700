/*
 * Receives curve config updates as parallel id and config lists, as one config by id, or as key
 * sets.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.Set;

public interface CurveTaskListener
{
    void onBatchUpdated(final ArrayList<Integer> ids, final ArrayList<CurveConfig> configs);

    void onTaskUpdated(final int id, final CurveConfig config);

    void onKeysUpdated(final int id, final Set<Integer> keys);
}
