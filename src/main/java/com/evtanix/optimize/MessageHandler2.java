/*
 * Handles three message kinds for a KFSJJjjrg page on the main thread. It forwards server form
 * values to the page, clears the page's inputs and table, or shows a short login prompt. The owner
 * is fixed when the handler is built, and its parts are reached only through KFSJJjjrg's static
 * accessors.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** KFSJJjjrg's messages: form values from the server, clearing the form, and "log in first". */
public class MessageHandler2 extends Handler {
    final KFSJJjjrg owner;

    public MessageHandler2(KFSJJjjrg owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case KFSJJjjrg.UPDATE_CTRL_DATA:
                if (msg.obj instanceof TableQuote) {
                    // A NetDataResponse also passes this check, because it extends TableQuote. Any
                    // other obj is dropped.
                    KFSJJjjrg.onDataReceived(owner, (TableQuote) msg.obj);
                }
                break;
            case KFSJJjjrg.CLEAR_DATA:
                // The code-filled flag is set before the three text fields are emptied below.
                KFSJJjjrg.setCodeFilled(owner, true);
                KFSJJjjrg.getCodeEditText(owner).setText("");
                KFSJJjjrg.getAmountEditText(owner).setText("");
                KFSJJjjrg.getProductNameView(owner).setText("");
                // Only the table entries under these five ids are cleared. Any other data in the
                // table stays.
                KFSJJjjrg.getDynamicTable(owner).clearData(new int[] {36678, 36680, 36681, 36682, 65328});
                break;
            case KFSJJjjrg.HANDLER_LOGIN_FIRST:
                // The toast is built on the owner's context and uses the string resource directly.
                Toast.makeText(owner.getContext(), R.string.login_first, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
