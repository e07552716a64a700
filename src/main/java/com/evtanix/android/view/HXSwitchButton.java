package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.optimize.CheckableLabel;

/** The "remember the account" switch of the trade login (weituo_cb_account), as the broker's login view names it. */
public class HXSwitchButton extends CheckableLabel {

    public HXSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
