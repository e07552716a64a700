/*
 * Runnable that shows a notice dialog with the given message and a single OK button, which
 * DialogDismissClickListener2 closes. Posting it lets code that is not on the UI thread raise the
 * dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.component.zheshang.FirstPageForZs;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ShowDialogRunnable implements Runnable {
    final FirstPageForZs page;
    final String message;

    public ShowDialogRunnable(FirstPageForZs pageForZs, String str) {
        page = pageForZs;
        message = str;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createDialog(page.getContext(), "提示", message, "确定");
        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new DialogDismissClickListener2(this, dialog));
        dialog.show();
    }
}
