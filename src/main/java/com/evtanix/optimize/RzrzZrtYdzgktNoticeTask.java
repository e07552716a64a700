/*
 * Runnable that shows an alert titled with a notice string from resources, holding the given
 * message and one confirm button that dismisses it. It creates and shows the dialog, so it must
 * run on the main thread.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.rzrq.RzrzZrtYdzgkt;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class RzrzZrtYdzgktNoticeTask implements Runnable {

    final RzrzZrtYdzgkt owner;
    final String message;
    public RzrzZrtYdzgktNoticeTask(RzrzZrtYdzgkt alwaysRepayRzComponent, String message) {
        this.owner = alwaysRepayRzComponent;
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(owner.getContext())
            .setTitle(owner.getResources().getString(R.string.revise_notice)) //提示框标题
            .setMessage(this.message)
            .setPositiveButton("确定",
                    new NoticeDialogDismissListener(this))
            .create().show();
    }
}
