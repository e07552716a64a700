/*
 * Plain public fields, one per view of the row, which the row's binder fills and reads; nothing
 * here sets or checks them.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ZtBkItemView;

/** The views of one limit-up analysis row (view_zt_analysis_item), kept in the row's tag. */
public class ItemViewHolder {
    public View contentLayout;
    public View topDivider;
    public View middleDivider;
    public View bottomDivider;
    public View bottomSpaceView;
    public RelativeLayout stockLayout;
    public LinearLayout newsLayout;
    public TextView stockNameText;
    public TextView stockInfoText;
    public TextView newsTitleText;
    public TextView newsDateText;
    public TextView newsSummaryText;
    /**
     * The only field typed to an app view class; the rest are platform views and layouts.
     */
    public ZtBkItemView stocksView;
}
