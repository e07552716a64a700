/*
 * Hosts a capital panel, a stock list of the WeiTuoChicangStockListHKNew type and a refresh button
 * as one page with a visible title and no bottom bar. Once inflated, it finds the children by id,
 * gives the button a RefreshClickListenerNew built with this page, clears the session refresh flag
 * when a session exists, and applies the theme. The children are kept private and are reached
 * through the static getters. Theme updates are registered for each time the page comes to the
 * foreground and unregistered only on removal.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RefreshClickListenerNew;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class WeiTuoChicangHKPageNew extends RelativeLayout implements
		ThemeChangeListener, ComponentContainer {
	
	private WeiTuoChichangPersonalCapitalHK personalCapital;

	private Button refreshButton;

	private WeiTuoChicangStockListHKNew stockList;

	public WeiTuoChicangHKPageNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiTuoChicangHKPageNew(Context context) {
		super(context);

	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct struct = new TitleStruct();
		struct.setTitleVisible(true);
		return struct;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {
		ResourceUtils.registerThemeListener(this);
	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	/**
	 * The casts require these ids to hold these view types. A missing refresh button makes
	 * setOnClickListener throw NullPointerException before the theme is applied.
	 */
	private void initViews() {
		personalCapital = (WeiTuoChichangPersonalCapitalHK) findViewById(R.id.chicang_personal_capital);
		stockList = (WeiTuoChicangStockListHKNew) findViewById(R.id.chicang_stock_list);
		refreshButton = (Button) findViewById(R.id.refresh_buttom);
		refreshButton.setOnClickListener(new RefreshClickListenerNew(this));
		AppSettings settings = MiddlewareProxy.getUserSession();
		// A null session skips this step; otherwise the refresh flag is turned off each time this
		// page inflates.
		if (settings != null) {
			settings.setRefreshEnabled(false);
		}
		applyTheme();
	}

	@Override
	public void notifyThemeChanged() {
		applyTheme();

	}

	/**
	 * Runs at inflation and on every theme change, so each call must leave the same result; child
	 * colours are set by the children's own initTheme.
	 */
	private void applyTheme() {
		setBackgroundColor(ResourceUtils.getColor(getContext(),
				R.color.global_bg));
		personalCapital.initTheme();
		stockList.initTheme();
		refreshButton.setBackgroundResource(ResourceUtils.getDrawableResId(
				getContext(), R.drawable.refresh_button_img));

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Return the given page's private children, which stay null until that page has inflated.
	 */
	public static WeiTuoChichangPersonalCapitalHK getPersonalCapital(
			WeiTuoChicangHKPageNew token) {
		return token.personalCapital;
	}

	public static WeiTuoChicangStockListHKNew getStockList(
			WeiTuoChicangHKPageNew page) {
		return page.stockList;
	}

	@Override
	public void onComponentContainerRemove() {
		ResourceUtils.unregisterThemeListener(this);
	}
}
