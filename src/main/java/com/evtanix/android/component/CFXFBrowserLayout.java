/*
 * Page component that hosts a Browser found by the id browserlist and loads the cfxf_url resource
 * into it when the page is inflated. While in the foreground it makes that browser the host's
 * back-action listener, so back presses navigate its history, and it removes the listener on
 * background. Runtime parameters of type 19 load a new address, onRemove destroys the browser, and
 * the title bar carries a text size button.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TextSizeClickListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class CFXFBrowserLayout extends LinearLayout implements PageComponent, ComponentContainer{
	private Browser browserView;
		
	public CFXFBrowserLayout(Context context, AttributeSet attributeset) {
		super(context, attributeset);		
	}

	public CFXFBrowserLayout(Context context) {
		super(context);		
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {

		return false;
	}

	@Override
	public void onPageFinishInflate() {
		// The child browser is looked up here, so every callback below that uses browserView
		// depends on this running first.
		super.onFinishInflate();
		browserView = (Browser)findViewById(R.id.browserlist);		
		browserView.loadCustomerUrl(this.getResources().getString(
				R.string.cfxf_url));
	}

	public int OnNotifyProcess(String notice) {
		return 0;
	}
	
	@Override
	public void onActivity() {
		
	}

	@Override
	public void onBackground() {
		if(MiddlewareProxy.getActivityHost()!= null
				&&MiddlewareProxy.getActivityHost().getBackActionHelper()!= null){
			MiddlewareProxy.getActivityHost().getBackActionHelper().removeOnBackActionOnTopListener();
		}
	}

	@Override
	public void onForeground() {
		if(MiddlewareProxy.getActivityHost()!= null
				&&MiddlewareProxy.getActivityHost().getBackActionHelper()!= null){
			// Browser implements the back action interface, so back presses reach its goBack.
			MiddlewareProxy.getActivityHost().getBackActionHelper().setOnBackActionOnTopListener(browserView);
		}
		
	}

	@Override
	public void onRemove() {
		browserView.destroy();
		// browserView stays null after removal.
		this.browserView = null;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam runtimeParam) {
		// Type 19 carries the address as a String value.
		if (runtimeParam != null && runtimeParam.getType() == 19) {
			String url = (String) runtimeParam.getValue();
			browserView.loadUrl(url);
		}
	}
	
	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct temp = new TitleStruct();
		//设置尾部
        View textSizeView = TitleBarViewFactory.createIconView(getContext(), R.drawable.textsize_setting_img);
        // The listener receives this layout.
        textSizeView.setOnClickListener(new TextSizeClickListener(this));
        temp.setRightView(textSizeView);
		return temp;
	}

	@Override
	public boolean getBottomVisiable() {

		return false;
	}

	@Override
	public void onComponentContainerForeground() {
		if(MiddlewareProxy.getActivityHost()!= null
				&&MiddlewareProxy.getActivityHost().getBackActionHelper()!= null){
			// Same registration as onForeground, for when the container itself comes forward.
			MiddlewareProxy.getActivityHost().getBackActionHelper().setOnBackActionOnTopListener(browserView);
		}
		
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

}
