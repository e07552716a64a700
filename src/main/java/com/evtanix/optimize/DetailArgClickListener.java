/*
 * Dialog choice listener that sends the clicked index as arg1 of a what-0 message through the
 * handler from ZiXunDetailXINan.c; DetailHandler handles what 0 by passing arg1 to changeTextSize.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.os.Message;

import com.evtanix.android.component.xinan.ZiXunDetailXINan;

public class DetailArgClickListener implements DialogInterface.OnClickListener {

    final ZiXunDetailXINan detailView;

    public DetailArgClickListener(ZiXunDetailXINan detailView) {
        super();
        this.detailView = detailView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Message msg = ZiXunDetailXINan.c(detailView).obtainMessage();
        msg.arg1 = which;
        msg.what = 0;
        ZiXunDetailXINan.c(detailView).sendMessage(msg);
    }

}
