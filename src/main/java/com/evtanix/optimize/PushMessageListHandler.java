/*
 * Handler that shows one of two alert dialogs for the list: what 1 builds a dialog with a confirm
 * button and a cancel button, and what 2 builds a dialog with a single confirm button. A dialog is
 * built only when the list has none cached, then stored on the list and shown, so later messages
 * reuse it.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PushMessageListHandler extends Handler {

    final PushMessageList list;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so this must
     * be built on the UI thread for the dialogs to show there.
     */
    public PushMessageListHandler(PushMessageList pushMessageList) {
        this.list = pushMessageList;
    }

    @Override
    public void handleMessage(final Message message) {
        AlertDialog.Builder builder = null;
        switch (message.what) {
            case 1:
                // Both cases share the list's single dialog slot, so whichever case runs first
                // decides which dialog later messages of either kind show.
                if (PushMessageList.getDialog(this.list) == null) {
                    builder = new AlertDialog.Builder(this.list.getContext());
                    builder.setMessage("test");
                    builder.setPositiveButton("test",
                            new PositiveClickListener(this));
                    builder.setNegativeButton(
                            R.string.button_cancel,
                            new NegativeClickListener(this));
                    PushMessageList.setDialog(this.list, builder.create());
                }
                PushMessageList.getDialog(this.list).show();
                break;
            case 2:
                if (PushMessageList.getDialog(this.list) == null) {
                    builder = new AlertDialog.Builder(this.list.getContext());
                    builder.setMessage("test");
                    builder.setPositiveButton(R.string.tztkh_alert_confirm,
                            new ConfirmClickListener2(this
                            ));
                    PushMessageList.setDialog(this.list, builder.create());
                }
                PushMessageList.getDialog(this.list).show();
                break;
            // Other message codes are ignored.
            default:
                break;
        }
    }

}
