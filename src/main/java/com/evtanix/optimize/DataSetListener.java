package com.evtanix.optimize;

/**
 * Told by the search suggestions when a complete Hong Kong code has found its results.
 */
public interface DataSetListener {

    void onDataSet();
}
