package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The positions / orders switch that StockOptionTransFrameLayout pins at the top while the option ticket's list
 * is scrolled up to it; it marks the tab that the ticket's list shows.
 */
public class StockOptionCCTopView extends LinearLayout {
    private TextView chicangTab;
    private TextView chedanTab;

    public StockOptionCCTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        chicangTab = (TextView) findViewById(R.id.view_chicang_click);
        chedanTab = (TextView) findViewById(R.id.view_chedan_click);
    }

    public void setClickListenerForChicang(View.OnClickListener listener) {
        chicangTab.setOnClickListener(listener);
    }

    public void setClickListenerForChedan(View.OnClickListener listener) {
        chedanTab.setOnClickListener(listener);
    }

    public void onChicangTxClick() {
        chicangTab.setSelected(true);
        chedanTab.setSelected(false);
    }

    public void onChedanTxClick() {
        chicangTab.setSelected(false);
        chedanTab.setSelected(true);
    }
}
