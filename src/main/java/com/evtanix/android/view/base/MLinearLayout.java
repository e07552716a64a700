package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.LinearMessageHandler;
import com.evtanix.optimize.NetDataResponse;
import com.evtanix.optimize.NetErrorResponse;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleStruct;

/**
 * A simple page: its frame id (FRAME_ID, from the layout's numeric android:tag), a routing id for its requests, and
 * initRequest to send its first request when the frame core asks for data. Replies go through the page's handler to the
 * main looper: a table to handleTableDataReply, control data to handleCtrlDataReply, a text to handleTextDataReply (a
 * text the page does not take is shown in a dialog).
 */
public abstract class MLinearLayout extends LinearLayout implements PageComponent, ComponentContainer, DataReceiver {
    protected int FRAME_ID = -1;
    protected final LinearMessageHandler messageHandler = new LinearMessageHandler(this);

    public MLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getTag() instanceof String && ((String) getTag()).matches("\\d+")) {
            FRAME_ID = Integer.parseInt((String) getTag());
        }
    }

    /** Sends the page's first request. */
    public abstract void initRequest();

    public int getInstanceId() {
        return InstanceRegistry.getInstanceId(this);
    }

    @Override
    public void request() {
        initRequest();
    }

    @Override
    public void receive(QuoteBase data) {
        int what = data instanceof DataTableSource ? 1 : data instanceof NetDataResponse ? 2
                : data instanceof NetErrorResponse ? 3 : 0;
        if (what != 0) {
            messageHandler.sendMessage(messageHandler.obtainMessage(what, data));
        }
    }

    public void handleTableDataReply(DataTableSource table) {
    }

    public void handleCtrlDataReply(NetDataResponse data) {
    }

    /** True when the page shows the text itself. */
    public boolean handleTextDataReply(NetErrorResponse text) {
        return false;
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
        InstanceRegistry.remove(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
