/*
 * Turns a server response carrying interaction JSON into a prompt dialog and runs the action the
 * user picks. handleResponse decodes the payload, parseJsonReturn fills a fresh DialogInfo, and a
 * message to the main-looper handler makes showDialog build the dialog, wire its listeners and
 * start the countdown. The button listeners call handleAction, which logs out, jumps to a menu, or
 * resends a request stored earlier by registerRequest and rebuilt by parseResponse. These steps
 * share the singleton's dialogInfo, countdown, buttons and pending-request map.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractManager {
	
	private static InteractManager instance;
	private CheckBox checkBox;
	Dialog dialog;
	Button okButton;
	DialogInfo dialogInfo;
	/**
	 * Seconds left before OK may be enabled; set from time_num and decremented by CountdownTask.
	 */
	int countdown = 0;

	
	private DataReceiver callback;
	/**
	 * Instance id of the response that opened the dialog; a retry matches it against the bracketed
	 * ids in the stored request text and sends it back.
	 */
	private int requestId;
	private Context context;
	/**
	 * Request registered under the dialog's requestid; reset to null by each accepted reply and
	 * left null when nothing was registered for that id.
	 */
	private RequestContext requestContext;
	/**
	 * Requests keyed by page id; emptied when it passes 10 entries and after every interaction
	 * reply.
	 */
	private SparseArray<RequestContext> pendingRequests = new SparseArray<RequestContext>();
	private HashMap<String,String> extraParams = new HashMap<String,String>();

	/**
	 * Bound to the main looper so showDialog and the countdown ticks run on the UI thread even
	 * when responses arrive on another thread.
	 */
	Handler handler = new DialogShowHandler(this,Looper.getMainLooper());
	private Runnable countdownTask = new CountdownTask(this);
	
	
	/**
	 * Makes the whole text one link span, blue when a flag is given and light-coloured when it is
	 * empty, carrying a request built from the text and flag.
	 */
	private SpannableString buildLinkText(String s,String url){
        SpannableString spanString = new SpannableString(s);
        spanString.setSpan(new LinkSpan2(TextUtils.isEmpty(url) ? 
        		ResourceUtils.getColor(context, R.color.text_light_color) : ResourceUtils.getColor(context, R.color.new_blue),
        		createRequestPacket(s,url)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
    }
	
	/**
	 * The inner null check stops two threads that both saw null from each building an instance.
	 */
	public static InteractManager getInstance() {
		if (instance == null) {
			synchronized (InteractManager.class) {
				if (instance == null) {
					instance = new InteractManager();
				} 
			}
		} 
		return instance;
	}
	
	
	private InteractManager() {
		
	}
	
	/**
	 * Splits the stored request text at "[" and uses only the block whose id before "]" equals
	 * reqId; that block needs three CRLF lines, the second's value must equal the dialog's
	 * requestid, and the third holds LF-separated key=value pairs where ctrlid_k and ctrlvalue_k
	 * fill control slot k and other pairs become extras.
	 */
	private RequestBuilder parseResponse(String responseData,int reqId,String extraParam){
		RequestBuilder requestPacket = new RequestBuilder();
	    if(!TextUtils.isEmpty(responseData) && responseData.contains("[") && responseData.contains("]")){
	    	String[] result = StringUtils.split(responseData, "[");
	    	for(String content : result){
	    		if(content.contains("]")){
	    			String reqIdStr = content.substring(0, content.indexOf("]"));
		        	boolean isReqId = StringUtils.isNumber(reqIdStr);
		        	if(isReqId && Integer.parseInt(reqIdStr) == reqId){
		        		String[] datas = StringUtils.split(content, "\r\n");
		        		if(datas.length < 3){
		        			// A block too short to parse ends the search, but the extra parameter
		        			// is still added below.
		        			break;
		        		}
			        	String trdId = datas[1];
			        	String trdv = getValuePart(trdId);
			        	if(StringUtils.isNumber(trdv) && Integer.parseInt(trdv) == dialogInfo.requestId){
			        		String realData = datas[2];
			        		int ctrlCount = 0;
				        	String[] realdatas = StringUtils.split(realData, "\n");
				        	if(realdatas == null){
				        		return requestPacket;
				        	}
				        	for(String s : realdatas){
				        		if(s.startsWith("ctrlcount")){
				        			try {
										ctrlCount = Integer.parseInt(getValuePart(s));
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
					        		break;
					        	}
				        	}
				        	// One line is ctrlcount and each control has an id and a value line:
				        	// with ctrlcount=1 and four lines, 4 - 2 - 1 = 1 extra slot.
				        	int extraCount = realdatas.length - ctrlCount *2 -1;
				        	int[] idList = new int[ctrlCount];
				        	String[] valueList = new String[ctrlCount];
				        	String[] keyExtra = new String[extraCount];
				        	String[] valueExtra = new String[extraCount];
				        	
				        	for(String s1 : realdatas){
				        		int k = 0;
				        		if(!s1.startsWith("ctrlcount")){
					        		for( k = 0;k < ctrlCount;k++){
					        			if(s1.startsWith("ctrlid_"+k)){
					        				try {
												idList[k] = Integer.parseInt(getValuePart(s1));
											} catch (Exception e) {
												e.printStackTrace();
											}
					        			}
					        			if(s1.startsWith("ctrlvalue_"+k)){
					        				valueList[k] = getValuePart(s1);
					        			}
					        		}
					        		// Extras fill their arrays from the last slot backwards, so
					        		// they end up in reverse order of appearance.
					        		if(!s1.contains("ctrlid_") && !s1.contains("ctrlvalue_") && extraCount > 0){
					        			extraCount--;
					        			keyExtra[extraCount] = getKeyPart(s1);
					        			valueExtra[extraCount] = getValuePart(s1);
					        		}	
				        		}
				        	}
				        	requestPacket.putControls(idList,valueList);
				        	requestPacket.putExtras(keyExtra, valueExtra);
			        	}
		        	}
	    		}
	        	
	    	}
	    	// Added whenever both brackets are present, even when no block matched reqId.
	    	requestPacket.put(36721,extraParam);
	    	
	    }
		return requestPacket;
	}
	
	/**
	 * Restores "=", "/" and "+" that arrived percent-escaped in either case, e.g. "QQ%3D%3D"
	 * becomes "QQ==", then Base64-decodes and reads the bytes as gb2312; null or empty input is
	 * returned as is.
	 */
	public static String decodeContent(String content){
		if(!TextUtils.isEmpty(content)){
			content = replaceIfContains(content,"%3D","=");
			content = replaceIfContains(content,"%3d","=");
			content = replaceIfContains(content,"%2F","/");
			content = replaceIfContains(content,"%2f","/");
			content = replaceIfContains(content,"%2B","+");
			content = replaceIfContains(content,"%2b","+");
			byte[] data = Base64Helper.decode(content, 0);
			try {
				content = new String(data,"gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				content = "";
			}
		}
		return content;
	}
	
	private static String replaceIfContains(String content,String src,String desc){
		if(content.contains(src)){
			content = content.replace(src,desc);
		}
		return content;
	}
	
	/**
	 * Only show_modal "1" makes the dialog ignore back presses and outside touches.
	 */
	private void applyDialogFlags(Dialog modalDialog){
		if("1".equals(dialogInfo.showModal)){
			modalDialog.setCancelable(false);
			modalDialog.setCanceledOnTouchOutside(false);
		}
	}
	
	// Items are separated by ";", the part from "《" on becomes a link whose flag comes from protFlag
	private void setLinkedText(TextView textView,String text){
		// Flags pair with items by position only when the counts match: "a《x》;b《y》" with protFlag
		// "u,v" links x to u and y to v, while protFlag "u" alone leaves both links flagless and
		// light-coloured.
		String[] flags = StringUtils.split(dialogInfo.protFlag, ",");
		String[] items = StringUtils.split(text, ";");
		for(int i = 0; i < items.length; i++){
			String item = items[i];
			if(item.contains("\u300a") && item.contains("\u300b")){
				String prefix = StringUtils.substring(item, 0, item.indexOf("\u300a"));
				String linkText = item.substring(item.indexOf("\u300a"));
				textView.append(prefix);
				if(flags != null && flags.length == items.length){
					textView.append(buildLinkText(linkText, flags[i]));
				}else{
					textView.append(buildLinkText(linkText, ""));
				}
			}else{
				// Plain items are appended after anything added for earlier items.
				textView.append(item);
			}
		}
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * OK is live only when the caller allows it and the checkbox is checked; enabling also resets
	 * the label to yes-text, dropping the countdown suffix.
	 */
	void updateOkButton(boolean enabled){
		okButton.setEnabled(enabled && checkBox.isChecked());
		okButton.setClickable(enabled && checkBox.isChecked());
		if(enabled && checkBox.isChecked()){
			okButton.setText(dialogInfo.yesText);
			okButton.setTextColor(ResourceUtils.getColor(context, R.color.new_blue));
		}else{
			okButton.setTextColor(Color.GRAY);
		}
	}
	
	/**
	 * msg_type "1" renders the message as HTML in the web view, "2" loads it as a URL, and any
	 * other value, including none, shows it as plain text.
	 */
	private View createContentView(String content){
		View view = LayoutInflater.from(context).inflate(R.layout.component_interact_content_view, null);
		TextView promptView = (TextView) view.findViewById(R.id.prompt_content);
		promptView.setTextColor(ResourceUtils.getColor(context, R.color.text_dark_color));
		WebView webView = (WebView) view.findViewById(R.id.view_browser);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		if("1".equals(dialogInfo.msgType)){
			promptView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}else if("2".equals(dialogInfo.msgType)){
			promptView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(content);
		}else{
			promptView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			promptView.setText(content);
		}
		return view;
	}

	/**
	 * Does nothing without a context from handleResponse or a dialog from the factory.
	 */
	final void showDialog(){
		if(context == null)return;
		if("1".equals(dialogInfo.showYesNo)){
			dialog = DialogFactory.createDialog(context, dialogInfo.caption,
					createContentView(dialogInfo.message),dialogInfo.noText,null,dialogInfo.yesText);
		}else{
			dialog = DialogFactory.createDialog(context, dialogInfo.caption,
					createContentView(dialogInfo.message),null,null,dialogInfo.yesText);
		}
		if(dialog == null)return;
		applyDialogFlags(dialog);
		okButton = (Button) dialog.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new OkClickListener(this,dialog));
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.checkbox_layout);
		checkBox = (CheckBox) dialog.findViewById(R.id.check_box);
		TextView checkTextView = (TextView) dialog.findViewById(R.id.checkbox_text);
		
		// The listener is attached before setChecked, and updateOkButton is still called directly
		// because the listener does nothing while the countdown runs and does not fire when the
		// state stays the same.
		if(!TextUtils.isEmpty(dialogInfo.checkText)){
			setLinkedText(checkTextView, dialogInfo.checkText);
			checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
			checkBox.setChecked(dialogInfo.checked);
			updateOkButton(dialogInfo.checked);
			layout.setVisibility(View.VISIBLE);
		}
		// With a zero or missing time_num, OK keeps whatever state the checkbox step gave it.
		if(dialogInfo.timeNum > 0){
			handler.post(countdownTask);
		}
		
		// InteractDialog instances are queued with priority 1 and show the next popup when
		// dismissed; other dialogs are shown at once.
		if(dialog instanceof InteractDialog){
			dialog.setOnDismissListener(new DialogDismissListener5(this));
			int priority = 1;
		    ((InteractDialog) dialog).setPriority(priority);
		    PopupManager.getInstance().enqueue((InteractDialog) dialog);
		}else{
			dialog.show();
		}
	}
	
	/**
	 * Parts are comma-separated: "logout" or "logout,x" logs out, "menu_jump,data" jumps to a
	 * menu, and "try_again,p" resends the stored request with p as extra parameter; other shapes
	 * do nothing.
	 */
	final void handleAction(String action){
		String[] actions = StringUtils.split(action, ",");
		if(actions == null || actions.length < 1){
			return;
		}
		String actionName = actions[0];
		if(actions.length == 1 && "logout".equals(actionName)){
			Logger.debug("InteractManager", "logout");
			logout("");
		}else if(actions.length == 2){
			if("menu_jump".equals(actionName)){
				Logger.debug("InteractManager", "reality jump deal");
				jumpToMenu(actions[1]);
			}else if("try_again".equals(actionName)){
				// A retry needs a non-empty parameter and a registered request; the interceptor
				// may rewrite the packet before it goes out under the dialog's requestid and the
				// response's instance id.
				if(!TextUtils.isEmpty(actions[1]) && requestContext != null){
					RequestBuilder packet = parseResponse(requestContext.getRequestText(), requestId, actions[1]);
					if(callback != null && callback instanceof RequestInterceptor){
						packet = ((RequestInterceptor)callback).processPacket(packet);
					}
					Logger.debug("InteractManager", "request str = " + packet.getRequestString());
					MiddlewareProxy.request(requestContext.getFrameId(), dialogInfo.requestId, requestId, packet.getRequestString());
				}
				
			}else if("logout".equals(actionName)){
				Logger.debug("InteractManager", "logout");
				logout(actions[1]);
			}
		}
	}
	
	/**
	 * A menu id that is not a number, including the empty one parseMenuId returns on bad input,
	 * raises NumberFormatException, which is caught so the jump is skipped.
	 */
	private void jumpToMenu(String menuData){
		final String menuNumber = parseMenuId(menuData);
		try {
			int menuId = Integer.parseInt(menuNumber);
			RequestMessage request = new RequestMessage(0, menuId);
			// Hands the spclextend pairs and the current screen id to the target; RequestParams3
			// stores this map object itself.
			RequestParams3 params = new RequestParams3(extraParams, MiddlewareProxy.getCurrentScreenId(), "");
			request.setParam(new RequestParam2(0x47,params));
			if(callback != null && callback instanceof RequestInterceptor){
				request =  ((RequestInterceptor)callback).processRequest(request);
			}
			MiddlewareProxy.executeAction(request);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a fixed command, clears the session's login, trade, bind and verify flags, restores
	 * the default account, drops the session key, tells each account listener, and wipes
	 * LoginManager data.
	 */
	private void logout(String extra){
		MiddlewareProxy.sendCommand(2602,20307,0x2710,0x140000,"");
		Session session = AccountManager.getSession();
		if(session != null){
			AppSettings settings = session.getSettings();
			if(settings != null){
				settings.setLoginState(false);
				settings.setTradeLoginState(false);
				settings.setBindState(false);
				settings.setVerifyState(false);
				settings.setCurrentAccount(settings.getDefaultAccount());
				settings.setSessionKey((String) null);
				if(settings.getAccountListeners() != null){
					for(AccountListener listener : settings.getAccountListeners()){
						listener.notifyAccountChanged("javascript:loginAjaxOut()", true);
					}
				}
			}
		}
		LoginManager loginManager = LoginManager.getInstance(context);
		loginManager.clearLoginData();
		loginManager.resetLoginState();
		
		if(MiddlewareProxy.getCurrentScreenId() != 3401){
			MiddlewareProxy.executeAction(new RequestMessage(0, 3401));
		}else{
			MiddlewareProxy.getCurrentPage().reload();
		}
	}
	
	/**
	 * Accepts only JSON with jh_return "1"; anything else, parse errors included, returns false
	 * and leaves the previous dialog data in place.
	 */
	private boolean parseJsonReturn(String result){
		if(!TextUtils.isEmpty(result)){
			Logger.debug("InteractManager", "return data = " + result);
			try {
				JSONObject resultMessage = new JSONObject(result);
				if(!resultMessage.has("jh_return") || !"1".equals(resultMessage.optString("jh_return"))){
					return false;
				}
				// Old extras and the old retry target are dropped before the fresh DialogInfo is
				// filled; every field below is optional.
				extraParams.clear();
				requestContext = null;
				dialogInfo = new DialogInfo(this);
				if(resultMessage.has("show_modal")){
					dialogInfo.showModal = resultMessage.optString("show_modal");
				}
				if(resultMessage.has("caption") && !TextUtils.isEmpty(resultMessage.optString("caption"))){
					dialogInfo.caption = resultMessage.optString("caption");
				}
				if(resultMessage.has("retmsg")){
					if(resultMessage.has("big_msg") && "1".equals(resultMessage.optString("big_msg"))){
						dialogInfo.message = decodeContent(resultMessage.optString("retmsg"));
					}else{
						dialogInfo.message = resultMessage.optString("retmsg");
					}
				}
				if(resultMessage.has("time_num") && StringUtils.isNumber(resultMessage.optString("time_num"))){
					dialogInfo.timeNum = Integer.parseInt(resultMessage.optString("time_num"));
					countdown = dialogInfo.timeNum;
				}
				if(resultMessage.has("show_check")){
					dialogInfo.checkText = resultMessage.optString("show_check");
				}
				if(resultMessage.has("protflag")){
					dialogInfo.protFlag = resultMessage.optString("protflag");
				}
				if(resultMessage.has("msg_type")){
					dialogInfo.msgType = resultMessage.optString("msg_type");
				}
				if(resultMessage.has("show_yesno")){
					dialogInfo.showYesNo = resultMessage.optString("show_yesno");
				}
				if(resultMessage.has("yes_text")){
					dialogInfo.yesText = resultMessage.optString("yes_text");
				}
				if(resultMessage.has("no_text")){
					dialogInfo.noText =resultMessage.optString("no_text");
				}
				if(resultMessage.has("action_yes")){
					dialogInfo.actionYes = resultMessage.optString("action_yes");
				}
				if(resultMessage.has("action_no")){
					dialogInfo.actionNo = resultMessage.optString("action_no");
				}
				if(resultMessage.has("requestid") && StringUtils.isNumber(resultMessage.optString("requestid"))){
					dialogInfo.requestId = Integer.parseInt(resultMessage.optString("requestid"));
				}
				if(resultMessage.has("check_status")){
					// The flag is inverted: check_status "1" starts the box unchecked and any
					// other value starts it checked.
					dialogInfo.checked = !"1".equals(resultMessage.optString("check_status"));
				}
				if(resultMessage.has("spclextend")){
					parseExtendParams(resultMessage.optString("spclextend"));
				}
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Decodes like a big retmsg, splits on "^" and stores each piece at its first "=": "a=1^b=x=y"
	 * gives a to 1 and b to "x=y"; pieces without "=" are skipped and repeated keys keep the last
	 * value.
	 */
	private void parseExtendParams(String spcl){
		String decodeResult = decodeContent(spcl);
		String[] paramts = StringUtils.split(decodeResult, "^");
		if(paramts != null){
			for(String param : paramts){
				if(param.contains("=")){
					String key = param.substring(0,param.indexOf("="));
					String value = param.substring(param.indexOf("=") + 1);
					extraParams.put(key, value);
				}
			}
		}
	}
	
	/**
	 * Takes the second of exactly two ":"-separated parts and removes every "A": "m:A123" gives
	 * "123"; any other shape gives "".
	 */
	private String parseMenuId(String menuData){
		String[] menuIds = StringUtils.split(menuData, ":");
		String menuNumber = "";
		if(menuIds != null && menuIds.length == 2 && menuIds[1] != null){
			menuNumber = menuIds[1].replace("A","");
		}
		return menuNumber;
	}
	
	/**
	 * Returns "" when splitting on "=" does not give exactly two parts; getValuePart follows the
	 * same rule.
	 */
	private String getKeyPart(String data){
		String[] keyValue = StringUtils.split(data, "=");
		return keyValue != null && keyValue.length == 2 ? keyValue[0] : "";
	}
	
	
	private String getValuePart(String data){
		String[] keyValue = StringUtils.split(data, "=");
		return keyValue != null && keyValue.length == 2 ? keyValue[1] : "";
	}
	
	/**
	 * Maps each page id of the request to it; once more than 10 entries exist, the next call
	 * empties the map first.
	 */
	public void registerRequest(RequestContext request){
		if(pendingRequests.size() > 10){
			clearPendingRequests();
		}
		Vector<Integer> idList = request.getPageIds();
		if(idList != null){
			for(Integer id : idList){
				pendingRequests.put(id, request);
			}
			Logger.debug("InteractManager", "map size = " + pendingRequests.size());
		}
	}
	
	/**
	 * Only code 5 payloads are read, as GBK text parsed for interaction JSON; an accepted reply
	 * records the sender, instance id and the request registered under its requestid, empties the
	 * pending map and asks the handler to show the dialog, and the return value says whether the
	 * response was consumed.
	 */
	public boolean handleResponse(PayloadRecord response, DataReceiver dataReceiver){
		if(response.getCode() != 5){
			return false;
		}
		byte[] data = response.getData();
		boolean isInteractData = false;
		try {
			String value = new String(data,"GBK");
			isInteractData = parseJsonReturn(value);
		} catch (UnsupportedEncodingException e) {
			isInteractData = false;
			e.printStackTrace();
		}catch (NullPointerException e) {
			isInteractData = false;
			e.printStackTrace();
		}
		if(isInteractData){
			if(dataReceiver instanceof ResultListener){
				ResultDispatcher.getInstance().dispatchAll(1);
			}
			if(context == null){
				context = MiddlewareProxy.getHexinInstance();
			}
			requestId = response.getInstanceId();
			callback = dataReceiver;
			requestContext = pendingRequests.get(dialogInfo.requestId);
			clearPendingRequests();
    		handler.sendEmptyMessage(0);
		}
		return isInteractData;
	}
	
	/**
	 * Reads the current dialog field, so link spans must be built after showDialog assigns the new
	 * dialog, as setLinkedText is.
	 */
	private RequestMessage createRequestPacket(String menuName,String menuData){
		RequestMessage request = new RequestMessage(0, 6000);
		request.setParam(new RequestParam2(70,new ResultDialogSource(dialog,menuName,menuData)));
		return request;
	}
	
	private void clearPendingRequests(){
		pendingRequests.clear();
	}
}
