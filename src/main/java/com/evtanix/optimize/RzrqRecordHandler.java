package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;
import com.evtanix.android.weituo.component.rzrq.RzrqChicangListComponent;

/**
 * The record page's replies on the UI thread: 1 not logged in (a notice), 2 a table (the page's model, and the rows of
 * its embedded list), 3 a text from the server.
 */
public class RzrqRecordHandler extends Handler {
    private final RzrqWeituoRecord record;

    public RzrqRecordHandler(RzrqWeituoRecord record, Object unused) {
        super(Looper.getMainLooper());
        this.record = record;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            record.showMsgDialog(1, "请先登录融资融券账户");
            break;
        case 2:
            DataTable table = (DataTable) msg.obj;
            record.mBusy = false;
            RzrqWeituoRecord.accessSetTableStruct(record, table);
            RzrqChicangListComponent list = RzrqWeituoRecord.accessChicangList(record);
            if (list != null) {
                list.notifyTableUpdate(table);
            }
            break;
        case 3:
            RzrqWeituoRecord.accessDispatchResponse(record, (NamedItem) msg.obj);
            break;
        default:
            break;
        }
    }
}
