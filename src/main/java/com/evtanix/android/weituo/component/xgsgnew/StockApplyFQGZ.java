/*
 * Shows an HTML page sent by the server in a WebView. request sends one fixed command through
 * MiddlewareProxy. The reply comes back through receive as a PayloadRecord, whose bytes are read
 * as GBK JSON. The base64 string at extend_return.data is then decoded to UTF-8 HTML and loaded.
 * The WebView is looked up in onFinishInflate, so receive relies on inflation having happened
 * first. onRemove removes the instance from InstanceRegistry, which getInstanceId also asks for
 * the id sent with the request.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.optimize.Base64Helper;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用WebView显示新股申购规则页面，
 * 页面内容是服务端在extend_return的data字段中返回的base64编码的html文档
 */
public class StockApplyFQGZ extends LinearLayout implements PageComponent ,DataReceiver{
	private byte[] decodedData;
	private String htmlContent;
	private WebView webView;

	public StockApplyFQGZ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockApplyFQGZ(Context context) {
		super(context);
	}

	public int OnNotifyProcess(String s) {
		return 0;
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
	public void onBackground() {
		
	}


	/* 此组件所在tabcontain获得页面焦点的时候 */
	@Override
	public void onForeground() {
	}
	/* 界面初始化文件加载的入口调用函数*/
	@Override
	public void onPageFinishInflate() {

	}
	/* 界面被退出（或者是被返回）时的生命周期回调函数*/
	@Override
	public void onRemove() {
		/* 退出时注销实例 */
		InstanceRegistry.removeInstance(this);
	}

	/*向middleware传递运行时参数*/
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}
	/*解析完成之后，会主动回调此函数*/
	@Override
	public void receive(QuoteBase qb) {
		// Replies of any other QuoteBase type are ignored and the page keeps what it shows.
		if (qb instanceof PayloadRecord) {
			byte[] data = ((PayloadRecord) qb).getData();
			try {
				/* 1、真正请求回来的数据是extend_return的data字段，需要解析出来 */
				String exData = extractExtendData(new String(data, "GBK"));
				/* 2、获取到真正请求回来的数据之后，需要自行进行base64转换 */
				decodedData = Base64Helper.decode(exData, 0);
				htmlContent = new String(decodedData, "utf-8");
				/* 3、只保留到</html>为止的内容 */
				int index = htmlContent.indexOf("</html>");
				if (index >= 0) {
					// The tag itself is kept: if index is 100, substring(0, 107) runs through the
					// closing '>' and drops any bytes after it.
					htmlContent = htmlContent.substring(0, index + "</html>".length());
				}
				/* 4、显示即可*/
				webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
			} catch (Exception e) {
				// Any charset, decoding or WebView error is only printed, so the WebView keeps its
				// earlier content.
				e.printStackTrace();
			}
		}
	}
	/*发送请求*/
	@Override
	public void request() {
		StringBuffer param = new StringBuffer();
        param.append("wt_url=param*html/sbgz/stock_apply_gz.html|cmd*ajax_html|&cmd=cmd_generic_dt&");
		MiddlewareProxy.sendCommand(3853,2050,getInstanceId(),1245184,param.toString());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initWebView();
	}
	
	/* 得到实例ID*/
	private int getInstanceId() {
		// If the registry throws RequestException, -1 is returned, and request passes that value
		// to sendCommand as is.
		int instanceid = -1;
		try {
			instanceid = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
	}

	/*从消息中解析出数据*/
	private String extractExtendData(String oldData){
		// Null or empty text returns null without any JSON parsing.
		if(oldData == null || "".equals(oldData)){
			return null;
		}
		String exData = null;
		try {
			JSONObject json = new JSONObject(oldData);
			if(json != null){
				json = json.optJSONObject("extend_return");
				// With org.json, optString returns an empty string when the data key is absent.
				exData = json.optString("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return exData;
	}

}
