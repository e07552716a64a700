package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.ListModelBase;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Base of the trading list queries (当日委托 and the pages built like it): the subclass names the frame and page id
 * (DRWT_FRAME_ID, DRWT_PAGE_ID) and the request text; the page asks for the rows when it shows, the table reply fills
 * the list, a text reply shows in a dialog, and a tapped row goes to the listener with the model.
 */
public class WeituoDrwtQueryComponentBase extends ColumnDragableTableWeiTuo implements PageComponent, DataReceiver {

    /** Hears a tapped row, with the model that holds it. */
    public interface OnListItemClickListener {
        void onItemClick(ListModelBase model, int position);
    }

    protected int DRWT_FRAME_ID;
    protected int DRWT_PAGE_ID;
    private OnListItemClickListener itemClickListener;
    private final Handler uiThread = new Handler(Looper.getMainLooper());

    public WeituoDrwtQueryComponentBase(Context context) {
        super(context);
    }

    public WeituoDrwtQueryComponentBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnComponentListItemClickListener(OnListItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        simpleListAdapter = new DragableListAdapter(this);
        new ListModelBase(this);
        if (listview != null) {
            listview.setAdapter(simpleListAdapter);
            listview.setOnItemClickListener(this);
            listview.setOnScrollListener(this);
        }
        super.onFinishInflate();
    }

    /** The request text: the first row and the number of rows asked for (36694, 36695). */
    protected String getRequestText() {
        return "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=100";
    }

    public void request() {
        mBusy = true;
        MiddlewareProxy.request(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(), getRequestText());
    }

    protected int getInstanceId() {
        try {
            return InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            return -1;
        }
    }

    /** The rows in view left the loaded window: subclasses ask for the rows around them. */
    protected void refreshVisibleRange() {
    }

    @Override
    protected void refreshVisibleData() {
        refreshVisibleRange();
    }

    @Override
    public void notifyItemClick(int position) {
        if (itemClickListener != null && model != null && position >= model.startIndex
                && position < model.startIndex + model.rowCount) {
            itemClickListener.onItemClick(model, position);
        }
    }

    @Override
    public void receive(final QuoteBase data) {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                if (data instanceof DataTable) {
                    handleTableDataReply((DataTable) data, null);
                } else if (data instanceof NamedItem) {
                    handleTextDataReply((NamedItem) data);
                }
            }
        });
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void onForeground() {
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        InstanceRegistry.removeInstance(this);
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
