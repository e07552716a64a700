/*
 * Click listener that dismisses the dialog it was built with and does nothing else. It stores the
 * page reference but never reads it.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.ModifyPersonalInfo;

// 对话框关闭监听
public class DialogDismissListener implements View.OnClickListener {

    final ModifyPersonalInfo owner;
    final Dialog dialog;

    public DialogDismissListener(ModifyPersonalInfo context, Dialog dia) {
        this.owner = context;
        this.dialog = dia;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
