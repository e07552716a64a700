/*
 * Base activity that pads its content view down by the status bar height so a translucent status
 * bar does not cover it, and reports page state on pause and resume. Each setContentView overload
 * passes the view through applyStatusBarPadding before handing it to the platform. Subclasses can
 * turn off padding and tinting by overriding isTranslucentEnabled, which returns true here.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.view.HackyDrawerLayout;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageStatistics;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 
 * 说明：支持Translucent状态栏和电量条的基类
 */
public class TranStatusParentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The class with this one simple name is left out of page statistics; every other subclass
        // reports on both pause and resume.
        if (!"Hexin".equals(getClass().getSimpleName())) {
            PageStatistics.onPageStateChanged(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!"Hexin".equals(getClass().getSimpleName())) {
            PageStatistics.onPageStateChanged(this);
        }
        if(isTranslucentEnabled()) {
        	MiddlewareProxy.setStatusBarTint(this);
        }
    }

    /**
     * 
     * 说明：setContentView中包含同花顺状体栏逻辑。当Translucent开启时，为了不遮挡View，需要在代码层面设置Padding
     */
    @Override
    public void setContentView(int layoutResID) {
        // With a null parent, the layout's root layout parameters are not applied.
        View view = getLayoutInflater().inflate(layoutResID,null);
        applyStatusBarPadding(view);
        super.setContentView(view);
    }

    /**
     * 
     * 说明：setContentView中包含同花顺状体栏逻辑。当Translucent开启时，为了不遮挡View，需要在代码层面设置Padding
     */
    @Override
    public void setContentView(View view) {
        applyStatusBarPadding(view);
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        applyStatusBarPadding(view);
        super.setContentView(view, params);
    }

    /**
     * 
     * 说明：设置Paddingtop属性，以免遮住布局内容
     */
    private void applyStatusBarPadding(View view) {
        if (isTranslucentEnabled()) {
            // For a drawer layout root, the padding goes on its frame_layout child instead; if
            // that child is missing, nothing is padded.
            if(view instanceof HackyDrawerLayout){
                view = view.findViewById(R.id.frame_layout);
            }
            if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int sbHeight = StringUtils.getStatusBarHeight(view.getContext());
                // Left, right and bottom padding are reset to 0, so the layout's own padding on
                // those sides is lost.
                view.setPadding(0, sbHeight, 0, 0);
            }
            
        }
    }
    
    /**
     * 
     * 说明：是否支持沉浸式
     */
    public boolean isTranslucentEnabled(){
        return true;
    }
}
