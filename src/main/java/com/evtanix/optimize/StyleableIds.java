/*
 * Gathers the generated R.styleable attribute arrays into public static fields so views can take
 * them from one class. Each field holds the very array R.styleable holds, not a copy, so changing
 * an element here changes it for every reader.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The attribute tables the custom views read their layout attributes with (res/values/attrs.xml);
 * each view reads them by index, in the order attrs.xml lists them.
 */
public class StyleableIds {
    /**
     * Each name must match a declare-styleable name in attrs.xml, because the build generates
     * R.styleable from that file; renaming or removing one there stops this line from compiling.
     */
    public static final int[] Browser = R.styleable.Browser;
    public static final int[] CommonBrowserLayout = R.styleable.CommonBrowserLayout;
    public static final int[] AndroidColumnDragableTable = R.styleable.AndroidColumnDragableTable;
    public static final int[] ColumnDragableListView = R.styleable.ColumnDragableListView;
    public static final int[] ButtonBar = R.styleable.ButtonBar;
    public static final int[] CurveType = R.styleable.CurveType;
    public static final int[] RzrqTransaction = R.styleable.RzrqTransaction;
    public static final int[] GgqqTransaction = R.styleable.GgqqTransaction;
    public static final int[] XinSBTransaction = R.styleable.XinSBTransaction;
    public static final int[] PanKouHangQing = R.styleable.PanKouHangQing;
    public static final int[] GgtHangqing = R.styleable.GgtHangqing;
    public static final int[] NewsGroup = R.styleable.NewsGroup;
    public static final int[] NewsBase = R.styleable.NewsBase;
    public static final int[] ListMenuItem = R.styleable.ListMenuItem;
    public static final int[] MenuList = R.styleable.MenuList;
    public static final int[] MenuListWeituo = R.styleable.MenuListWeituo;
    public static final int[] SimpleTable = R.styleable.SimpleTable;
    public static final int[] StockSDMMAndCJTJContainer = R.styleable.StockSDMMAndCJTJContainer;
    public static final int[] StockSearch = R.styleable.StockSearch;
    public static final int[] ToolBar = R.styleable.ToolBar;
    /**
     * All these fields are set during class initialization, the first time any one of them is
     * read.
     */
    public static final int[] TwoGroupAssociatedExpandableList = R.styleable.TwoGroupAssociatedExpandableList;
}
