/*
 * Routes messages to an MRelativeLayout on this handler's thread: what 1 sends table data to
 * handleTableDataReply, 2 sends control data to handleCtrlDataReply, and 3 offers an error to
 * handleTextDataReply first. What 4 shows the login_first text in an AppToast. Messages whose obj
 * has the wrong type, and unknown codes, are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class RelativeMessageHandler extends Handler {

    final MRelativeLayout layout;

    public RelativeMessageHandler(MRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj instanceof DataTableSource) {
                    DataTableSource tableData = (DataTableSource) msg.obj;
                    layout.handleTableDataReply(tableData);
                }
                break;
            case 2:
                if (msg.obj instanceof NetDataResponse) {
                    layout.handleCtrlDataReply((NetDataResponse) msg.obj);
                }
                break;
            case 3:
                if (msg.obj instanceof NetErrorResponse) {
                    NetErrorResponse error = (NetErrorResponse) msg.obj;
                    // On a false return a notice dialog shows the error's subtitle; DialogUtils
                    // shows nothing when that subtitle is null or empty, and since no listener is
                    // passed the button only dismisses.
                    if (!layout.handleTextDataReply(error)) {

                        String title = layout.getResources().getString(R.string.revise_notice);
                        String ok = layout.getResources().getString(R.string.ok_str);
                        DialogUtils.showDialog(layout.getContext(),
                                title, error.getSubtitle(), ok, null);
                    }
                }
                break;
            case 4:
                String msgstr = layout.getContext().getResources()
                        .getString(R.string.login_first);
                AppToast.makeText(layout.getContext(), msgstr, 4000, 1).show();
                break;
            default:
                break;
        }
    }
}
