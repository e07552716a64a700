/*
 * Fills one index tile from values the caller has already formatted and coloured. It also rebuilds
 * a StockInfo from the last name and code given to updateView and the market id set on its own, so
 * the index can be opened on a tap. The five child views come from onFinishInflate. updateView
 * checks each of them for null, so a layout that lacks one still updates the rest.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.StockInfo;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * One index tile above the 沪深 rankings (上证指数 / 深证成指): name, price with its trend colour and
 * arrow, change and change %. Tapping it opens the index, so it keeps the stock it shows.
 */
public class HangQingGuZhiItemView extends LinearLayout {

    private TextView nameView;
    private TextView priceView;
    private ImageView arrowView;
    private TextView changeView;
    private TextView percentView;
    /**
     * Kept only for getStockInfo. The name and code come from updateView and marketId from
     * setMarketId, so any of them may still be null.
     */
    private String name;
    private String code;
    private String marketId;

    public HangQingGuZhiItemView(Context context) {
        super(context);
    }

    public HangQingGuZhiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.guzhi_name);
        priceView = (TextView) findViewById(R.id.guzhi_price);
        arrowView = (ImageView) findViewById(R.id.guzhi_img);
        changeView = (TextView) findViewById(R.id.riseprice);
        percentView = (TextView) findViewById(R.id.risepercent);
    }

    public void updateView(String name, int nameColor, String code, String price, int priceColor,
            int arrowRes, String change, String percent) {
        this.name = name;
        this.code = code;
        if (nameView != null) {
            nameView.setText(name);
            nameView.setTextColor(nameColor);
        }
        if (priceView != null) {
            priceView.setText(price);
            priceView.setTextColor(priceColor);
        }
        if (arrowView != null) {
            // The arrow is set as the background, so arrowRes must be a drawable resource id.
            arrowView.setBackgroundResource(arrowRes);
        }
        if (changeView != null) {
            changeView.setText(change);
            // The change and change % take the price colour, so the three trend values always
            // share one colour.
            changeView.setTextColor(priceColor);
        }
        if (percentView != null) {
            percentView.setText(percent);
            percentView.setTextColor(priceColor);
        }
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public StockInfo getStockInfo() {
        return new StockInfo(name, code, marketId);
    }
}
