/*
 * Scroll view for the option trading page. It opens a curve chart on a downward pull and tells its
 * frame parent when the floating header should show. It records the finger's Y when a touch goes
 * down, then on release compares the distance with a density-scaled threshold. initViewTops gives
 * the base class one reference position, the top of the option list. The base class's show and
 * dismiss callbacks are forwarded to StockOptionTransFrameLayout.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.view.AbstractScrollView;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockOptionTranscrollView extends AbstractScrollView {
    public static final String TAG = "StockOptionTranscrollView";
    private StockOptionCurveComponent curveComponent;
    private float downY;
    private View stockListView;
    
    public StockOptionTranscrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public StockOptionTranscrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockOptionTranscrollView(Context context) {
        super(context);
    }
    
    private StockOptionTransFrameLayout getFrameLayout(){
        
        // Null when the parent is any other view type, which turns the show and dismiss calls into
        // no-ops.
        return (getParent() instanceof StockOptionTransFrameLayout)
        ? (StockOptionTransFrameLayout)getParent() : null;
    }
    
    @Override
    public int[] initViewTops() {
        // The array is created once and reused; only its single entry is refreshed from the list's
        // current top on every call.
        if (viewTops == null) {
            viewTops = new int[1];
        }
        viewTops[0] = stockListView.getTop();
        return viewTops;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // curveSurfaceView belongs to the base class and is filled here along with this class's
        // own views.
        curveSurfaceView = (CurveSurfaceView) findViewById(R.id.fenshi);
        stockListView = findViewById(R.id.stock_option_list);
        curveComponent = (StockOptionCurveComponent)findViewById(R.id.sopcurvecomp);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The start point is recorded in the intercept pass because that pass sees the gesture
        // start even when a child then takes the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            // Release or cancel opens the curve only when three things hold: the view is scrolled
            // to the top, the finger moved down more than 40dp from the recorded start, and the
            // curve is not already open. For example, at density 2 the drag must exceed 80 px.
            if (getScrollY() <= 0 && ev.getY() - downY > (40.0F * DensityUtil.density) && !curveComponent.isCurveOpen()) {
                curveComponent.showCurveViewIfComponentVisible();
            }
            
        }
        return super.onTouchEvent(ev);
    }
    @Override
    public void dismissTopView(int i2) {
        
        StockOptionTransFrameLayout frameLayout = getFrameLayout();
        if (frameLayout != null) {
            frameLayout.showTopView(false,i2);
        }
    }

    @Override
    public void showTopView(int i2) {
        StockOptionTransFrameLayout frameLayout = getFrameLayout();
        if (frameLayout != null) {
            frameLayout.showTopView(true,i2);
        }
    }
}
