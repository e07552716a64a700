/*
 * Click handler that closes the dialog it was built with; it keeps a reference to the permission
 * page alongside it.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.HkStockPermissionOpen;

// 点击后关闭弹框
public class HkPermissionDismissListener implements View.OnClickListener {
    final HkStockPermissionOpen open;
    final Dialog dialog;

    public HkPermissionDismissListener(HkStockPermissionOpen open, Dialog dialog) {
        this.open = open;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
