/*
 * Base for list pages that receive data. Requests go out through MiddlewareProxy tagged with the
 * page's registry instance id, and replies reach receive on whatever thread delivers them. Each
 * reply is posted to a main-looper handler and sent by its type to one of three overridable hooks;
 * a text item the page does not handle is shown in an alert dialog. frameId is state shared by the
 * two sendRequest overloads, and onRemove unregisters the page and drops any replies still queued.
 */
package com.evtanix.android.view.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.FilterHelper;
import com.evtanix.optimize.FilterableListAdapter;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TabRelativeDismissListener;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.TitleStruct;

/**
 * A trading list page: it sends its requests under its own routing id, and hands each reply on the main thread to
 * handleTableDataReply (table), handleCtrlDataReply (form values) or handleTextDataReply (text; an unhandled text is
 * shown in a plain dialog). sendRequest(page, body) reuses the frame of the last sendRequest(frame, page, body).
 */
public abstract class MTabRelativeLayout extends RelativeLayout
        implements PageComponent, ComponentContainer, DataReceiver, AdapterView.OnItemClickListener {

    /**
     * Because frameId starts at -1, a two-argument sendRequest made before any three-argument one
     * sends -1 as the frame.
     */
    protected int frameId = -1;
    /**
     * Tied to the main looper, so posted replies run on the UI thread whichever thread calls
     * receive.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public MTabRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract FilterableListAdapter createAdapter(Context context);

    public abstract void setTableData(FilterHelper helper);

    public void initRequest() {
    }

    public int getInstanceId() {
        try {
            return InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            return -1;
        }
    }

    public void sendRequest(int frame, int page, String body) {
        // frameId is stored before the request goes out, so later two-argument calls reuse this
        // frame.
        frameId = frame;
        MiddlewareProxy.request(frame, page, getInstanceId(), body);
    }

    public void sendRequest(int page, String body) {
        sendRequest(frameId, page, body);
    }

    @Override
    public void request() {
        // By default initRequest sends nothing, so a subclass must override it for the page to
        // load data.
        initRequest();
    }

    @Override
    public void receive(final QuoteBase data) {
        // The hook runs later on the main thread; data is final so that the runnable can capture
        // it.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The types are checked in this order, so a reply matching several goes to the
                // first hook, and a reply matching none is dropped.
                if (data instanceof DataTableSource) {
                    handleTableDataReply((DataTableSource) data);
                } else if (data instanceof TableQuote) {
                    handleCtrlDataReply((TableQuote) data);
                } else if (data instanceof NamedItem && !handleTextDataReply((NamedItem) data)) {
                    // The dialog appears only when handleTextDataReply returns false. Its message
                    // is the item's subtitle, and its single button uses
                    // TabRelativeDismissListener.
                    new AlertDialog.Builder(getContext()).setMessage(((NamedItem) data).getSubtitle())
                            .setPositiveButton("确定", new TabRelativeDismissListener(MTabRelativeLayout.this)).show();
                }
            }
        });
    }

    public void handleTableDataReply(DataTableSource table) {
    }

    public void handleCtrlDataReply(TableQuote ctrl) {
    }

    public boolean handleTextDataReply(NamedItem item) {
        // A subclass returns true once it has shown the text itself, which suppresses the default
        // dialog.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        InstanceRegistry.unregister(this);
        // Clearing the queued runnables keeps replies that arrived before removal from reaching
        // the hooks or opening a dialog on a removed page.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
