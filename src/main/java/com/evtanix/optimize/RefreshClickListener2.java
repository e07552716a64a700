package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionChengJiaoQuery;

/** The option deals query's refresh icon: asks for the deals of the chosen dates again. */
public class RefreshClickListener2 implements View.OnClickListener {

    final StockOptionChengJiaoQuery query;

    public RefreshClickListener2(StockOptionChengJiaoQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        StockOptionChengJiaoQuery.requestDataOf(query);
    }
}
