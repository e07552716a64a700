/*
 * Callbacks for selection changes with the new index, old index and type, and for id changes.
 */
package com.evtanix.optimize;

public interface SelectionListener {
    void onSelectedChange(int index, int oldIndex, int type);

    void onSelectedChangeClicked(int index, int oldIndex, int type);

    void onSelectedIdChange(int id);
}
