/*
 * Runnable that builds and shows a confirmation dialog on the page's context: the type string
 * fills the header view, the message fills the body, and each button gets a listener holding this
 * task. Cancel dismisses the dialog; the OK listener receives only the task.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.weituo.component.xgsgnew.XinguShengouToday;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ConfirmDialogTask2 implements Runnable {
    final XinguShengouToday page;
    final String type;
    final String text;

    public ConfirmDialogTask2(XinguShengouToday xingushengoutoday, String s, String s1) {
        super();
        page = xingushengoutoday;
        type = s;
        text = s1;
    }

    @Override
    public void run() {
        Dialog dialog = new Dialog(page.getContext(), R.style.WeituoConfirmDialog);
        dialog.setContentView(R.layout.component_repurchase_confirm);
        TextView textview = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
        textview.setText(type);
        textview = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
        // Adds 3.4 pixels and doubles the line height, spreading out the body text.
        textview.setLineSpacing(3.4F, 2.0F);
        textview.setText(text);
        ((Button) dialog.findViewById(R.id.dialog_button_cancle)).setOnClickListener(new RepurchaseCancelListener(this, dialog));
        ((Button) dialog.findViewById(R.id.dialog_button_ok)).setOnClickListener(new RepurchaseOkListener(this));
        dialog.show();
    }
}
