/*
 * Loads a page bundled in the app's assets into the WebView with id content once the layout
 * inflates, with no server request or data handling.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 显示港股通描述信息
 */
public class HKStockDescription extends LinearLayout {

    /**
     * 显示内容view
     */
    private WebView contentView=null;
    
    public HKStockDescription(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    public HKStockDescription(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView=(WebView)findViewById(R.id.content);
        // Throws if the layout has no WebView with id content.
        contentView.loadUrl("file:///android_asset/ggt_description.html");
    }
}
