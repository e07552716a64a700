package com.evtanix.optimize;

/**
 * What a ranked table (ColumnDragableTable) asks for and shows: the table type (the key of its
 * sort state), the page id and frame id of the request, the row-click mode, the column data
 * ids, the column titles and the default sort text.
 */
public class AhTableDataCollect {

    public int tableType;
    public int pageId;
    public int frameId;
    public int clickMode;
    public int[] columnIds;
    public String[] columnTitles;
    public String defaultSortText;

    public AhTableDataCollect(int tableType, int pageId, int frameId, int clickMode, int[] columnIds, String[] columnTitles) {
        this(tableType, pageId, frameId, clickMode, columnIds, columnTitles, null);
    }

    public AhTableDataCollect(int tableType, int pageId, int frameId, int clickMode, int[] columnIds, String[] columnTitles,
            String defaultSortText) {
        this.tableType = tableType;
        this.pageId = pageId;
        this.frameId = frameId;
        this.clickMode = clickMode;
        this.columnIds = columnIds;
        this.columnTitles = columnTitles;
        this.defaultSortText = defaultSortText;
    }

    /** Sets the page id the table requests. */
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /** Sets the table type. */
    public void setTableType(int type) {
        this.tableType = type;
    }
}
