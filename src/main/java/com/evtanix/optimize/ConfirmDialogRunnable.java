/*
 * Builds and shows the loan confirmation dialog. The dialog lists the typed amount, the period and
 * rate at the selected index, and the confirm list adapter. Rates, periods and product codes must
 * all be non-null; otherwise only an error message is shown. ConfirmOkListener handles OK, and
 * ConfirmCancelListener2 handles Cancel.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.MicroLoan;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ConfirmDialogRunnable implements Runnable {
    final MicroLoan loan;

    public ConfirmDialogRunnable(MicroLoan loan) {
        this.loan = loan;
    }

    @Override
    public void run() {
        if (MicroLoan.getRates(loan) != null && MicroLoan.getPeriods(loan) != null && MicroLoan.getProductCodes(loan) != null) {
            LayoutInflater inflater = LayoutInflater.from(loan.getContext());
            View layout = inflater.inflate(R.layout.component_microloan_okey, null);
            Dialog dialog1 = DialogFactory.createDialog(loan.getContext(), "借款确认", layout, "取消", "确认");
            TextView jkje = layout.findViewById(R.id.loan_jkje);
            jkje.setText("借款金额: " + MicroLoan.getAmountInput(loan).getText().toString());
            TextView jkzq = layout.findViewById(R.id.loan_jkzq);
            // Periods and rates share one selected index, so both arrays must be longer than that
            // index. The label reads period, then the day unit, a slash, and the rate string.
            jkzq.setText("借款周期/利率: " + MicroLoan.getPeriods(loan)[MicroLoan.getSelectedIndex(loan)].toString() + "天/" + MicroLoan.getRates(loan)[MicroLoan.getSelectedIndex(loan)].toString());
            ListView xyjg_list = layout.findViewById(R.id.loan_product_list);
            // The product list is optional in the layout. Without it, no adapter or touch handler
            // is set.
            if (xyjg_list != null) {
                xyjg_list.setAdapter(MicroLoan.getConfirmAdapter(loan));
                // Touches on the list keep the dialog's ScrollView from taking over the gesture,
                // so the list can scroll by itself.
                xyjg_list.setOnTouchListener(new ScrollViewTouchListener(this, dialog1));
            }
            Button ok_btn = dialog1.findViewById(R.id.ok_btn);
            ok_btn.setOnClickListener(new ConfirmOkListener(this, dialog1));
            Button dys = dialog1.findViewById(R.id.cancel_btn);
            dys.setOnClickListener(new ConfirmCancelListener2(this, dialog1));
            dialog1.show();
        } else {
            loan.showRetMsgDialog("当前页面数据有误!", null);
        }
    }
}
