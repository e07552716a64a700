/*
 * Shows HTML fetched from the server in a WebView. request sends a command that names the page
 * path. receive hands the raw bytes of a PayloadRecord reply to a DescriptionDisplayRunnable
 * posted to the UI thread. showDescription is the public step that turns such bytes into markup:
 * GBK text is parsed as JSON, and extend_return.data is Base64-decoded, read as GB2312 and loaded
 * into contentView. When extractData yields null or an empty string, the view is left unchanged.
 * The lifecycle methods do nothing.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.optimize.Base64Helper;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DescriptionDisplayRunnable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HKStockDescriptionNew extends LinearLayout implements PageComponent, DataReceiver{
	private WebView contentView = null;
	private byte[] responseData;

	private String description;

	public HKStockDescriptionNew(Context context) {
		super(context);
	}
	
	public HKStockDescriptionNew(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView=(WebView)findViewById(R.id.content);
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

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

	public int OnNotifyProcess(String packageName) {
		return 0;
	}
	@Override
	public void receive(QuoteBase quoteObject) {
		if (quoteObject instanceof PayloadRecord) {
			byte[] data = ((PayloadRecord) quoteObject).getData();
			// Other reply types are ignored. View.post queues the runnable on the UI thread, where
			// WebView calls must run.
			post(new DescriptionDisplayRunnable(this, data));
		}
	}

	@Override
	public void request() {
		// cmd_generic_dt
		final String wtCommand = "wt_url=param*html/ggt/ggt_description.html|cmd*ajax_html|&cmd=cmd_generic_dt&";
		// Sent with this page's instance id, which is -1 if the registry lookup throws.
		MiddlewareProxy.sendCommand(3853, 2050, getInstanceId(), 1245184, wtCommand);
	}

	private String extractData(String input) {
		// With extend_return.data present, the data string is returned. Input without
		// extend_return returns null, input without data returns an empty string, and malformed
		// JSON prints the exception and returns null.
		if (input == null || "".equals(input)) {
			return null;
		}
		JSONObject jsonObject = null;
		String returnData = null;
		try {
			jsonObject = new JSONObject(input);
			if (jsonObject != null) {
				JSONObject extend_obj = jsonObject.optJSONObject("extend_return");
				if (extend_obj != null) {
					returnData = extend_obj.optString("data");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnData;
	}

	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/** Shows the server's reply: the Base64 HTML under extend_return.data, read as GB2312. */
	public static void showDescription(HKStockDescriptionNew page, byte[] data) {
		if (data == null) {
			return;
		}
		// The reply bytes are read as GBK to parse the JSON wrapper, while the decoded HTML inside
		// is read as GB2312.
		String html = page.extractData(new String(data, java.nio.charset.Charset.forName("GBK")));
		if (html != null && html.length() > 0) {
			// The decoded HTML is also stored in description before it is loaded, with a null base
			// URL.
			page.description = new String(Base64Helper.decode(html, 0), java.nio.charset.Charset.forName("GB2312"));
			page.contentView.loadDataWithBaseURL(null, page.description, "text/html", "utf-8", null);
		}
	}
}
