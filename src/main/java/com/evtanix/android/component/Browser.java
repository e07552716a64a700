/*
 * Wraps a CompactWebView as an app browser. The constructors read XML attributes. onFinishInflate
 * then applies the web settings, a user-agent suffix, the font size and the web and chrome
 * clients. Later loads go through urlHelper to resolve addresses. Alongside the platform back list
 * it keeps urlHistory, a timestamped stack filled by countUrl. goBack pops that stack to find the
 * previous distinct page, skipping entries no more than 500 ms apart, and turns it into a step
 * count for goBackOrForward. When nothing is left, control passes to a BackStackClearListener or a
 * dispatched BackEvent.
 */
package com.evtanix.android.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;

import com.evtanix.android.component.fenshitab.CompactWebView;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.optimize.BrowserChromeClient;
import com.evtanix.optimize.BrowserHandler;
import com.evtanix.optimize.BrowserTouchListener;
import com.evtanix.optimize.BrowserWebViewClient;
import com.evtanix.optimize.BackStackClearListener;
import com.evtanix.optimize.CloseOnClickListener;
import com.evtanix.optimize.CookieUpdatedListener;
import com.evtanix.optimize.CustomUrlViewListener;
import com.evtanix.optimize.FailedToLoadUrlListener;
import com.evtanix.optimize.LegacyWebViewClient;
import com.evtanix.optimize.LoadFinishedListener;
import com.evtanix.optimize.LoadFinishedListenerPro;
import com.evtanix.optimize.PageStartListener;
import com.evtanix.optimize.PageTitleLoadListener;
import com.evtanix.optimize.ReceiveTitleListener;
import com.evtanix.optimize.RefreshTitleBarListener;
import com.evtanix.optimize.SynchCustomTitleViewListener;
import com.evtanix.optimize.UrlHistoryItem;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.ProgressBarListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.BackActionListener;
import com.evtanix.optimize.PaySuccessListener;
import com.evtanix.optimize.CookieUpdateListener;
import com.evtanix.optimize.WebCacheManager;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.PageRequester;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class Browser extends CompactWebView implements DialogInterface.OnCancelListener,
		SharedPreferences.OnSharedPreferenceChangeListener, DownloadListener, BackActionListener, PaySuccessListener,
		CookieUpdateListener {
	/**
	 * Static, so one list is shared by every Browser instance. It is created on the first
	 * addCookieUpdatedListener call and notified from cookieUpdated.
	 */
	private static List<CookieUpdatedListener> cookieUpdatedListeners;
	/**
	 * Set from attribute index 0 in initAttributes; BrowserWithInitURL loads it through
	 * loadCustomerUrl after inflation.
	 */
	public String customerUrl;
	/**
	 * 用于封装网页资源参数的对象
	 */
	public PageRequester urlHelper;

	public boolean isPageActive = true;
	/**
	 * When this and adjustFontSize are both true, the size comes from the shared preference and
	 * follows its later changes.
	 */
	private boolean useSharedFontSize = false;
	/**
	 * Only read in onFinishInflate, so setSupportZoom must be called before inflation finishes to
	 * have any effect.
	 */
	private boolean supportZoom = false;
	private boolean adjustFontSize = true;
	private boolean registerComponent = false;
	private boolean goBackEnabled = true; // 在browser组件里面是否启用系统返回事件
	private boolean focusNeeded = true;

	private boolean showCloseOnTitleBar = false;	// 标题栏是否显示关闭按钮
	private boolean initBridgeDone = false;	// bridge是否初始化过了
	private String pendingUrl = null;

	public ReceiveTitleListener receiveTitleListener;
	public LoadFinishedListener loadFinishedListener;
	protected LoadFinishedListenerPro loadFinishedListenerPro;
	private PageStartListener pageStartListener;
	private ProgressBarListener webViewLoadProgressListener;
	protected SynchCustomTitleViewListener synchCustomTitleViewListener;
	private PageTitleLoadListener pageTitleLoadListener = null;
	private RefreshTitleBarListener refreshTitleBarListener = null;
	protected CustomUrlViewListener customUrlViewListener;
	public FailedToLoadUrlListener failedToLoadUrlListener;
	public ProgressDialog myDialog = null;

	/**
	 * Timestamped stack of visited URLs, pushed by countUrl and consumed by getPreURLModel, with
	 * the most recent page on top. Access is synchronized on the stack itself.
	 */
	protected Stack<UrlHistoryItem> urlHistory = new Stack<UrlHistoryItem>();
	protected boolean redirecting = false;
	
	/**
	 * Zero-length array handed out by getLockObject; its contents are never read.
	 */
	private final byte[] lockObject = new byte[0];
	
	/**
	 * Besides its name, it must also be true for onKeyDown to consume the back key.
	 */
	public boolean isNeedShowProgressbar = true;

	private BackStackClearListener backStackClearListener = null;

	/**
	 * Set in destroy; cookieUpdated skips its reload once this is true.
	 */
	private boolean destroyed = false;

	public static String APPVER;// 版本号
	public static String QSID;
	public static String FOR;
	public static int REVIEW;
	public static int AD;
	
	public static final int REDIRECT_WHAT = 10001;
	public static final int REDIRECT_COUNT_WHAT = 10002;
	public static final String WEBVIEW_ACTION_CHANGE_USER = "changeUser";// 切换用户消息
	public Handler handler = new BrowserHandler(this);
	

	/**
	 * Every constructor ends in initAttributes, so urlHelper and the touch listener exist before
	 * inflation completes.
	 */
	public Browser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initAttributes(context, attrs);
	}

	public Browser(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initAttributes(context, attrs);
	}

	public Browser(Context context) {
		super(context);
		this.initAttributes(context, null);
	}

	/**
	 * Returns a negative step count for goBackOrForward, or 0 when there is no target. It pops the
	 * previous distinct page from urlHistory, removing entries as it goes. It then walks the
	 * platform back list from the current index toward 0 until a URL matches. Example: back list
	 * A, B, C with current index 2 and target A misses C and B, giving -2. No match, an empty
	 * target URL, or fewer than two history entries all give 0, which goBack treats as an empty
	 * back stack.
	 */
	protected int getGoBackStep() {
		int goBackStep = 0;
		UrlHistoryItem preItem = null;
		if (urlHistory != null && urlHistory.size() > 1) {
			synchronized (urlHistory) {
				preItem = getPreURLModel();
			}
			if (preItem != null && preItem.url != null && !("".equals(preItem.url))) {
				WebBackForwardList webBL = this.copyBackForwardList();
				int i = webBL.getCurrentIndex();
				while (i >= 0) {
					WebHistoryItem wh = webBL.getItemAtIndex(i);
					if (TextUtils.equals(wh.getUrl(), preItem.url)) {
						return goBackStep;
					}
					goBackStep -= 1;
					i--;
				}
			}
			return 0;
		}
		return goBackStep;
	}
	
	/**
	 * Records a visit with the current time; null or empty URLs are ignored. With state 1 and a
	 * non-empty stack, the entry is pushed only when its URL equals the top's, adding a newer
	 * timestamp for the same page; otherwise it is dropped. Any other state always pushes.
	 */
	public void countUrl(int state, String url) {
		if(url == null||"".equals(url)){
			return; 
		}
		synchronized (urlHistory) {
			long cTime = System.currentTimeMillis();
			UrlHistoryItem history = new UrlHistoryItem(this, state, url, cTime);
			int stackSize = urlHistory.size();
			if (state == 1 && stackSize > 0) {
				UrlHistoryItem last = urlHistory.elementAt(stackSize - 1);
				if (!TextUtils.equals(history.url, last.url)){
					return;
				}
			}
			urlHistory.push(history);
		}
	}

	// 两条记录间隔不超过500毫秒时继续向前查找，否则取栈顶记录
	private UrlHistoryItem resolvePreviousModel(UrlHistoryItem last, UrlHistoryItem preLast, boolean isPopPreLast) {
		// last has already been popped by the caller. With isPopPreLast the duplicate top is
		// popped first, so preLast is the entry below it. Example: last at 10,000 ms and preLast
		// at 9,700 ms are 300 ms apart, so the search recurses; at 9,000 ms the 1,000 ms gap stops
		// it and the top is popped and returned. Returns null unless more than one entry remains.
		UrlHistoryItem item = null;
		if (last != null && preLast != null && urlHistory != null && urlHistory.size() > 1) {
			if (isPopPreLast) {
				urlHistory.pop();
			}
			if (last.timestamp - preLast.timestamp <= 500) {
				item = getPreURLModel();
			} else {
				item = urlHistory.pop();
			}
		}
		return item;
	}

	/**
	 * Pops the current page and returns the page before it, also popped, or null with fewer than
	 * two entries. Equal URLs at the top are collapsed by recursion. Example: stack A@0, B@1000,
	 * C@2000 returns B and leaves A. With B@1800 the 200 ms gap counts as a redirect, so the
	 * search repeats and returns A, leaving the stack empty.
	 */
	private UrlHistoryItem getPreURLModel() {
		UrlHistoryItem item = null;
		if (urlHistory != null && urlHistory.size() > 1) {
			UrlHistoryItem last = urlHistory.pop();
			UrlHistoryItem preLast = urlHistory.lastElement();
			if (!TextUtils.equals(last.url, preLast.url)) {
				int historySize = urlHistory.size();
				if (historySize == 1) {
					item = urlHistory.pop();
				} else {
					// historySize is at least 2 in this branch, so this indexes the entry just
					// below preLast. If that entry repeats preLast's URL, the duplicate is dropped
					// through isPopPreLast.
					historySize = historySize - 2;
					if (historySize >= 0) {
						UrlHistoryItem prepreModel = urlHistory.elementAt(historySize);
						if (TextUtils.equals(prepreModel.url, preLast.url)) {
							item = resolvePreviousModel(last, prepreModel, true);
						} else {
							item = resolvePreviousModel(last, preLast, false);
						}
					}
				}
			} else {
				item = getPreURLModel();
			}
		}
		return item;
	}

	@Override
	public void notifyPaySuccess() {
		// After a payment succeeds, the browser navigates to the address from the string resource
		// zone_url_index.
		String url = getResources().getString(R.string.zone_url_index);
		this.loadUrl(url);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// Styleable indices map 0 to customerUrl, 1 to useSharedFontSize, 4 to adjustFontSize and
		// 3 to registerComponent. With null attrs every value falls back to its default.
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.Browser);
		setCustomerUrl(ta.getString(0));
		useSharedFontSize = ta.getBoolean(1, false);
		this.adjustFontSize = ta.getBoolean(4, true);
		this.registerComponent = ta.getBoolean(3, false);

		// The TypedArray is recycled before the helper and touch listener are created.
		ta.recycle();
		this.urlHelper = new PageRequester();
		this.setOnTouchListener(new BrowserTouchListener(this));
	}
	
	/**
	 * Tells the JavaScript bridge once that the page finished loading. setInitBridgeDone can clear
	 * the flag so the next call notifies again.
	 */
	public void initBridge() {
		if (!initBridgeDone) {
			initBridgeDone = true;
			WebviewJavaScriptBridge.getInstance().onWebviewPageLoadFinish();
		}
	}

	@Override
	public void onFinishInflate() {
		// Software rendering applies only on API 11 through 15.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		setBackgroundColor(ResourceUtils.getColorValue(getContext(), R.color.global_bg));

		WebSettings settings = null;
		// With registerComponent set, the activity host, when one exists, attaches this view.
		if (this.registerComponent) {
			AppInfo host = MiddlewareProxy.getActivityHost();
			if (host != null) {
				host.attachView(this);
			}
		}

		// getSettings returns null if the platform call throws, and then every setting below is
		// skipped.
		settings = getSettings();
		if (settings != null) {
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(supportZoom);
			settings.setCacheMode(WebSettings.LOAD_NORMAL);
			settings.setDomStorageEnabled(true);
			settings.setDefaultTextEncodingName("utf-8");

			// 在userAgent的后面加点东西，以让我方能鉴别一些东西
			StringBuilder tUserAgentSb = new StringBuilder(settings.getUserAgentString());
			// Appends a space and the device tag to the stock agent string.
			tUserAgentSb.append(" ").append(StringUtils.getDeviceTag(getContext()));
			settings.setUserAgentString(tUserAgentSb.toString());

			if (adjustFontSize) {
				if (useSharedFontSize) {
					// The level comes from the _sp_font_size file, key news_font_size, default 1.
					// Registering here makes onSharedPreferenceChanged reapply later changes.
					SharedPreferences sp = getContext().getSharedPreferences("_sp_font_size",
							Context.MODE_PRIVATE);
					sp.registerOnSharedPreferenceChangeListener(this);
					int fontSize = SharedPrefHelper.getIntPref(getContext(), "_sp_font_size",
							"news_font_size", 1);
					applyFontSize(settings, fontSize);
				} else {
					// Default font is Normal.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						// 110 percent is the same value applyTextZoom uses for level 1.
						settings.setTextZoom(110);
					} else {
						settings.setTextSize(WebSettings.TextSize.NORMAL);
					}
				}
			}
		}

		WebviewJavaScriptBridge.getInstance().addJavascriptInterface(this);

		// The client is chosen by API level, with FROYO (8) as the dividing point.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			this.setWebViewClient(new BrowserWebViewClient(this));
		} else {
			this.setWebViewClient(new LegacyWebViewClient(this));
		}

		this.setWebChromeClient(new BrowserChromeClient(this));

		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Downloads are routed to onDownloadStart.
		this.setDownloadListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		WebviewJavaScriptBridge.getInstance().onWebviewPageRemove(this);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		WebviewJavaScriptBridge.getInstance().onWebviewShow(this);
	}

	@Override
	public void destroy() {
		super.destroy();
		destroyed = true;
		// onDetachedFromWindow sends the same notice, so a view that is both detached and
		// destroyed reports removal to the bridge twice.
		WebviewJavaScriptBridge.getInstance().onWebviewPageRemove(this);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Exceptions from the platform WebView in this and the next few callbacks are printed and
		// not rethrown.
		try {
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here only when goBackEnabled, isNeedShowProgressbar and
		// canGoBack all hold; otherwise the platform handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && goBackEnabled && isNeedShowProgressbar && canGoBack()) {
			goBack();
			return true;
		}
		try {
			return super.onKeyDown(keyCode, event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the platform call threw, and the event is then reported as handled.
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the font size key is handled; other keys in the file are ignored.
		if ("news_font_size".equals(key)) {
			try {
				applyFontSize(getSettings(), sharedPreferences.getInt("news_font_size", 1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		try {
			super.onWindowFocusChanged(hasWindowFocus);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		try {
			super.onSizeChanged(w, h, ow, oh);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public WebSettings getSettings() {
		// Returns null instead of throwing when the platform call fails; callers in this class
		// check for null.
		WebSettings webSettings = null;
		try {
			webSettings = super.getSettings();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return webSettings;
	}

	/**
	 * Levels 0 to 3 select a size. API 14 and above use text zoom, and older versions use the
	 * TextSize enum.
	 */
	private void applyFontSize(WebSettings settings, int fontSize) {
		if (settings == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			applyTextZoom(settings, fontSize);
		} else {
			applyFontSizeLegacy(settings, fontSize);
		}
	}

	private void applyTextZoom(WebSettings settings, int fontSize) {

		// Maps the level to a percent: 0 to 100, 1 to 110, 2 to 130, 3 to 140. Any other value,
		// negatives included, gets 110.
		switch (fontSize) {

		case 0:
			settings.setTextZoom(100);
			break;
		case 1:
			settings.setTextZoom(110);
			break;
		case 2:
			settings.setTextZoom(130);
			break;
		case 3:
			settings.setTextZoom(140);
			break;
		default:
			settings.setTextZoom(110);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void applyFontSizeLegacy(WebSettings settings, int fontSize) {
		// Same levels as applyTextZoom: 0 SMALLER, 1 NORMAL, 2 LARGER, 3 LARGEST, and anything
		// else NORMAL.
		switch (fontSize) {
		case 0:
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 1:
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 2:
			settings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 3:
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		default:
			settings.setTextSize(WebSettings.TextSize.NORMAL);

			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Applies a level at once without storing it. A later preference change overrides it when
	 * onFinishInflate registered the listener.
	 */
	public void setFontSize(int fontSize) {
		WebSettings webSettings = getSettings();
		if (webSettings != null) {
			applyFontSize(webSettings, fontSize);
		}
	}

	public void setSupportZoom(boolean supportZoom) {
		// Stores the flag only; the settings read it in onFinishInflate.
		this.supportZoom = supportZoom;
	}

	public boolean isSupportZoom() {
		return supportZoom;
	}

	public void setFocusNeeded(boolean focusNeeded) {
		this.focusNeeded = focusNeeded;
	}

	public String getCustomerUrl() {
		return customerUrl;
	}

	public void setCustomerUrl(String customerUrl) {
		this.customerUrl = customerUrl;
	}

	public void loadCustomerUrl(String customerUrl) {
		Logger.log("Browser", "loadCustomerUrl url##" + customerUrl);
		// Null is ignored. Addresses urlHelper accepts are resolved before loading, and anything
		// else is loaded as given.
		if (customerUrl != null && urlHelper.isLoadableUrl(customerUrl)) {
			String resolveUrl = urlHelper.resolveUrl(customerUrl);
			this.loadUrl(resolveUrl);
		} else if (customerUrl != null) {
			this.loadUrl(customerUrl);
		}
	}

	/**
	 * 加载意见反馈的url
	 * 
	 * @param customerUrl
	 */
	public void loadCustomerUrlForFeedBack(String customerUrl) {
		// Only addresses urlHelper accepts are loaded; others and null do nothing. The shared
		// parameters plus for=FOR are joined with '?' when the address has none, with '&' when it
		// has one but does not end with it, and directly when it already ends with '?'. Example:
		// feedback becomes feedback?params, and feedback?a=1 becomes feedback?a=1&params.
		if (customerUrl != null && urlHelper.isLoadableUrl(customerUrl)) {
			StringBuffer sb = MiddlewareProxy.buildUrlParams();
			sb.append("&for=").append(FOR);
			if (customerUrl.indexOf('?') < 0)
				customerUrl += "?";
			else if (customerUrl.charAt(customerUrl.length() - 1) != '?')
				customerUrl += "&";
			customerUrl += sb.toString();
			Logger.log("Browser", "feedback--------url = " + customerUrl);
			this.loadUrl(customerUrl);
		}

	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is passed on. Empty strings take the place of the other values, and user
		// agent, disposition, type and length are dropped.
		urlHelper.startDownload(url, "", "", getContext());
	}

	public String getLoadUrl(String relativeUrl) {
		// Same resolution as loadCustomerUrl without loading; null or unaccepted input comes back
		// unchanged.
		if (relativeUrl != null && urlHelper.isLoadableUrl(relativeUrl)) {
			return urlHelper.resolveUrl(relativeUrl);
		}
		return relativeUrl;
	}

	public void setLoadFinishedListener(LoadFinishedListener loadFinishedListener) {
		this.loadFinishedListener = loadFinishedListener;
	}

	public void setLoadFinishedListenerPro(LoadFinishedListenerPro loadFinishedListenerPro) {
		this.loadFinishedListenerPro = loadFinishedListenerPro;
	}

	public LoadFinishedListener getLoadFinishedListener() {
		return loadFinishedListener;
	}

	public void setOnReceiveWebPageTitleListener(ReceiveTitleListener listener) {
		this.receiveTitleListener = listener;
	}

	public void setOnpageStartListener(PageStartListener pageStartListener) {
		this.pageStartListener = pageStartListener;
	}

	public void setOnWebViewLoadProgressListener(ProgressBarListener listener) {
		this.webViewLoadProgressListener = listener;
	}

	public ProgressBarListener getOnWebViewLoadProgressListener() {
		return this.webViewLoadProgressListener;
	}

	public void setRefreshTitleBarListener(RefreshTitleBarListener listener) {
		this.refreshTitleBarListener = listener;
	}

	public void removeRefreshTitleBarListener() {
		this.refreshTitleBarListener = null;
	}
	
	public CustomUrlViewListener getCustomUrlViewListener() {
		return customUrlViewListener;
	}

	public void setCustomUrlViewListener(CustomUrlViewListener listener) {
		this.customUrlViewListener = listener;
	}
	
	public SynchCustomTitleViewListener getSynchCustomTitleViewListener() {
		return synchCustomTitleViewListener;
	}

	public void setSynchCustomTitleViewListener(SynchCustomTitleViewListener listener) {
		this.synchCustomTitleViewListener = listener;
	}
	
	public FailedToLoadUrlListener getFailedToLoadUrlListener() {
		return failedToLoadUrlListener;
	}
	
	public void setFailedToLoadUrlListener(FailedToLoadUrlListener listener) {
		this.failedToLoadUrlListener = listener;
	}
	
	/**
	 * Clears only the start, title-bar and progress listeners; the others stay set.
	 */
	public void removeAllListener() {
		this.pageStartListener = null;
		this.refreshTitleBarListener = null;
		this.webViewLoadProgressListener = null;
	}
	
	/**
	 * Null-safe forwarders reached through the static accessors below.
	 */
	private void updateTitleView(String title) {
		if (getSynchCustomTitleViewListener() != null) {
			synchCustomTitleViewListener.updateCustomTitleView(title);
		}
	}
	private void updateUrlView(String url) {
		if (getCustomUrlViewListener() != null) {
			customUrlViewListener.updateCustomUrlView(url);
		}
	}

	public void setPageTitleLoadListener(PageTitleLoadListener listener) {
		this.pageTitleLoadListener = listener;
	}

	public void showDownloadBar() {
		// Calls the page's own showDownload function through a javascript: URL.
		loadUrl("javascript:showDownload(true)");
	}

	public void showProgressBar() {
		// A progress listener, when set, takes over both showing and dismissing. Otherwise a
		// cancelable, indeterminate dialog is shown unless one is already visible, and cancelling
		// it calls onCancel.
		if (webViewLoadProgressListener != null) {
			webViewLoadProgressListener.notifyShowProgressBar();
			return;
		}
		if (myDialog == null || !myDialog.isShowing()) {
			Resources resources = getContext().getResources();
			String message = resources.getString(R.string.waiting_dialog_notice);
			myDialog = ProgressDialog.show(getContext(), null, message, true, true);
			myDialog.setOnCancelListener(this);
		}
	}

	public void dismissProgressBar() {
		if (webViewLoadProgressListener != null) {
			webViewLoadProgressListener.notifyDismissProgressBar();
			return;
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.cancel();
			// Clearing the reference lets the next showProgressBar create a fresh dialog.
			myDialog = null;
		}
	}

	/**
	 * 当JS执行一些方法
	 * 
	 * @param flag
	 * @param option
	 */
	public void onJsCall(String flag, String[] option, Object param) {
		// Flags are matched as substrings and checked independently, so one flag can trigger
		// several actions; flag must not be null.
		if (flag.indexOf("close_window") >= 0) {
			onCloseWindow();
		}
		if (flag.indexOf("docookie") >= 0) {
			clearWebCache();
		}
		
		if(flag.indexOf(Browser.WEBVIEW_ACTION_CHANGE_USER) >= 0){
			//切换用户
       		DialogRequest d = new DialogRequest(1, 0, false);
            MiddlewareProxy.dispatchEvent(d );
		}
		
	}

	protected void onCloseWindow() {
		// In this class the hook only dismisses the progress display.
		dismissProgressBar();
	}

	public boolean isShowCloseOnTitleBar() {
		return this.showCloseOnTitleBar;
	}
	
	public View getTitleBarLeft() {
		// Returns null unless setShowCloseOnTitleBar turned the flag on.
		View view = null;
		if (isShowCloseOnTitleBar()) {
			view = TitleBarViewFactory.createBackTitleBar(getContext(), new CloseOnClickListener(this));
		}
		return view;
	}

	private void handleBackStackClear() {
		// A registered listener replaces the default BackEvent dispatch.
		if(null == backStackClearListener){
			BackEvent event = new BackEvent(1);
			MiddlewareProxy.dispatchEvent(event);
		}else{
			backStackClearListener.onBackStackClear();
		}
	}

	public void addCookieUpdatedListener(CookieUpdatedListener listener) {
		// Null is ignored. The same listener can be added more than once, and removal drops one
		// occurrence.
		if (listener != null) {
			if (cookieUpdatedListeners == null) {
				cookieUpdatedListeners = new ArrayList<CookieUpdatedListener>();
			}
			cookieUpdatedListeners.add(listener);
		}
	}

	public void removeCookieUpdatedListener(CookieUpdatedListener listener) {
		if (listener != null && cookieUpdatedListeners != null) {
			cookieUpdatedListeners.remove(listener);
		}
	}

	@Override
	public void cookieUpdated(boolean updated, String cookie) {
		// cookie must not be null. Without the uname=mt_ marker the page reloads and the listeners
		// are told, unless destroy has run. With the marker a DialogRequest is dispatched instead.
		dismissProgressBar();
		if (cookie.indexOf("uname=mt_") < 0) {
			//不在登录页面则直接自动刷新
			if (this != null && !destroyed) {
				reload();
				if (cookieUpdatedListeners != null) {
					for (CookieUpdatedListener listener : cookieUpdatedListeners) {
						listener.notityUserInfoCookieUpdate(cookie);
					}
				}
			}
		} else {
			//登录成功之后不返回上一页面。
       		DialogRequest d = new DialogRequest(1, 0, false);
            MiddlewareProxy.dispatchEvent(d );
		}
	}

	private void clearWebCache() {
		WebCacheManager.getInstance().clearCache();
	}

	/**
	 * 获得当前网页的标题
	 */
	public String getPageTitle() {
		return this.getTitle();
	}

	/**
	 * 设置返回事件是否在browser组件里消化掉，不让up显示下一个页面
	 * 
	 * @param enableBack true，在browser里面消化点； false，不消化，在navibar的back里面实现
	 */
	public void setGoBackEnable(boolean enableBack) {
		goBackEnabled = enableBack;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismissProgressBar();
	}

	@Override
	public void goBack() {
		// Steps come from getGoBackStep, which pops urlHistory. A result of 0, or no platform
		// history, hands off to handleBackStackClear.
		if (canGoBack()) {
			int goBackStep = getGoBackStep();
			if (goBackStep == 0) {
				handleBackStackClear();
				return;
			}
			// A step reaching past the first entry is ignored; for example, -3 with current index
			// 2 does nothing.
			if (Math.abs(goBackStep) > this.copyBackForwardList().getCurrentIndex()) {
				return;
			}
			this.goBackOrForward(goBackStep);
		}else {
			handleBackStackClear();
		}
	}
	
	
	@Override
	public void onBackAction() {
		// Back actions from the host arrive here.
		goBack();
	}

	public void setBackStackClearListener(BackStackClearListener listener) {
		this.backStackClearListener = listener;
	}
	
	
	/**
	 * These static helpers read or write private state for other classes, and each setter returns
	 * the value it stored. This one stores the second argument in pendingUrl.
	 */
	public static String setPendingUrl(Browser browser, String title) {
		
		browser.pendingUrl = title;
		return title;
	}
	
	public static PageStartListener getPageStartListener(Browser browser) {
		
		return browser.pageStartListener;
	}
	
	public static PageTitleLoadListener getPageTitleLoadListener(Browser browser) {
		
		return browser.pageTitleLoadListener;
	}
	
	
	public static void handleBackStackClearOf(Browser browser) {
		
		browser.handleBackStackClear();
	}
	
	
	public static void updateUrlViewFor(Browser browser, String title) {
		
		browser.updateUrlView(title);
	}

	public static byte[] getLockObject(Browser browser) {
		
		return browser.lockObject;
	}

	public static void updateTitleViewFor(Browser browser, String title) {
		browser.updateTitleView(title);
	}
	public static boolean setShowCloseOnTitleBar(Browser browser, boolean bool) {
		
		browser.showCloseOnTitleBar = bool;
		return bool;
	}
	public static RefreshTitleBarListener getRefreshTitleBarListener(Browser browser) {
		
		return browser.refreshTitleBarListener;
	}
	public static boolean setInitBridgeDone(Browser browser, boolean bool) {
		browser.initBridgeDone = bool;
		return bool;
	}
	
	public static boolean getShowCloseOnTitleBarFlag(Browser browser) {
		
		return browser.showCloseOnTitleBar;
	}

	public static boolean isFocusNeeded(Browser browser) {
		
		return browser.focusNeeded;
	}
}
