/*
 * Item container bound to a CurveCallback data source and a start and end index. refreshItems
 * hands each item's unit to that source, and setKlineType forwards to it. The start, end and
 * complete values are only stored here, and the alias getters return the same two indices.
 */
package com.evtanix.optimize;

public class CurveGroup extends CurveItemContainer
{
    private CurveCallback dataSource;
    private int startIndex;
    private int endIndex;
    private boolean complete;
    private boolean enabled;

    /**
     * Starts enabled, with the data source null until it is set.
     */
    public CurveGroup() {
        this.enabled = true;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public CurveCallback getDataSource() {
        return this.dataSource;
    }

    public boolean isComplete() {
        return this.complete;
    }

    public void setComplete(final boolean complete) {
        this.complete = complete;
    }

    public void setDataSource(final CurveCallback dataSource) {
        this.dataSource = dataSource;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndIndex(final int endIndex) {
        this.endIndex = endIndex;
    }

    public void setStartIndex(final int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Needs a data source. When b is false the source is reset first. Each unit then goes through
     * addUnit with b2 only if b is true and hasFlagBit12 holds; otherwise it goes through
     * addUnitInRange with the current start and end.
     */
    public void refreshItems(final boolean b, final boolean b2) {
        if (!b) {
            this.dataSource.reset();
        }
        for (int itemCount = this.getItemCount(), i = 0; i < itemCount; ++i) {
            final CurveUnitDesc itemData = this.getItemData(i);
            if (itemData.hasFlagBit12() && b) {
                this.dataSource.addUnit(itemData, b2);
            }
            else {
                this.dataSource.addUnitInRange(this.startIndex, this.endIndex, itemData);
            }
        }
        // stop at the first unit the data source accepts
        final int itemCount2 = this.getItemCount();
        for (int j = 0; j < itemCount2 && !this.dataSource.containsUnit(this.getItemData(j)); ++j) {}
    }

    // The chart views' names for the items and the visible range.

    public int getCurveCount() {
        return this.getItemCount();
    }

    public CurveUnitDesc getCurveDesc(final int index) {
        return this.getItemData(index);
    }

    public int getStartPos() {
        return this.startIndex;
    }

    public int getEndPos() {
        return this.endIndex;
    }

    public int getStart() {
        return this.startIndex;
    }

    public int getEnd() {
        return this.endIndex;
    }

    /** The K line type of the time-share group (CurveResources.getKlineType), kept by its data. */
    public void setKlineType(final int klineType) {
        // Does nothing when no data source is set.
        if (this.dataSource != null) {
            this.dataSource.setKlineType(klineType);
        }
    }
}
