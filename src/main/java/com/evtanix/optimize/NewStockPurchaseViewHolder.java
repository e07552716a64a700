/*
 * Row view holder for the new-stock purchase list: it holds a row's name, number and state labels
 * and its icon.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.NewStockPurchase;

public class NewStockPurchaseViewHolder {
    final NewStockPurchase purchase;
    TextView nameView;
    TextView numView;
    TextView stateView;
    ImageView icon;

    NewStockPurchaseViewHolder(NewStockPurchase purchase){
        this.purchase = purchase;
    }
}
