/*
 * Handles the owner's messages by what code. Code 1 passes a table source to the owner, code 2
 * shows a four-second custom toast asking the user to log in first, and any other code is ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.kfsjj.KFSJJdrwt;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class KfsjjDrwtMessageHandler extends Handler {
    final KFSJJdrwt drwt;

    public KfsjjDrwtMessageHandler(KFSJJdrwt drwt) {
        this.drwt = drwt;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A code-1 message whose object is not a table source is dropped without effect.
                if (msg.obj instanceof DataTableSource) {
                    KFSJJdrwt.handleTableData(this.drwt, (DataTableSource) msg.obj);
                    return;
                }
                return;
            case 2:
                CustomToast.makeText(this.drwt.getContext(), this.drwt.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                return;
            default:
                return;
        }
    }
}
