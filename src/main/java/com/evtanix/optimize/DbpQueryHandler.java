/*
 * Applies the results of the query screen's work on the handler's thread, chosen by message code.
 * Code 7 shows a result table, 6 resets the query box and then refills it with the message text, 8
 * shows a stock name, and 2 shows an error's subtitle in a dialog.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpQuery;

/**
 * 消息处理器
 */
public class DbpQueryHandler extends Handler {

    final RzrqDbpQuery query;

    private DbpQueryHandler(RzrqDbpQuery query){
        this.query=query;
    }

    /**
     * The watcher argument is ignored.
     */
    public DbpQueryHandler(RzrqDbpQuery query,DbpQueryTextWatcher pass){
        this(query);
    }

    public void handleMessage(Message msg) {

        // Codes other than 2, 6, 7 and 8 are ignored.
        switch (msg.what) {
        case 7:
            RzrqDbpQuery.showResult(query, (DataTableSource)msg.obj);
            break;
        case 6:
            // Ready is set before the box's text changes, so a text watcher that checks isReady,
            // such as DbpQueryTextWatcher, can act on the new text.
            RzrqDbpQuery.setReady(query, true);
            RzrqDbpQuery.getQueryEdit(query).setText(null);
            RzrqDbpQuery.getQueryEdit(query).clearFocus();
            if (RzrqDbpQuery.getQueryEdit(query) != null) {
                RzrqDbpQuery.setQueryFlag(query, true);
                RzrqDbpQuery.getQueryEdit(query).setText((String)msg.obj);
            }

            break;

        case 8:
            RzrqDbpQuery.setReady(query, true);
            RzrqDbpQuery.showStockName(query, (String)msg.obj);
            break;

        case 2:
            NetErrorResponse errorResponse = (NetErrorResponse)msg.obj;

            // A null error object is skipped without showing anything.
            if (errorResponse != null)
                query.showMsgDialog(0, errorResponse.getSubtitle());
            break;
        }

    }
}
