package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

/** The bottom bar's index strip: the index's name and price (in its quote colour), an arrow at the right. */
public class SimpleIndexView extends TextView {
    private String stockName;
    private String price;
    private int marketType;

    public SimpleIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleIndexView);
        marketType = a.getInt(R.styleable.SimpleIndexView_marketType, 0);
        a.recycle();
    }

    public void setStockName(String name) {
        stockName = name;
        update();
    }

    public void setCurrentPrice(String price, int color) {
        this.price = price;
        if (color != 0) {
            setTextColor(color);
        }
        update();
    }

    /** 2 for the Hong Kong indexes, else the A-share ones (the layout's marketType). */
    public int getMarketType() {
        return marketType;
    }

    public void setArrowRes(int res) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    private void update() {
        setText((stockName == null ? "--" : stockName) + " " + (price == null ? "--" : price));
    }
}
