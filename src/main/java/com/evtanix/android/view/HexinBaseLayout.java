package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame of hexin_layout_frame (frame_layout) that holds the title bar, the page area and the tab bar. */
public class HexinBaseLayout extends FrameLayout {

    public HexinBaseLayout(Context context) {
        super(context);
    }

    public HexinBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
