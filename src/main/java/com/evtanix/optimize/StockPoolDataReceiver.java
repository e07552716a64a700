/*
 * DataReceiver that fetches a table of stocks and hands it to the page. request gets a request id
 * from HostSupport.subscribe and sends the command with the current function id, key type and
 * params. receive joins three columns of each row into one string and passes it to the JavaScript
 * function named by callbackName. setParams replaces those values, and they take effect on the
 * next request or receive.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.StockPoolWebClinet;
import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

public class StockPoolDataReceiver implements DataReceiver {
	final StockPoolWebClinet webClient;
	private int requestId;
	/**
	 * Row ids read from the returned table for code, hexinCode and secondname, in that order.
	 */
	private final int[] fieldIds;
	private int functionId;
	private int keyType;
	private String params;
	private String callbackName;
	public StockPoolDataReceiver(StockPoolWebClinet webClient,int funcId, int keyType, String params, String name) {
		this.webClient = webClient;
		// Stays -1 until the first successful subscribe.
		this.requestId = -1;
		this.fieldIds = new int[] { 4, 10, 34818 };
		this.functionId = funcId;
		this.keyType = keyType;
		this.params = params;
		this.callbackName = name;
	}

	public void register(){
		HostSupport.register(this);
	}
	
	/**
	 * 设置参数值
	 */
	public void setParams(int funcId, int keyType, String params, String name){
		this.functionId = funcId;
		this.keyType = keyType;
		this.params = params;
		this.callbackName = name;
	}

	/**
	 * javascript方法格式： callbackName('code|||hexinCode|||secondname|||...')
	 */
	@Override
	public void receive(QuoteBase data) {

		if (!(data instanceof DataTable)) {
			return;
		}
		DataTable table = (DataTable) data;
		String[] code = table.getStringRow(fieldIds[0]);
		String[] hexinCode = table.getStringRow(fieldIds[1]);
		String[] secondname = table.getStringRow(fieldIds[2]);
		
		String tt = null;
		int length = table.getRowCount();
		
		// With no rows, or a callback that is no (dotted) function name, no script is called.
		if(length > 0 && callbackName != null && BaseJavaScriptInterface.isFunctionName(callbackName)){
			StringBuffer sBuf = new StringBuffer();
			for ( int i = 0; i < length; ++i ) {
				sBuf.append( code[i] ).append("|||");
				sBuf.append( hexinCode[i] ).append("|||");
				sBuf.append( secondname[i] ).append("|||");
			}
			
			tt = sBuf.toString();
			// Drops the trailing "|||". Two rows a,b,c and d,e,f give "a|||b|||c|||d|||e|||f".
			tt = tt.substring( 0, sBuf.length() - 3);
			// 转义引号和反斜杠，避免破坏脚本
			tt = tt.replace("\\", "\\\\").replace("'", "\\'");
			
			final String script = "javascript:" + callbackName + "('" + tt + "')";
			StockPoolWebClinet.getWebView(webClient).loadUrl(script);
		}

	}

	@Override
	public void request() {
		try {
			// If subscribe throws, requestId keeps its previous value and the command is not
			// sent.
			requestId = HostSupport.subscribe(this);
		} catch (RequestException e) {
			e.printStackTrace();
			return;
		}
		MiddlewareProxy.sendCommand(functionId, keyType, requestId, params, true, false);
	}

}
