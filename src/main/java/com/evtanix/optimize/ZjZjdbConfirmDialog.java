/*
 * Builds and shows a confirmation dialog for a zjZjdb with the same layout as the repurchase
 * dialog, filling the title and message from the constructor strings. The OK button sends the
 * owner's confirm request through ZjZjdbOkListener and then dismisses; the cancel button only
 * dismisses. Both listeners receive this object and the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.weituo.component.zjZjdb;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ZjZjdbConfirmDialog implements Runnable {

    final zjZjdb owner;
    final String type;
    final String text;

    public ZjZjdbConfirmDialog(zjZjdb zjZjdb, String type, String text) {

        this.owner = zjZjdb;
        this.type = type;
        this.text = text;
    }

    @Override
    public void run() {
        // Each call to run creates and shows a new dialog from the owner's context.
        final Dialog dialog = new Dialog(owner.getContext(), R.style.WeituoConfirmDialog);
        dialog.setContentView(R.layout.component_repurchase_confirm);
        TextView titleView = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
        titleView.setText(type);

        TextView msgView = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
        // Adds 3.4 px to each line and doubles the line height.
        msgView.setLineSpacing(3.4f, 2.0f);
        msgView.setText(text);

        Button cancleButton = (Button) dialog.findViewById(R.id.dialog_button_cancle);
        cancleButton.setOnClickListener(new ZjZjdbCancelListener(this, dialog));

        Button okButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(new ZjZjdbOkListener(this, dialog));

        dialog.show();
    }
}
