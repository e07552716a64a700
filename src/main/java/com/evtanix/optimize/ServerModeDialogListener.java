/*
 * Confirm listener for prompt dialogs on the verification page. The server-mode setting defaults
 * to 0 when it is not stored.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.zheshang.MicroLoanVerification;

/**
 * 微贷校验页提示对话框确定按钮的监听：服务器模式下改用abo参数重新加载题目，否则跳转到3420页面
 * 
 */
public class ServerModeDialogListener implements DialogInterface.OnClickListener {

    final MicroLoanVerification verification;

    ServerModeDialogListener(MicroLoanVerification context) {
        this.verification = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            // Goes to 3420, with the account id as parameter 5, when the stored mode is 0 or abo
            // mode is already on. This limits the abo retry to one per page.
            if (MiddlewareProxy.getSettingsStore().getInt("microloan_server_mode", 0) == 0
                    || MicroLoanVerification.isAboMode(verification)) {
                RequestMessage requestMessage = new RequestMessage(0, 3420);
                requestMessage.setParam(new RequestParam2(5, MicroLoanVerification.getAccountId(verification)));
                MiddlewareProxy.executeAction(requestMessage);
            } else {
                // Without a persistence object nothing happens. Abo mode is set before the view is
                // cleared and scrolled to the top and the questions are requested with
                // microloan_abo_param, so later submits in RiskWebViewClient take the abo request.
                if (MicroLoanVerification.getPersistence(verification) != null) {
                    MicroLoanVerification.setAboMode(verification, true);
                    MicroLoanVerification.getWebView(verification).clearView();
                    MicroLoanVerification.getWebView(verification).scrollTo(0, 0);
                    MicroLoanVerification.getPersistence(verification).sendRiskAnswer("microloan_abo_param");
                }
            }
        }
    }

}
