package com.evtanix.optimize;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.MicroLoan;

/** The views of a security's row on the micro-loan page (ProductListAdapter). */
public class ProductViewHolder {
    final MicroLoan loan;
    CheckBox checkBox;
    TextView availableAmountText;
    TextView availableShareText;
    TextView shareText;
    TextView amountText;
    View agreementPriceLayout;
    TextView agreementPriceText;

    ProductViewHolder(MicroLoan loan) {
        this.loan = loan;
    }
}
