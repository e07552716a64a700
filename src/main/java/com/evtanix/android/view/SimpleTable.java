package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.TableMenuClickListener;

/**
 * A quote list whose rows' columns scroll sideways together, as a column-dragable list's do: when scrolling stops it
 * asks for the rows that came into view (requestVisibleData), and its context menu adds the long-pressed row's stock to
 * the self-selected stocks (item 6000) or removes it (6019). Subclasses give each row's stock.
 */
public abstract class SimpleTable extends ColumnDragableListView implements AbsListView.OnScrollListener {

    public static final int MENU_ADD_SELF_STOCK = 6000;
    public static final int MENU_DELETE_SELF_STOCK = 6019;

    private int menuRow = -1;

    /** Which way the list last moved: 0 not yet, 1 towards later rows, 2 towards earlier rows (the rows to ask for next). */
    protected int pageChangeState;

    private int lastFirstItem;

    public SimpleTable(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initAttrs(context, attrs);
        setOnScrollListener(this);
    }

    /** Reads the table's layout attributes (StyleableIds.SimpleTable). */
    protected void initAttrs(Context context, AttributeSet attrs) {
    }

    protected abstract String getStockCode(int row);

    protected abstract String getStockName(int row);

    /** The row's market, from the local stock list (the rows carry none). */
    protected String getMarketId(int row) {
        return MiddlewareProxy.getStockValue(getStockCode(row));
    }

    /** Asks for the rows in view that are not loaded yet. */
    protected void requestVisibleData() {
    }

    /** The list came to rest at another position. */
    protected void onScrollPositionChanged() {
        requestVisibleData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            onScrollPositionChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem != lastFirstItem) {
            pageChangeState = firstVisibleItem > lastFirstItem ? 1 : 2;
            lastFirstItem = firstVisibleItem;
        }
    }

    protected void addSelfStock(String code, String name) {
    }

    protected void deleteSelfStock(String code) {
    }

    /** Fits the menu to the long-pressed row; false when the row has no stock. */
    protected boolean prepareContextMenu(ContextMenu menu) {
        return false;
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        ContextMenu.ContextMenuInfo info = getContextMenuInfo();
        menuRow = info instanceof AdapterView.AdapterContextMenuInfo ? ((AdapterView.AdapterContextMenuInfo) info).position
                : -1;
        menu.add(0, MENU_ADD_SELF_STOCK, 0, "加自选").setOnMenuItemClickListener(new TableMenuClickListener(this));
        menu.add(0, MENU_DELETE_SELF_STOCK, 0, "删自选").setOnMenuItemClickListener(new TableMenuClickListener(this));
        if (!prepareContextMenu(menu)) {
            menu.clear();
        }
    }

    /** A context menu item of the long-pressed row (TableMenuClickListener). */
    public void handleMenuItem(MenuItem item) {
        if (menuRow < 0) {
            return;
        }
        if (item.getItemId() == MENU_ADD_SELF_STOCK) {
            addSelfStock(getStockCode(menuRow), getStockName(menuRow));
        } else if (item.getItemId() == MENU_DELETE_SELF_STOCK) {
            deleteSelfStock(getStockCode(menuRow));
        }
    }

    /** Keeps where the list was left for when its page opens again. */
    public void savePageState() {
    }
}
