/*
 * Handles the OK button of the loan-amount dialog for one product row. It writes the typed text
 * into the row, validates it, and on failure posts AmountErrorRunnable and returns with the dialog
 * still open. On success it stores the amount under the row position and, if the row is checked or
 * has an agreement price, recomputes the amount and schedules a fee request. It then marks the row
 * checked and posts AmountSuccessRunnable. The dialog is dismissed after a valid entry, or at once
 * when the input view is null.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.component.zheshang.MicroLoan;

class AmountConfirmListener implements View.OnClickListener {
    final AmountEditClickListener parent;
    final EditText input;
    final String[] options;
    final Dialog dialog;

    AmountConfirmListener(AmountEditClickListener parent, EditText input, String[] options, Dialog dialog) {
        this.parent = parent;
        this.input = input;
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (input != null && input.getText().toString() != null) {
            // An empty entry puts the prompt back into the row, but it still goes on to the
            // validation below.
            if ("".equals(input.getText().toString())) {
                parent.holder.amountText.setText("请输入借款金额");
            } else {
                parent.holder.amountText.setText(parent.adapter.loan.formatLongValue(input.getText().toString().trim()));
            }
            // Validation runs after the row text was already set. A rejected entry therefore shows
            // the formatted text until AmountErrorRunnable, posted here, swaps in the prompt.
            if (!parent.adapter.loan.isInputOk(input.getText().toString())) {
                parent.adapter.loan.post(new AmountErrorRunnable(this));
                return;
            }
            try {
                parent.adapter.loan.loanAmounts.put(parent.position, Double.valueOf(input.getText().toString().trim()));
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                // A parse failure stores 0.0 instead of keeping the old amount, so the row then
                // reads as having no amount.
                parent.adapter.loan.loanAmounts.put(parent.position, 0.0D);
            }
            if (parent.holder.checkBox.isChecked() || parent.adapter.loan.agreementPrices.get(parent.position) != null) {
                parent.adapter.loan.setLoanAmount(parent.position);
                MicroLoan.getFeeRequester(parent.adapter.loan).scheduleRequest(parent.position);
                if ("55".equals(MicroLoan.getBusinessType(parent.adapter.loan)) && parent.adapter.loan.loanAmounts.get(parent.position) != null && !parent.adapter.loan.loanAmounts.get(parent.position).equals(0.0D)) {
                    parent.holder.shareText.setVisibility(View.VISIBLE);
                    parent.holder.shareText.setText("质押股数:" + String.valueOf(parent.adapter.loan.pledgeShares.get(parent.position)));
                }
            }
            // Every accepted entry checks the row, both on screen and in checkedStates, even when
            // the stored amount fell back to 0.0.
            parent.holder.checkBox.setChecked(true);
            parent.adapter.loan.checkedStates.put(parent.position, true);
            parent.adapter.loan.post(new AmountSuccessRunnable(this));
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
