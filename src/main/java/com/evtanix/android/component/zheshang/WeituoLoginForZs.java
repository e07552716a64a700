/*
 * A trade-login view that extends the shared login component and decides what happens once the
 * server answers. receive cancels the login timer and sorts each reply by type into the error,
 * trade or account handler. A trade reply with code 1 runs handleLoginSuccess, which saves and
 * binds the account, marks the session as logged in and then opens one destination, chosen in
 * order from the pending targets that the setters stored earlier. A reply with code 4 is parsed
 * with SAXParseHelper and either starts requestOpenMoniAccount or checks the bound mobile number.
 * Each pending target is cleared after use, so its setter must be called again before every login.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.ProductChannelManager;
import com.evtanix.optimize.LoginPageStarter;
import com.evtanix.optimize.SilentLoginTask;
import com.evtanix.optimize.AccountLoginTask;
import com.evtanix.optimize.WeituoLoginListener;
import com.evtanix.optimize.ZsUtils;
import com.evtanix.optimize.BaseRequest;
import com.evtanix.optimize.LoginDialogManager;
import com.evtanix.optimize.ResultDispatcher;
import com.evtanix.optimize.MultiAccountListener;
import com.evtanix.optimize.AccountListener;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.XnLoginRequest;
import com.evtanix.optimize.YKManager;
import com.evtanix.optimize.InitListener;
import com.evtanix.optimize.TradeConfig;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ExtendInfo;
import com.evtanix.optimize.EQParamCarrier;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.SAXParseHelper;
import com.evtanix.optimize.QueryResult;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.PageStatistics;
import com.evtanix.optimize.GuojinLoginState;
import com.evtanix.optimize.LoginInfoManager;
import com.evtanix.optimize.AccountInfo3;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * 委托登录页面
 */
public class WeituoLoginForZs extends WeituoLogin implements InitListener {

    /**
     * Values accepted by setPageType: PAGE_TYPE_ADD hides the multi-account button and empties the
     * account field, and PAGE_TYPE_COMMON shows the button again.
     */
    public static final int PAGE_TYPE_COMMON = 1;
    public static final int PAGE_TYPE_ADD = 2;

	/**
	 * 登录成功后跳转的页面
	 */
	private int forwardWeituoPageId = 2605;
	/**
	 * 登录成功后跳转的H5
	 */
	private String callBackUrl = null;

	/**
	 * Pending target that is opened as a dialog request after login and then set to null, so it
	 * fires once. It is only reached when neither the 2075 function nor callBackUrl was chosen
	 * first.
	 */
	private ExtendInfo eqActivityInfo = null;
	
	/**
	 * Pending target that supplies its own page id; after login it is passed as a type-21
	 * parameter, opened without a history entry, then cleared.
	 */
	private ExtraParams eqTechStockInfo = null;
    
	/**
	 * Pending carrier that handleLoginSuccess resumes with proceed(false) and then drops; the
	 * getter lets callers check whether one is still waiting.
	 */
	private EQParamCarrier eqParamCarrier = null;
	
	/**
	 * Released in onRemove with clear() and then set to null.
	 */
	private ProductChannelManager resourceHolder;
	
	private boolean xyyyb = false;
	
	/**
	 * While true, an account reply with code -1 is swallowed once and the flag is reset, instead
	 * of going to the base handler; it also makes sendAccountRequest skip the silent-login task.
	 */
	private boolean multiAccountCase = false;

    /**
     * Built in both constructors, so it is never null afterwards. It provides the request factory
     * and parameter for the default post-login page and receives the account, login and listener
     * callbacks.
     */
    private LoginDialogManager loginController;

    /** The Guojin broker's second login is due after this one. */
    private boolean needsGuojinLogin = false;

    public WeituoLoginForZs(Context context, AttributeSet attrs) {
        super(context, attrs);
        loginController = new LoginDialogManager(getContext());
    }
    
    public WeituoLoginForZs(Context context){
        super(context);
        loginController = new LoginDialogManager(getContext());
    }

    //处理登录成功后s 　======================================================================
    
    /**
     * 登录成功后的操作
     * @param msg
     */
    private void handleLoginSuccess(PayloadRecord msg){
    	// Only a reply that carries data counts as success. Otherwise the notice dialog is shown,
    	// tab 4 is selected and the saved account and login time are wiped, so a failed login is
    	// not restored later.
    	if (msg != null && msg.getData() != null) {
            // For broker id "166" a further automatic login is scheduled 1000 ms after this one.
            if("166".equals(qsId)){
                scheduleAutoLogin(1000L);
            }
            
    		// The sync is skipped when the forward target is 2932, the same page id that
    		// initSuccess opens.
    		if(forwardWeituoPageId != 2932){
    		    YKManager.getInstance().syncYKAccountInfo(MiddlewareProxy.getUserInfo().getUserId(), qsId, accountEdit.getText().toString(), "", false);
    		}
    		saveLoginInfo();
    		
    		//绑定账号
            ZsUtils.bindAccount(getContext(), accountEdit.getText().toString());
    		
            // The request is sent first and then registered with the dispatcher, which routes its
            // reply.
            XnLoginRequest xnReq = new XnLoginRequest();
            xnReq.request();
            ResultDispatcher.getInstance().addRequest(xnReq);
            
            // When there is no session, no navigation happens at all, even though the login info
            // has already been saved and bound above.
            TradeConfig tradeConfig = MiddlewareProxy.getUserSession();
            if (tradeConfig != null) {
                tradeConfig.setLoginState(true);
                tradeConfig.setAccount(accountEdit.getText().toString());
                // The pending 2702 flag outranks every other target: it is reset and page 2702
                // opens without a history entry or any of the later checks.
                if (pendingFlag2702) {
                	pendingFlag2702 = false;
                	RequestMessage notice = new RequestMessage(0, 2702);
                    notice.setAddToHistory(false);
                    notice.setFlag(0);
                    MiddlewareProxy.gotoPage(notice);
                } else {
                	// Marks the shared Guojin state as logged in and no longer pending, and sets
                	// the session so it will not refresh and counts as a Guojin login.
                	if (needsGuojinLogin) {
                		GuojinLoginState guojinState = GuojinLoginState.getInstance();
                		guojinState.loggedIn = true;
                		guojinState.pendingLogin = false;
                		needsGuojinLogin = false;
                		RequestMessage notice = new RequestMessage(1, 2250);
                        notice.setFlag(0);
                        tradeConfig.setNeedRefresh(false);
                        tradeConfig.setGuojinLogin(true);
                	}

                	// Page 2075 opens only when is_guojin equals ConfigStore.ON and the pending
                	// function id is exactly "2075". For example, pendingFunctionId "2075" with
                	// is_guojin 0 falls through to the callBackUrl check.
                	int isGuojin = MiddlewareProxy.getConfig().getInt("is_guojin", 0);
                	if (pendingFunctionId != null && isGuojin == ConfigStore.ON && pendingFunctionId.equals(String.valueOf(2075))) {
                		tradeConfig.setAccount(accountEdit.getText().toString());
                		RequestMessage msg2075 = new RequestMessage(0, 2075);
                		MiddlewareProxy.gotoPage(msg2075);
                		pendingFunctionId = null;
                	} else if (callBackUrl != null) {
                		DialogRequest dialogRequest = new DialogRequest(1, 
                				1, false, callBackUrl);
                		MiddlewareProxy.executeDialogRequest(dialogRequest);
                		callBackUrl = null;
                	} else if (eqActivityInfo != null) {
                		DialogRequest dialogRequest = new DialogRequest(1, 
                				1, false, eqActivityInfo);
                		MiddlewareProxy.executeDialogRequest(dialogRequest);
                		eqActivityInfo = null;
                	} else if (eqTechStockInfo != null){
                		RequestMessage request = new RequestMessage(0, eqTechStockInfo.getPageId());
                		RequestParam2 params = new RequestParam2(21, eqTechStockInfo);
                        request.setParam(params);
                        request.setAddToHistory(false);
                        MiddlewareProxy.gotoPage(request);
                        eqTechStockInfo = null;
                	} else if (eqParamCarrier != null) {
                	    eqParamCarrier.proceed(false);
                	    eqParamCarrier = null;
                	} else {
                		// Default path: every registered account listener is told about the change
                		// before the forward page (2605 unless set) is requested through the
                		// dispatcher, using loginController's factory and parameter.
                		if (tradeConfig.getAccountListeners() != null) {
                			for (AccountListener listerner : tradeConfig.getAccountListeners()) {
                				listerner.notifyAccountChanged(null, true);
                			}
                		}
                		BaseRequest startPageRequest = loginController.getRequestFactory().createRequest(forwardWeituoPageId, loginController);
                		startPageRequest.setParam(loginController.getRequestParam());
                		ResultDispatcher.getInstance().dispatch(startPageRequest);
                	}
                }
            }
        } else {
        	Resources res = getContext().getResources();
        	showDialog(res.getString(R.string.system_info), res.getString(R.string.weituo_notice));
        	MiddlewareProxy.switchTab(4, -1);
            LoginInfoManager.getInstance(getContext()).setAccountInfo((AccountInfo3) null);// 登录失败时清空保存数据
            LoginInfoManager.getInstance(getContext()).setLoginTime(0L);
        }
    }
    
    //处理登录成功后e　======================================================================
    
    @Override
    public void onFinishInflate() {
        // Theme is applied after the base inflation. The account switch is hidden, and any earlier
        // dialogManager is dismissed before initDialogManager runs again, so an old dialog does
        // not stay on screen.
        super.onFinishInflate();
        applyTheme();
		HXSwitchButton switchLabel = ((HXSwitchButton) findViewById(R.id.weituo_cb_account));
		if (switchLabel != null) {
			switchLabel.setVisibility(View.GONE);
		}
		if (dialogManager != null) {
			dialogManager.dismiss();
		}
		initDialogManager();
		
		loginController.setAccountCallback(this);
		
    }

    @Override
    public void receive(QuoteBase msg) {
        // The timer is cancelled for every reply, including types that none of the branches
        // handle.
        cancelLoginTimer();
        if(msg instanceof NamedItem){
            handleErrorResponse((NamedItem)msg);
        }else if(msg instanceof PayloadRecord){
            handleTradeResponse((PayloadRecord)msg);
        }else if(msg instanceof TableQuote){
            handleAccountResponse((TableQuote)msg);
        }
    }

    @Override
    public void request() {
    	super.request();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // Closes the page-statistics session under the "jiaoyi_login" key; notifyOnForground opens
        // it again and resumes the dispatcher.
        PageStatistics.onPageEnd(MiddlewareProxy.getActivityHost().getActivity(),
        		"jiaoyi_login");
    }

	public void notifyOnForground(){
		PageStatistics.onPageStart(MiddlewareProxy.getActivityHost().getActivity());
		ResultDispatcher.getInstance().resume();
	}

	public void setForwardWeituoPageId(int weituoPageId){
		this.forwardWeituoPageId = weituoPageId;
	}

	public void setCallBackUrl(String url) {
		callBackUrl = url;
	}
	
	public void setEqActivityInfo(ExtendInfo eqActivityInfo){
        this.eqActivityInfo = eqActivityInfo;
    }
	
	public void setEqTechStockInfo(ExtraParams eqTechStockInfo) {
        this.eqTechStockInfo = eqTechStockInfo;
    }
	
	/**
	 * @param carrier
	 */
	public void setEQParamCarrier(EQParamCarrier carrier) {
	    this.eqParamCarrier = carrier;
	}
	
	public EQParamCarrier getEQParamCarrier() {
	    return this.eqParamCarrier;
	}
	
	@Override
	public void initSuccess() {
		// Opens page 2932 with the zcfx_url string as a type-19 parameter, without a history
		// entry, through YKManager's host activity rather than MiddlewareProxy.
		RequestMessage request = new RequestMessage(0, 2932);
		RequestParam2 params = new RequestParam2(
				19,
				getResources().getString(R.string.zcfx_url));
		request.setParam(params);
		request.setAddToHistory(false);
		YKManager.getInstance().gotoPage(request, YKManager.getInstance().getHostActivity());
	}

	public boolean isXYyyb() {
		return xyyyb;
	}

	public void setXYyyb(boolean xYyyb) {
		xyyyb = xYyyb;
	}

	public void setMultiAccountCase(boolean multiAccountCase) {
		this.multiAccountCase = multiAccountCase;
	}
    @Override
    public void handleAccountResponse(TableQuote msg) {
    	// A -1 code is dropped only in the multi-account case; every other reply goes to the base
    	// handler.
    	if(msg.getCode() == -1 && multiAccountCase){
    		multiAccountCase = false;
    	} else {
    		super.handleAccountResponse(msg);
    	}
    }

    protected void handleTradeResponse(PayloadRecord msg) {
        // Code 1 means login success and code 4 a query reply; any other code is ignored.
        int code = msg.getCode();
        switch (code) {
            case 1:
                handleLoginSuccess(msg);
                Logger.trace(2602, 1803
                        , msg.getInstanceId(),10,
                        "COMPONENT_SHOW_ENTILY");
                String accountStr = accountEdit.getText().toString();
                if (xnLoginStateListener != null) {
                    xnLoginStateListener.onStateChanged(accountStr, null, 1);
                }

                PageStatistics.onLogin(getContext(), "", accountStr);
                // LoginPageStarter runs 1000 ms after the success handling, listener call and
                // statistics above.
                postDelayed(new LoginPageStarter(this), 1000);
                break;
            case 4:
                QueryResult tmpdata = new QueryResult();
                SAXParseHelper.parse(new ByteArrayInputStream(msg.getData()), tmpdata);
                if (tmpdata.action != null && tmpdata.action.equals("query_account")) {
                	// If an account query was pending, retCode "0" starts requestOpenMoniAccount,
                	// "-1" shows the server message for 2000 ms, and anything else is logged. The
                	// pending flag is cleared in all three cases.
                	if (queryAccountPending) {
                		String retCode = tmpdata.retCode;
                		if ("0".equals(retCode)){
                			requestOpenMoniAccount();
                		} else if ("-1".equals(retCode)) {
                			CustomToast.makeText(getContext(), tmpdata.message,
                					2000,0).show();
                		} else {
                			Logger.error("WeituoLogin", "unknown return code");
                		}
                		queryAccountPending = false;
                	} else {
                		// Otherwise only the first record's ckmobile is used and stored as the
                		// user's mobile, even when it is null. An empty value leads to a dialog: a
                		// plain notice if the bind check was already done, or else the bind
                		// dialog. A non-empty value restarts the account request with a waiting
                		// dialog.
                		Vector<HashMap<String, String>> infos = tmpdata.records;
                		if (infos != null && infos.size() > 0) {
                			String mobilestr = infos.get(0).get("ckmobile");
                			MiddlewareProxy.getUserInfo().setMobile(mobilestr);
                			if(mobilestr == null || mobilestr.length() == 0){
                    			TradeConfig  tc = MiddlewareProxy.getUserSession();
                    			if (tc != null && tc.isMobileBindChecked()) {
                    				showDialog(getResources().getString(R.string.mobile_bind_title), 
            	            				getResources().getString(R.string.mobile_bind_content));
                    			} else {
                    				createBindMobileDialog(getContext().getResources().getString(
                                        R.string.mobile_bind_title));
                    			}
                    		}else{
                    			sendAccountRequest(true, mobilestr);
                    		}
                		}
                	}
                }
                Logger.trace(2016, 1002
                        , msg.getInstanceId(),10,
                        "COMPONENT_SHOW_ENTILY");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        if(resourceHolder != null){
        	resourceHolder.clear();
        	resourceHolder = null;
        }
    }
    
    @Override
    public void setMultiAccountListener(MultiAccountListener accountListener) {
        super.setMultiAccountListener(accountListener);
        // The listener is also handed to loginController so that its login callback reaches the
        // same object.
        if (loginController != null) {
            loginController.setLoginCallback(accountListener);
        }
    }
    
    public void setPageType(int pageType) {
        
        switch (pageType) {
            case PAGE_TYPE_ADD:
                if (multiAccountButton != null) {
                    multiAccountButton.setVisibility(View.GONE);
                }
                accountEdit.setText("");
                break;
            case PAGE_TYPE_COMMON:
                if (multiAccountButton != null && 
                multiAccountButton.getVisibility() != View.VISIBLE) {
                    multiAccountButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        
    }
    
    /**
     * 未登录的普通用户延迟发起账号登录流程
     */
    @Override
    public void sendAccountRequest(boolean isShowWaitingDialog,
            String phoneNumber) {
        AccountInfo2 tmpUserinfo = MiddlewareProxy.getUserInfo();
        // Guests and a missing user get no account request at all.
        if (tmpUserinfo == null || tmpUserinfo.isGuest()) {
            return;
        }
		// The silent task runs at most once per reloadFlag and never in the multi-account case.
		// Both tasks are posted 10 ms later on this view's queue rather than run inline.
		if (reloadFlag && !multiAccountCase) {
			reloadFlag = false;
			postDelayed(new SilentLoginTask(this, isShowWaitingDialog,
					phoneNumber), 10);
		} else {
			postDelayed(new AccountLoginTask(this, isShowWaitingDialog,
					phoneNumber), 10);
		}
    }
    
    /**
     * invokeLogin and invokeLoginAgain pass the same arguments unchanged to sendVerifyRequest.
     */
    public static void invokeLogin(WeituoLoginForZs page, boolean immediately, int requestId, int frameId, int reqctrl,
            String mobile, String yybList) {
        page.sendVerifyRequest(immediately, requestId, frameId, reqctrl, mobile, yybList);
    }

    public static void invokeLoginAgain(WeituoLoginForZs page, boolean immediately, int requestId, int frameId,
            int reqctrl, String mobile, String yybList) {
        page.sendVerifyRequest(immediately, requestId, frameId, reqctrl, mobile, yybList);
    }

    public void setWeituoLoginListener(WeituoLoginListener l) {
        this.loginController.setListener(l);
    }
}
