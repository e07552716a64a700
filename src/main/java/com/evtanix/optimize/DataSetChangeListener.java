package com.evtanix.optimize;

/**
 * Told when the rows of a table's data set change (the change type says how); the header's HeaderClickListener under
 * the table's name.
 */
public interface DataSetChangeListener extends HeaderClickListener {

    void dataSetChanged(int dataChangeType);
}
