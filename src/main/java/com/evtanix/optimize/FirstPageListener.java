package com.evtanix.optimize;

/**
 * Receives the data string of one first-page config entry. Which method is called depends on the
 * entry's type id.
 */
public interface FirstPageListener {
    void notifyEntryListDataArrive( Object message);
    void notifyListDataArrive( Object message);
}
