package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.DragableTouchListener;
import com.evtanix.optimize.ListModelBase;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Base of the trading tables (queries, cancels): a ColumnDragableListView of server rows under a header
 * that scrolls sideways with them. The page builds the list, header and adapter and asks the server for
 * rows; each table reply fills the table's model (the ListModelBase built for it) and the list. When a
 * scroll stops, updateVisibleData (also called requestVisibleRows, loadMoreIfNeeded, refreshVisibleData
 * by the pages) lets the page ask for the rows that came into view.
 */
public abstract class ColumnDragableTableWeiTuo extends LinearLayout implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, DragableTouchListener {

    public ColumnDragableListView listview;
    public DragableListAdapter simpleListAdapter;
    public DragableListViewItemExtWeiTuo header;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public Handler uiHandler = mHandler;
    public Handler tableHandler = mHandler;
    public Handler handler = mHandler;
    /** A request for rows is on its way: no other is sent until its reply. */
    public boolean mBusy;
    /** The model of the rows shown (the one built for this table, or the one the page last set). */
    public ListModelBase model;
    private boolean touching;
    private int lastFirstPosition = -1;

    public ColumnDragableTableWeiTuo(Context context) {
        super(context);
    }

    public ColumnDragableTableWeiTuo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the page's layout attributes; the pages that have them call it from their constructor. */
    public void init(Context context, AttributeSet attrs) {
    }

    public void setTableModel(ListModelBase model) {
        this.model = model;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachHeader();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int ground = ResourceUtils.getColor(getContext(), R.color.global_bg); // the rows and titles take the theme's colours
        if (listview != null) {
            listview.setBackgroundColor(ground);
        }
        if (header != null) {
            header.setBackgroundColor(ground);
        }
    }

    private void attachHeader() {
        if (listview != null && header != null) {
            listview.setListHeader(header);
        }
    }

    /** A table reply: the given columns (null: all) of its rows go into the model and the list. */
    public void handleTableDataReply(DataTable table, int[] fields) {
        mBusy = false;
        if (model == null) {
            return;
        }
        model.setData(table, fields);
        attachHeader();
        if (header != null) {
            header.setValuesWithOneLine(model.columnNames, null, header.getColumnWidth(), header.getFixColumnWidth());
        }
        if (simpleListAdapter != null) {
            simpleListAdapter.setModel(model);
        }
    }

    /** A text reply: the server's message in a dialog. */
    public void handleTextDataReply(NamedItem item) {
        mBusy = false;
        DialogFactory.createDialog(getContext(), item.getCaption(), item.getContent(), "确定").show();
    }

    protected void updateVisibleData() {
        requestVisibleRows();
    }

    protected void requestVisibleRows() {
        loadMoreIfNeeded();
    }

    protected void loadMoreIfNeeded() {
        refreshVisibleData();
    }

    protected void refreshVisibleData() {
    }

    public void notifyItemClick(int position) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        notifyItemClick(position);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!touching && !mBusy && lastFirstPosition != -1 && firstVisibleItem != lastFirstPosition) {
            lastFirstPosition = firstVisibleItem;
            updateVisibleData();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && listview != null && !mBusy
                && listview.getFirstVisiblePosition() != lastFirstPosition) {
            lastFirstPosition = listview.getFirstVisiblePosition();
            updateVisibleData();
        }
    }

    @Override
    public void onTouch(MotionEvent e) {
        int action = e.getAction();
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (!touching && listview != null) {
            onScroll(listview, listview.getFirstVisiblePosition(), 0, 0);
        }
    }
}
