/*
 * Runnable that builds and shows a styled confirmation dialog with the given title and message.
 * Its cancel button only closes the dialog. Its OK button sends the owner's request and then
 * closes it. Both go through listeners that receive this task and the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.weituo.component.kfsjj.KFSJJfhsz;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class KfsjjFhszConfirmTask implements Runnable {
    final String title;
    final String message;
    final KFSJJfhsz owner;

    public KfsjjFhszConfirmTask(KFSJJfhsz owner, String title, String message) {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        Dialog confirmDialog = new Dialog(this.owner.getContext(), R.style.WeituoConfirmDialog);
        confirmDialog.setContentView(R.layout.component_repurchase_confirm);
        ((TextView) confirmDialog.findViewById(R.id.weituo_confirm_type)).setText(this.title);
        TextView confirmView = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_text);
        // Adds 3.4 extra pixels per line and doubles the line height of the message text.
        confirmView.setLineSpacing(3.4f, 2.0f);
        confirmView.setText(this.message);
        ((Button) confirmDialog.findViewById(R.id.dialog_button_cancle)).setOnClickListener(new KfsjjFhszConfirmCancelListener(this, confirmDialog));
        ((Button) confirmDialog.findViewById(R.id.dialog_button_ok)).setOnClickListener(new KfsjjFhszConfirmOkListener(this, confirmDialog));
        confirmDialog.show();
    }
}
