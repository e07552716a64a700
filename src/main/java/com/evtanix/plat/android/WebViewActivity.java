/*
 * Hosts a Browser web view for in-app pages, setting up the JavaScript bridge, web clients and
 * title bar in onCreate, then loading the intent's "param" URL through loadUrl, which adds the
 * "hexinAndroid" bridge for URLs that isTrustedUrl accepts and removes it for all others. The back
 * key and the title bar's right button both go through goBack, which walks the web history or
 * closes the screen via finishWithRelogin. Page file uploads go through showFileChooser, the
 * camera or image grid activity, and onActivityResult, which reads the UploadChooserState parked
 * in the shared TradeConfig and hands Uris back to the page's ValueCallback. Cookie results from
 * the shared WaitingDialog return through cookieUpdated, which either reloads the page or forces a
 * new login. The static accessors at the end let helper classes read and change private state.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.imagepickers.ImageGridActivity;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.CbasSender;
import com.evtanix.optimize.DialogHelper;
import com.evtanix.optimize.ExtendInfo;
import com.evtanix.optimize.FileUtils;
import com.evtanix.optimize.HexinJsBridge;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MessageDispatcher;
import com.evtanix.optimize.PageRequester;
import com.evtanix.optimize.ProductEntry;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.ScreenUtil;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.SessionPrefs;
import com.evtanix.optimize.TradeConfig;
import com.evtanix.optimize.UploadChooserState;
import com.evtanix.optimize.WaitingDialog;
import com.evtanix.optimize.WebViewMessageHandler;
import com.evtanix.optimize.WebViewTransition;
import com.evtanix.optimize.BackStackClearListener2;
import com.evtanix.optimize.FileChooserOkListener;
import com.evtanix.optimize.FileChooserCancelListener;
import com.evtanix.optimize.UrlDialogClickListener;
import com.evtanix.optimize.WebViewClientImpl;
import com.evtanix.optimize.SslWebViewClient;
import com.evtanix.optimize.WebChromeClientImpl;
import com.evtanix.optimize.LoginOutClickListener;
import com.evtanix.optimize.ActivityTracker;
import com.evtanix.optimize.SessionCache;
import com.evtanix.optimize.CookieUpdateListener;
import com.evtanix.optimize.BrowserEnvironment;
import com.evtanix.optimize.PaySuccessListener;
import com.evtanix.optimize.PageStatistics;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class WebViewActivity extends Activity implements
		View.OnClickListener, CookieUpdateListener, PaySuccessListener {
	/**
	 * Static session values filled by initSessionInfo; each onCreate overwrites them, so every
	 * instance sees the most recent values.
	 */
	public static String version;
	public static String forValue;
	public static String sessionId;
	/**
	 * Set by the chooser dialog's helpers before startCamera or openImageGrid run; both hand it to
	 * TradeConfig through releaseFileChooser and then clear it, and startCamera dereferences it,
	 * so it must be non-null by then.
	 */
	public UploadChooserState pendingFileChooser;
	private Browser webView;
	/**
	 * Only built in onCreate when the launch URL is the zone index page, so on any other page it
	 * stays null and cookieUpdated never reloads.
	 */
	private String currentCookieUrl;
	/**
	 * Launch URL kept so a successful login (request code 2, result 1) can load it again.
	 */
	private String initialUrl;

	private RelativeLayout titleNaviLayout;
	/**
	 * While true, refreshIfNotFirstLoad sends no refresh message; helpers clear it through
	 * setFirstLoad.
	 */
	private boolean firstLoad = true;
	/**
	 * Ensures the bridge hears about the first finished load only once, until a helper resets it
	 * with setPageLoaded.
	 */
	private boolean pageLoaded = false;

	private TextView titleView;
	private TextView rightButton;
	private ProgressDialog progressDialog = null;
	/**
	 * Raised before loads the activity starts itself (closeWindow, login result, cookie change);
	 * helpers read and clear it through the accessors.
	 */
	private boolean reloadPending = false;

	private boolean extendFlag = false;

	private PageRequester urlHelper = null;

	/**
	 * WebView handler
	 */
	public Handler handler = new WebViewMessageHandler(this);

	/**
	 * Set by helpers through setDialog and dismissed in onStop.
	 */
	private Dialog dialog = null;

	/**
	 * Uses request code 2, which onActivityResult handles; when activity is the WaitingDialog's
	 * caller rather than this screen, the result goes to that caller instead of here.
	 */
	private void startLoginActivity(Activity activity, String param) {
		Intent login = new Intent(activity, LoginAndRegisterActivity.class);
		login.putExtra("animation", false);
		login.putExtra("relogin_notice", param);
		login.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivityForResult(login, 2);
	}

	/**
	 * Request code 5 is handled in onActivityResult; the chooser state is moved to TradeConfig
	 * right after launching so it survives until that result arrives.
	 */
	private void openImageGrid(String serial) {
		startActivityForResult(new Intent(this, ImageGridActivity.class),
				5);
		releaseFileChooser();
	}

	/**
	 * Reloads the zone index page only when the current URL does not already contain it, so
	 * closing from the index itself just sends the refresh message.
	 */
	protected void closeWindow() {
		sendRefreshMessage();
		String url = webView.getUrl();
		if (url.indexOf(getResources().getString(R.string.zone_url_index)) < 0) {
			reloadPending = true;
			loadUrl(getResources().getString(R.string.zone_url_index));
		}
	}

	/**
	 * The empty MediaStore row gives the camera an output Uri; it is stored on the chooser before
	 * releaseFileChooser, because that call clears pendingFileChooser and onActivityResult later
	 * returns this Uri for request 4.
	 */
	private void startCamera() {
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri pictureUri = createImageUri();
		pendingFileChooser.setAcceptType(null);
		pendingFileChooser.setCaptureUri(pictureUri);
		releaseFileChooser();
		camera.putExtra("output", pictureUri);
		startActivityForResult(camera, 4);
	}

	/**
	 * Only the body is placed in the bundle, under the key "progressDialigBody", so the handler
	 * must read exactly that spelling.
	 */
	private void sendProgressMessage(String title, String body) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("progressDialigBody", body);
		message.setData(bundle);
		message.what = 13;
		handler.sendMessage(message);
	}
	
	/**
	 * Names are matched by substring and each check runs independently, so one name containing
	 * several keywords triggers each matching action in order: close, forced re-login, then the
	 * login screen.
	 */
	private void handleJsCommand(String methordname, String[] params,
			Object callback) {
		if (methordname.indexOf("close_window") >= 0) {
			closeWindow();
		}

		if (methordname.indexOf("docookie") >= 0) {
			finishWithRelogin(true, getResources().getString(
					R.string.relogin_notice));
		}
		if (methordname.indexOf("changeUser") >= 0) {
			startLoginActivity(this, null);
		}
	}
	
	/**
	 * The bridge is added here for the first page; loadUrl later adds or removes it per URL. Text
	 * zoom 110 is used from API 14 and the older fixed NORMAL text size below that.
	 */
	private void setupWebView() {
		if (webView != null) {
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setAllowFileAccess(true);
			webView.addJavascriptInterface(new HexinJsBridge(this),
					"hexinAndroid");
			String smUA = settings.getUserAgentString() + " " + StringUtils.getUserAgentSuffix(this);
			settings.setUserAgentString(smUA);
			settings.setSupportZoom(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				settings.setTextZoom(110);
			} else {
				settings.setTextSize(WebSettings.TextSize.NORMAL);
			}
			WebViewClientImpl webViewClient = createWebViewClient();
			webView.setWebViewClient(webViewClient);

			WebChromeClientImpl webChromeClient = new WebChromeClientImpl(this,
					webView);
			webView.setWebChromeClient(webChromeClient);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setBackStackClearListener(new BackStackClearListener2(this));
		}
	}
	
	/**
	 * API 8 and above get the SslWebViewClient variant; older systems get the base client.
	 */
	private WebViewClientImpl createWebViewClient() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			return new SslWebViewClient(this, webView);
		} else {
			return new WebViewClientImpl(this, webView);
		}
	}

	// 截取标题中分隔符之前的部分
	private String getPageTitle() {
		// Applies three splits in turn on "-", "--" and an en dash, keeping the trimmed first
		// piece each time; e.g. "Quotes - Market" becomes "Quotes". A null title stays null, and a
		// title containing "xiaoiprod" becomes an empty string.
		String title = webView.getTitle();
		if (title != null) {
			String[] parts = title.split("-");
			if (parts.length >= 1) {
				title = parts[0].trim();
			}
		}
		if (title != null) {
			String[] parts = title.split("--");
			if (parts.length >= 1) {
				title = parts[0].trim();
			}
		}
		if (title != null) {
			String[] parts = title.split("\u2013");
			if (parts.length >= 1) {
				title = parts[0].trim();
			}
		}
		return title != null && title.contains("xiaoiprod") ? "" : title;
	}

	private void refreshIfNotFirstLoad() {
		if (!firstLoad) {
			sendRefreshMessage();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 4.0以下系统禁用标题栏
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (CommunicationService.getInstance() != null) {
			CommunicationService.getInstance().setCurrentActivity(this);
		}
		WaitingDialog waitDialog = RequestDispatcher.getWaitingDialog();
		if (waitDialog != null) {
			waitDialog.setCookieUpdateListener(this);
		}
		setContentView(R.layout.page_webview_activity);
		webView = (Browser) findViewById(R.id.browser);
		titleNaviLayout = (RelativeLayout) findViewById(R.id.webview_title_navi);
		titleView = (TextView) findViewById(R.id.webview_title);
		titleView.setTag("0");
		rightButton = (TextView) findViewById(R.id.navi_title_right_button);
		rightButton.setOnClickListener(this);
		setupWebView();
		initSessionInfo();
		TradeConfig config = RequestDispatcher.getTradeConfig();
        if (config != null) {
			// Paired with onStop, which sets it back to false.
			config.setWebViewVisible(true);
			
		}
		final Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		String url = bundle.getString("param");
		initialUrl = url;
		// 根据extend参数决定是否显示左侧按钮
		if (intent.getSerializableExtra("extend") instanceof ExtendInfo) {
			// The ExtendInfo extra decides both the extendFlag and whether the left title button
			// is shown; it only gets a click listener when its tag equals "XiaoAi".
			extendFlag = ((ExtendInfo) intent.getSerializableExtra("extend")).extendFlag;
			boolean leftExsit = ((ExtendInfo) intent.getSerializableExtra("extend")).showLeftButton;
			String listenerTag = ((ExtendInfo) intent.getSerializableExtra("extend")).leftButtonTag;
			if (leftExsit) {
				ImageView leftView = (ImageView) findViewById(R.id.title_bar_left_container);
				leftView.setVisibility(View.VISIBLE);
				if ("XiaoAi".equals(listenerTag)) {
					leftView.setOnClickListener(new LoginOutClickListener(this));
				}
			}
		}

		String zoneUrl = getString(R.string.zone_url_index);
		// Only when launched on the zone index page (compared case-insensitively) is the cookie
		// URL rebuilt; if it differs from the one TradeConfig holds, the session cache is cleared.
		// A null cookie URL skips the clearing.
		if (zoneUrl != null && zoneUrl.equalsIgnoreCase(url)) {
			if (config != null) {
				String urlcookie = config.getCookieUrl();
				currentCookieUrl = buildCookieUrl();
				Logger.d("KOP", "currentUrlcookie" + (currentCookieUrl != null));
				Logger.d("KOP", "urlcookie" + (urlcookie != null));
				if (currentCookieUrl != null && !currentCookieUrl.equalsIgnoreCase(urlcookie)) {
					Logger.d("KOP", "currentUrlcookie load");
					clearSessionCache();
				}
			}
		}

		Logger.i("WebViewActivity", "onCreate url=" + url);

		urlHelper = new PageRequester();
		loadUrl(url);
		BrowserEnvironment.init(getBaseContext());
		/**
		 * 禁止键盘输入后，页面因为弹出键盘而位置下移
		 */
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Reads the "for" and "qsid" preferences into the static fields; the version is a fixed
	 * string.
	 */
	private void initSessionInfo() {
		SessionPrefs prefs = new SessionPrefs(getApplicationContext());
		version = new StringBuffer().append("G037.08.55.1.32").toString();
		forValue = prefs.getString("for");
		sessionId = prefs.getString("qsid");
	}

	/**
	 * A null URL is ignored. Accepted URLs get extra parameters from PageRequester and the bridge
	 * added again; any other URL is loaded unchanged after the bridge is removed.
	 */
	public void loadUrl(String url) {
		if (url != null && isTrustedUrl(url)) {
			url = urlHelper.appendUrlParams(url);
			if (webView != null) {
				webView.addJavascriptInterface(new HexinJsBridge(this),
						"hexinAndroid");
				webView.loadUrl(url);
			}
		} else if (url != null) {
			if (webView != null) {
				webView.removeJavascriptInterface("hexinAndroid");
				webView.loadUrl(url);
			}
		}
	}

	/**
	 * The "double_authentication" setting chooses the credentials: 0 uses the plain user name and
	 * password, 10000 the auth ones, and any other value leaves both null so the method returns
	 * null. E.g. name "ab", password "x", empty signvalid, sid "9" gives the base address followed
	 * by "uname=ab&passwd=x&sid=9".
	 */
	private String buildCookieUrl() {
		String cookie = null;
		StringBuffer domain = new StringBuffer("http://www.tradehost.example/docookie.php?");
		AccountInfo2 account = RequestDispatcher.getAccountInfo();
		int doubleAuthentication = RequestDispatcher.getConfigStore().getInt(
				"double_authentication", 0);
		String uname = null, pwd = null;
		if (doubleAuthentication == 0) {
			uname = account.getUserName();
			pwd = account.getPassword();
		} else if (doubleAuthentication == 10000) {
			uname = account.getAuthUserName();
			pwd = account.getAuthPassword();
		}
		String signvalid = null;
		String sid = null;
		if (uname != null && pwd != null) {
			signvalid = account.getSignValid();
			sid = account.getSid();
			if (uname != null && !"".equals(uname)) {
				String UTF8;
				try {
					// Name and password are URL-encoded as GBK; if that charset is missing the key
					// is still appended with an empty value. signvalid and sid are appended
					// without encoding.
					UTF8 = URLEncoder.encode(uname, "GBK");
				} catch (UnsupportedEncodingException e) {
					UTF8 = "";
				}
				domain.append("uname").append("=").append(UTF8).append("&");
			}
			if (pwd != null && !"".equals(pwd)) {
				try {
					pwd = URLEncoder.encode(pwd, "GBK");
				} catch (UnsupportedEncodingException e) {
					pwd = "";
				}
				domain.append("passwd").append("=").append(pwd).append("&");
			}
			if (signvalid != null && !"".equals(signvalid)) {
				domain.append("signvalid").append("=").append(signvalid)
						.append("&");
			}
			if (sid != null && !"".equals(sid)) {
				domain.append("sid").append("=").append(sid);
			}
			cookie = domain.toString();
		}
		return cookie;
	}

	private void clearSessionCache() {
		SessionCache.getInstance().clear();
	}

	/** 
	 * *****************************************拍照选取图片
	 * ****************************************************
	 */

	private Uri createImageUri() {
		ContentResolver contentResolver = getContentResolver();
		ContentValues cv = new ContentValues();
		return contentResolver.insert(Images.Media.EXTERNAL_CONTENT_URI, cv);
	}

	/**
	 * *****************************************拍照选取图片
	 * ****************************************************
	 */

	public final void showFileChooser(ValueCallback<Uri> uploadMsg,
			ValueCallback<Uri[]> uploadMsgs, String acceptType) {

		String[] itemNames = { "相机拍照", "手机相册" };
		String dialogTitle = getBaseContext().getResources().getString(
				R.string.dailog_title);
		String btnCancel = getBaseContext().getResources().getString(
				R.string.dailog_btn_cancel);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(dialogTitle)
				.setItems(itemNames,
						new UrlDialogClickListener(this, acceptType))
				.setOnCancelListener(
						new FileChooserCancelListener(this, uploadMsg,
								uploadMsgs))
				.setNegativeButton(btnCancel,
						new FileChooserOkListener(this, uploadMsg, uploadMsgs))
				.show();
	}

	/**
	 * *****************************************拍照选取图片
	 * ****************************************************
	 */

	private void releaseFileChooser() {
		RequestDispatcher.getTradeConfig().setUploadChooserState(pendingFileChooser);
		Logger.i("WebViewActivity", "i have set!");
		pendingFileChooser = null;
	}

	/**
	 * Parses with java.net.URL and accepts a host equal to one of three listed names or a
	 * subdomain of one, or any file: URL. A malformed URL, or one with no host and another scheme,
	 * returns false.
	 */
	public boolean isTrustedUrl(String url) {
		boolean trusted = false;
		if (url != null) {
			try {
				URL uri = new URL(url);
				String domain = uri.getHost();
				if (hostMatches(domain, "tradehost.example")
						|| hostMatches(domain, "quotehost.example")
						|| hostMatches(domain, "platform.example")) {
					trusted = true;
				} else if ("file".equalsIgnoreCase(uri.getProtocol())) {
					trusted = true;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		}
		return trusted;
	}

	/**
	 * Case-insensitive; requiring the leading dot means that for name "a.b", "x.a.b" matches but
	 * "xa.b" does not.
	 */
	private static boolean hostMatches(String host, String name) {
		if (host == null) {
			return false;
		}
		String h = host.toLowerCase();
		return h.equals(name) || h.endsWith("." + name);
	}

	/**
	 * 获取top Activity名称
	 */
	public String getTopActivityName() {
		String activityTopName = null;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			List<RunningTaskInfo> runningTask = activityManager
					.getRunningTasks(1);
			RunningTaskInfo runningTaskInfo = null;
			if (runningTask != null) {
				runningTaskInfo = runningTask.get(0);
			}
			if (runningTaskInfo != null) {
				activityTopName = runningTaskInfo.topActivity
						.getShortClassName();
			}
		}
		return activityTopName;
	}

	@Override
	public void onClick(View v) {
		if (rightButton == v) {
			goBack();
		}
	}

	/**
	 * The zone index page never goes back in history; it always closes the screen. On the request
	 * error page, with more than two history entries, it jumps two entries back so the entry
	 * before the error page is skipped as well; otherwise the screen closes.
	 */
	public void goBack() {
		String url = webView.getUrl();
		boolean isUserZoneIndexPage = false;
		if (url != null
				&& url.indexOf(getResources().getString(
						R.string.zone_url_index)) >= 0) {
			isUserZoneIndexPage = true;
		}
		Logger.d("WebViewActivity", "WebViewActivity_back, "
				+ "webView.canGoBack()=" + webView.canGoBack() + ",url="
				+ url + ",isUserZoneIndexPage=" + isUserZoneIndexPage);
		if (webView.canGoBack() && !isUserZoneIndexPage) {
			if (url
					.indexOf(getResources().getString(
							R.string.webview_requesterror_url)) >= 0) {
				WebBackForwardList backForwardList = webView
						.copyBackForwardList();
				if (backForwardList != null && (backForwardList.getSize() > 2)) {
					Logger.d("WebViewActivity", "WebViewActivity_back: 2");
					webView.goBackOrForward(-2);
				} else {
					Logger.d("WebViewActivity", "WebViewActivity_back: 1");
					finishWithRelogin(false, null);
				}
			} else {
				webView.goBack();
			}
		} else {
			finishWithRelogin(false, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			if (resultCode == 1 && initialUrl != null) {
				reloadPending = true;
				loadUrl(initialUrl);
			}
		} else if (requestCode == 4
				|| requestCode == 5) {
			UploadChooserState uploadChooser = RequestDispatcher.getTradeConfig()
					.getUploadChooserState();
			ValueCallback<Uri> uploadMsg = uploadChooser.getUploadMessage();
			ValueCallback<Uri[]> uploadMsgs = uploadChooser
					.getUploadMessageArray();
			if (uploadMsg != null || uploadMsgs != null) {
				Uri[] results = null;
				if (requestCode == 4) {
					// The shared chooser state is cleared only on a successful capture; canceled
					// and other results leave it in TradeConfig.
					if (resultCode == Activity.RESULT_OK) {
						results = new Uri[1];
						Uri uri = uploadChooser.getCaptureUri();
						results[0] = uri;
						RequestDispatcher.getTradeConfig()
								.setUploadChooserState((UploadChooserState) null);
					} else if (resultCode == Activity.RESULT_CANCELED) {
						results = null;
					} else {
						results = null;
					}
				} else if (requestCode == 5
						&& data != null) {
					// The image grid reports a pick with result code 2 and an "imgs" list whose
					// productCode fields are file paths.
					if (resultCode == 2) {
						List<ProductEntry> selectedImageInfo = (List<ProductEntry>) data
								.getSerializableExtra("imgs");
						if (selectedImageInfo != null) {
							results = new Uri[selectedImageInfo.size()];
							for (int i = 0; i < selectedImageInfo.size(); i++) {
								results[i] = Uri.fromFile(new File(
										selectedImageInfo.get(i).productCode));
								// The decoded string is only used for the Chinese-character check
								// and the copy paths; the Uri keeps the encoded form.
								String realPath = URLDecoder
										.decode(results[i].toString());

								/**
								 * 判断这个文件路径是否包含中文，如果包含，就将这个文件复制到SD卡上一个特定的目录进行处理，
								 * 然后将路径交给H5去处理，特定目录为存储目录下的 TempPic/
								 */
								if (FileUtils.containsChinese(realPath)) {
									String sourcePath = FileUtils
											.stripFilePrefix(realPath);
									// The extension is kept only when the last dot comes after the
									// last slash, so "/sd/图/a.jpg" picked as item 0 is copied to
									// TempPic/0.jpg. Names come from the index, so a later pick
									// reuses the same file names.
									int dotIndex = realPath.lastIndexOf(".");
									String picSuffix = dotIndex > realPath.lastIndexOf("/") ? realPath
											.substring(dotIndex) : "";
									String desPath = ScreenUtil.getStorageDir()
											+ "/TempPic/"
											+ i + picSuffix;
									File tempFile = new File(desPath);
									if (FileUtils
											.createDirectory(ScreenUtil.getStorageDir()
													+ "/TempPic/")) {
										// The copy happens only if the directory could be created,
										// yet the result still points at the temp file either way.
										FileUtils.copyFile(sourcePath, desPath);
									}
									results[i] = Uri.fromFile(tempFile);
								}
							}
						}
						RequestDispatcher.getTradeConfig()
								.setUploadChooserState((UploadChooserState) null);
					} else if (resultCode == Activity.RESULT_CANCELED) {
						results = null;
					} else {
						results = null;
					}
				} else {
					if (resultCode == Activity.RESULT_CANCELED) {
						results = null;
					} else {
						results = null;
					}
				}
				if (uploadMsg != null) {
					if (results != null && results.length > 0) {
						uploadMsg.onReceiveValue(results[0]);
					} else {
						uploadMsg.onReceiveValue(null);
					}
				} else if (uploadMsgs != null) {
					uploadMsgs.onReceiveValue(results);
				}
			}
		} else {
			if (data != null) {
				Bundle b = data.getExtras();
				// Expects extras whenever data is present; a missing "pay_result" means nothing is
				// dispatched.
				String String_result = b.getString("pay_result");
				if (String_result != null) {
					MessageDispatcher.getInstance().handlePayResult(String_result, this);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CbasSender statistic = RequestDispatcher.getCbasSender();
		if (statistic != null) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				statistic.send(1, "2054");
				break;
			case KeyEvent.KEYCODE_MENU:
				statistic.send(2, "2054");
				break;
			case KeyEvent.KEYCODE_SEARCH:
				statistic.send(0, "2054");
				break;
			default:
				break;
			}
		}

		boolean key_backup = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			key_backup = true;
			break;
		}
		if (!key_backup) {
			return super.onKeyDown(keyCode, event);
		} else {
			return key_backup;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WaitingDialog waitDialog = RequestDispatcher.getWaitingDialog();
		if (waitDialog != null) {
			waitDialog.setCookieUpdateListener((CookieUpdateListener) null);
		}
		WebviewJavaScriptBridge.getInstance().onWebviewPageRemove(webView);
		File cache = new File(ScreenUtil.getStorageDir()
				+ "/TempPic/");
		if (cache.exists()) {
			FileUtils.deleteRecursively(cache);
		}
	}

	/**
	 * Hands CommunicationService back to the WaitingDialog's activity and, when stopRelogin is set
	 * and the login screen is not already on top, starts login from that activity with the extra
	 * as notice. Without a caller no login starts, but the screen always finishes, with a
	 * slide-down exit animation on API 5 and up.
	 */
	public void finishWithRelogin(boolean stopRelogin, String extra) {
		if (CommunicationService.getInstance() != null) {
			Activity caller = null;
			if (RequestDispatcher.getWaitingDialog() != null) {
				caller = RequestDispatcher.getWaitingDialog().getActivity();
			}
			if (null != caller) {
				CommunicationService.getInstance().setCurrentActivity(
						caller);
				if (stopRelogin && !getTopActivityName().equals(".LoginAndRegisterActivity")) {
					startLoginActivity(caller, extra);
				}
			}
		}
		finish();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			new WebViewTransition(this).overrideTransition(this, 0,
					R.anim.slide_out_down);
		}
	}

	@Override
	public void cookieUpdated(boolean updated, String currentCookieUrl) {
		sendRefreshMessage();
		if (updated) {
			if (null != this) {
				Logger.d("WebViewActivity",
						"WebViewActivity_cookieUpdated");
				if (isFinishing() == false && this.currentCookieUrl != null
						&& !this.currentCookieUrl.equals(currentCookieUrl)) {
					reloadPending = true;
					this.currentCookieUrl = currentCookieUrl;
					webView.reload();
				}
			}
		} else {
			String reloginNotice = null;
			if (currentCookieUrl.indexOf("uname=mt_") < 0) {
				reloginNotice = getResources()
						.getString(R.string.relogin_notice);
			}
			finishWithRelogin(true, reloginNotice);
		}
	}

	/**
	 * Message 15 is the refresh request; the handler decides what it does.
	 */
	public void sendRefreshMessage() {
		Message message = new Message();
		message.what = 15;
		handler.sendMessage(message);
	}

	/**
	 * Returns true and closes the screen when the URL contains "action=exit_html"; empty or null
	 * URLs return false.
	 */
	public boolean handleExitUrl(String url) {
		boolean result = false;
		if (!TextUtils.isEmpty(url)
				&& url.contains("action=exit_html")) {
			finishWithRelogin(false, null);
			result = true;
		}
		return result;
	}

	public void notifyPageLoadFinished() {
		if (!pageLoaded) {
			pageLoaded = true;
			WebviewJavaScriptBridge.getInstance().onWebviewPageLoadFinish();
		}
	}

	@Override
	public void notifyPaySuccess() {
		if (webView != null) {
			webView.loadUrl(getResources().getString(R.string.zone_url_index));
		}
	}

	/**
	 * A plain substring test against the configured host string.
	 */
	public boolean isMoniStockUrl(String url) {
		return !TextUtils.isEmpty(url)
				&& url.indexOf(getResources().getString(
						R.string.zs_moni_stock_host)) != -1;
	}

	@Override
	protected void onStart() {
		Logger.i("WebViewActivity", "WebViewActivity -> onStart ->  ");
		CommunicationService communincateService = CommunicationService.getInstance();
		if (communincateService != null) {
			communincateService.setInBackground(false);
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ActivityTracker.getInstance() != null) {
			ActivityTracker.getInstance().onResume(this);
		}
		PageStatistics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (ActivityTracker.getInstance() != null) {
			ActivityTracker.getInstance().onPause();
		}
		PageStatistics.onPause(this, "normal_broswer");
	}

	@Override
	protected void onUserLeaveHint() {
		HexinApplication application = (HexinApplication) this.getApplication();
		application.onUserLeave();
		CommunicationService communicationService = CommunicationService.getInstance();
		if (communicationService != null) {
			communicationService.setInBackground(true);
		}
		Logger.i("WebViewActivity",
				"WebViewActivity -> onUserLeaveHint==================");
		super.onUserLeaveHint();
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		TradeConfig config = RequestDispatcher.getTradeConfig();
		if (config != null) {
			config.setWebViewVisible(false);
		}
		DialogHelper.dismiss(dialog);
	}

	// Accessors for the activity's helpers (web view clients, handler, dialog listeners).
	public static Browser getWebView(WebViewActivity a) { return a.webView; }
	public static ProgressDialog getProgressDialog(WebViewActivity a) { return a.progressDialog; }
	public static void setProgressDialog(WebViewActivity a, ProgressDialog d) { a.progressDialog = d; }
	public static Dialog getDialog(WebViewActivity a) { return a.dialog; }
	public static void setDialog(WebViewActivity a, Dialog d) { a.dialog = d; }
	public static TextView getTitleView(WebViewActivity a) { return a.titleView; }
	public static RelativeLayout getTitleNaviLayout(WebViewActivity a) { return a.titleNaviLayout; }
	public static String getTopActivityName(WebViewActivity a) { return a.getTopActivityName(); }
	public static boolean isFirstLoad(WebViewActivity a) { return a.firstLoad; }
	public static void setFirstLoad(WebViewActivity a, boolean b) { a.firstLoad = b; }
	public static boolean isReloadPending(WebViewActivity a) { return a.reloadPending; }
	public static void setReloadPending(WebViewActivity a, boolean b) { a.reloadPending = b; }
	public static void setPageLoaded(WebViewActivity a, boolean b) { a.pageLoaded = b; }
	public static boolean isExtendFlag(WebViewActivity a) { return a.extendFlag; }
	public static String getInitialUrl(WebViewActivity a) { return a.initialUrl; }
	public static String getCurrentCookieUrl(WebViewActivity a) { return a.currentCookieUrl; }
	/**
	 * These route helper classes to private methods of this instance; the arguments pass through
	 * unchanged.
	 */
	public static void dispatchJsCommand(WebViewActivity a, String name, String[] args, Object callback) { a.handleJsCommand(name, args, callback); }
	public static void pickImage(WebViewActivity a, String serial) { a.openImageGrid(serial); }
	public static void triggerCamera(WebViewActivity a) { a.startCamera(); }
	public static void refreshPage(WebViewActivity a) { a.refreshIfNotFirstLoad(); }
	public static void showProgressDialog(WebViewActivity a, String title, String body) { a.sendProgressMessage(title, body); }
	/**
	 * Delegates to notifyPageLoadFinished, so the bridge is still told only once per reset of
	 * pageLoaded.
	 */
	public void onPageLoadFinish() { notifyPageLoadFinished(); }
}
