/*
 * Holds the sun, moon and background views of a day/night switch animation and links the
 * navigation bar's day/night button to them. setCustomView stores the FirstPageNaviBar and at once
 * attaches a DayNightClickListener to its switch_day_night image, so the bar must already contain
 * that view. onFinishInflate looks up the animation views, which exist only after inflation.
 * sendCbasData forwards an event string to the trade manager when one exists.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.FirstPageNaviBar;
import com.evtanix.optimize.CbasSender;
import com.evtanix.optimize.DayNightClickListener;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class FirstPageSwitchAdyNightAnimationQs extends RelativeLayout {
    
    private FirstPageNaviBar customView;
    private ImageView sunView;
    private ImageView moonView;
    private View backgroundView;
    private final int animDuration = 1000;
    private float sunWidth;
    private float dragX = 0.0f;
    private float dragY = 0.0f;
    private int animationOffset;
    private Handler handler = new Handler();
    
    public FirstPageSwitchAdyNightAnimationQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public FirstPageNaviBar getCustomView() {
        return customView;
    }
    
    public void setCustomView(FirstPageNaviBar customView) {
        this.customView = customView;
        bindDayNightSwitch();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sunView = (ImageView)findViewById(R.id.switch_daynight_sun);
        moonView = (ImageView)findViewById(R.id.switch_daynight_moon);
        // Keeps half of the sun width dimension; a 40 px dimension gives 20.
        sunWidth = getContext().getResources().getDimension(R.dimen.firstpage_sun_width) / 2;
        backgroundView = findViewById(R.id.switch_daynight_bg);
    }
    
    private void bindDayNightSwitch(){
        ImageView v = (ImageView)customView.findViewById(R.id.switch_day_night);
        // The listener gets this layout and the clicked image.
        v.setOnClickListener(new DayNightClickListener(this, v));
    }
    
    public void sendCbasData(String data) {
        CbasSender tradeManager = MiddlewareProxy.getTradeManager();
        if(tradeManager != null){
            tradeManager.sendCbas(data, 1, CbasSender.getPageId());
        }
    }
}
