package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.view.base.WeiTuoColumnDragableView;

/**
 * The main-thread half of WeiTuoColumnDragableView.receive: a table reply fills the table, a control reply goes to
 * handleCtrlDataReply and a text reply is shown.
 */
public class TableReplyHandler extends Handler {

    private final WeiTuoColumnDragableView view;

    public TableReplyHandler(WeiTuoColumnDragableView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WeiTuoColumnDragableView.HANDLE_TABLE_DATA:
                view.handleTableDataReply((DataTable) msg.obj, null);
                break;
            case WeiTuoColumnDragableView.HANDLE_CTRL_DATA:
                view.handleCtrlDataReply((NetDataResponse) msg.obj);
                break;
            case WeiTuoColumnDragableView.HANDLE_TEXT_DATA:
                view.handleTextDataReply((NamedItem) msg.obj);
                break;
            default:
                break;
        }
    }
}
