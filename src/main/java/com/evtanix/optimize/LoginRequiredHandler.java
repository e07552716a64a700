/*
 * Handler for a ZiXunListXINan view that shows the login_first string as a toast, with duration
 * 4000 and last argument 1, for message what 6 and ignores every other code.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.xinan.ZiXunListXINan;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class LoginRequiredHandler extends Handler {

    final ZiXunListXINan owner;

    public LoginRequiredHandler(ZiXunListXINan owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
        case 6:
            CustomToast.makeText(
                    owner.getContext(),
                    owner.getContext().getResources()
                            .getString(R.string.login_first), 4000, 1).show();
            break;
        default:
            break;
        }
    }

}
