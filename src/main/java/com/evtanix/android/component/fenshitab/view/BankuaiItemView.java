/*
 * Builds one list row of equal-width columns, each inflated from an item layout, and stores one
 * PriceTextViewHolder per column as the row's tag. setColumnPerRow must be called before
 * buildItemViewAndViewHolder, because the column count sizes both the holder array and the
 * inflation loop. With the default of zero the row gets no children and an empty holder array.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.optimize.PriceTextViewHolder;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class BankuaiItemView extends LinearLayout {
    /**
     * Read only by buildItemViewAndViewHolder, so changing it later does not add or remove columns
     * that are already built.
     */
    private int columnPerRow;// 每行的Column个数

    public BankuaiItemView(Context context) {
        super(context);
    }

    public BankuaiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankuaiItemView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColumnPerRow(int columnPerRow) {
        this.columnPerRow = columnPerRow;
    }

    // 构建一行，每列一个item，并把各列的ViewHolder作为tag保存
    public void buildItemViewAndViewHolder() {
        final Context context = getContext();
        final AbsListView.LayoutParams itemRowLP;
        // The row fills the width and takes a fixed pixel height from a dimension resource;
        // AbsListView.LayoutParams suit a row that an AbsListView holds directly.
        final int height = context.getResources().getDimensionPixelSize(R.dimen.hangqing_bankuai_item_height);
        itemRowLP = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(itemRowLP);
        // create viewholder
        PriceTextViewHolder[] holders = new PriceTextViewHolder[columnPerRow];
        for (int i = 0; i < columnPerRow; i++) {
            // item
            LayoutInflater in = LayoutInflater.from(getContext());
            // Inflating with this row as parent but attachToRoot false gives the item
            // LinearLayout.LayoutParams from its XML without adding it yet, which the cast below
            // depends on.
            View item = in.inflate(R.layout.view_bankuai_tablayout_item, this, false);
            // 将weight设置为1，各列平分当前行
            LinearLayout.LayoutParams columnLayoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            // With every column at weight 1, a row of 3 columns on a 300 px row gives each 100 px
            // whatever the item XML width says.
            columnLayoutParams.weight = 1;
            item.setLayoutParams(columnLayoutParams);
            PriceTextViewHolder holder = new PriceTextViewHolder();
            holder.nameView = (TextView) item.findViewById(R.id.bankuai_name);
            holder.valueView = (DigitalTextView) item.findViewById(R.id.bankuai_zhangfu);
            holder.codeView = (TextView) item.findViewById(R.id.lingzhanggu_name);
            // Each holder gets the same three fixed index constants for its value, code and name
            // views; only the views differ per column.
            holder.setValueIndex(34818);
            holder.setCodeIndex(35284);
            holder.setNameIndex(55);
            // Holder i matches the i-th child added, so a caller can index the tag array by column
            // position.
            holders[i] = holder;
            // add to bankuairow
            addView(item);
        }
        // add viewholder to row
        setTag(holders);
    }
}
