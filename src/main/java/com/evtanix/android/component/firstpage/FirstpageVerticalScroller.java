package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.firstpage.qs.FirstpageVerticalScrollerQs;

/**
 * The home page's refreshable scroll view: the same view as FirstpageVerticalScrollerQs, under the name the
 * pull-to-refresh container gives it.
 */
public class FirstpageVerticalScroller extends FirstpageVerticalScrollerQs {

    public FirstpageVerticalScroller(Context context) {
        super(context);
    }

    public FirstpageVerticalScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
