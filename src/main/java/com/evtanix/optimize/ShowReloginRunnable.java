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
        View localView = LayoutInflater.from(page.getContext()).inflate(R.layout.view_rzrq_login_for_zs, null);
        TextView localTextView = (TextView) localView.findViewById(R.id.rzrq_relogin_tv);
        EditText localEditText = (EditText) localView.findViewById(R.id.rzrq_relogin_ed);
        localTextView.setText(reloginInfo.getSubtitle());
        Dialog localDialog = DialogFactory.createDialog(page.getContext(), "提示", localView, "取消", "确定");
        localDialog.findViewById(R.id.cancel_btn).setOnClickListener(new ReloginDialogCancelListener(this, localDialog));
        localDialog.findViewById(R.id.ok_btn).setOnClickListener(new ReloginInputSubmitListener(this, localEditText, localDialog));
        localDialog.show();
    }
}
