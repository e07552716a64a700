/*
 * Builds the holdings screen once its layout is inflated. It looks up a personal-capital panel, a
 * stock list and a refresh button, clears the session's need-refresh flag, themes all three, and
 * starts a risk-level request when a stored setting is on. parseRiskLevel posts a notice runnable,
 * built around this page, when the response has no risk-level value. showLevelNoticeDialog builds
 * the two-button notice and gives its confirm, cancel and dismiss handling to listener classes
 * that receive this page. Theme changes reach the page only while it is registered, from the time
 * it comes to the foreground until it is removed.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.ChicangRefreshClickListener;
import com.evtanix.optimize.RiskLevelNoticeRunnable;
import com.evtanix.optimize.RiskNoticeConfirmListener;
import com.evtanix.optimize.RiskNoticeCancelListener;
import com.evtanix.optimize.RiskNoticeDismissListener;
import com.evtanix.optimize.RiskLevelRequest;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiTuoChicangPage extends RelativeLayout implements ThemeChangeListener, ComponentContainer {
	private WeiTuoChicangStockList stockList;
	private Button refreshButton;
	private WeiTuoChichangPersonalCapital personalCapital;
	/**
	 * Created only when the risk-level setting is on; otherwise it stays null.
	 */
	private RiskLevelRequest levelRequest;

	public WeiTuoChicangPage(Context context) {
		super(context);
	}

	public WeiTuoChicangPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs from onFinishInflate, so the layout must contain all three ids. applyTheme dereferences
	 * each of them, so a missing one throws.
	 */
	private void initViews() {
		personalCapital = (WeiTuoChichangPersonalCapital) findViewById(R.id.chicang_personal_capital);
		stockList = (WeiTuoChicangStockList) findViewById(R.id.chicang_stock_list);
		refreshButton = (Button) findViewById(R.id.refresh_buttom);
		refreshButton.setOnClickListener(new ChicangRefreshClickListener(this));

		AppSettings appSettings = MiddlewareProxy.getUserSession();
		if (appSettings != null) {
			appSettings.setNeedRefresh(false);
		}
		applyTheme();
		// The stored value must equal ConfigStore.ON for the request to start; an unset key reads
		// as 0.
		if(MiddlewareProxy.getSettingsStore().getInt("weituo_login_judge_risk_level", 0)==ConfigStore.ON){
		    levelRequest = new RiskLevelRequest(this);
		    levelRequest.request();
		}
	}

	/**
	 * Shared by initialisation and notifyThemeChanged; the two child components theme themselves
	 * through their own initTheme.
	 */
	private void applyTheme() {
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
		personalCapital.initTheme();
		stockList.initTheme();
		refreshButton.setBackgroundResource(ResourceUtils.getDrawableRes(
				getContext(), R.drawable.refresh_button_img));
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct title = new TitleStruct();
		title.setTitleVisible(true);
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
		// Paired with the removal in onComponentContainerRemove, so theme callbacks arrive only
		// between foreground and removal.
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
		// The children exist once inflation is done, so they are looked up before the superclass
		// call.
		initViews();
		super.onFinishInflate();
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	/**
	 * Static getters that let helper classes such as the refresh listener reach the private child
	 * components.
	 */
	public static WeiTuoChichangPersonalCapital getPersonalCapital(WeiTuoChicangPage page) {
		return page.personalCapital;
	}
	public static WeiTuoChicangStockList getStockList(WeiTuoChicangPage page) {
		return page.stockList;
	}

	/**
	 * 解析返回的风险等级字段 jj_fxjb，取不到时弹出提示
	 */
	public void parseRiskLevel(String netContent) {
		// Null or empty content does nothing. Unparsable JSON leaves s_fxjb null, and org.json's
		// optString returns "" for a missing key, so both cases post the notice. Posting makes the
		// runnable run on the view's thread.
		if(netContent!=null && !"".equals(netContent)){
			String s_fxjb = null;
			try {
				JSONObject obj  = new JSONObject(netContent);
				if(obj!=null){
					JSONObject extObj = obj.optJSONObject("extend_return");
					s_fxjb = extObj != null ? extObj.optString("jj_fxjb") : null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(s_fxjb==null || "".equals(s_fxjb)){
				post(new RiskLevelNoticeRunnable(this));
			}
		}
	}
	/**
	 * Builds a two-button dialog from the risk-level notice string. Confirm, cancel and dismiss
	 * each get their own listener, and both button listeners also receive the dialog.
	 */
	public void showLevelNoticeDialog() {
		Resources resources = getResources();
		String five = resources.getString(R.string.risk_level_notice);
		String title = "提示" ;
		Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, five, "取消","确定");
		dialog.findViewById(R.id.ok_btn).setOnClickListener(
				new RiskNoticeConfirmListener(this,dialog));
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(
				new RiskNoticeCancelListener(this,dialog));
		dialog.setOnDismissListener(new RiskNoticeDismissListener(this));
		dialog.show();
	}
	public void weituoLogout(){
		// Sends a middleware command first, then executes a request message that carries a single
		// integer parameter.
		MiddlewareProxy.sendCommand(2602,20307, 10000, 1310720, "");
		RequestMessage quitMsg = new RequestMessage(0, 2602);
		quitMsg.addParam(new RequestParam2(0, new Integer(2021)));
		MiddlewareProxy.executeRequest(quitMsg);
	}
}
