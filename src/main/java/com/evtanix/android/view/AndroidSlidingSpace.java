package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The room kept beside the page for the right sliding drawer: mode 2 keeps it (drawer shown), mode 1 drops it. */
public class AndroidSlidingSpace extends View {

    public AndroidSlidingSpace(Context context) {
        super(context);
    }

    public AndroidSlidingSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaddingMode(int mode) {
        setVisibility(mode == 2 ? VISIBLE : GONE);
    }
}
