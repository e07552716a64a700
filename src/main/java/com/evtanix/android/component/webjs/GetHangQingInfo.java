/*
 * Fetches one stock's quote for a web page and answers it once. onEventAction records the code and
 * sends a command under this object's registry id. receive unregisters, removes the request,
 * clears the code and calls back with the four values. A call that arrives while a code is awaited
 * goes to a chained receiver, and that receiver makes its own when busy, so pending calls form a
 * chain.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页获取股票行情：{stockcode, marketcode} 回复 {stockcode, stockname, price 现价, zd 涨跌, zdf 涨跌幅}
 */
public class GetHangQingInfo extends BaseJavaScriptInterface implements DataReceiver {

	private static final String STOCK_CODE = "stockcode";
	private static final String MARKET_CODE = "marketcode";
	/**
	 * KEYS[i] names the value of DATA_IDS[i]; both arrays must keep the same length and order.
	 */
	private static final String[] KEYS = { "stockname", "price", "zd", "zdf" };
	/** 名称、现价、涨跌、涨跌幅 */
	private static final int[] DATA_IDS = { 55, 10, 34821, 34818 };
	private static final int FRAME_ID = 2205;
	private static final int PAGE_ID = 1269;

	private String stockCode;
	/** The receiver of calls that come while this one's quote is awaited; it goes with this handler's page. */
	private GetHangQingInfo next;

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		if (stockCode != null) { // a quote still awaited: this call gets a receiver of its own
			next = next != null ? next : new GetHangQingInfo();
			next.onEventAction(webview, id, message);
			return;
		}
		super.onEventAction(webview, id, message);
		try {
			JSONObject json = new JSONObject(message);
			// getString throws when stockcode is missing, and the catch then clears the code so
			// the next call is taken here.
			stockCode = json.getString(STOCK_CODE);
			String marketCode = json.optString(MARKET_CODE);
			// The body starts with CRLF: code X alone sends "\r\nstockcode=X", and the market line
			// is added only when it is non-empty.
			StringBuilder request = new StringBuilder("\r\nstockcode=").append(stockCode);
			if (!TextUtils.isEmpty(marketCode)) {
				request.append("\r\nmarketcode=").append(marketCode);
			}
			MiddlewareProxy.sendCommand(FRAME_ID, PAGE_ID, InstanceRegistry.getInstanceId(this), request.toString());
		} catch (JSONException | NullPointerException | RequestException e) {
			// No quote stays pending after a failure, and the page gets no reply.
			stockCode = null;
			e.printStackTrace();
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}

	/** The quote's first reply answers the page; its pushes are stopped. */
	@Override
	public void receive(QuoteBase data) {
		// A negative id ends the call with no reply.
		int instanceId = InstanceRegistry.unregister(this);
		if (instanceId < 0) {
			return;
		}
		MiddlewareProxy.removeRequest(FRAME_ID, PAGE_ID, instanceId);
		// Cleared before the type check, so a non-table reply still frees this receiver for the
		// next call.
		String code = stockCode;
		stockCode = null;
		if (!(data instanceof DataTable)) {
			return;
		}
		JSONObject result = new JSONObject();
		try {
			result.put(STOCK_CODE, code);
			for (int i = 0; i < DATA_IDS.length; i++) {
				String[] values = ((DataTable) data).getStringRow(DATA_IDS[i]);
				// Each value is the row's first string, or "" when the row is missing; a JSON
				// failure midway still sends the partly filled result.
				result.put(KEYS[i], values != null && values.length > 0 ? values[0] : "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onActionCallBack(result);
	}

	@Override
	public void request() {
	}

	@Override
	public void onInterfaceRemoved() {
		super.onInterfaceRemoved();
		// Passes removal down the chain so each chained receiver is unregistered too.
		InstanceRegistry.unregister(this);
		if (next != null) {
			next.onInterfaceRemoved();
		}
	}
}
