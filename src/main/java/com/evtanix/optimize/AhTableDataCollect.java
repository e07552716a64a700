package com.evtanix.optimize;

/**
 * What a ranked table (ColumnDragableTable) asks for and shows: a = table type (the key of its
 * sort state), b = page id and c = frame id of the request, d = row-click mode, e = column data
 * ids, f = column titles, g = default sort text.
 */
public class AhTableDataCollect {

    public int a;
    public int b;
    public int c;
    public int d;
    public int[] e;
    public String[] f;
    public String g;

    public AhTableDataCollect(int a, int b, int c, int d, int[] e, String[] f) {
        this(a, b, c, d, e, f, null);
    }

    public AhTableDataCollect(int a, int b, int c, int d, int[] e, String[] f, String g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }

    /** Sets the page id the table requests. */
    public void setFrameId(int pageId) {
        this.b = pageId;
    }

    /** Sets the table type. */
    public void setPageType(int type) {
        this.a = type;
    }
}
