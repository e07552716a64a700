/*
 * Displays the fields of one purchase record passed in at runtime under code 31.
 * onPageFinishInflate binds the eight text views, and parseRuntimeParam copies the record's values
 * into them, showing the purchase result only for a processed record.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.NewStockPurchaseRecord;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 新股申购记录详情组件
 */

public class NewStockTipsHistoryPurchaseDetail extends LinearLayout implements
        PageComponent {

    private TextView purchaseDateView;
    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView purchasePriceView;
    private TextView purchaseQuantityView;
    private TextView startNumberView;
    private TextView numberQuantityView;
    private TextView purchaseStateView;

    public NewStockTipsHistoryPurchaseDetail(Context context) {
        super(context);
    }

    public NewStockTipsHistoryPurchaseDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int OnNotifyProcess(String keyword) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onPageFinishInflate() {
        // All ids are looked up in this layout and must exist in it, because parseRuntimeParam
        // writes to these views without null checks.
        purchaseDateView = (TextView) this
                .findViewById(R.id.tv_purchase_date);
        stockNameView = (TextView) this.findViewById(R.id.tv_stock_name);
        stockCodeView = (TextView) this.findViewById(R.id.tv_stock_code);
        purchasePriceView = (TextView) this
                .findViewById(R.id.tv_purchase_price);
        purchaseQuantityView = (TextView) this
                .findViewById(R.id.tv_purchase_quantity);
        startNumberView = (TextView) this.findViewById(R.id.tv_start_number);
        numberQuantityView = (TextView) this
                .findViewById(R.id.tv_number_quantity);
        purchaseStateView = (TextView) this
                .findViewById(R.id.tv_purchase_state);
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam rp) {

        // A null parameter, any other code, or data that is not a NewStockPurchaseRecord leaves
        // every view unchanged.
        if (rp == null || rp.getCode() != 31) {
            return;
        }
        if (rp.getData() instanceof NewStockPurchaseRecord) {
            NewStockPurchaseRecord record = (NewStockPurchaseRecord) rp.getData();
            // Fields are shown exactly as they are, with no placeholder for empty or missing
            // values.
            this.purchaseDateView.setText(record.purchaseDate);
            this.stockNameView.setText(record.stockName);
            this.stockCodeView.setText(record.stockCode);
            this.purchasePriceView.setText(record.purchasePrice);
            this.purchaseQuantityView.setText(record.quantity);
            this.startNumberView.setText(record.startNumber);
            this.numberQuantityView.setText(record.numberQuantity);
            // Only states "0" and "1" show the purchaseResult text. For other states, such as "T"
            // or "T+1" that the detail page handles, the state view keeps whatever it showed
            // before.
            if ("0".equals(record.state) || "1".equals(record.state)) {
                // 已处理
                purchaseStateView.setText(record.purchaseResult);
            }
        }
    }
}
