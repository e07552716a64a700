/*
 * Opens an amount-entry dialog when a row's amount text is tapped. If a nonzero amount is stored
 * for that position, the EditText is prefilled with the row's current text; otherwise it shows a
 * hint. The OK button gets an AmountConfirmListener, which reads this object's adapter, position
 * and holder. Cancel gets a ProductCancelListener.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtanix.android.component.zheshang.MicroLoan;
import com.evtanix.plat.android.ZheshangSecurity.R;

class AmountEditClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;
    /**
     * Row index used as the key into the loan's per-row maps, such as loanAmounts and
     * checkedStates.
     */
    final int position;
    final ProductViewHolder holder;

    AmountEditClickListener(ProductListAdapter adapter, int position, ProductViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String[] value_8016 = MicroLoan.getRates(adapter.loan);
        EditText amountEdit = new EditText(adapter.loan.getContext());
        amountEdit.setTextColor(adapter.loan.getResources().getColor(R.color.black));
        amountEdit.setBackgroundResource(R.drawable.set_param_edit_nomal);
        // A missing amount and 0.0 are treated alike, which matches how ProductListAdapter shows
        // the prompt for both.
        if (adapter.loan.loanAmounts.get(position) != null && adapter.loan.loanAmounts.get(position).doubleValue() != 0.0) {
            amountEdit.setText(holder.amountText.getText());
            // Puts the cursor after the existing text so that typing appends to it.
            amountEdit.setSelection(amountEdit.getText().length());
        } else {
            amountEdit.setHint("请输入借款金额");
            amountEdit.setHintTextColor(adapter.loan.getResources().getColor(R.color.yyb_edit_hint_text_color));
        }
        Dialog dialog = DialogFactory.createDialog(adapter.loan.getContext(), "借款金额", amountEdit, "取消", "确定");
        // The buttons are found by id in the dialog that DialogFactory built, so its layout must
        // contain ok_btn and cancel_btn.
        Button ok = dialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new AmountConfirmListener(this, amountEdit, value_8016, dialog));
        Button cancel = dialog.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new ProductCancelListener(this, dialog));
        dialog.show();
    }
}
