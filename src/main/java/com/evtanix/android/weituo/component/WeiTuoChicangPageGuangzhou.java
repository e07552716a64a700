/*
 * Shows a reduced holdings screen that holds only the personal-capital panel. After inflation it
 * clears the session's need-refresh flag and themes the background and panel. It re-themes while
 * its theme listener is registered, which is from the time it comes to the foreground until it is
 * removed. It has no stock list, refresh button or risk-level check, and it reports its title bar
 * as hidden.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class WeiTuoChicangPageGuangzhou   extends RelativeLayout implements ThemeChangeListener, ComponentContainer
{

	/**
	 * 个人资金组件
	 */
	private WeiTuoChichangPersonalCapital personalCapital;

	public WeiTuoChicangPageGuangzhou(Context context) {
		super(context);
	}

	public WeiTuoChicangPageGuangzhou(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 初始化组件
	 * 作用：初始化持仓页面和组件
	 */
	private void initViews() {
		// The layout must contain this id, because applyTheme dereferences the panel straight
		// away.
		personalCapital = (WeiTuoChichangPersonalCapital) findViewById(R.id.chicang_personal_capital);
		AppSettings appSettings = MiddlewareProxy.getUserSession();
		
		if (appSettings != null) {
			// Clears the session flag so the data is not refreshed again straight after this page
			// is built.
			appSettings.setNeedRefresh(false);
		}
		applyTheme();
	}



	/**
	 * 根据皮肤 切换组件
	 */
	private void applyTheme() {
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));	
		personalCapital.initTheme();
	}



	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct title = new TitleStruct();
		// Unlike the fuller holdings page, this variant hides the title bar.
		title.setTitleVisible(false);
		return title;
	}


	@Override
	public void notifyThemeChanged() {
		applyTheme();
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerForeground() {
		ResourceUtils.addThemeChangeListener(this);
	}

	@Override
	public void onComponentContainerRemove() {
		ResourceUtils.removeThemeChangeListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		// Looks up the child before the superclass call, once inflation has created it.
		initViews();
		super.onFinishInflate();
	}
}
