/*
 * Routes KFSJJjjsg's messages to its form and table on the main looper. Server replies are handed
 * back to the page by kind, a clear message empties the form's inputs and some of the table's
 * columns, and a login prompt shows a short toast. A reply whose object has the wrong type, or is
 * null, is dropped without notice.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjsg;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** KFSJJjjsg's messages (its UI handler): form values and tables from the server, clearing the form, "log in first". */
public class KfsjjSgUiHandler extends Handler {
    final KFSJJjjsg owner;

    public KfsjjSgUiHandler(KFSJJjjsg owner) {
        // Bound to the main looper, so messages sent from any thread are handled where views may
        // be changed.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case KFSJJjjsg.UPDATE_CTRL_DATA:
                if (msg.obj instanceof NetDataResponse) {
                    KFSJJjjsg.forwardCtrlData(owner, (NetDataResponse) msg.obj);
                }
                break;
            case KFSJJjjsg.UPDATE_TABLE_DATA:
                if (msg.obj instanceof DataTableSource) {
                    KFSJJjjsg.forwardTableData(owner, (DataTableSource) msg.obj);
                }
                break;
            case KFSJJjjsg.CLEAR_DATA:
                KFSJJjjsg.setPresetApplied(owner, true);
                KFSJJjjsg.getFundCodeEdit(owner).setText("");
                KFSJJjjsg.getSubscribeAmountEdit(owner).setText("");
                KFSJJjjsg.getProductNameView(owner).setText("");
                // Clears just the listed column ids, not the whole table.
                KFSJJjjsg.getDataTable(owner).clearData(new int[] {36678, 36680, 36681, 36682, 65328});
                break;
            case KFSJJjjsg.HANDLER_LOGIN_FIRST:
                Toast.makeText(owner.getContext(), R.string.login_first, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
