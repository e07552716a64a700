/*
 * Builds and shows a confirmation dialog for a zjGfdb, filling the title and message from the
 * constructor strings and wiring both buttons. The OK listener sends the owner's confirm request
 * and dismisses the dialog; the cancel listener only dismisses it. Both listeners receive this
 * object and the dialog, so they can reach the owner and close the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.weituo.component.zjGfdb;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class RepurchaseConfirmDialog implements Runnable {

    final zjGfdb owner;
    final String type;
    final String text;

    public RepurchaseConfirmDialog(zjGfdb zjGfdb, String type, String text) {

        this.owner = zjGfdb;
        this.type = type;
        this.text = text;
    }

    @Override
    public void run() {
        // The dialog is built from the owner's context each time run is called, so every run shows
        // a new dialog.
        final Dialog dialog = new Dialog(owner.getContext(), R.style.WeituoConfirmDialog);
        dialog.setContentView(R.layout.component_repurchase_confirm);
        TextView titleView = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
        titleView.setText(type);

        TextView msgView = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
        // Adds 3.4 px to each line and doubles the line height.
        msgView.setLineSpacing(3.4f, 2.0f);
        msgView.setText(text);

        Button cancleButton = (Button) dialog.findViewById(R.id.dialog_button_cancle);
        cancleButton.setOnClickListener(new RepurchaseCancelListener2(this, dialog));

        Button okButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(new RepurchaseOkListener2(this, dialog));

        dialog.show();
    }
}
