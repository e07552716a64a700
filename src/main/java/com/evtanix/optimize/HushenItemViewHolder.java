/*
 * Holds one list row's looked-up child views, so HushenListAdapter can reuse them through the
 * row's tag instead of searching the view again.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.component.hangqing.DigitalTextView;

public class HushenItemViewHolder {
    View backgroundView;
    DigitalTextView nameView;
    DigitalTextView codeView;
    DigitalTextView priceView;
    DigitalTextView riseView;
    View dividerView;
    ImageView logoView;

    HushenItemViewHolder() {}
}
