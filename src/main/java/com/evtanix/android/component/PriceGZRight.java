/*
 * Shows a right-hand panel on the price page: after inflation it adds a PriceGZRightPanel and
 * keeps a reference to the yidang button. setStockData only stores the stock; refresh must be
 * called afterwards, and only after onFinishInflate, for the button's visibility to follow it.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.optimize.PriceGZRightPanel;
import com.evtanix.optimize.StockCodeUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PriceGZRight extends RelativeLayout
{
    private View yidangButton;
    private StockInfo stockData;

    public PriceGZRight(Context context)
    {
        super(context);
    }

    public PriceGZRight(Context cx, AttributeSet attrs)
    {
        super(cx, attrs);
    }

    public PriceGZRight(Context cx, AttributeSet attrs, int defStyle)
    {
        super(cx, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        yidangButton = findViewById(R.id.page_gg_price_button_yidang);
        addView(new PriceGZRightPanel(this, getContext()));

    }

    /**
     * 按当前股票刷新按钮的显示
     */
    public static void refresh(PriceGZRight component)
    {
        component.updateButtonVisibility();
    }

    /**
     * The button shows only when the stock is non-null, valid and its marketId passes
     * isAnyKnownCode; a null or invalid stock hides it with GONE.
     */
    private void updateButtonVisibility() {
        if (stockData != null && stockData.isValid()) {
            if (StockCodeUtils.isAnyKnownCode(stockData.marketId)) {
                yidangButton.setVisibility(View.VISIBLE);
            } else {
                yidangButton.setVisibility(View.GONE);
            }
        } else {
            yidangButton.setVisibility(View.GONE);
        }
    }

    public static StockInfo setStockData(PriceGZRight component, StockInfo stockData)
    {
        component.stockData = stockData;
        return stockData;
    }

}
