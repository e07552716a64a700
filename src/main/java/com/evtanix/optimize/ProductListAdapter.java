/*
 * Supplies the product list view with one row per ProductCodeParams in the loan's product list. A
 * row shows a checkbox, the amount text, and optionally a pledge share count and an agreement
 * price. All of these are read from per-position maps on the loan, so recycled views are refilled
 * correctly. Tapping the amount opens AmountEditClickListener's dialog, and checkbox changes go to
 * ProductCheckListener. Other product fields are filled by MicroLoan.bindProductView.
 */
package com.evtanix.optimize;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.component.zheshang.MicroLoan;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.DecimalFormat;

public class ProductListAdapter extends BaseAdapter {
    final MicroLoan loan;

    public ProductListAdapter(MicroLoan loan) {
        this.loan = loan;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return MicroLoan.getProductList(loan) != null && MicroLoan.getProductList(loan).size() > 0 ? MicroLoan.getProductList(loan).size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing.
        return MicroLoan.getProductList(loan) != null && MicroLoan.getProductList(loan).size() > 0 && MicroLoan.getProductList(loan).size() > position ? MicroLoan.getProductList(loan).get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        // Same bounds check as getItem; an out-of-range position yields a null view.
        if (MicroLoan.getProductList(loan) != null && MicroLoan.getProductList(loan).size() > 0 && MicroLoan.getProductList(loan).size() > position) {
            if (convertView == null) {
                // The holder is created once per inflated view and kept as its tag, so a recycled
                // view skips the findViewById lookups.
                convertView = LayoutInflater.from(loan.getContext()).inflate(R.layout.microloan_product_list_item, null);
                holder = new ProductViewHolder(loan);
                holder.checkBox = convertView.findViewById(R.id.check);
                holder.availableAmountText = convertView.findViewById(R.id.loan_title_kzyje);
                holder.availableShareText = convertView.findViewById(R.id.loan_title_kzygs);
                holder.shareText = convertView.findViewById(R.id.loan_title_zygs);
                holder.amountText = convertView.findViewById(R.id.loan_title_jkje);
                holder.agreementPriceLayout = convertView.findViewById(R.id.loan_agreement_price);
                holder.agreementPriceText = convertView.findViewById(R.id.loan_agreement_price_tv);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            // For business type "55" with a nonzero amount, setLoanAmount runs on every bind,
            // before pledgeShares is read for the label.
            if ("55".equals(MicroLoan.getBusinessType(loan)) && loan.loanAmounts.get(position) != null && !loan.loanAmounts.get(position).equals(0.0)){
                holder.shareText.setVisibility(View.VISIBLE);
                loan.setLoanAmount(position);
                holder.shareText.setText("质押股数:" + loan.pledgeShares.get(position));
            } else {
                // Hidden explicitly because a recycled view may still show the label from another
                // row.
                holder.shareText.setVisibility(View.GONE);
            }
            // setFlags replaces all paint flags with underline alone, which is why antialiasing is
            // turned back on two lines later.
            holder.amountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.amountText.setTextColor(loan.getContext().getResources().getColor(R.color.xn_blue));
            holder.amountText.getPaint().setAntiAlias(true);
            if (loan.loanAmounts.get(position) != null && loan.loanAmounts.get(position).doubleValue() != 0.0D) {
                // "0.##" drops trailing zeros. For example, 1500.0 shows as "1500", 1500.5 as
                // "1500.5" and 1500.567 as "1500.57".
                DecimalFormat df = new DecimalFormat("0.##");
                holder.amountText.setText(df.format(loan.loanAmounts.get(position)));
            } else {
                holder.amountText.setText("请输入借款金额");
            }
            // A new listener is set on each bind so that the dialog edits the position this view
            // shows now.
            holder.amountText.setOnClickListener(new AmountEditClickListener(this, position, holder));
            // The old listener is removed first. Otherwise restoring the saved state would fire it
            // for the row this view showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(Boolean.valueOf(loan.checkedStates.get(position)));
            holder.checkBox.setTag(position);
            holder.checkBox.setOnCheckedChangeListener(new ProductCheckListener(this, position, holder));
            // Per-row visibility is set both ways for the same recycling reason.
            if (loan.agreementPrices.get(position) != null) {
                holder.agreementPriceLayout.setVisibility(View.VISIBLE);
                holder.agreementPriceText.setText(loan.agreementPrices.get(position) + "元");
            } else {
                holder.agreementPriceLayout.setVisibility(View.GONE);
            }
            ProductCodeParams productCodeParams = MicroLoan.getProductList(loan).get(position);
            MicroLoan.bindProductView(loan, convertView, productCodeParams, position);
        } else {
            convertView = null;
        }
        return convertView;
    }
}
