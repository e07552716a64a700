/*
 * Reacts to a spinner selection. It updates the selected index: through transferIndex when the
 * "microloan_has_fund_use" setting is 0, or after resetPage with the raw position otherwise. It
 * then recomputes the repayment and interest labels from the amount input and the selected rate
 * and period. Finally it stores the option code at the raw position.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.zheshang.MicroLoan;

import java.math.BigDecimal;

public class ProductSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MicroLoan loan;

    public ProductSpinnerListener(MicroLoan loan) {
        this.loan = loan;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        double loanAmount;
        // A missing setting reads as 0, so the transferIndex path is the default.
        if (MiddlewareProxy.getSettingsStore().getInt("microloan_has_fund_use", 0) == 0) {
            MicroLoan.setSelectedIndex(loan, loan.transferIndex(position));
        } else {
            loan.resetPage();
            MicroLoan.setSelectedIndex(loan, position);
        }
        // Empty input counts as 0. Other non-numeric text makes parseDouble throw.
        if (!MicroLoan.getAmountInput(loan).getText().toString().trim().equals("")) {
            loanAmount = Double.parseDouble(MicroLoan.getAmountInput(loan).getText().toString().trim());
        } else {
            loanAmount = 0;
        }
        // rate string without its last character, applied per day on a 360-day year
        BigDecimal repayment = BigDecimal.valueOf(Double.parseDouble(MicroLoan.getRates(loan)[MicroLoan.getSelectedIndex(loan)]
                .substring(0, MicroLoan.getRates(loan)[MicroLoan.getSelectedIndex(loan)].length() - 1)) * loanAmount * Integer.parseInt(MicroLoan.getPeriods(loan)[MicroLoan.getSelectedIndex(loan)]) / 36000 + loanAmount);
        // Interest is the same product without adding the principal. For amount 10000, rate 7.2
        // and 30 days, 10000×7.2×30/36000 = 60, so the labels read 10060.00 and 60.00.
        BigDecimal interest = BigDecimal.valueOf(loanAmount * Double.parseDouble(MicroLoan.getRates(loan)[MicroLoan.getSelectedIndex(loan)].substring(0, MicroLoan.getRates(loan)[MicroLoan.getSelectedIndex(loan)].length() - 1))
                * Integer.parseInt(MicroLoan.getPeriods(loan)[MicroLoan.getSelectedIndex(loan)]) / 36000);
        MicroLoan.getRepaymentText(loan).setText("还款金额:" + repayment.setScale(2, BigDecimal.ROUND_HALF_UP));
        MicroLoan.getInterestText(loan).setText("预计利息:" + interest.setScale(2, BigDecimal.ROUND_HALF_UP));
        // The option code is taken by the raw spinner position, not by the selected index set
        // above.
        if (MicroLoan.getOptionCodes(loan) != null && position < MicroLoan.getOptionCodes(loan).length) {
            MicroLoan.setOptionCode(loan, MicroLoan.getOptionCodes(loan)[position]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
