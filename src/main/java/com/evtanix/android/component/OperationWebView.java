/*
 * Shows the web page whose address arrives as a runtime parameter, inside the Browser child found
 * after inflation. parseRuntimeParam stores the address, and onForeground loads it and registers
 * the browser as the current activity's back-action listener. onBackground unregisters that
 * listener, and onRemove destroys the browser, after which onForeground can no longer be used.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 加载运行时参数所给网址的网页页面。
 *
 */
public class OperationWebView extends LinearLayout implements PageComponent, ComponentContainer {
	private Browser browser;
	private String url;
	
	public OperationWebView(Context context) {
		this(context, null);
	}

	public OperationWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public int OnNotifyProcess(String data){
		return 0;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// browser stays null until inflation finishes, so onForeground and onRemove depend on this
		// having run.
		browser=(Browser)findViewById(R.id.browser);
	}
	
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// A null param or a non-string value leaves any earlier url in place.
		if (param != null) {
          Object obj = param.getValue();
          if (obj instanceof String ) {
          	url = (String) obj;
          }
      }
	}

	@Override
	public void onForeground() {
		// Nothing is loaded for a null or empty url, but the back-action listener is still
		// registered.
		if(null!=url&&url.length()>0){
			browser.loadCustomerUrl(url);
		}

		if(MiddlewareProxy.getActivityHost()!=null&&MiddlewareProxy.getActivityHost().getCurrentActivity()!=null){
			MiddlewareProxy.getActivityHost().getCurrentActivity().setOnBackActionOnTopListener(browser);
		}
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
	public void onBackground() {
		if(MiddlewareProxy.getActivityHost()!=null&&MiddlewareProxy.getActivityHost().getCurrentActivity()!=null){
			MiddlewareProxy.getActivityHost().getCurrentActivity().removeOnBackActionOnTopListener();
		}
	}

	@Override
	public void onRemove() {
		// The reference is dropped after destroy so this view no longer holds the browser.
		browser.destroy();
		browser = null;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onActivity() {

	}
	
	@Override
	public TitleStruct getTitleStruct() {
		// The title comes from a fixed string resource with both side buttons visible;
		// getBottomVisiable returns false.
		TitleStruct title = new TitleStruct();
	    title.setTitle(getResources().getString(R.string.title_name_qs));
		title.setLeftVisible(true);
		title.setRightVisible(true);
		return title;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

}
