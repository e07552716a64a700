/*
 * Handles messages for a zjGfdb by code. Table replies go to the owner's table handling. The error
 * code shows a login-first toast. Refresh-verify-code clears both inputs, the three result views,
 * the count and the spinner, then posts a reset request. The new-header code posts a reqctrl
 * request. Both requests run as posted Runnables on this same handler after the current message
 * returns.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.zjGfdb;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ZjGfdbHandler extends Handler {

    private static final int HANDLE_RECEIVED = 4;
    private static final int ERROR_RECEIVED = 6;
    private static final int HANDLE_REFRESH_VERIFY_CODE = 7;
    private static final int HANDLE_REQUEST_NEW_HEADER = 8;

    final zjGfdb owner;

    /**
     * With no Looper argument, the handler binds to the looper of the constructing thread, and
     * construction fails on a thread without one.
     */
    public ZjGfdbHandler(zjGfdb zjGfdb) {
        super();
        this.owner = zjGfdb;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLE_RECEIVED:
                // Payloads that are not a TableQuote are ignored.
                if (msg.obj instanceof TableQuote) {
                    // 正常的应答数据
                    TableQuote quote = (TableQuote) msg.obj;
                    zjGfdb.handleTableData(owner, quote);
                }

                break;
            case ERROR_RECEIVED:
                Context context = owner.getContext();
                // The toast text comes from the owner's context resources, so the owner must still
                // have a context.
                String hintText = context.getResources().getString(R.string.login_first);
                CustomToast.makeText(
                        context,
                        hintText, 4000,
                        1).show();
                break;

            case HANDLE_REFRESH_VERIFY_CODE:

                zjGfdb.getCodeInput(owner).setText("");
                zjGfdb.getSecondInput(owner).setText("");

                zjGfdb.getResultView1(owner).setText("");
                zjGfdb.getResultView2(owner).setText("");
                zjGfdb.getResultView3(owner).setText("");

                zjGfdb.setResultCount(owner, 0);
                // Puts the spinner back on its first item.
                zjGfdb.updateSpinnerText(owner, zjGfdb.getSpinnerItems(owner), zjGfdb.getSpinnerLayout(owner), 0);

                // Sets the refresh flag before the reset request is posted.
                zjGfdb.setNeedRefresh(owner, true);

                // Posting defers the reset request until this message's handling returns.
                post(new ResetRequestRunnable(this));

                // 重置状态
                break;

            case HANDLE_REQUEST_NEW_HEADER:
                // The reqctrl request is likewise sent after this message's handling returns.
                post(new ReqCtrlRunnable(this));
                break;

            default:
                break;
        }

    }

}
