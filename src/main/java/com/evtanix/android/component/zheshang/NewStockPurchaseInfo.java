/*
 * Displays summary information for one new stock from a string map passed in at runtime, and wires
 * the purchase button and the info link to their listeners. onPageFinishInflate binds the views
 * first. parseRuntimeParam then stores the map under code 26 and calls setStockInfo, which copies
 * the map entries into the views.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.InfoCompanyUrlClickListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SubscribeClickListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.Map;

/**
 * 申购信息组件
 */
public class NewStockPurchaseInfo extends LinearLayout implements PageComponent {

    private TextView stockNameView;
    private TextView stockNameView2;
    private TextView stockCodeView;
    private TextView purchaseDateView;
    private TextView publicPriceView;
    private TextView incomeView;
    private TextView totalAmountView;
    private Button purchaseButton;
    private TextView toInfoView;
    /**
     * The last map received through parseRuntimeParam. setStockInfo reads it and leaves every view
     * unchanged while it is null or empty.
     */
    private Map<String, String> stockInfoMap;

    /**
     * Returns the second name view, stockNameView2, not stockNameView, although setStockInfo
     * writes the same name into both.
     */
    public static TextView getStockNameView(NewStockPurchaseInfo info) {
        return info.stockNameView2;
    }

    public static TextView getStockCodeView(NewStockPurchaseInfo info) {
        return info.stockCodeView;
    }

    public NewStockPurchaseInfo(Context context) {
        super(context);
    }

    public NewStockPurchaseInfo(Context context, AttributeSet attrs) {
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
        stockNameView = (TextView) findViewById(R.id.newstock_name_tv);
        stockNameView2 = (TextView) findViewById(R.id.stockname_2);
        stockCodeView = (TextView) findViewById(R.id.stockcode_2);
        purchaseDateView = (TextView) findViewById(R.id.purchase_date_2);
        publicPriceView = (TextView) findViewById(R.id.public_price_2);
        incomeView = (TextView) findViewById(R.id.income_2);
        totalAmountView = (TextView) findViewById(R.id.total_amount_2);
        purchaseButton = (Button) findViewById(R.id.newstock_purchase_btn);
        // Both listeners receive this component so they can act on the stock shown here.
        purchaseButton.setOnClickListener(new SubscribeClickListener(this));
        toInfoView = (TextView) findViewById(R.id.to_newstock_info);
        toInfoView.setOnClickListener(new InfoCompanyUrlClickListener(this));
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam rp) {
        if (rp != null && rp.getCode() == 26) {
            // The data is cast to a string map without a type check, so callers using code 26 must
            // pass a Map of string keys to string values.
            stockInfoMap = (Map<String, String>) rp.getData();
            setStockInfo();
        }
    }

    /**
     * 设置股票详情信息新赋值
     */
    public void setStockInfo() {
        // 更多申购信息
        if (stockInfoMap != null && stockInfoMap.size() != 0) {
            // STOCKNAME fills both name views. STOCKNAME, SGCODE and FXJG are passed through as
            // they are, even when the key is missing, while SGDATE, FXSYL and FXSL show "--" when
            // their key is absent.
            stockNameView.setText(stockInfoMap.get("STOCKNAME"));
            stockNameView2.setText(stockInfoMap.get("STOCKNAME"));
            stockCodeView.setText(stockInfoMap.get("SGCODE"));
            purchaseDateView
                    .setText(stockInfoMap.get("SGDATE") == null ? "--"
                            : stockInfoMap.get("SGDATE"));
            publicPriceView.setText(stockInfoMap.get("FXJG"));
            incomeView
                    .setText(stockInfoMap.get("FXSYL") == null ? "--"
                            : stockInfoMap.get("FXSYL"));
            totalAmountView
                    .setText(stockInfoMap.get("FXSL") == null ? "--"
                            : stockInfoMap.get("FXSL"));
        }
    }
}
