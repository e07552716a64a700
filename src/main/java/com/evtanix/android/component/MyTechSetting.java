/*
 * A settings page for chart indicators. It shows TechDataManager's indicator list in a draggable
 * TouchInterceptor and offers switches and buttons for price adjustment, the long-short line, gaps
 * and extra parameters. onFinishInflate finds the views, shows the guide tips and applies the
 * theme. onForeground binds listeners and reloads the items, and onBackground writes pending list
 * edits back and unbinds listeners. onRemove saves flagged changes and tears down the switches.
 * Drops and removals edit items through the adapter, while techChanged and deletedTechNames tell
 * applyTechChanges what to write. The static call and get helpers let outside listener classes
 * reach private members.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.android.view.RedTipTextView;
import com.evtanix.android.view.TouchInterceptor;
import com.evtanix.optimize.UserInfo;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.DragListener;
import com.evtanix.optimize.DropListener;
import com.evtanix.optimize.GapSwitchListener;
import com.evtanix.optimize.IndicatorDef;
import com.evtanix.optimize.KlineDkSwitchListener;
import com.evtanix.optimize.KlineSwitchListener;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RemoveListener;
import com.evtanix.optimize.RequestData;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SettingClickListener;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.TechDataManager;
import com.evtanix.optimize.TechItem;
import com.evtanix.optimize.TechListAdapter;
import com.evtanix.optimize.TechSettingHelper;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class MyTechSetting extends RelativeLayout implements View.OnClickListener, PageComponent, ComponentContainer, DragListener, DropListener, RemoveListener {

	private TouchInterceptor listView;
	private LinearLayout techHead;
	private RelativeLayout klineLine;
	private LinearLayout layoutSetting;
	private RelativeLayout cfqLine;
	private Button cqBtn;
	private Button qfqBtn;
	private HXSwitchButton switchButton;
	private RelativeLayout addParamLayout;
	private RedTipTextView addParamText;
	private LinearLayout layoutHelpDk;
	private RelativeLayout klineLineDk;
	private HXSwitchButton switchButtonDk;
	private RedTipTextView klineDkSetname;
	private RelativeLayout kgapLine;
	private LinearLayout llGapInfo;
	private HXSwitchButton switchGap;
	private RedTipTextView tvGapSetname;
	private TechListAdapter adapter;

	private ArrayList<TechItem> items = new ArrayList<TechItem>();// 列表中显示的指标
	private boolean techChanged = false;// 指标列表中的指标是否有移动
	private ArrayList<String> deletedTechNames = new ArrayList<String>();// 已经删除了的指标名
	/**
	 * Dismissed on background and released on remove; both calls are skipped while it is null.
	 */
	private TechSettingHelper helper;
	/**
	 * Fixed header rows that are added only on pads. applyTheme fills them in, and they shift the
	 * list positions that drop receives.
	 */
	private View headerView1;
	private View headerView2;

	/**
	 * Must run before the theme, tip and listener methods, which use the fields found here without
	 * null checks.
	 */
	private void initViews() {
		addParamLayout = (RelativeLayout) findViewById(R.id.add_param_layout);
		techHead = (LinearLayout) findViewById(R.id.tech_head);
		listView = (TouchInterceptor) findViewById(R.id.touchInterceptor);
		// All list setup, including creating the adapter, is skipped when the layout has no
		// touchInterceptor.
		if (listView != null) {
			adapter = new TechListAdapter(this);
			// On pads, two copies of the volume row layout become header rows. applyTheme later
			// labels the second one and binds setting clicks to both.
			if (StringUtils.isPad()) {
				headerView1 = inflate(getContext(), R.layout.view_mytech_setting_vol_item_temp,
						null);
				headerView1.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
						R.drawable.weituo_firstpage_menu_bg_color));
				headerView2 = inflate(getContext(), R.layout.view_mytech_setting_vol_item_temp,
						null);
				headerView2.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
						R.drawable.weituo_firstpage_menu_bg_color));
				listView.addHeaderView(headerView1);
				listView.addHeaderView(headerView2);
			}
			listView.setAdapter(adapter);
			listView.setDropListener(this);
			listView.setDragListener(this);
			listView.setRemoveListener(this);
			listView.setItemsCanFocus(false);
			// Multiple choice mode provides the checked-position array that drop keeps in step
			// with moved items.
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setDivider(new ColorDrawable(ResourceUtils.getThemeColor(getContext(),
					R.color.label_divide_color)));
			listView.setDividerHeight(1);
			listView.setItemHeightNormal(getResources().getDimensionPixelSize(
					R.dimen.dragablelist_cell_height));
		}
		klineLine = (RelativeLayout) techHead.findViewById(R.id.klineline);
		layoutSetting = (LinearLayout) klineLine.findViewById(R.id.layout_setting);
		cfqLine = (RelativeLayout) techHead.findViewById(R.id.cfqline);
		layoutSetting = (LinearLayout) klineLine.findViewById(R.id.layout_setting);
		cfqLine = (RelativeLayout) techHead.findViewById(R.id.cfqline);
		cqBtn = (Button) techHead.findViewById(R.id.cqbtn);
		qfqBtn = (Button) techHead.findViewById(R.id.qfqbtn);
		switchButton = (HXSwitchButton) techHead.findViewById(R.id.switch_button);

		// No change listener is bound yet at this point, so setting these initial states runs none
		// of the listener classes' save code.
		switchButton.setChecked(HexinApplication.getInstance().isKlineSwitchOn());
		addParamText = (RedTipTextView) addParamLayout.findViewById(R.id.add_param_text);
		klineLineDk = (RelativeLayout) techHead.findViewById(R.id.klineline_dk);
		layoutHelpDk = (LinearLayout) klineLineDk.findViewById(R.id.layout_help_dk);
		switchButtonDk = (HXSwitchButton) techHead.findViewById(R.id.switch_button_dk);

		klineDkSetname = (RedTipTextView) techHead.findViewById(R.id.kline_dk_setname);

		kgapLine = (RelativeLayout) techHead.findViewById(R.id.kgapline);
		llGapInfo = (LinearLayout) kgapLine.findViewById(R.id.ll_gap_info);
		switchGap = (HXSwitchButton) kgapLine.findViewById(R.id.switch_gap);

		switchGap.setChecked(isGapSettingOn());
		addParamText = (RedTipTextView) addParamLayout.findViewById(R.id.add_param_text);
		tvGapSetname = (RedTipTextView) kgapLine.findViewById(R.id.tv_gap_setname);
	}

	/**
	 * Stores the adjustment type both in the live app settings and in preferences. When app
	 * settings are missing, nothing is saved at all. The qfq button passes 10 and the cq button
	 * passes 0, and getCFQState reads the same key back.
	 */
	private void saveCfqSetting(int mCfqState) {
		if (MiddlewareProxy.getAppSettings() != null) {
			MiddlewareProxy.getAppSettings().getCfqSetting().setCfqType(mCfqState);
			SharedPrefHelper.saveInt(getContext(), "sp_cfq_setting",
					"sp_key_cfq_setting", mCfqState);
		}
	}

	/**
	 * These static bridges let listener classes that are built with this instance call its private
	 * methods.
	 */
	public static void callMarkGapGuideShown(MyTechSetting setting) {
		setting.markGapGuideShown();
	}

	public static void callSaveGapSetting(MyTechSetting setting, int isOn) {
		setting.saveGapSetting(isOn);
	}

	public static void callKlineDkSwitchChanged(MyTechSetting setting, boolean isOn) {
		setting.onKlineDkSwitchChanged(isOn);
	}

	/**
	 * 多空开关切换：未登录时弹出登录提示，否则保存设置
	 */
	private void onKlineDkSwitchChanged(boolean isOn) {
		// When the user is not logged in, only a dialog request is sent and no switch state is
		// stored.
		if (MiddlewareProxy.isNotLoggedIn()) {
			MiddlewareProxy.sendMessage(new DialogRequest(1, 0, false));
		} else {
			// Toggling the switch marks the long-short guide as seen and hides its red tip, then
			// saves 1 for on or 0 for off.
			SharedPrefHelper.putBoolean(getContext(), "_sp_addtechguid_tip",
					"kline_dk_zhibiao_tip", true);
			if (klineDkSetname != null) {
				klineDkSetname.setRedTipVisibility(View.INVISIBLE);
			}
			saveKlineDkSetting(isOn ? 1 : 0);
		}
	}

	/**
	 * Returns the live list itself, so edits made through it change what applyTechChanges writes.
	 */
	public static ArrayList getItems(MyTechSetting setting) {
		return setting.items;
	}

	/**
	 * Paired with unbindListeners. It is called from onForeground, so each return to the page
	 * binds the click and switch listeners again.
	 */
	private void bindListeners() {
		addParamLayout.setOnClickListener(this);
		layoutSetting.setOnClickListener(this);
		layoutHelpDk.setOnClickListener(this);
		cqBtn.setOnClickListener(this);
		qfqBtn.setOnClickListener(this);
		llGapInfo.setOnClickListener(this);

		switchButton.setOnChangedListener(new KlineSwitchListener(this));
		switchButtonDk.setOnChangedListener(new KlineDkSwitchListener(this));
		switchGap.setOnChangedListener(new GapSwitchListener(this));
	}

	/**
	 * The long-short state is kept per user by appending the user id to the key. For example, user
	 * 1001 gives "sp_key_kline_dk_setting_1001". With no logged-in user, nothing is written.
	 */
	private void saveKlineDkSetting(int state) {
		String userId = getCurrentUserId();
		if (!TextUtils.isEmpty(userId)) {
			String key_kline_dk_setting = "sp_key_kline_dk_setting_" + userId;
			SharedPrefHelper.saveInt(getContext(), "sp_cfq_setting",
					key_kline_dk_setting, state);
		}
	}

	public static void callSendSwitchRequest(MyTechSetting setting, int optionalOrderSwitch) {
		setting.sendSwitchRequest(optionalOrderSwitch);
	}

	public static ArrayList getDeletedTechNames(MyTechSetting setting) {
		return setting.deletedTechNames;
	}

	/**
	 * Marks the tech list as changed, writes any pending list edits, and then sends request 1723
	 * with the given value as its only param. onClick passes 0, -1 or -2 depending on which row
	 * was tapped.
	 */
	private void sendSwitchRequest(int optionalOrderSwitch) {
		AppSettings appSettings = MiddlewareProxy.getAppSettings();
		if (appSettings != null) {
			appSettings.setTechChanged(true);
		}
		applyTechChanges();
		RequestMessage request = new RequestMessage(1, 1723);
		request.addParam(new RequestParam2(0, optionalOrderSwitch));
		MiddlewareProxy.sendMessage(request);
	}

	public static TouchInterceptor getListView(MyTechSetting setting) {
		return setting.listView;
	}

	/**
	 * Clears each listener that bindListeners set, so the page reacts to no taps or switch changes
	 * while it is in the background.
	 */
	private void unbindListeners() {
		addParamLayout.setOnClickListener(null);
		layoutSetting.setOnClickListener(null);
		layoutHelpDk.setOnClickListener(null);
		cqBtn.setOnClickListener(null);
		qfqBtn.setOnClickListener(null);
		llGapInfo.setOnClickListener(null);
		switchButton.setOnChangedListener(null);
		switchGap.setOnChangedListener(null);
		switchButtonDk.setOnChangedListener(null);
	}

	/**
	 * Colors each row, divider, button and list from the current theme. It depends on the fields
	 * found by initViews.
	 */
	private void applyTheme() {
		setBackgroundColor(ResourceUtils.getThemeColor(getContext(), R.color.global_bg));
		((TextView) cfqLine.findViewById(R.id.cfq_setname)).setTextColor(ResourceUtils
				.getThemeColor(getContext(), R.color.textblack));
		tvGapSetname.setTextColor(ResourceUtils.getThemeColor(getContext(), R.color.textblack));

		// A cfq type of 10 shows the pre-adjusted button as selected; any other value shows the
		// ex-rights button as selected.
		if (MiddlewareProxy.getAppSettings().getCfqSetting().getCfqType() == 10) {
			setCFQBtnTheme(true);
		} else {
			setCFQBtnTheme(false);
		}

		((TextView) klineLine.findViewById(R.id.kline_setname)).setTextColor(ResourceUtils
				.getThemeColor(getContext(), R.color.textblack));
		klineDkSetname.setTextColor(ResourceUtils.getThemeColor(getContext(), R.color.textblack));
		klineLine.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
				R.drawable.weituo_firstpage_menu_bg_color));
		cfqLine.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
				R.drawable.weituo_firstpage_menu_bg_color));
		klineLineDk.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
				R.drawable.weituo_firstpage_menu_bg_color));
		kgapLine.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
				R.drawable.weituo_firstpage_menu_bg_color));
		listView.setSelector(ResourceUtils.getThemeDrawable(getContext(),
				R.drawable.list_item_pressed_bg));
		listView.setBackgroundColor(ResourceUtils.getThemeColor(getContext(),
				R.color.setting_listview_backgroud));

		addParamLayout.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
				R.drawable.tech_setting_add_bg));
		findViewById(R.id.add_param_divider_line).setBackgroundColor(
				ResourceUtils.getThemeColor(getContext(), R.color.setting_add_tech_background_line));
		addParamText.setTextColor(ResourceUtils.getThemeColor(getContext(), R.color.textblack));
		int cle = ResourceUtils.getThemeColor(getContext(), R.color.label_divide_color);
		findViewById(R.id.departline1).setBackgroundColor(cle);
		findViewById(R.id.departline2).setBackgroundColor(cle);
		findViewById(R.id.departline3).setBackgroundColor(cle);
		findViewById(R.id.departline4).setBackgroundColor(cle);
		findViewById(R.id.departline5).setBackgroundColor(cle);
		findViewById(R.id.departline10).setBackgroundColor(cle);
		// The header rows exist only on pads. Each gets a SettingClickListener with index 1 or 2,
		// and the second row takes the kline_set_cje string as its label.
		if (headerView1 != null) {
			ImageView iv = (ImageView) headerView1.findViewById(R.id.image_setting);
			iv.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
					R.drawable.setting_image));
			iv.setOnClickListener(new SettingClickListener(this, 1));
			((TextView) headerView1.findViewById(R.id.view_touchinterceptor_techname))
					.setTextColor(ResourceUtils.getThemeColor(getContext(), R.color.textblack));
		}
		if (headerView2 != null) {
			ImageView iv = (ImageView) headerView2.findViewById(R.id.image_setting);
			iv.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
					R.drawable.setting_image));
			iv.setOnClickListener(new SettingClickListener(this, 2));
			TextView tv = (TextView) headerView2.findViewById(R.id.view_touchinterceptor_techname);
			tv.setText(R.string.kline_set_cje);
			tv.setTextColor(ResourceUtils.getThemeColor(getContext(), R.color.textblack));
		}
	}

	public MyTechSetting(Context context) {
		super(context);
	}

	public MyTechSetting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTechSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int OnNotifyProcess(String name) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.add_param_layout:
			String tip = "addtechguid_tip";
			// On pads, the add-row tap marks "addtechguid_tip" as seen; otherwise it marks
			// "addtechguid_cje_tip". This matches the key that refreshTechGuideTips reads.
			SharedPrefHelper.putBoolean(getContext(), "_sp_addtechguid_tip",
					StringUtils.isPad() ? tip : "addtechguid_cje_tip", true);
			// Pending list edits are written and saved before request 1725 is sent, so the stored
			// list is current when that request goes out.
			applyTechChanges();
			checkTechChanged();
			MiddlewareProxy.sendMessage(new RequestMessage(1, 1725));
			break;
		case R.id.layout_setting:
			sendSwitchRequest(0);
			break;
		case R.id.qfqbtn:
			// 前复权切换
			setCFQBtnTheme(true);
			saveCfqSetting(10);
			break;
		case R.id.cqbtn:
			// 除权切换
			setCFQBtnTheme(false);
			saveCfqSetting(0);
			break;
		case R.id.layout_help_dk:
			SharedPrefHelper.putBoolean(getContext(), "_sp_addtechguid_tip",
					"kline_dk_zhibiao_tip", true);
			sendSwitchRequest(-1);
			break;
		// The gap row sends -2 and then clears the gap guide tip; markGapGuideShown writes that
		// flag only once.
		case R.id.ll_gap_info:
			sendSwitchRequest(-2);
			markGapGuideShown();
			break;
		}
	}

	/**
	 * Swaps which of the two segment buttons looks selected: true highlights the left qfq button,
	 * false highlights the right cq button.
	 */
	private void setCFQBtnTheme(boolean isPreCFQ) {
		if (isPreCFQ) {
			cqBtn.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
					R.drawable.click_button_right_normal));
			cqBtn.setTextColor(ResourceUtils.getThemeColor(getContext(), R.color.new_red));
			qfqBtn.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
					R.drawable.click_button_left_selected));
			qfqBtn.setTextColor(getResources().getColor(R.color.kline_toolbar_setting_cfqclick));
		} else {
			cqBtn.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
					R.drawable.click_button_right_selected));
			cqBtn.setTextColor(getResources().getColor(R.color.kline_toolbar_setting_cfqclick));
			qfqBtn.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(),
					R.drawable.click_button_left_normal));
			qfqBtn.setTextColor(ResourceUtils.getThemeColor(getContext(), R.color.new_red));
		}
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
	public void drop(int from, int to) {
		// from and to arrive as list positions that include the headers. With two pad headers, a
		// drop from 3 to 2 becomes an item move from 1 to 0, and a target above the headers is
		// clamped to 0.
		techChanged = true;
		if (listView != null && listView.getHeaderViewsCount() != 0) {
			int headViewsCount = listView.getHeaderViewsCount();
			from -= headViewsCount;
			to -= headViewsCount;
			if (to < 0) {
				to = 0;
			}
		}
		// The checked flags are reordered the same way as the items so each check stays with its
		// indicator. The flags are copied into a list, the flag at from is removed and inserted at
		// to, and all flags are then written back by position.
		SparseBooleanArray checkState = listView.getCheckedItemPositions();
		final int size = items.size();

		if (checkState.size() > 0) {
			ArrayList<Boolean> list = new ArrayList<Boolean>(size);
			for (int i = 0; i < size; i++) {
				list.add(i, checkState.get(i));
			}
			if (from < to) {
				list.add(to, list.remove(from));
			} else {
				list.add(to, list.remove(from));
			}

			for (int i = 0; i < size; i++) {
				checkState.put(i, list.get(i));
			}
		}
		adapter.move(from, to);
		return;
	}

	@Override
	public void drag(int from, int to) {

	}

	@Override
	public void remove(int which) {
		// Removal goes only through the adapter; this method does not add anything to
		// deletedTechNames itself.
		adapter.remove(which);
	}

	@Override
	public void onForeground() {
		// The long-short switch is reset from the per-user preference on each return, so the user
		// logged in now sees their own stored state. After that, listeners are bound, the list is
		// reloaded and the red tips are refreshed.
		switchButtonDk.setChecked(getKLineDkstate());

		bindListeners();
		reloadTechItems();
		refreshTechGuideTips();
	}

	@Override
	public void onBackground() {
		// Pending list edits are written before leaving, and the listeners are dropped so the
		// hidden page ignores input.
		applyTechChanges();
		unbindListeners();
		if (helper != null) {
			helper.dismiss();
		}
	}

	/**
	 * Each red tip stays visible until its flag in "_sp_addtechguid_tip" is true. The key for the
	 * add row depends on pad versus phone, as in onClick.
	 */
	private void refreshTechGuideTips() {
		boolean has_guide_Kline_add_param_tips = false;
		String addTechGuideKey = "addtechguid_tip";
		if (!StringUtils.isPad()) {
			addTechGuideKey = "addtechguid_cje_tip";
		}
		has_guide_Kline_add_param_tips = SharedPrefHelper.getBoolean(getContext(),
				"_sp_addtechguid_tip", addTechGuideKey, false);
		if (has_guide_Kline_add_param_tips == false) {
			addParamText.setRedTipVisibility(View.VISIBLE);
		} else {
			addParamText.setRedTipVisibility(View.INVISIBLE);
		}
		boolean has_guide_kline_dk_param_tips = false;
		has_guide_kline_dk_param_tips = SharedPrefHelper.getBoolean(getContext(),
				"_sp_addtechguid_tip",
				"kline_dk_zhibiao_tip", false);
		if (has_guide_kline_dk_param_tips == false) {
			klineDkSetname.setRedTipVisibility(View.VISIBLE);
		} else {
			klineDkSetname.setRedTipVisibility(View.INVISIBLE);
		}

		boolean hasGapGuideTips = SharedPrefHelper.getBoolean(getContext(),
				"_sp_addtechguid_tip",
				"kgaptechguid_tip", false);
		if (hasGapGuideTips == false) {
			tvGapSetname.setRedTipVisibility(View.VISIBLE);
		} else {
			tvGapSetname.setRedTipVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 重新读取当前指标列表
	 */
	private void reloadTechItems() {
		// Rebuilds items from the main list. It leaves out KLINE, leaves out cloud indexes when
		// charge indexes are hidden, and on pads leaves out VOL and CHENGJIAOE, which appear there
		// as the fixed header rows. A missing or empty list, or a missing map, leaves items
		// unchanged.
		LinkedList<RequestData> mainList = TechDataManager.getInstance()
				.getMainList();
		HashMap<String, IndicatorDef> techMap = TechDataManager.getInstance()
				.getTechMap();
		if (mainList != null && mainList.size() > 0 && techMap != null) {
			items.clear();
			for (RequestData data : mainList) {
				String techName = data.getUrl();
				if (!"KLINE".equals(techName)
						&& !(MiddlewareProxy.isHideChargeIndex() && MiddlewareProxy
								.isCloudIndex(techName))
						&& (!(StringUtils.isPad() && ("VOL".equals(techName) || "CHENGJIAOE"
								.equals(techName))))) {
					// Each name that is kept must have an entry in the tech map, because its name,
					// description and flag are read without a null check.
					IndicatorDef techInfo = techMap.get(techName);
					TechItem item = new TechItem(this, techName, techInfo.getName(), techInfo.getDesc(), techInfo.getFlag(),
							false);
					items.add(item);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		refreshTechGuideTips();
		applyTheme();
		super.onFinishInflate();
	}

	/**
	 * Stored as an int where 1 means on. A missing value defaults to 0, which means off.
	 */
	private boolean isGapSettingOn() {
		int state = SharedPrefHelper.getInt(getContext(), "sp_cfq_setting",
				"sp_kgap_setting", 0);
		return state == 1;
	}

	private int getCFQState() {
		int cfqState = 0;
		cfqState = SharedPrefHelper.getInt(getContext(), "sp_cfq_setting",
				"sp_key_cfq_setting", 0);

		return cfqState;
	}

	/**
	 * Returns null when no user is logged in or no user info is available, and both per-user
	 * long-short methods then skip their work.
	 */
	private String getCurrentUserId() {
		String userId = null;
		if (!MiddlewareProxy.isNotLoggedIn()) {
			UserInfo user = MiddlewareProxy.getUserInfo();
			if (user != null) {
				userId = user.getUserId();
			}
		}
		return userId;
	}

	/**
	 * Joins the active chart options, each followed by "^". For example, cfq 10 with long-short
	 * off, gap on and average on gives "qianfuquan^quekou^jun^". Any cfq value other than 0 counts
	 * as qianfuquan.
	 */
	private String getEffectiveSwitchString() {
		StringBuffer sb = new StringBuffer();
		if (getCFQState() == 0) {
			// 除权
			sb.append("chuquan").append("^");
		} else {
			// 前复权
			sb.append("qianfuquan").append("^");
		}
		if (getKLineDkstate()) {
			sb.append("duokong").append("^");
		}
		if (isGapSettingOn()) {
			sb.append("quekou").append("^");
		}
		if (isAverageOpen()) {
			sb.append("jun").append("^");// 均线打开
		}
		return sb.toString();
	}

	/**
	 * Always off when no user is logged in, whatever any user has stored.
	 */
	private boolean getKLineDkstate() {
		boolean bKLDKOPEN = false;
		String userId = getCurrentUserId();
		if (!TextUtils.isEmpty(userId)) {
			String key_kline_dk_setting = "sp_key_kline_dk_setting_" + userId;
			bKLDKOPEN = SharedPrefHelper.getInt(getContext(), "sp_cfq_setting",
					key_kline_dk_setting, 0) == 1; // "0"：关闭，"1"：打开
		}
		return bKLDKOPEN;
	}

	/**
	 * Unlike the other settings, this one is a boolean in its own store, and it defaults to open.
	 */
	private boolean isAverageOpen() {
		return SharedPrefHelper.getBoolean(getContext(),
				"sp_kline_average_open",
				"sp_key_kline_average_open", true); // 布尔值，默认打开;
	}

	/**
	 * 将指标列表里的指标变化应用到当前指标列表
	 */
	private void applyTechChanges() {
		// Runs only when the list was reordered or names were deleted; otherwise TechDataManager
		// is not touched.
		if (techChanged || (deletedTechNames != null && deletedTechNames.size() > 0)) {
			AppSettings appSettings = MiddlewareProxy.getAppSettings();
			if (appSettings != null) {
				appSettings.setTechChanged(true);
			}
			TechDataManager instance = TechDataManager.getInstance();
			final LinkedList<RequestData> secondList = instance.getSecondList();
			LinkedList<RequestData> mainList = instance.getMainList();

			LinkedList<RequestData> techs = new LinkedList<RequestData>();
			LinkedList<RequestData> techsDeleted = new LinkedList<RequestData>();
			if (deletedTechNames != null) {
				// Deleted names are looked up in reverse order, and the whole second list is
				// appended after them to form the deleted set passed to setTechLists.
				for (int i = deletedTechNames.size() - 1; i >= 0; i--) {
					techsDeleted.add(TechDataManager.findTech(mainList, deletedTechNames.get(i)));
					Logger.d("curvedata", "DELETE Techs  =  techname"
							+ deletedTechNames.get(i));
				}
				techsDeleted.addAll(secondList);
			}

			// The new main list is rebuilt in display order: KLINE first, then VOL and CHENGJIAOE
			// on pads, then each item in its current order. This is how drops take effect.
			techs.add(TechDataManager.findTech(mainList, "KLINE"));
			if (StringUtils.isPad()) {
				RequestData vol = TechDataManager.findTech(mainList, "VOL");
				RequestData cr = TechDataManager.findTech(mainList, "CHENGJIAOE");
				if (vol != null && !techs.contains(vol)) {
					techs.add(vol);
				}
				if (cr != null && !techs.contains(cr)) {
					techs.add(cr);
				}
			}
			if (items != null) {
				int len = items.size();
				for (int i = 0; i < len; i++) {
					techs.add(TechDataManager.findTech(mainList, items.get(i).getKey()));
				}
			}
			instance.setTechLists(techs, techsDeleted);
			// Both markers are reset after writing, so a later call with no new edits does
			// nothing.
			techChanged = false;
			deletedTechNames.clear();
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {
	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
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
	public void onRemove() {
		// Saves any flagged change, then detaches, clears and nulls the three switches. This must
		// be the last lifecycle call, because the switch fields are null afterwards.
		checkTechChanged();
		switchButton.setOnChangedListener(null);
		switchButton.clear();
		switchButton = null;

		switchButtonDk.setOnChangedListener(null);
		switchButtonDk.clear();
		switchButtonDk = null;

		switchGap.setOnChangedListener(null);
		switchGap.clear();
		switchGap = null;
		if (helper != null) {
			helper.release();
		}
	}

	/**
	 * 指标有变化时保存并刷新
	 */
	private void checkTechChanged() {
		// Saves and refreshes through TechDataManager only when app settings carry the changed
		// flag. The flag is cleared first, so each change is saved once. sendSwitchRequest and
		// applyTechChanges set this flag.
		AppSettings appSettings = MiddlewareProxy.getAppSettings();
		Logger.w("sendlog", "ParamSetting onRemove is tech change ? "
				+ (appSettings != null ? appSettings.isTechChanged() : false));
		if (appSettings != null) {
			if (appSettings.isTechChanged()) {
				appSettings.setTechChanged(false);
				TechDataManager.getInstance().saveAndRefresh();
			}
		}
	}

	/**
	 * 标记缺口提示已经显示
	 */
	private void markGapGuideShown() {
		// Writes the flag and hides the tip only the first time; later calls only read the flag.
		boolean hasGapGuideTips = SharedPrefHelper.getBoolean(getContext(),
				"_sp_addtechguid_tip",
				"kgaptechguid_tip", false);
		if (hasGapGuideTips == false) {
			SharedPrefHelper.putBoolean(getContext(),
					"_sp_addtechguid_tip",
					"kgaptechguid_tip", true);
			tvGapSetname.setRedTipVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Writes the value passed in by the gap switch listener to the key that isGapSettingOn reads,
	 * where 1 means on.
	 */
	private void saveGapSetting(int isOn) {
		SharedPrefHelper.saveInt(getContext(), "sp_cfq_setting",
				"sp_kgap_setting", isOn);
	}

}
