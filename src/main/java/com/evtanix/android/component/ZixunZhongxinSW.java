/*
 * Shows a WebView page whose address comes from a passport.dat file, checked each time the
 * component comes to the foreground. onFinishInflate runs initViews, which sets the WebView, the
 * ZixunZhongxinHandler, the cached context and both stores; onForeground uses context and
 * messageHandler, so it must only run after inflation. onForeground reads the file from
 * application storage and falls back to the SD card, extracts the zx_addr value and matches it
 * against URL_PATTERN. It then sends what 1 to the handler on success, or what 2 with an error
 * string otherwise. The static accessors give other code the URL, the WebView and the alert, and
 * the other callbacks are empty or return fixed values.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.optimize.AlertDismissListener;
import com.evtanix.optimize.ZixunZhongxinHandler;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.SdcardStore;
import com.evtanix.optimize.CacheFileUtil;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.regex.Pattern;

/**
 * SW版的资讯中心。
 */
public class ZixunZhongxinSW extends LinearLayout implements PageComponent, ComponentContainer {

	/**
	 * WebView
	 */
	private WebView webView;

	/**
	 * Message Handler
	 */
	private ZixunZhongxinHandler messageHandler;

	/**
	 * 资讯中心地址url
	 */
	private String newsUrl;

	/**
	 * 保存Context
	 */
	private Context context;

	/**
	 * SDCard上的文件存储类
	 */
	private SdcardStore sdcardStore;

	/**
	 * 应用文件目录的存储类
	 */
	private ConfigReader filesStore;

	/**
	 * URL模式
	 */
	private static String URL_PATTERN = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";

	public ZixunZhongxinSW(Context context) {
		super(context);
	}

	public ZixunZhongxinSW(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示提示对话框。
	 */
	private void showAlert(String message) {
		String OK = getResources().getString(R.string.button_ok);
		// A null message becomes an empty body, so the dialog factory never receives null.
		final Dialog dialog = DialogFactory.createConfirmDialog( getContext(),"提示", message == null ? "" : message.toString(), OK);
		// The layout built by createConfirmDialog must contain ok_btn; a null lookup would throw
		// on the next line.
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new AlertDismissListener(this,dialog));
		dialog.show();
	}

	/**
	 * 在指定的资讯中心上显示提示对话框。
	 */
	public static void showAlert(ZixunZhongxinSW zixunZhongxinSW, String message) {
		// Lets code holding only a reference to the component open the private alert.
		zixunZhongxinSW.showAlert(message);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		webView = (WebView) findViewById(R.id.view_browser);
		messageHandler = new ZixunZhongxinHandler(this,null);
		// readPassport, both readers and onForeground read this field, so they depend on initViews
		// having run first.
		context = getContext();
		filesStore = new ConfigReader(context);
		sdcardStore = new SdcardStore(context);
	}

	/**
	 * 从存储passport的文件中读取passport信息，应用文件中没有时从SDCard读取。
	 */
	private byte[] readPassport() {
		// The SD card copy is read only when the application-storage read returns null.
		byte[] bytes = getFilesPassport();
		if (bytes == null) {
			bytes = getSdcardPassport();
		}
		return bytes;
	}

	/**
	 * 从文件中读取passport。
	 */
	private byte[] getFilesPassport() {
		if (filesStore == null) {
			filesStore = new ConfigReader(context);
		}
		// A null return here is what makes readPassport try the SD card.
		return CacheFileUtil.readFile(context,"passport.dat");
	}

	/**
	 * 从SDCard中读取passport。
	 */
	private byte[] getSdcardPassport() {
		if (sdcardStore == null) {
			sdcardStore = new SdcardStore(context);
		}
		return sdcardStore.readFile("passport.dat");
	}

	/**
	 * 从passport中解析出资讯中心的地址url。
	 */
	private String parseNewsUrl(byte[] data) {
		String url = null;
		if (data != null) {
			// Decodes with the platform default charset.
			String text = new String(data);
			// Only CRLF separates entries; text using bare LF stays one line, and only its first
			// key can match.
			String[] lines = text.split("\r\n");
			int zxUrlIndex = -1;
			for (int i = 0; i < lines.length; i++) {
				String[] elements = lines[i].split("=");
				// split drops trailing empty strings, so "zx_addr=" gives one element and is
				// skipped as if absent.
				if (elements != null && elements.length > 1 && elements[0].equals("zx_addr")) {
					zxUrlIndex = i;
					break;
				}
			}
			if (zxUrlIndex != -1) {
				String[] elements = lines[zxUrlIndex].split("=", 2);
				url = elements[1].split("\\|")[0];
			}
		}
		return url;
	}

	/**
	 * 返回资讯地址
	 */
	public static String getNewsUrl(ZixunZhongxinSW zixunZhongxinSW) {
		return zixunZhongxinSW.newsUrl;
	}

	/**
	 * 返回WebView
	 */
	public static WebView getWebView(ZixunZhongxinSW zixunZhongxinSW) {
		return zixunZhongxinSW.webView;
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		// The children already exist at this point, so the findViewById call in initViews can find
		// view_browser.
		super.onFinishInflate();
	}

	public int OnNotifyProcess(String msg) {
		return 0;
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		byte[] data = readPassport();
		boolean hasError = false;
		// Checks run in order: missing file, then missing zx_addr, then a bad URL; only the first
		// failure's message is sent.
		String errorMesg = "";
		if (data == null) {
			errorMesg = context.getResources().getString(R.string.sw_passport_faild);
			hasError = true;
		} else {
			newsUrl = parseNewsUrl(data);
			if (newsUrl == null) {
				errorMesg = context.getResources().getString(R.string.sw_zixun_url_faild);
				hasError = true;
			} else {
				Pattern urlPattern = Pattern.compile(URL_PATTERN);
				boolean isMatched = urlPattern.matcher(newsUrl).matches();
				if (!isMatched) {
					errorMesg = context.getResources().getString(R.string.sw_zixun_url_error);
					hasError = true;
				}
			}
		}
		if (hasError) {
			Message message = new Message();
			message.what = 2;
			message.obj = errorMesg;
			messageHandler.sendMessage(message);
		} else {
			messageHandler.sendEmptyMessage(1);
		}

	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}



	@Override
	public void onComponentContainerBackground() {
	}



	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onComponentContainerRemove() {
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
	public TitleStruct getTitleStruct() {
		return null;
	}




	@Override
	public boolean getBottomVisiable() {
		return false;
	}
}
