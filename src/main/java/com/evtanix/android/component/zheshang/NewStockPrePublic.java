/*
 * Lists today's new-share offerings. On inflate it creates the adapter and handler, then fetches a
 * JSON feed from a resource URL with today's date appended. The HttpLoader callback onSuccess
 * passes the body to parseJson, which turns the "data" field into a list of string maps and hands
 * it to prePublicHandler. The static accessors give the adapter and handler classes the list and
 * views.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.PrePublicAdapter;
import com.evtanix.optimize.PrePublicHandler;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.HttpRequest;
import com.evtanix.optimize.HttpCallback;
import com.evtanix.optimize.HttpLoader;
import com.evtanix.optimize.JsonListParser;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日申购
 * */
public class NewStockPrePublic extends LinearLayout implements PageComponent,HttpCallback{
	private HttpRequest httpRequest;
	private HttpLoader httpLoader;
	private List<Map<String,String>> stockDataList;
	private ListView listView;
	private PrePublicAdapter prePublicAdapter;
	private PrePublicHandler prePublicHandler;

	public NewStockPrePublic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewStockPrePublic(Context context) {
		super(context);
	}

	public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {

	}
	/**
	 * The date uses the default locale. The extra parameters begin with "&", so the resource URL
	 * is expected to already carry a query string.
	 */
	public void doHttpRequest(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		httpRequest = new HttpRequest(getResources().getString(R.string.today_newstock_url)
				+ "&all=yes" + "&date="+ format.format(new Date()));
		httpLoader = new HttpLoader();
		httpLoader.load(httpRequest,this);
	}
	@Override
	public void unlock() {

	}

	/**
	 * Always decodes as UTF-8; the charset given to onSuccess is not used.
	 */
	public void parseJson(byte[] result) {
		JSONObject object = null;
		try {
			object = new JSONObject(new String(result, "UTF-8"));
			// If decoding or JSON parsing throws, stockDataList keeps its earlier value, which is
			// null on the first load.
			stockDataList = JsonListParser.parse(object.optString("data"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(prePublicHandler != null){
			Message message = Message.obtain();
			// A non-empty list goes out as what 0 with the list attached. Otherwise obj stays null
			// (what also defaults to 0), so the handler can only tell the cases apart by obj.
			if(stockDataList!=null && stockDataList.size() != 0){
				message.what=0;
				message.obj = stockDataList;
				
			}
			prePublicHandler.sendMessage(message);
		}
	}
	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}

	@Override
	public void onPageFinishInflate() {
		// The adapter and handler are created before doHttpRequest, so parseJson finds a handler
		// when the reply arrives.
		listView = (ListView) findViewById(R.id.newstock_lv);
		prePublicAdapter = new PrePublicAdapter(this);
		prePublicHandler = new PrePublicHandler(this);
		doHttpRequest();
	}

	public void onProgress(String progress) {
	}

	@Override
	public void onSuccess(byte[] result, String charset) {
		// A null body sends no message at all, and neither does a network error or timeout, since
		// those callbacks are empty.
		if(result!=null){
			parseJson(result);
		}
	}

	@Override
	public void onError(Object request, String error) {
	}

	@Override
	public void onTimeout(Object request, String info) {
	}

	public static PrePublicAdapter getPrePublicAdapter(NewStockPrePublic page) {
		return page.prePublicAdapter;
	}

	public static List<Map<String, String>> getStockDataList(NewStockPrePublic page) {
		return page.stockDataList;
	}

	public static ListView getListView(NewStockPrePublic page) {
		return page.listView;
	}
}
