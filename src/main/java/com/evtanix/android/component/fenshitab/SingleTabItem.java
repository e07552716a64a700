/*
 * A single tab header that shows only a name. Its colours come from initTheme, and setSelectedBg
 * does nothing, so a selected tab keeps the same colours as the others. The new-item tip is
 * ignored.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 单个表头
 */

public class SingleTabItem extends BaseTabItem {

    private TextView tabText;

    public SingleTabItem(Context context) {
        super(context);
    }

    public SingleTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Needs tabText, so it must run after onFinishInflate has looked it up.
     */
    public void initTheme() {
    	
    	setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
    	tabText.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabText = (TextView) findViewById(R.id.tabtx);
        
        initTheme();
    }
    
    @Override
    public void setDefaultBg() {
    	initTheme();
    }

    @Override
    public void setSelectedBg() {
    }

    @Override
    public void setTabName(String name) {
        if (tabText != null) {
            tabText.setText(name);
        }
    }

    @Override
    public void showNewTip(boolean show) {
        // do nothing
    }
}
