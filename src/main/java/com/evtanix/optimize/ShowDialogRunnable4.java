/*
 * Shows a two-button confirm dialog for KFSJJjjrg's subscription. The OK handler reads the page's
 * code field, amount field and payment-mode text when it is clicked, not when the dialog is built,
 * and sends them as a request with three controls.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.TextView;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The server asks to confirm KFSJJjjrg's subscription (3016): OK sends the form again as the confirmation (2632/2022),
 * cancel drops it.
 */
public class ShowDialogRunnable4 implements Runnable {
    final KFSJJjjrg owner;
    final String title;
    final String message;

    public ShowDialogRunnable4(KFSJJjjrg owner, String title, String message) {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        final Dialog dialog = DialogFactory.createConfirmDialog(owner.getContext(), title, message,
                owner.getResources().getString(R.string.kfsjj_text_cancel), owner.getResources().getString(R.string.kfsjj_text_confirm));
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            // The body is newline-separated key=value lines, and ctrlcount=3 matches the pairs
            // ctrlid_0 to ctrlid_2; adding a field means adding a pair and raising ctrlcount.
            String body = "reqctrl=2026\nctrlcount=3\nctrlid_0=36676\nctrlvalue_0=" + KFSJJjjrg.getCodeEditText(owner).getText()
                    + "\nctrlid_1=36677\nctrlvalue_1=" + KFSJJjjrg.getAmountEditText(owner).getText()
                    + "\nctrlid_2=36684\nctrlvalue_2="
                    + ((TextView) KFSJJjjrg.getPaymentModeLayout(owner).findViewById(R.id.spinner_view)).getText();
            MiddlewareProxy.sendRequest(2632, 2022, KFSJJjjrg.instanceIdOf(owner), body);
            // The dismiss comes after the send, so if building the body throws, the dialog stays
            // open.
            dialog.dismiss();
        });
        dialog.show();
    }
}
