/*
 * Runnable that builds and shows the relogin dialog for the first page. The item's subtitle is the
 * prompt, cancel closes the dialog, and OK passes the entered text to ReloginInputSubmitListener,
 * which sends it under this page's instance id.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.FirstPageForZs;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ShowReloginRunnable implements Runnable {
    final FirstPageForZs page;
    final NamedItem reloginInfo;

    public ShowReloginRunnable(FirstPageForZs pageForZs, NamedItem namedItem) {
        page = pageForZs;
        reloginInfo = namedItem;
    }

    @Override
    public void run() {
        // Uses the same layout and view ids as ActionRouter.showReloginDialog; the layout must
        // hold both views, or findViewById returns null.
        View view = LayoutInflater.from(page.getContext()).inflate(R.layout.view_rzrq_login_for_zs, null);
        TextView textView = (TextView) view.findViewById(R.id.rzrq_relogin_tv);
        EditText editText = (EditText) view.findViewById(R.id.rzrq_relogin_ed);
        textView.setText(reloginInfo.getSubtitle());
        Dialog dialog = DialogFactory.createDialog(page.getContext(), "提示", view, "取消", "确定");
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new ReloginDialogCancelListener(this, dialog));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new ReloginInputSubmitListener(this, editText, dialog));
        dialog.show();
    }
}
