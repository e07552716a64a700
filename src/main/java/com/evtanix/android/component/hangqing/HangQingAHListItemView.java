/*
 * Renders one row of a paired A-share/H-share list: name, H code, the two prices, the two changes
 * and a premium rate. onFinishInflate finds every child view and applies skin icons and colors,
 * and setViewData then fills the texts and per-value colors for each row. The name and A-share
 * code passed to setViewData are kept so getStockInfo can report which stock the row shows.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HangQingAHListItemView extends LinearLayout {
    /**
     * stockNameA shows the stock name, and stockCodeH shows the H-share code, not an A-share one.
     */
    private TextView stockNameA;
    private TextView stockCodeH;
    private DigitalTextView priceA;

    private DigitalTextView priceH;

    private DigitalTextView changeA;

    private DigitalTextView changeH;

    private DigitalTextView premiumRate;

    /**
     * Cached by setViewData for getStockInfo; stockCode holds the A-share code, which is never
     * displayed.
     */
    private String stockName;
    private String stockCode;

    public HangQingAHListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HangQingAHListItemView(Context context) {
        super(context);
    }

    /**
     * Sets skin icons for the A and H markers and skin colors for the name and H code only; the
     * numeric views get their colors per row in setViewData.
     */
    private void applyTextColors() {
        ImageView v = (ImageView) this.findViewById(R.id.ah_list_item_img_a);
        v.setImageResource(ResourceUtils.getSkinResId(getContext(), R.drawable.ah_a));
        v = (ImageView) this.findViewById(R.id.ah_list_item_img_h);
        v.setImageResource(ResourceUtils.getSkinResId(getContext(), R.drawable.ah_h));
        
        stockNameA.setTextColor(ResourceUtils.getSkinColor(getContext(), R.color.text_dark_color));
        stockCodeH.setTextColor(ResourceUtils.getSkinColor(getContext(), R.color.text_dark_color));
    }

    public StockInfo getStockInfo() {
        // Builds a new StockInfo from the last setViewData call; before the first call both values
        // are null.
        return new StockInfo(stockName, stockCode);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        stockNameA = (TextView) this.findViewById(R.id.ah_list_item_stockname_a);
        stockCodeH = (TextView) this.findViewById(R.id.ah_list_item_stockcode_h);

        priceA = (DigitalTextView) this.findViewById(R.id.ah_list_item_price_a);
        priceH = (DigitalTextView) this.findViewById(R.id.ah_list_item_price_h);

        changeA = (DigitalTextView) this.findViewById(R.id.ah_list_item_zhangfu_a);
        changeH = (DigitalTextView) this.findViewById(R.id.ah_list_item_zhangfu_h);

        premiumRate = (DigitalTextView) this.findViewById(R.id.ah_list_item_yijialv);

        // Must come after the lookups above, because applyTextColors uses stockNameA and
        // stockCodeH.
        applyTextColors();
    }

    /**
     * Each text is paired with its color argument. codeA is only stored, and codeH is what appears
     * on screen.
     */
    public void setViewData(
            String name,
            String codeA,

            String codeH,
            String priceAStr,
            int priceAColor,

            String priceHStr,
            int priceHColor,

            String changeAStr,
            int changeAColor,

            String changeHStr,
            int changeHColor,
            String premiumRateStr,
            int premiumRateColor) {
        stockName = name;
        stockCode = codeA;

        stockNameA.setText(name);
        stockCodeH.setText(codeH);

        priceA.setText(priceAStr);
        priceA.setTextColor(priceAColor);

        priceH.setText(priceHStr);
        priceH.setTextColor(priceHColor);

        changeA.setText(changeAStr);
        changeA.setTextColor(changeAColor);

        changeH.setText(changeHStr);
        changeH.setTextColor(changeHColor);
        
        premiumRate.setText(premiumRateStr);
        premiumRate.setTextColor(premiumRateColor);
    }
}
