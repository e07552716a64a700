/*
 * A page navigation bar holding a title view and a back button. After inflation it finds both
 * views, listens for back clicks, applies the themed background and creates a DbpPageNaviHandler
 * bound to this bar. Pressing back dispatches a NavigationRequest with argument 1. The page
 * lifecycle callbacks do nothing, and OnNotifyProcess always returns 0.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.NavigationRequest;
import com.evtanix.optimize.DbpPageNaviHandler;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class RzrqDbpPageNavi extends LinearLayout implements View.OnClickListener, PageComponent {
    public static final String[] TITLES = {"担保品转入", "担保品转出", "担保品划转撤单"};
    
    public static final int UPDATE_TITLE = 1;

    private String title = null;

    private TextView titleView = null;

    private int mode = 0;

    private Button backButton = null;

    private DbpPageNaviHandler naviController;
    
    private int pageType;
    

    public RzrqDbpPageNavi(Context c) {
        super(c);
    }


    public RzrqDbpPageNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These static accessors expose the private pageType and title view to callers outside the
     * class.
     */
    public static int getPageType(RzrqDbpPageNavi navi) {
        return navi.pageType;
    }

    private void initView(){
        titleView = (TextView) findViewById(R.id.navi_title);
        backButton = (Button) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        setBackgroundColor(ResourceUtils.getThemeColor(getContext(), R.color.global_bg));
        // The handler is built only after the views are looked up, so titleView is already set by
        // the time it exists.
        naviController = new DbpPageNaviHandler(this);
    }

    public static TextView getTitleView(RzrqDbpPageNavi navi) {
        return navi.titleView;
    }

    public int OnNotifyProcess(String policy) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onClick(View v) {
        // The identity check separates out the back button, the only view this class registers
        // itself on as click listener.
        if (v == backButton) {
            RequestDispatcher.dispatchNavigation(new NavigationRequest(1));
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void lock() {}

    public void unlock() {}

    public void onForeground() {

    }

    public void onBackground() {
    }

    public void onRemove() {
    }

    public void parseRuntimeParam(RuntimeParam hxParam) {
    }

}
