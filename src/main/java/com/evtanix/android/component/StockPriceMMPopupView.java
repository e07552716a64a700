package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.StockPriceMMPopupEventListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The quick-order popup over a quote book: a buy and a sell button at the picked row (updateView), or the same bar
 * with its guide text on first use (updateGuideView).
 */
public class StockPriceMMPopupView extends LinearLayout implements View.OnClickListener {
    private StockPriceMMPopupEventListener listener;

    public StockPriceMMPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.mm_popup_buy).setOnClickListener(this);
        findViewById(R.id.mm_popup_sell).setOnClickListener(this);
    }

    public void setStockPriceMMPopupEventListener(StockPriceMMPopupEventListener listener) {
        this.listener = listener;
    }

    /** Places the buttons over the row of height rowHeight whose top is at y on the screen. */
    public void updateView(int width, int rowHeight, int y, int x) {
        View bar = findViewById(R.id.mm_popup_bar);
        LayoutParams lp = (LayoutParams) bar.getLayoutParams();
        lp.width = width;
        lp.height = rowHeight;
        lp.topMargin = y;
        lp.leftMargin = x;
        bar.setLayoutParams(lp);
        findViewById(R.id.mm_popup_guide).setVisibility(GONE);
    }

    public void updateGuideView(int width, int rowHeight, int y, int x) {
        updateView(width, rowHeight, y, x);
        findViewById(R.id.mm_popup_guide).setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.mm_popup_buy) {
            listener.handleBuyEvent();
        } else {
            listener.handleSellEvent();
        }
    }
}
