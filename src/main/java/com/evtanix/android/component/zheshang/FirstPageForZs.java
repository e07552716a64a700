/*
 * A home-page FrameLayout that builds a paged grid of shortcut entries from resource arrays, four
 * fixed quick-entry text views and an ad carousel sized to the screen width. Clicks become
 * RequestMessage actions run through MiddlewareProxy; some first send a server request, and the
 * replies come back through receive(). A first-run guide popup is scheduled on the handler when a
 * shared-preference flag is unset. It is drawn as black strips around one highlighted region and
 * dismissed when the page goes to the background. Static helpers expose private state and methods
 * to helper objects built with this instance; onPageFinishInflate must run before the pager, grids
 * and ad view exist.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.xinan.ADViewPapers;
import com.evtanix.android.view.PageIndex;
import com.evtanix.optimize.AdClickCallback;
import com.evtanix.optimize.AdImageSaver;
import com.evtanix.optimize.AdPagerAdapter;
import com.evtanix.optimize.AdResource;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.ActionRunnable;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.BuriedPointManager;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.FirstPageAdLoader;
import com.evtanix.optimize.FirstPageClickListener;
import com.evtanix.optimize.FirstPageEntry2;
import com.evtanix.optimize.FirstPageGridAdapter;
import com.evtanix.optimize.FirstPageMessageHandler;
import com.evtanix.optimize.HostSupport;
import com.evtanix.optimize.MenuConfig;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.NetDataResponse;
import com.evtanix.optimize.NetException;
import com.evtanix.optimize.PageChangeListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PagePressTouchListener;
import com.evtanix.optimize.ProductChannelManager;
import com.evtanix.optimize.ProductType;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ScrollerPageChangeListener;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.ShowDialogRunnable;
import com.evtanix.optimize.ShowReloginRunnable;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class FirstPageForZs extends FrameLayout implements View.OnClickListener, PageComponent, ComponentContainer, DataReceiver,
		ScrollerPageChangeListener {
	/**
	 * Created lazily in handleCtrlData and judgePermission, then cleared and set to null in
	 * onRemove.
	 */
	private ProductChannelManager routeHandler;
	/**
	 * iconNames, iconImages and linkPageIds are parallel arrays loaded in initViewPager, where
	 * index i of each describes one entry; the other two must be at least as long as iconNames or
	 * the build loop throws.
	 */
	private String[] iconNames;
	private String[] iconImages;
	private int[] linkPageIds;

	// ViewPager容器
	private PageIndex pageIndex;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private ArrayList<FirstPageEntry2> iconItems;
	private ArrayList<GridView> gridViews;
	private AdPagerAdapter pagerAdapter;
	/**
	 * Built in a field initializer; getResources() is usable here because field initializers run
	 * after the FrameLayout constructor.
	 */
	private AbsListView.LayoutParams gridItemParams = new AbsListView.LayoutParams(getResources().getDimensionPixelSize(
			R.dimen.firstpage_node_entrylist_item_width), getResources().getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_height));
	/**
	 * 定制 ad 广告
	 */
	private LinearLayout.LayoutParams adLayoutParams = null;
	/**
	 * Set in AdviewInit; onPageSelected dereferences it, so ad page events must not arrive before
	 * onPageFinishInflate.
	 */
	private ADViewPapers adViewPager = null;

	// 弹出窗的相关字段

	private static final int[] regionIds = { R.id.name_content, R.id.tele_content, R.id.add_content, R.id.phone_content };
	/**
	 * Tag of each popup icon, indexed like popupImages; clearPopupViews reads
	 * popupTags[currentPage], so currentPage must stay below 3 when it is called.
	 */
	private static final int[] popupTags = { 1, 2, 3 };
	private static final int[] popupImages = { R.drawable.popup_trade, R.drawable.popup_mall, R.drawable.popup_netopenws };
	private PopupWindow popupWindow;
	private LayoutInflater popupInflater;
	/**
	 * Milliseconds between showPopTipsWindows and the SHOW_POP_UP_NOTICE message.
	 */
	private int popupDelay = 500;
	public static final int SHOW_POP_UP_NOTICE = 1;
	public static final int DISMISS_POP_UP_NOTICE = 2;
	/**
	 * onBackground dismisses the popup only while this is false; showPopup resets it to false
	 * after showing.
	 */
	private boolean keepPopup = false;
	/**
	 * Flag key set to true through MiddlewareProxy.setFlag just before the guide popup is shown.
	 */
	public static final String TIP = "landscape_tip";

	// 用于记录首次启动时已进行的popup的步数
	private int currentPage = 0;

	private Handler handler = new FirstPageMessageHandler(this);

	public FirstPageForZs(Context context) {
		super(context);
	}

	public FirstPageForZs(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 发送页面请求
	 * 
	 * @param url
	 */
	private void dispatchRequest(int url) {
		// When trade login is missing, the requested id travels in a RuntimeParam of type 5 and
		// the next page becomes 3401. This check comes first, so every special case below runs
		// only after trade login.
		RequestMessage requestMsg = new RequestMessage(0, url);
		if (!isTradeAvailable()) {
			requestMsg.setParam(new RuntimeParam(5, Integer.valueOf(url)));
			requestMsg.setNextPageId(3401);
		} else if (url == 2647) {
			// Without credit login this sends a request and returns; receive() opens 2647 after a
			// NamedItem with priority 3044. With credit login it falls through and executes the
			// plain message.
			if (!MiddlewareProxy.getTradeState().isCreditLogin()) {
				MiddlewareProxy.request(2602, 1989, getInstanceid(), "reqctrl=2020\n");
				return;
			}
		} else if (url == 3180) {
			// 3180 and 3416 only send a request and return; a NetDataResponse reply is routed by
			// receive() to handleCtrlData.
			MiddlewareProxy.request(2601, 21625, getInstanceid(), null);
			return;
		} else if (url == 3416) {
			MiddlewareProxy.request(2601, 21525, getInstanceid(), "ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=1");
			return;
		} else if (url == 2605) {
			// Only 2605 gets an ExtraParams naming its page and a fixed next page of 2607.
			ExtraParams param = new ExtraParams();
			param.addParam(ExtraParams.KEY_PAGE, 2605);
			requestMsg.setParam(new RequestParam2(21, param));
			requestMsg.setNextPageId(2607);
		}
		MiddlewareProxy.executeAction(requestMsg);
	}

	// 显示提示
	private void showTipAt(int index, int width, int height) {
		// Splits the width into five equal columns and puts the hole at column index+2, flush with
		// the bottom of the screen. Example: width 1080, index 0, height 150, screen 1920 gives
		// regionWidth 216 and location (432, 1770). drawTipFrame needs popupWindow to be non-null.
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = manager.getDefaultDisplay().getHeight();
		int regionWidth = width / 5;

		int[] location = { regionWidth * (index + 2), screenHeight - height };

		drawTipFrame(location, regionWidth, height);
	}

	// 显示在区域上的提示
	public static void showTipAt(FirstPageForZs fp, int index, int width, int height) {
		// The static wrappers let helper classes outside this type call the private methods and
		// read private fields.
		fp.showTipAt(index, width, height);
	}

	public static void showPopup(FirstPageForZs fp) {
		fp.showPopup();
	}

	public static void handleClickAction(FirstPageForZs fp, int url) {
		fp.handleClickAction(url);
	}

	/**
	 * 画出提示画面
	 * 
	 * @param location
	 */
	private void drawTipFrame(int[] location, int width, int height) {
		// Adds up to four black ImageViews around the rectangle at location with the given size
		// into the popup's RelativeLayout, leaving the rectangle itself uncovered. A strip is
		// skipped when the rectangle already touches that screen edge.
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int lheight = windowManager.getDefaultDisplay().getHeight();
		int lwidth = windowManager.getDefaultDisplay().getWidth();
		// 取导航条上按钮区域的大小
		int qssHeight = MiddlewareProxy.getUiManager().getMainView().getHeight();

		// 绘制上方区域
		if (location[1] != 0) {
			ImageView view = new ImageView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, location[1]);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			view.setLayoutParams(params);
			view.setImageResource(R.color.black);
			view.setId(regionIds[0]);
			((RelativeLayout) popupWindow.getContentView()).addView(view);
		}
		// 绘制下方区域
		if (location[1] + height != lheight) {
			// If the rectangle's bottom plus the main view height passes the screen bottom, the
			// strip is qssHeight tall; otherwise it fills the rest of the screen. Example: screen
			// 1920, y 1000, height 200, qss 600 gives 1800 ≤ 1920, so h = 720; with qss 1800, h =
			// 1800.
			int h = location[1] + height + qssHeight > lheight ? qssHeight : lheight - location[1] - height;

			ImageView view = new ImageView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, h);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			view.setLayoutParams(params);
			view.setImageResource(R.color.black);
			view.setId(regionIds[1]);
			((RelativeLayout) popupWindow.getContentView()).addView(view);
		}
		// 绘制左方区域
		if (location[0] != 0) {
			// The side strips start under the top strip. They are the rectangle's height unless
			// the rectangle bottom plus qssHeight overflows and y+qssHeight is not the screen
			// height. Example: screen 1920, y 1000, height 200, qss 800 gives 2000 > 1920 and 1800
			// ≠ 1920, so h = 120.
			int h = location[1] + height + qssHeight > lheight && location[1] + qssHeight != lheight ? lheight - location[1] - qssHeight : height;

			ImageView view = new ImageView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(location[0], h);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.BELOW, regionIds[0]);
			view.setLayoutParams(params);
			view.setImageResource(R.color.black);
			view.setId(regionIds[2]);
			((RelativeLayout) popupWindow.getContentView()).addView(view);
		}
		// 绘制右方区域
		if (location[0] + width != lwidth) {
			// The right strip runs from the rectangle's right edge to the screen's right edge and
			// uses the same height rule as the left one.
			int w = lwidth - location[0] - width;
			int h = location[1] + height + qssHeight > lheight && location[1] + qssHeight != lheight ? lheight - location[1] - qssHeight : height;

			ImageView view = new ImageView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.BELOW, regionIds[0]);
			view.setLayoutParams(params);
			view.setImageResource(R.color.black);
			view.setId(regionIds[3]);
			((RelativeLayout) popupWindow.getContentView()).addView(view);
		}
	}

	public static int[] getPopupImages() {
		// Returns the static array itself, so a caller writing into it changes it for every
		// instance.
		return popupImages;
	}

	/**
	 * 显示第一页提示
	 */
	private void showPopup() {
		// The guide flag is saved before anything is shown, so showPopTipsWindows will not
		// schedule the guide again even if showing below fails.
		SharedPrefHelper.saveBoolean(getContext(), "_sp_status_qs", "sp_key_firstpage_guide", true);
		if (popupInflater == null) {
			popupInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		View rootView = popupInflater.inflate(R.layout.component_firstpage_popup, null);
		// Each call builds a new window and replaces the field; clearPopupViews, addPopupIcon and
		// drawTipFrame all act on whichever window is current.
		popupWindow = new PopupWindow(rootView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();

		// 获取开户区域
		TextView openAccountLayoutView = (TextView) findViewById(R.id.open_account_layout);
		int[] location = new int[2];
		// The open-account view's window position defines the hole, so the view must already be
		// laid out.
		openAccountLayoutView.getLocationInWindow(location);
		int w = MiddlewareProxy.getUiManager().getMainView().getWidth();
		int h = MiddlewareProxy.getUiManager().getMainView().getHeight();

		// 绘制透明区域
		drawTipFrame(location, openAccountLayoutView.getWidth(), openAccountLayoutView.getHeight());

		// 设置第一幅图
		ImageView tradeIcon = new ImageView(getContext());
		tradeIcon.setBackgroundResource(R.drawable.popup_openaccount);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tradeIcon.setLayoutParams(params);
		// Puts the guide image one view-height above the hole. Example: y 600 and view height 120
		// give a top margin of 480.
		int marginTop = location[1] - openAccountLayoutView.getHeight();
		params.setMargins(0, marginTop, 0, 0);
		((RelativeLayout) popupWindow.getContentView()).addView(tradeIcon);

		try {
			MiddlewareProxy.setFlag(TIP, true);
			// Exceptions from showing are ignored, and the touch listener is still attached to the
			// root view afterwards.
			popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
			keepPopup = false;
		} catch (Exception e) {
		}
		rootView.setOnTouchListener(new PagePressTouchListener(this, w, h));
	}

	/**
	 * 入口点击处理函数
	 * 
	 * @param which
	 */
	private void handleClickAction(int which) {
		RequestParam2 param = null;
		// 1000, 1001, 1002, 2605 and 2647 are handled and return. 3409 and 3410 attach a type-19
		// param carrying a URL string, and 3410 is rewritten to 3409 so both open the same page
		// with different URLs. Any other value is executed with a null param.
		switch (which) {
		case 1000:// 开户
			gotoOpenAccount();
			return;
		case 1001:// 模拟炒股
			gotoMoniStock();
			return;
		case 1002:
			AppInfo appInfo = MiddlewareProxy.getAppInfo();
			if (appInfo != null) {
				appInfo.executeAction(new RequestMessage(0, 3425));
			}
			return;
		case 2605:
		case 2647:
			dispatchRequest(which);
			return;
		case 3409:
			param = new RequestParam2(19, getResources().getString(R.string.zsjg_url));
			break;
		case 3410:
			param = new RequestParam2(19, getResources().getString(R.string.hysd_url));
			which = 3409;
			break;
		}
		RequestMessage requestMsg = new RequestMessage(0, which);
		requestMsg.setParam(param);
		MiddlewareProxy.executeAction(requestMsg);
	}

	/**
	 * 添加弹出图
	 * 
	 * @param imageIndex
	 *            图片的索引
	 */
	private void addPopupIcon(int imageIndex, int width, int marginBottom) {
		ImageView tradeIcon = new ImageView(getContext());
		// imageIndex must be 0 to 2, the range shared by popupImages and popupTags. The tag set
		// below is what clearPopupViews searches for.
		Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), popupImages[imageIndex]);
		tradeIcon.setImageBitmap(iconBitmap);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tradeIcon.setLayoutParams(params);
		params.setMargins(0, 0, 0, marginBottom);
		tradeIcon.setTag(Integer.valueOf(popupTags[imageIndex]));
		((RelativeLayout) popupWindow.getContentView()).addView(tradeIcon);
	}

	public static void dismissPopup(FirstPageForZs fp) {
		fp.dismissPopup();
	}

	public static void dispatchRequest(FirstPageForZs fp, int url) {
		fp.dispatchRequest(url);
	}

	public static void addPopupIcon(FirstPageForZs fp, int index, int width, int marginBottom) {
		fp.addPopupIcon(index, width, marginBottom);
	}

	public static int getCurrentPage(FirstPageForZs fp) {
		return fp.currentPage;
	}

	/**
	 * 当前显示的图片View
	 */
	private void clearPopupViews() {
		// Finds the icon tagged for currentPage and drops its drawing cache, then removes every
		// child, including the black strips. popupWindow must not be null.
		View view = ((RelativeLayout) popupWindow.getContentView()).findViewWithTag(popupTags[currentPage]);
		if (view != null) {
			view.destroyDrawingCache();
		}
		((RelativeLayout) popupWindow.getContentView()).removeAllViews();
	}

	private void dismissPopup() {
		try {
			// The field is cleared only when the window was showing, so later calls do nothing; a
			// window that was never shown stays referenced.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		} catch (Exception e) {
		}
	}

	public static void clearPopupViews(FirstPageForZs fp) {
		fp.clearPopupViews();
	}

	public static int getAndIncrementCurrentPage(FirstPageForZs fp) {
		return fp.currentPage++;
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		iconNames = getResources().getStringArray(R.array.zszq_frist_page_icon_name);
		iconImages = getResources().getStringArray(R.array.zszq_first_page_icon_image);
		linkPageIds = getResources().getIntArray(R.array.zszq_first_page_link_pageid);
		// Eight entries per page, rounded up. Example: 9 names give 8/8+1 = 2 pages and 8 names
		// give 1. With 0 names, -1/8 truncates to 0, which still gives 1 page.
		int pageCount = (iconNames.length - 1) / 8 + 1;

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageIndex = (PageIndex) findViewById(R.id.pageindex);
		pageIndex.setYPosition(8);
		// The page indicator is hidden when everything fits on one page.
		if (pageCount == 1) {
			pageIndex.setVisibility(View.GONE);
		}
		pageIndex.setCount(pageCount);
		pageIndex.setPosition(1);
		pageIndex.setCurrentColor(Color.RED);
		pageIndex.setDefaultColor(Color.GRAY);
		pageIndex.setType(2);

		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		iconItems = new ArrayList<FirstPageEntry2>();
		for (int i = 0; i < iconNames.length; i++) {
			FirstPageEntry2 item = new FirstPageEntry2(this);
			item.label = iconNames[i];
			// getIdentifier returns 0 when no drawable with that name exists in this package.
			item.iconRes = getResources().getIdentifier(iconImages[i], "drawable", getContext().getPackageName());
			item.targetId = linkPageIds[i];
			iconItems.add(item);
		}

		// 初始化GridView
		gridViews = new ArrayList<GridView>();
		// One four-column GridView per page; each adapter is told which page it serves.
		for (int i = 0; i < pageCount; i++) {
			GridView view = new GridView(getContext());
			view.setNumColumns(4);
			FirstPageGridAdapter adapter = new FirstPageGridAdapter(this);
			adapter.setPageIndex(i);
			view.setAdapter(adapter);
			view.setSelector(R.color.transparent);
			gridViews.add(view);
		}
		pagerAdapter = new AdPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
	}

	public static Handler getHandler(FirstPageForZs fp) {
		return fp.handler;
	}

	private boolean isTradeAvailable() {
		// A null trade state counts as not logged in.
		return MiddlewareProxy.getTradeState() != null ? MiddlewareProxy.getTradeState().isTradeLogin() : false;
	}

	public static PageIndex getPageIndex(FirstPageForZs fp) {
		return fp.pageIndex;
	}

	public static ArrayList<FirstPageEntry2> getIconItems(FirstPageForZs fp) {
		return fp.iconItems;
	}

	public static LayoutInflater getInflater(FirstPageForZs fp) {
		return fp.inflater;
	}

	public static AbsListView.LayoutParams getGridItemParams(FirstPageForZs fp) {
		return fp.gridItemParams;
	}

	public static ArrayList getGridViews(FirstPageForZs fp) {
		return fp.gridViews;
	}

	public void AdviewInit() {
		// 初始化定制广告区域
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		Bitmap adPageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_default);

		int originalWidth = adPageBitmap.getWidth();
		int originalHeight = adPageBitmap.getHeight();
		adLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Scales the default ad image to the screen width while keeping its aspect ratio; the
		// bitmap is decoded only for its size. Example: 640x200 on a 1080-wide screen gives height
		// 337, and preferedWidth = 337/200*640 ≈ 1078 after truncation.
		adLayoutParams.height = (int) (originalHeight * ((double) dm.widthPixels / originalWidth));
		int preferedWidth = (int) ((double) adLayoutParams.height / originalHeight * originalWidth);

		// 初始化定制广告区域
		adViewPager = (ADViewPapers) findViewById(R.id.adviewpager);
		adViewPager.setLayoutParams(adLayoutParams);
		AdImageSaver loader = new AdImageSaver(FirstPageForZs.this, getContext());
		adViewPager.setOnAdLoadListener(loader);
		AdClickCallback callBack = new AdClickCallback(FirstPageForZs.this);
		adViewPager.setOnAdHrefListener(callBack);
		adViewPager.addADViews("1", preferedWidth, adLayoutParams.height, new FirstPageAdLoader(getContext()));
		// This page receives the carousel's page changes; onPageSelected records an ad event for
		// each one.
		adViewPager.setOnViewScrollerPageChangeListener(this);
	}

	public int OnNotifyProcess(String key) {
		return 0;
	}

	@Override
	public boolean getBottomVisiable() {
		return true; // 使bottom显示
	}

	/**
	 * 获取实例Id
	 * 
	 * @return
	 */
	public int getInstanceid() {
		// Returns -1 when HostSupport throws NetException, and that value is still passed on by
		// dispatchRequest.
		int ret = -1;
		try {
			ret = HostSupport.getInstanceId(this);
		} catch (NetException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct title = new TitleStruct();
		title.setTitleView(TitleBarViewFactory.createTitleText(getContext(), "示例金融"));

		ImageView icon1 = (ImageView) TitleBarViewFactory.createIconView(getContext(), R.drawable.zs_bar_icon);
		// The title's action icon opens through FirstPageClickListener, which is built with this
		// instance.
		icon1.setOnClickListener(new FirstPageClickListener(this));
		title.setActionView(icon1);
		title.setBackView(TitleBarViewFactory.createBackButton(getContext()));
		return title;
	}

	/**
	 * 跳转模拟炒股中心
	 */
	public void gotoMoniStock() {
		String url = getContext().getResources().getString(R.string.zs_moni_stock_url);
		// A logged-in, non-anonymous account is sent as account, username and phone, plus a fixed
		// channel value. Example: base U and account A give
		// U?account=A&username=A&phone=A&channel=hjg. Otherwise only back=1 is appended.
		if (isHqLogin()) {
			String phone = MiddlewareProxy.getAccountInfo().getUserAccount();
			url = new StringBuffer(url).append("?").append("account=").append(phone).append("&").append("username=").append(phone).append("&")
					.append("phone=").append(phone).append("&").append("channel=").append("hjg").toString();
		} else {
			url = url + "?back=1";
		}

		MiddlewareProxy.executeAction(new DialogRequest(1, 1, false, url));
	}

	/**
	 * 跳转开户界面
	 */
	public void gotoOpenAccount() {
		Intent intent = new Intent();
		intent.putExtra("type", 0);
		// Needs a non-null AppInfo with an activity. If the named activity class is absent,
		// startActivity throws ActivityNotFoundException, which is not caught here.
		ConfigReader config = new ConfigReader(MiddlewareProxy.getAppInfo().getActivity());
		intent.putExtra("channel", config.getValue("sdk_channelid"));
		intent.setClassName(getContext(), "com.torvora.app.sjkh.MainActivity");
		getContext().startActivity(intent);
	}

	/**
	 * 处理请求返回的控件数据
	 */
	public void handleCtrlData(NetDataResponse commMsg) {
		if (commMsg != null) {
			// Any value of control 36766 other than "1", including null, routes to the HK stock
			// product. "1" posts a RequestMessage for 3180 to run on the UI thread.
			String value1 = commMsg.getStringValue(36766);
			if (!"1".equals(value1)) {
				if (routeHandler == null) {
					routeHandler = new ProductChannelManager();
				}
				routeHandler.sendProductUrl(ProductType.HKSTOCK);
			} else {
				RequestMessage requestMsg = new RequestMessage(0, 3180);
				post(new ActionRunnable(this, requestMsg));
			}
		}
	}

	/***
	 * 处理融资融券过程中的登录失败信息
	 */
	public void handleRzrqLoginFail(NamedItem errresp) {
		// Posted so the relogin prompt is built on the UI thread.
		post(new ShowReloginRunnable(this, errresp));
	}

	public void installApkAndLoad() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		InputStream is = null;
		FileOutputStream out = null;
		try {
			is = this.getClass().getResourceAsStream("/assets/Kaihu_zheshang1.apk");
			out = getContext().openFileOutput("Kaihu_zheshang1.apk", Context.MODE_WORLD_READABLE);
			byte buf[] = new byte[1024];
			int read = 0;
			while ((read = is.read(buf)) != -1) {
				out.write(buf, 0, read);
			}
			out.flush();
			is.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
		// The VIEW intent points at the copied file with the package-archive MIME type;
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity context.
		intent.setDataAndType(Uri.fromFile(new File(getContext().getFilesDir().getPath() + "/Kaihu_zheshang1.apk")),
				"application/vnd.android.package-archive");
		getContext().startActivity(intent);
	}

	/**
	 * 
	 * @param context
	 * @param packagename
	 *            包名
	 * @return true表示存在，反之不存在
	 */
	public boolean isApkExist(Context context, String packagename) {
		boolean hasInstalled = false;
		if (packagename == null || "".equals(packagename))
			return hasInstalled;
		try {
			// GET_UNINSTALLED_PACKAGES also matches apps whose data was kept after uninstall. A
			// null or empty name returns false before any lookup.
			context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
			hasInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			hasInstalled = false;
		}
		return hasInstalled;
	}

	public boolean isHqLogin() {
		// A missing or anonymous account counts as not logged in.
		AccountInfo2 accountInfo2 = MiddlewareProxy.getAccountInfo();
		if (accountInfo2 == null)
			return false;
		return !accountInfo2.isAnonymous();
	}

	/**
	 * 判断互联的使用权限
	 * 
	 * @param namedItem
	 *            权限查询的返回结果
	 */
	public void judgePermission(NamedItem namedItem) {
		if (namedItem == null) {
			return;
		}
		String subTitle = namedItem.getSubtitle();

		// The subtitle must split on "|" into exactly two parts, or a failure dialog is shown. A
		// first part of 0 opens the micro-loan product, and anything else posts page 3421.
		// Example: "0|5" opens micro loan; "1|5", "x|5" and even "0|x" post 3421, because a failed
		// parse of either part resets permission to 0.
		String[] subTitles = StringUtils.split(subTitle, "|");

		int permission = 0;
		int empower_num = 0;

		if (subTitles != null && subTitles.length == 2) {
			try {
				permission = Integer.parseInt(subTitles[0]);
				empower_num = Integer.parseInt(subTitles[1]);

				if (permission != 0) {
					permission = 0;
				} else {
					permission = 1;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				permission = 0;
			}

			if (permission == 1) {
				if (routeHandler == null) {
					routeHandler = new ProductChannelManager();
				}
				routeHandler.sendProductUrl(ProductType.MICROLOAN);
			} else {
				RequestMessage requestMsg = new RequestMessage(0, 3421);
				post(new ActionRunnable(this, requestMsg));
			}
		} else {
			showDialog("查询失败");
		}

	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
		// Pending show messages are removed so the guide cannot appear after the page has left the
		// foreground.
		handler.removeMessages(SHOW_POP_UP_NOTICE);
		if (!keepPopup) {
			dismissPopup();
		}
	}

	@Override
	public void onClick(View v) {
		// The tags 0 to 3 set in onPageFinishInflate index the MenuConfig arrays, so those arrays
		// must follow the order of ids there. A view without an Integer tag makes this line throw.
		BuriedPointManager.getInstance(getContext()).recordClick(MenuConfig.QUICK_IDS[(Integer) v.getTag()],
				MenuConfig.QUICK_LABELS[(Integer) v.getTag()], MenuConfig.TAB_IDS[0]);
		switch (v.getId()) {
		case R.id.open_account_layout:
			gotoOpenAccount();
			break;
		case R.id.xgsg_layout:
			handleClickAction(3409);
			break;
		case R.id.rightdown_layout:
			// This entry goes through dispatchRequest, so it is subject to the trade-login check;
			// the others use handleClickAction.
			dispatchRequest(3402);
			break;
		case R.id.rzdx_layout:
			handleClickAction(1002);
			break;
		}

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerForeground() {
		setTitleBGRes();
	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public void onForeground() {
		if (viewPager != null) {
			// Gives the pager focus each time the page returns to the foreground, then records a
			// page view.
			viewPager.setFocusable(true);
			viewPager.setFocusableInTouchMode(true);
			viewPager.requestFocus();
			viewPager.requestFocusFromTouch();
		}
		BuriedPointManager.getInstance(getContext()).recordPageShow(MenuConfig.TAB_IDS[0], MenuConfig.TAB_LABELS[0]);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onPageFinishInflate() {
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
		// getInflater returns null until this runs.
		inflater = LayoutInflater.from(getContext());
		// 初始化viewpager
		initViewPager();
		int[] ids = { R.id.rzdx_layout, R.id.open_account_layout, R.id.xgsg_layout, R.id.rightdown_layout };
		int[] images = { R.drawable.zs_rzdx, R.drawable.zs_open_account, R.drawable.zs_xgsg_pic, R.drawable.zs_hgt_pic };
		int targetSize = (int) getResources().getDimension(R.dimen.zs_firstpage_icon);
		for (int index = 0; index < ids.length; index++) {
			Drawable drawable = getResources().getDrawable(images[index]);
			// setCompoundDrawables draws with the bounds already set on the drawable, so they are
			// fixed here at the icon dimension and the icon sits to the right of the text.
			drawable.setBounds(0, 0, targetSize, targetSize);
			TextView textView = (TextView) findViewById(ids[index]);
			textView.setOnClickListener(this);
			textView.setCompoundDrawables(null, null, drawable, null);
			textView.setTag(Integer.valueOf(index));
		}
		// The ad view is set up last, after the grid pager and quick entries.
		AdviewInit();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Records event type 2 for the ad now shown; a null resource is skipped.
		AdResource adResource = adViewPager.getCurrentImage(position);
		if (adResource != null) {
			BuriedPointManager.getInstance(getContext()).recordAdEvent(adResource.reportId, 2, "1", adResource.reportValue);
		}
	}

	@Override
	public void onRemove() {
		// After this, iconItems and routeHandler are null; routeHandler is recreated on demand,
		// but iconItems is rebuilt only by initViewPager.
		if (iconItems != null) {
			iconItems.clear();
			iconItems = null;
		}
		if (routeHandler != null) {
			routeHandler.clear();
			routeHandler = null;
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}

	@Override
	public void receive(BaseResponse response) {
		if (response instanceof NamedItem) {
			// Dispatch by priority: 3089 checks permission, 3044 marks credit login and opens 2647
			// with a RequestParam2 of type 0 carrying 2000, and 3090 is ignored. Any other
			// NamedItem is treated as a credit login failure.
			if (((NamedItem) response).getPriority() == 3089) {
				judgePermission(((NamedItem) response));
			} else if (((NamedItem) response).getPriority() == 3044) {
				MiddlewareProxy.getTradeState().setCreditLogin(true);
				RequestMessage rzrqReq = new RequestMessage(0, 2647);
				rzrqReq.setParam(new RequestParam2(0, Integer.valueOf(2000)));
				MiddlewareProxy.executeAction(rzrqReq);
			} else if (((NamedItem) response).getPriority() != 3090) {
				handleRzrqLoginFail((NamedItem) response);
			}
		} else if (response instanceof NetDataResponse) {
			handleCtrlData((NetDataResponse) response);
		}
	}

	@Override
	public void request() {

	}

	public void setTitleBGRes() {
		// The background is set only when both AppInfo and its title bar exist.
		if (MiddlewareProxy.getAppInfo() != null && MiddlewareProxy.getAppInfo().getTitleBar() != null) {
			MiddlewareProxy.getAppInfo().getTitleBar().setBGBitmapRes(R.drawable.titlebar_normal_bg_img);
		}
	}

	public void showDialog(String strMsg) {
		post(new ShowDialogRunnable(this, strMsg));
	}

	public void showPopTipsWindows() {
		// Schedules the guide only while the flag saved by showPopup is unset, after popupDelay
		// milliseconds.
		boolean isShowed = SharedPrefHelper.getBoolean(getContext(), "_sp_status_qs", "sp_key_firstpage_guide", false);
		if (!isShowed) {
			handler.sendEmptyMessageDelayed(SHOW_POP_UP_NOTICE, popupDelay);
		}
	}

	@Override
	public void unlock() {

	}

}
