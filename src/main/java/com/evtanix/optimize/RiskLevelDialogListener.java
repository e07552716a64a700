/*
 * Confirm listener for the risk-level dialog on the verification page. With a countdown of 60 or
 * more it runs action 3444. Otherwise it sends a command with the page's risk level code and a
 * fixed string that names the verification HTML page.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.zheshang.MicroLoanVerification;

/**
 * 微贷校验页风险测评提示对话框的确定按钮点击事件
 * 
 */
public class RiskLevelDialogListener implements DialogInterface.OnClickListener {

    final MicroLoanVerification verification;

    RiskLevelDialogListener(MicroLoanVerification context) {
        this.verification = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null dialog means nothing happens.
        if (dialog != null) {
            // The boundary is inclusive: 60 takes the action branch and 59 sends the command.
            if (MicroLoanVerification.getCountdown(verification) >= 60) {
                MiddlewareProxy.executeAction(new RequestMessage(0, 3444));
            } else {
                MiddlewareProxy
                        .sendCommand(
                                2642,
                                2050,
                                MicroLoanVerification.getRiskLevelCode(verification),
                                1245184,
                                "wt_url=param*html/microLoan_verification.html|cmd*ajax_html|&cmd=cmd_generic_dt&");
            }

        }

    }

}
