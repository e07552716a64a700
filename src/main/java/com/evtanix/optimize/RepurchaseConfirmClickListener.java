/*
 * Dialog button listener that, for a nonzero flag, sends a command to the CEDAN frame and page
 * using the page's instance number, then dismisses the dialog; a zero flag only dismisses.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.xgsgnew.XinguShengouToday;

public class RepurchaseConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final XinguShengouToday page;
    final int flag;

    public RepurchaseConfirmClickListener(XinguShengouToday xingushengoutoday, int i) {
        page = xingushengoutoday;
        flag = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (flag != 0) {
            RequestDispatcher.sendCommand(XinguShengouToday.CEDAN_FRAME_ID, XinguShengouToday.CEDAN_PAGE_ID, XinguShengouToday.getInstanceNo(page), "", true, false);
        }
        dialogInterface.dismiss();
    }
}
