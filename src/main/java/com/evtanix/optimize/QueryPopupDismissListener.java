/*
 * Reacts to the query screen's popup closing. It resets the arrow image to the right-pointing
 * drawable resolved through BitmapLoader, then passes the event on to the query's own onDismiss,
 * in that order.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.ggqq.StockOptionWeiTuoQuery;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class QueryPopupDismissListener
        implements PopupWindow.OnDismissListener {
    final StockOptionWeiTuoQuery query;

    public QueryPopupDismissListener(StockOptionWeiTuoQuery query) {
        this.query = query;
    }

    @Override
    public void onDismiss() {
        StockOptionWeiTuoQuery.getArrowImage(this.query).setImageResource(BitmapLoader.getDrawableRes(this.query.getContext(), R.drawable.stock_option_arrow_right));
        this.query.onDismiss();
    }
}
