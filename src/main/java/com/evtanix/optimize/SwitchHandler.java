/*
 * Main-looper handler of AccountSwitchDialog. It first dismisses any showing tip dialog, then
 * shows a toast for what 1, 2 or 3.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SwitchHandler extends Handler {
    final AccountSwitchDialog owner;

    SwitchHandler(AccountSwitchDialog owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(this.owner.tipDialog == null || !this.owner.tipDialog.isShowing() || this.owner.tipDialog == null)) {
            this.owner.tipDialog.dismiss();
        }
        // Case 1 keeps its toast open; 2 and 3 close theirs later. Message 4 has no case, so it
        // only closes the tip; showToast and receive send it.
        switch (msg.what) {
            case 1:
                this.owner.showToast("正在切换帐号...", false);
                break;
            case 2:
                this.owner.showToast("切换成功!", true);
                break;
            case 3:
                this.owner.showToast("切换失败!", true);
                break;
        }
        super.handleMessage(msg);
    }
}
