/*
 * A Handler bound to the main looper, so messages posted from any thread show the reply or the
 * input notice dialogs on the UI thread.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.ggqq.StockOptionRevisePassword;

/**
 * Messages of the option password page: 1 shows the server's reply (a NamedItem in obj), 3 to 6
 * show the input notices of the page's checks.
 */
public class OptionPasswordHandler extends Handler {

    final StockOptionRevisePassword password;

    /**
     * The second argument is not kept.
     */
    public OptionPasswordHandler(StockOptionRevisePassword password, Object unused) {
        super(Looper.getMainLooper());
        this.password = password;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what value other than 1, 3, 4, 5 and 6 is ignored.
        switch (msg.what) {
        case 1:
            // msg.obj must hold a NamedItem, or the cast throws.
            StockOptionRevisePassword.accessShowResult(password, (NamedItem) msg.obj);
            break;
        // Cases 3 to 6 carry no object and show fixed notices: old password missing, new password
        // missing, confirmation missing, and new passwords not matching.
        case 3:
            StockOptionRevisePassword.accessShowDialog(password, "提示：", "请输入原密码！");
            break;
        case 4:
            StockOptionRevisePassword.accessShowDialog(password, "提示：", "请输入新密码！");
            break;
        case 5:
            StockOptionRevisePassword.accessShowDialog(password, "提示：", "请再次输入新密码！");
            break;
        case 6:
            StockOptionRevisePassword.accessShowDialog(password, "提示：", "新密码输入不一致！");
            break;
        }
    }
}
