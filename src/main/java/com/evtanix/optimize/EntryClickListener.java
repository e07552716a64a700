/*
 * Callback for an entry being clicked and being shown, each given the entry's url and name.
 */
package com.evtanix.optimize;

public interface EntryClickListener {

    public void onItemClicked(String url, String name);

    public void onItemShown(String url, String name);
}
