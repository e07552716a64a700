package com.evtanix.optimize;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one board row in the 板块 list.
 */
public class ListItemHolder {

    public View backView;
    public View dividerLine;
    public TextView stockName;
    public TextView stockCode;
    public TextView price;
    public TextView risePercent;
}
