/*
 * Writes the available amount, rounded half-up to two decimals, into its label. It then refreshes
 * the product list if an adapter exists. For example, 1234.565 shows as 1234.57 and 1500.0 as
 * 1500.00.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroLoan;

import java.math.BigDecimal;

public class AvailableAmountUpdater implements Runnable {
    final MicroLoan loan;

    public AvailableAmountUpdater(MicroLoan loan) {
        this.loan = loan;
    }

    @Override
    public void run() {
        MicroLoan.getAvailableAmountText(loan).setText("可借金额:" + BigDecimal.valueOf(MicroLoan.getAvailableAmount(loan).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
        if (MicroLoan.getProductAdapter(loan) != null) {
            MicroLoan.getProductAdapter(loan).notifyDataSetChanged();
        }
    }
}
