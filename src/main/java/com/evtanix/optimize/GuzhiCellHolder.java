package com.evtanix.optimize;

import android.widget.ImageView;

import com.evtanix.android.component.hangqing.DigitalTextView;

/**
 * Views of one index cell in the 股指 grid.
 */
public class GuzhiCellHolder {

    public DigitalTextView name;
    public DigitalTextView price;
    public DigitalTextView rise;
    public DigitalTextView percent;
    public ImageView img;
}
