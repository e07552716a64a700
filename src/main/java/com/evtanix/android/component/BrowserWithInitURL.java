/*
 * A Browser that loads the address from its XML attribute as soon as inflation ends. As a
 * component container it handles no menu items, supplies no title structure and hides the bottom
 * bar. Its container lifecycle callbacks do nothing.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;

public class BrowserWithInitURL extends Browser implements ComponentContainer {
	
	public BrowserWithInitURL(Context context, AttributeSet attributeset,
			int defStyle) {
		super(context, attributeset, defStyle);
	}

	public BrowserWithInitURL(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	} 

	public BrowserWithInitURL(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();		
		// Runs after super so the settings and clients are in place; a null address is ignored by
		// loadCustomerUrl.
		this.loadCustomerUrl(this.getCustomerUrl());	
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean getBottomVisiable()
	{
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
	
}
