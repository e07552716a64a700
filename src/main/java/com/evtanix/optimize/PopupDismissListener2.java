package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.ggqq.StockOptionChengJiaoQuery;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** The option deals query's date popup closed: the arrow points right again and the popup is cleared. */
public class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    final StockOptionChengJiaoQuery query;

    public PopupDismissListener2(StockOptionChengJiaoQuery query) {
        this.query = query;
    }

    @Override
    public void onDismiss() {
        StockOptionChengJiaoQuery.getArrowImage(query).setImageResource(
                ResourceUtils.getDrawableRes(query.getContext(), R.drawable.stock_option_arrow_right));
        query.onDismiss();
    }
}
