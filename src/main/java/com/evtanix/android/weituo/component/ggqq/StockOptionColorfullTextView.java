package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.optimize.TextViewClickListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * One item of StockOptionQqhyHorizontalScroll: state 1 = not selected (dark text), 2 = selected (blue text); a tap
 * (or click()) selects it and tells the listener its index.
 */
public class StockOptionColorfullTextView extends TextView implements View.OnClickListener {
    private int index;
    private TextViewClickListener listener;

    public StockOptionColorfullTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public StockOptionColorfullTextView(Context context, int index, TextViewClickListener listener) {
        super(context);
        initFromLayout(context, index, listener);
        setOnClickListener(this);
    }

    public void initFromLayout(Context context, int index, TextViewClickListener listener) {
        this.index = index;
        this.listener = listener;
        setState(1);
    }

    public void setState(int state) {
        setTextColor(getResources().getColor(state == 2 ? R.color.new_blue : R.color.text_dark_color));
    }

    /** Selects this item as a tap does. */
    public void click() {
        setState(2);
        onClick(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onTexeViewClick(v);
            listener.OnTextViewClick(index);
        }
    }
}
