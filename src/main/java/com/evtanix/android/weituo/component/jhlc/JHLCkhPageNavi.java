/*
 * Navigation layout holding a back button and a second button that starts hidden. A click on the
 * back button sends BackEvent(1). A click on the second button sends RequestMessage(1, 3049) with
 * a RequestParam2 carrying "userclass". getTitleStruct moves the second button out of this layout
 * and into the title's right-hand slot. The remaining lifecycle and container hooks do nothing.
 */
package com.evtanix.android.weituo.component.jhlc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class JHLCkhPageNavi extends LinearLayout implements View.OnClickListener,
		PageComponent, ComponentContainer {
    private Button backButton = null;
    private Button djButton = null;
    public JHLCkhPageNavi(Context context) {
	super(context);
    }

    public JHLCkhPageNavi(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
	super.onFinishInflate();
	initViews();
    }

    
    private void initViews() {
	backButton = (Button)findViewById(R.id.backBtn);
	backButton.setOnClickListener(this);
	
	djButton=(Button)findViewById(R.id.btnDj);
	djButton.setOnClickListener(this);
	// The button starts GONE in this layout, and getTitleStruct later reparents it into the title
	// bar.
	djButton.setVisibility(View.GONE);
    }
    @Override
    public void onForeground() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onClick(View v) {
	// Compared by identity against the two buttons stored in initViews.
	if (v == backButton) {
	    BackEvent backEvent = new BackEvent(1);
	    MiddlewareProxy.sendBackEvent(backEvent);
	}else if(v==djButton){
	    RequestMessage requestMessage = new RequestMessage(1, 3049);
	    requestMessage.setParam(new RequestParam2(0, "userclass"));
	    MiddlewareProxy.sendMessage(requestMessage);
	}
    }

    public int OnNotifyProcess(String pname) {
	return 0;
    }

    @Override
    public TitleStruct getTitleStruct() {
	TitleStruct navi = new TitleStruct();
	// An Android View can have only one parent, and adding a view that still has a parent throws
	// IllegalStateException. Detaching it first also lets getTitleStruct be called again.
	if(djButton.getParent()!=null){
	    ((ViewGroup)djButton.getParent()).removeView(djButton);
	}
	navi.setRightView(djButton);
	navi.setLeftVisible(true);
	navi.setRightVisible(true);
	return navi;
    }

    @Override
    public boolean getBottomVisiable() {
	return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
	// Menu selections are not handled here and are reported as not consumed.
	return false;
    }

}
