/*
 * Routes messages for an RzrqHyzqApply screen by their what code: 3 carries a DataTable, 4 a
 * TableQuote and 5 a NamedItem, and 6 shows the login_first toast. Payloads of the wrong type and
 * unknown codes are dropped silently. Because it is built with the no-argument Handler
 * constructor, it handles messages on the Looper of the thread that created it, and that thread
 * must have one.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApply;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HyzqApplyHandler extends Handler {
    final RzrqHyzqApply apply;

    public HyzqApplyHandler(RzrqHyzqApply apply) {
        this.apply = apply;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                if (msg.obj instanceof DataTable) {
                    RzrqHyzqApply.handleDataTable(apply, (DataTable) msg.obj);
                }
                break;
            case 4:
                if (msg.obj instanceof TableQuote) {
                    RzrqHyzqApply.handleTableQuote(apply, (TableQuote) msg.obj);
                }
                break;
            case 5:
                if (msg.obj instanceof NamedItem) {
                    apply.handleTextData((NamedItem) msg.obj);
                }
                break;
            case 6:
                CustomToast.makeText(apply.getContext(), apply.getContext().getResources().getString(R.string.login_first),
                        4000, 1).show();
                break;
            default:
                break;
        }
    }
}
