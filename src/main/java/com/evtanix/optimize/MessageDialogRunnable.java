/*
 * Posted by AccountSwitchDialog.showMessage. When run, it builds a tip dialog from the owner's
 * context, shows a null title or message as empty text, and wires the OK button to close the
 * dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.plat.android.ZheshangSecurity.R;

class MessageDialogRunnable implements Runnable {
    final CharSequence message;
    final AccountSwitchDialog owner;
    final CharSequence title;

    MessageDialogRunnable(AccountSwitchDialog owner, CharSequence title, CharSequence message) {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // owner.context is read when this runs, not when it was posted.
        String buttonLabel = this.owner.context.getResources().getString(R.string.button_ok);
        CharSequence messageText = this.message == null ? "" : this.message;
        CharSequence titleText = this.title == null ? "" : this.title;
        Dialog alertDialog = DialogFactory.createTipDialog(this.owner.context, titleText.toString(), messageText.toString(), buttonLabel);
        ((Button) alertDialog.findViewById(R.id.ok_btn)).setOnClickListener(new DismissClickListener(this, alertDialog));
        alertDialog.show();
    }
}
