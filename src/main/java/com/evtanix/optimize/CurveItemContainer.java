/*
 * Lazily built list of CurveView items; getItemData returns the unit of the view at an index, or
 * null when the index is out of range or no item has been added.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

public class CurveItemContainer
{
    protected List<CurveView> items;

    public void addItem(final CurveView curveView) {
        if (this.items == null) {
            this.items = new ArrayList<CurveView>();
        }
        this.items.add(curveView);
    }

    public CurveUnitDesc getItemData(final int index) {
        if (this.items == null || this.items.size() <= index || index < 0 || index < 0 || index >= this.items.size()) {
            return null;
        }
        return this.items.get(index).getUnit();
    }

    public int getItemCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    /**
     * Null until the first addItem.
     */
    public List<CurveView> getItems() {
        return this.items;
    }
}
