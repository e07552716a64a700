/*
 * Turns the results of permission and login requests into page jumps, product links or dialogs.
 * Response callbacks call the handle methods, which either dispatch an ActionPacket directly or
 * post a message that DialogMessageHandler turns back into a show call on its looper. Dialogs
 * built here get button listeners that only dismiss, open a product link or send a relogin
 * request. Interactive dialogs go through the popup queue instead of showing at once. Optional
 * listeners set through the setters are told about login events.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

public class LoginDialogManager {
	/**需要重新登录提示*/
	static final int MSG_RELOGIN = 0;
	/**通用错误提示*/
	static final int MSG_COMMAND_ERROR = 1;
	/**开放基金开户提示*/
	static final int MSG_QIANYOU = 2;
	/**需要开通权限*/
	static final int MSG_PERMISSION = 3;
	/**
	 * Used to inflate views, build dialogs, and read resources and preferences.
	 */
	private Context context;
	
	/**
	 * Built together with the manager, so the Handler binds to the looper of the constructing
	 * thread, and every dialog posted by postMessage is shown there.
	 */
	private DialogMessageHandler handler = new DialogMessageHandler(this);
	
	/**多账户登录后回调*/
	private MultiAccountListener loginCallback;
	
	/**交易登录监听*/
	private WeituoLoginListener listener;
	
	/**查询帐号回调*/
	private InitListener accountCallback;
	
	/**请求工厂*/
	RequestFactory requestFactory = new RequestFactory();
	
	public LoginDialogManager(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * arg1 carries the request code for relogin dialogs and -1 otherwise; obj is the text to show.
	 */
	private void postMessage(int messageCode, Object obj, int resultCode) {
		if (handler != null) {
			Message message = Message.obtain();
			message.what = messageCode;
			message.obj = obj;
			message.arg1 = resultCode;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Interactive dialogs get their dismiss listener before being queued, so the next queued
	 * dialog appears when this one closes. Other dialogs show at once.
	 */
	private void showDialog(Dialog dialog) {
		if (dialog instanceof InteractDialog) {
			dialog.setOnDismissListener(new DialogDismissListener4(this));
			PopupManager.getInstance().enqueue((InteractDialog) dialog);
		} else {
			dialog.show();
		}
		
	}

	/**
	 * 显示重新登录对话框
	 * @param title
	 * @param code
	 */
	void showReloginDialog(String title, final int code) {
		View rzrqView = LayoutInflater.from(context).inflate(R.layout.view_rzrq_login_for_zs, null);
		TextView tvTitle = (TextView) rzrqView.findViewById(R.id.rzrq_relogin_tv);
		final EditText textInput = (EditText) rzrqView.findViewById(R.id.rzrq_relogin_ed);
		tvTitle.setText(title);
		final Dialog rzrqDialog = DialogUtils.createViewDialog(context, 
				"融资融券登录提示", 
				rzrqView, "取消", 
				"确定",
				true);
		// Cancel only closes the dialog. Confirm sends the typed text with code through
		// ReloginConfirmListener and then closes.
		View.OnClickListener clickListener = new ReloginCancelListener(this, rzrqDialog);
		View cancelButton = rzrqDialog.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(clickListener);
		View confirmButton = rzrqDialog.findViewById(R.id.ok_btn);
		View.OnClickListener confirmListener = new ReloginConfirmListener(this, code, textInput,
				rzrqDialog);
		confirmButton.setOnClickListener(confirmListener);
		showDialog(rzrqDialog);
		
	}

	/**
	 * 显示通用提示对话框
	 * @param title
	 */
	void showMessageDialog(String title) {
		Dialog dialog = DialogUtils.createMessageDialog(context, 
				"提示",
				title,
				"确定",
				true);
		Button confirmButton = (Button) dialog.findViewById(R.id.ok_btn);
		View.OnClickListener clickListener = new DismissDialogListener(this, dialog);
		confirmButton.setOnClickListener(clickListener);
		showDialog(dialog);
	}

	/**
	 * 显示开通权限对话框
	 * @param title
	 */
	void showPermissionDialog(String title) {
		// The ok button opens the RZRQ product link, and the cancel button only closes the dialog.
		Dialog dialog = DialogUtils.createTwoButtonDialog(context, 
				"融资融券登录提示",
				title,
				"确定",
				"开通权限",
				true);
		View cancelButton = dialog.findViewById(R.id.cancel_btn);
		View.OnClickListener clickListener = new DialogCancelListener(this, dialog);
		cancelButton.setOnClickListener(clickListener);
		View okButton = dialog.findViewById(R.id.ok_btn);
		View.OnClickListener okListener = new RzrqOpenListener(this, dialog);
		okButton.setOnClickListener(okListener);
		showDialog(dialog);
	}
	
	/** The parameter of the page opened after the login: the controller keeps none, so the page opens plain. */
	public RequestParam2 getRequestParam() {
		return null;
	}

	public RequestFactory getRequestFactory() {
		return requestFactory;
	}

	/**
	 * 同步账户信息，未设置回调时打开资产分析页面
	 * @param code
	 */
	public void queryAccount(final int code) {
		// With an account callback, the account info is synced for the current user, the qsid
		// stored in preferences and the logged-in account, and the callback gets the result.
		// Otherwise page code opens with the analysis URL as parameter 19.
		if (accountCallback != null) {
			String qsid = new SessionPrefs(context).getString("qsid");
			String account = LoginInfoManager.getInstance((Context) null).getAccount();
			YKManager.getInstance().syncYKAccountInfo(RequestDispatcher.getUserInfo().getUserId(), 
					qsid, account, "", false, accountCallback);
		} else {
			ActionPacket packet=new ActionPacket(0, code);
			packet.setParam(new RuntimeParam(19, context.getResources().getString(R.string.zcfx_url)));
			YKManager.getInstance().dispatchAccountRequest(packet, YKManager.getInstance().getCurrentAccount());
		}
	}
	
	public void setListener(WeituoLoginListener listener) {
		this.listener = listener;
	}

	public void setLoginCallback(MultiAccountListener loginCallback) {
		this.loginCallback = loginCallback;
	}

	public void setAccountCallback(InitListener accountCallback) {
		this.accountCallback = accountCallback;
	}

	/**
	 * Only data responses are handled. Field 36766 equal to "1" opens page 3180, while any other
	 * value, null included, sends the HKSTOCK product link. Error responses are ignored.
	 */
	public void handleRzrqResult(BaseResponse response) {
		if (response instanceof NetDataResponse) {
			String value = ((NetDataResponse)response).getStringValue(36766);
			if (!"1".equals(value)) {
				ProductChannelManager channelManager=new ProductChannelManager();							
				channelManager.sendProductUrl(ProductType.HKSTOCK);
				channelManager.clear();	
			} else {
				ActionPacket actionPacket = new ActionPacket(0, 3180);
				actionPacket.setAnimated(false);
				RequestDispatcher.dispatch(actionPacket);
			}
		}
	}

	/**
	 * Only error responses act, and their priority chooses the branch.
	 */
	public void handleTradeResult(BaseResponse response, int code) {
		if (response instanceof NetErrorResponse) {
			NetErrorResponse errorResponse =  (NetErrorResponse)response;
			switch (errorResponse.getPriority()) {
			// Marks the session for relogin and reopens page code without animation. Code 2647
			// gets parameter (0, 2000), and any other code gets (5, code); for example, code 3000
			// gives (5, 3000).
			case 3044:
				RequestDispatcher.getUserSession().setRelogin(true);
				ActionPacket packet=new ActionPacket(0, code);
				RuntimeParam param;
				if (code == 2647) {
					param = new RuntimeParam(0, Integer.valueOf(2000));
				} else {
					param = new RuntimeParam(5, Integer.valueOf(code));
				}
				packet.setParam(param);
				packet.setAnimated(false);
				RequestDispatcher.dispatch(packet);
				break;
			// These priorities post the relogin dialog, which keeps code so the confirm button can
			// resend the request.
			case 3051:
			case 3052:
			case 3095:
				postMessage(MSG_RELOGIN, errorResponse.getSubtitle(), code);
				if (listener != null) {
					listener.notifyWeituoLogin();
				}
				break;
			case 3126:
				postMessage(MSG_PERMISSION, errorResponse.getSubtitle(), -1);
				if (listener != null) {
					listener.notifyWeituoLogin();
				}
				break;
			// Any other priority shows the subtitle as a generic message. Every branch except 3044
			// also notifies the login listener.
			default :
				postMessage(MSG_COMMAND_ERROR, errorResponse.getSubtitle(), -1);
				if (listener != null) {
					listener.notifyWeituoLogin();
				}
			}
		}
	}

	/**
	 * Confirm sends the OPENFUND product link and closes the dialog; cancel only closes it.
	 */
	public void showConfirmDialog(String title) {
		Dialog dialog = DialogUtils.createTwoButtonDialog(context, 
				"提示",
				title,
				"取消", 
				"确定",
				true);
		
		View confirmButton = dialog.findViewById(R.id.ok_btn);
		View.OnClickListener okListener = new OpenFundOpenListener(this, dialog);
		confirmButton.setOnClickListener(okListener);
		View cancelButton = dialog.findViewById(R.id.cancel_btn);
		View.OnClickListener cancelListener = new ConfirmDismissListener(this, dialog);
		cancelButton.setOnClickListener(cancelListener);
		showDialog(dialog);
	}

	public WeituoLoginListener getListener() {
		return listener;
	}

	/**
	 * Permission fields are saved before the decision, so they are stored whichever branch
	 * follows. Page 3330 opens only when field 36766 is "1", and a non-data response only shows a
	 * toast.
	 */
	public void handleHkStockResult(BaseResponse response) {
		if (response instanceof NetDataResponse) {
			logSgtEvent((NetDataResponse) response);
            String value = ((NetDataResponse)response).getStringValue(36766);
            if (!"1".equals(value)) {
            	ProductChannelManager channelManager=new ProductChannelManager();							
            	channelManager.sendProductUrl(ProductType.SGT_HKSTOCK);
            	channelManager.clear();	
            } else {
            	ActionPacket actionPacket = new ActionPacket(0, 3330);
            	actionPacket.setAnimated(false);
            	RequestDispatcher.dispatch(actionPacket);
            }
		} else {
			CustomToast.makeText(context, "港股通权限查询出错", 
					2000, 3).show();
		}
	}

	/**
	 * The subtitle must split on "|" into exactly two parts. A first part of 0 sends the MICROLOAN
	 * product link, and any other number or text opens page code. Any other shape, or a response
	 * that is not an error, shows a failure message.
	 */
	public void handleMicroloanResult(BaseResponse response, int code) {
		if (response instanceof NetErrorResponse) {
			NetErrorResponse errorResponse = (NetErrorResponse)response;
			String[] params = StringUtils.split(errorResponse.getSubtitle(), "|");
			if (params  != null && params.length == 2) {
				// Example: parts "0" and "ok" send the link, while parts "7" and "x" fall through
				// to page code. A NumberFormatException is printed and also falls through.
				try {
					int resultCode = Integer.parseInt(params[0]);
					if (resultCode == 0) {
			            ProductChannelManager channelManager = new ProductChannelManager();
			            channelManager.sendProductUrl(ProductType.MICROLOAN);
			            channelManager.clear(); 
			            return;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				ActionPacket actionPacket = new ActionPacket(0, code);
				actionPacket.setAnimated(false);
				RequestDispatcher.dispatch(actionPacket);
			} else {
				postMessage(MSG_COMMAND_ERROR, "权限查询失败.", -1);
			}
		} else {
			postMessage(MSG_COMMAND_ERROR, "权限查询失败.", -1);
		}
	}

	/**
	 * Reached from AfterLoginCallback; does nothing when no multi-account callback is set.
	 */
	public void notifyMultiAccountLogin() {
		if (loginCallback != null) {
			loginCallback.afterMultiAccountLogin();
		}
	}

	/**
	 * Priority 3100 posts the open-fund confirm dialog and notifies the listener. Any other error
	 * priority opens page 3200, and a response that is not an error shows a failure message.
	 */
	public void handleOpenFundResult(BaseResponse response) {
		if (response instanceof NetErrorResponse) {
			NetErrorResponse errorResponse = (NetErrorResponse)response;
			if (errorResponse.getPriority() == 3100) {
				postMessage(MSG_QIANYOU, errorResponse.getSubtitle(), -1);
				if (listener != null) {
					listener.notifyWeituoLogin();
				}
			} else {
				ActionPacket actionPacket = new ActionPacket(0, 3200);
				actionPacket.setAnimated(false);
				RequestDispatcher.dispatch(actionPacket);
			}
		} else {
			postMessage(MSG_COMMAND_ERROR, "开放基金查帐号失败.", -1);
		}
		
	}
	
	/**
	 * 保存港股通权限信息
	 * @param response 
	 */
	private void logSgtEvent(NetDataResponse response) {
		// Fields 36772 to 36774 are saved together as one record under the name "sgt".
		String sgtContent = response.getStringValue(36772);
        String hContent = response.getStringValue(36773);
        String shContent = response.getStringValue(36774);
        TradeConfig userSession = RequestDispatcher.getUserSession();
        // Without a session nothing is saved. Otherwise an existing UserDbManager is reused or a
        // new one is created, and it is stored back on the session.
        if (userSession != null) {
	        UserDbManager userDbManager = userSession.getUserDbManager();
	        if (userDbManager == null) {
	        	userDbManager = new UserDbManager();
	        }
	        userDbManager.saveRecord("sgt", sgtContent, hContent, shContent);
	        userSession.setUserDbManager(userDbManager);
        }
	}

}
