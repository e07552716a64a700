/*
 * Handles OK on the confirmation dialog. When the pending request count is zero it only dismisses.
 * Otherwise it takes the ProductParams at count − 1 and builds a newline-separated body of
 * ctrlid/ctrlvalue pairs headed by ctrlcount. It sends the body through MiddlewareProxy,
 * decrements the count and dismisses. Each press therefore sends one pending product, from the
 * last entry backwards.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.MicroLoan;

class ConfirmOkListener implements View.OnClickListener {
    final ConfirmDialogRunnable parent;
    final Dialog dialog;

    ConfirmOkListener(ConfirmDialogRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (MicroLoan.getRequestCount(parent.loan) == 0) {
            dialog.dismiss();
        } else {
            new ProductParams(parent.loan);
            // With three pending entries, the first press sends index 2 and leaves the count at 2,
            // so the next press sends index 1.
            ProductParams params = MicroLoan.getProductParamsList(parent.loan).get(MicroLoan.getRequestCount(parent.loan) - 1);
            StringBuilder postStr = new StringBuilder();
            // Param values 0, 1 and 3 fill slots 0, 2 and 3, and value 0 is first converted by
            // getcodeBystockName. Slot 1 takes the selected product code, and slot 4 the usage
            // spinner's current item.
            postStr.append("ctrlcount=8\n").append("ctrlid_0=36676\n").append("ctrlvalue_0=")
                    .append(parent.loan.getcodeBystockName(params.getValue(0))).append("\n").append("ctrlid_1=36748\n")
                    .append("ctrlvalue_1=" + MicroLoan.getProductCodes(parent.loan)[MicroLoan.getSelectedIndex(parent.loan)]).append("\n").append("ctrlid_2=36719\n")
                    .append("ctrlvalue_2=" + params.getValue(1)).append("\n").append("ctrlid_3=36725\n").append("ctrlvalue_3=" + params.getValue(3))
                    .append("\n").append("ctrlid_4=36749\n").append("ctrlvalue_4=" + MicroLoan.getUsageSpinner(parent.loan).getSelectedItem()).append("\n");
            // Slot 5 is written only when option codes exist and the selected index falls inside
            // them.
            if (MicroLoan.getOptionCodes(parent.loan) != null && MicroLoan.getSelectedIndex(parent.loan) < MicroLoan.getOptionCodes(parent.loan).length) {
                postStr.append("ctrlid_5=36750\n").append("ctrlvalue_5=" + MicroLoan.getOptionCodes(parent.loan)[MicroLoan.getSelectedIndex(parent.loan)]);
            }
            // Slot 5's value is appended without a trailing newline, so this leading newline ends
            // it.
            postStr.append("\nctrlid_6=36751\n").append("ctrlvalue_6=" + parent.loan.fundAccount).append("\nctrlid_7=36752\n")
                    .append("ctrlvalue_7=" + MicroLoan.getPeriods(parent.loan)[MicroLoan.getSelectedIndex(parent.loan)]);
            MiddlewareProxy.sendRequest(3107, 21512, MicroLoan.getInstanceId(parent.loan), postStr.toString());
            // Decremented only after the send, so the next press uses the entry before this one.
            MicroLoan.setRequestCount(parent.loan, MicroLoan.getRequestCount(parent.loan) -1);
            dialog.dismiss();
        }
    }
}
