package com.evtanix.optimize;

/**
 * The sort state of one ranked table (kept per table type in ColumnDragableTable): order, sorted
 * column id, its title, the request text ("sortorder=..\nsortid=..[\nmarketid=..]") and the market
 * (frame) id the table shows, -1 when none.
 */
public class SortSetting {

    private int sortOrder;
    private int sortId;
    private String sortName;
    private String sortText;
    private int frameId = -1;

    public SortSetting(int sortOrder, int sortId, String sortName, String sortText) {
        update(sortOrder, sortId, sortName, sortText);
    }

    public SortSetting(int sortOrder, int sortId, String sortName, String sortText, int frameId) {
        update(sortOrder, sortId, sortName, sortText, frameId);
    }

    public void update(int sortOrder, int sortId, String sortName, String sortText) {
        this.sortOrder = sortOrder;
        this.sortId = sortId;
        this.sortName = sortName;
        this.sortText = sortText;
    }

    public void update(int sortOrder, int sortId, String sortName, String sortText, int frameId) {
        update(sortOrder, sortId, sortName, sortText);
        this.frameId = frameId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getSortId() {
        return sortId;
    }

    public String getSortName() {
        return sortName;
    }

    public int getFrameId() {
        return frameId;
    }

    /** The request text of this sort. */
    public String getSortText() {
        return sortText;
    }
}
