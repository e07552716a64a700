/*
 * Close handler for the result dialog that does nothing beyond dismissing it, and skips the call
 * when it was given no dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.HkStockPermissionOpenAfter;

// 销毁弹框
public class HkPermissionOpenAfterDismissListener implements View.OnClickListener {
    final HkStockPermissionOpenAfter after;
    final Dialog dialog;

    public HkPermissionOpenAfterDismissListener(HkStockPermissionOpenAfter after, Dialog dialog) {
        this.after = after;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
