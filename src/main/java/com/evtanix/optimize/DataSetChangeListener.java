package com.evtanix.optimize;

/**
 * Told when the rows of a table's data set change (the change type says how).
 */
public interface DataSetChangeListener {

    void dataSetChanged(int dataChangeType);
}
