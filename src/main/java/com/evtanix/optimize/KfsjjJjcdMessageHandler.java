/*
 * Handles the owner's messages by what code. Code 1 passes a table source to the owner and code 3
 * shows a four-second log-in-first toast. Code 2 and any other code have no effect.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjcd;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class KfsjjJjcdMessageHandler extends Handler {
    final KFSJJjjcd owner;

    public KfsjjJjcdMessageHandler(KFSJJjjcd owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A code-1 object that is not a table source is ignored.
                if (msg.obj instanceof DataTableSource) {
                    KFSJJjjcd.handleTableData(this.owner, (DataTableSource) msg.obj);
                    return;
                }
                return;
            // Returns without action whether or not the object is an error response.
            case 2:
                if (msg.obj instanceof NetErrorResponse) {
                    return;
                }
                return;
            case 3:
                CustomToast.makeText(this.owner.getContext(), this.owner.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                return;
            default:
                return;
        }
    }
}
