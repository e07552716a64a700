package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.android.weituo.component.hkstock.HKTPQueryList;

/** HKTPQueryList's UI-thread handler: UPDATE_TABLE_DATA builds the table from the reply; HANDLER_LOGIN_FIRST asks to log in. */
public class HKTPHandler extends Handler {
    final HKTPQueryList page;

    public HKTPHandler(HKTPQueryList page) {
        // The handler is bound to the main looper whatever thread creates it, so messages sent
        // from reply threads reach the page's views on the UI thread.
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        // The instanceof check also rejects a null or foreign obj, so such a message is dropped
        // instead of failing on the cast.
        if (msg.what == HKTPQueryList.UPDATE_TABLE_DATA && msg.obj instanceof DataTable) {
            HKTPQueryList.handleResult(page, (DataTable) msg.obj);
        } else if (msg.what == HKTPQueryList.HANDLER_LOGIN_FIRST) {
            Toast.makeText(page.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
        }
    }
}
