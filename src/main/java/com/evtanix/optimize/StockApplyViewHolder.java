/*
 * Caches the child views of one subscription row so StockApplyListAdapter finds them once per
 * inflated view; the adapter fills every field and stores the holder as the row's tag.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StockApplyViewHolder {
    public CheckBox checkBox;
    LinearLayout amountLayout;
    TextView stockMarket;
    TextView stockName;
    TextView stockCode;
    TextView price;
    TextView limitText;
    TextView countText;
    ImageView warningIcon;
    public TextView tipsText;
    public EditText amountInput;
    public LinearLayout warningLayout;
    View dashLine;
    LinearLayout checkArea;

    StockApplyViewHolder() {
    }
}
