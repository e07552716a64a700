/*
 * Runnable that builds and shows a confirm dialog for a RzrzZrtYdzgkt component with the given
 * title and message. The cancel button only closes the dialog, while the OK button reads owner and
 * trackingValue from this task to send the request. run creates and shows a Dialog, so it must
 * execute on the main thread.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.weituo.component.rzrq.RzrzZrtYdzgkt;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class RzrzZrtYdzgktConfirmDialogTask implements Runnable {

    final String title;
    final String message;
    /**
     * Not shown in the dialog; carried only to be passed on with the request.
     */
    final String trackingValue;
    final RzrzZrtYdzgkt owner;

    public RzrzZrtYdzgktConfirmDialogTask(RzrzZrtYdzgkt alwaysRepayRzComponent,
                                          String t,
                                          String msg,
                                          String retString) {
        this.owner = alwaysRepayRzComponent;
        title = t;
        message = msg;
        trackingValue = retString;
    }

    @Override
    public void run() {
        Dialog dialog = new Dialog(owner.getContext(), R.style.WeituoConfirmDialog);
        dialog.setContentView(R.layout.component_repurchase_confirm);

        TextView mTypeText = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
        mTypeText.setText(title);

        TextView mText = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
        // Adds 3.4 pixels of extra spacing and doubles the line height.
        mText.setLineSpacing(3.4f, 2.0f);
        mText.setText(message);

        Button mCancel = (Button) dialog.findViewById(R.id.dialog_button_cancle);
        mCancel.setOnClickListener(new ConfirmDialogCancelListener(this, dialog));

        Button mOK = (Button) dialog.findViewById(R.id.dialog_button_ok);
        mOK.setOnClickListener(new ConfirmDialogOkListener(this, dialog));

        dialog.show();
    }
}
