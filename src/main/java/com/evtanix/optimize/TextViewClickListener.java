package com.evtanix.optimize;

import android.view.View;

/** Told which item of a StockOptionColorfullTextView row was tapped (its index), and of the tapped view. */
public interface TextViewClickListener {
    void OnTextViewClick(int num);

    void onTexeViewClick(View v);
}
