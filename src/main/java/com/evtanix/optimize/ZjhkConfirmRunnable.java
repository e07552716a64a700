/*
 * Shows the server's repay confirmation as a two-button dialog when run; OK dismisses and sends
 * the confirm request, cancel only dismisses, and closing any other way sends nothing.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZjhk;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** The server asks to confirm a repay: OK sends the confirm under the given page id (1967, 1969) to 2604. */
public class ZjhkConfirmRunnable implements Runnable {
    private final RzrqZjhk zjhk;
    private final String title;
    private final String message;
    /**
     * The page id the confirm goes out under, passed unchanged as the request's second argument.
     */
    private final int type;

    public ZjhkConfirmRunnable(RzrqZjhk zjhk, String title, String message, int type) {
        this.zjhk = zjhk;
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run() {
        // A null title or message becomes an empty string, so the factory always gets non-null
        // text.
        final Dialog dialog = DialogFactory.createConfirmDialog(zjhk.getContext(), title == null ? "" : title,
                message == null ? "" : message, zjhk.getResources().getString(R.string.button_cancel),
                zjhk.getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before sending, so the dialog is already gone even if the request call
                // throws.
                dialog.dismiss();
                // The instance id is read when OK is pressed, not when the dialog was built.
                MiddlewareProxy.request(2604, type, RzrqZjhk.getInstanceIdOf(zjhk), "reqctrl=5113");
            }
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
