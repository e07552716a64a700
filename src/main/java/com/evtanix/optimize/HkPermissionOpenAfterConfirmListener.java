/*
 * Confirm handler for the result dialog: it closes the dialog when there is one, then sends the
 * app to page 3180 if permission is held or to page 3408 if not.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.HkStockPermissionOpenAfter;

// 关闭弹框，并根据标志跳转到不同页面
public class HkPermissionOpenAfterConfirmListener implements View.OnClickListener {
    final HkStockPermissionOpenAfter after;
    final boolean flag;
    final Dialog dialog;

    public HkPermissionOpenAfterConfirmListener(HkStockPermissionOpenAfter after, Dialog dialog, boolean havePermission) {
        this.after = after;
        this.dialog = dialog;
        flag = havePermission;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The default id 3180 is kept only when the flag is true.
        int stockDirectionId = 3180;
        if (!flag) {
            stockDirectionId = 3408;
        }
        RequestMessage message = new RequestMessage(0, stockDirectionId);
        MiddlewareProxy.gotoPage(message);
    }
}
