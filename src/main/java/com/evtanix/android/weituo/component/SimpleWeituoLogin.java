/*
 * Shows a trading login form for one stored account and drives the login from it. A type-0 runtime
 * parameter supplies the LoginAccount. onFinishInflate wires the views, and onForeground fills in
 * the account name and logo, requests page data and account info, and switches the keyboard to
 * resize mode. Entering a password and tapping the button or the keyboard action stores it in the
 * account and starts LoginManager. Replies come in through receive: NamedItem messages pick a
 * dialog or next step by their precision and result id, and PayloadRecord packets, ignored until
 * an account is set, handle login success (code 1) or an account query (code 4).
 */
package com.evtanix.android.weituo.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.AccountInfo3;
import com.evtanix.optimize.AccountListener;
import com.evtanix.optimize.ActivityHost;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogRunnable;
import com.evtanix.optimize.EmergencyDialogRunnable;
import com.evtanix.optimize.FeatureFlags;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.LoginAccount;
import com.evtanix.optimize.LoginInfoManager;
import com.evtanix.optimize.LoginManager;
import com.evtanix.optimize.LogoutRequest;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageStatistics;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ResponseHandler;
import com.evtanix.optimize.ResultDispatcher;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ScreenUtil;
import com.evtanix.optimize.SimpleLoginHandler;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.UiController;
import com.evtanix.optimize.YKManager;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

/*
 * 精简版的登陆页面
 */
public class SimpleWeituoLogin extends LinearLayout implements View.OnClickListener,View.OnTouchListener ,TextView.OnEditorActionListener
,ThemeChangeListener,PageComponent,ComponentContainer,DataReceiver {

    /**
     * Zero; it is the first argument of every RequestMessage and RequestParam2 built here and the
     * lowest account index in fillLoginInfo.
     */
    public static final int SHOUYE = 0x0;

    protected Handler handler;

    /**
     * Index into the split account names; set in fillLoginInfo and never below 0.
     */
    private int selectedIndex;

    private ImageView qsLogo;
    private TextView qsNameText;
    private TextView accountText;
    private Button loginButton;
    private EditText passwordEdit;

    /**
     * Set by parseRuntimeParam; while it is null, login clicks, incoming packets and the page-data
     * request are skipped.
     */
    private LoginAccount loginInfo;

    private LoginManager loginManager;

    /**
     * Static, so it holds the context of the most recently inflated instance; set in initViews and
     * used when saving the login, for the toast and for login statistics.
     */
    protected static Context appContext;

    public SimpleWeituoLogin(Context context) {
        this(context, null);
    }

    public SimpleWeituoLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * send request
     *
     * @param fid   request function Id
     * @param reqId request page Id
     * @param reqCtrl request ctrl
     * @param yybList device info list
     */
    private void sendRequest(int fid, int reqId, int reqCtrl, String yybList) {
        AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
        // Builds CRLF-separated key=value lines; for example, reqCtrl 1803 and mobile M give
        // "reqctrl=1803\r\nmobile=M", and a non-empty yybList adds a third yyblist line.
        StringBuilder sb = new StringBuilder();
        sb.append("reqctrl=").append(reqCtrl)
                .append("\r\nmobile=").append(userInfo.getMobile());
        if (yybList != null && yybList.length() > 0) {
            sb.append("\r\nyyblist=").append(yybList);
        }
        String content = sb.toString();
        // Sent with this page's instance id, which is -1 if the registry lookup failed.
        MiddlewareProxy.request(fid, reqId, getInstanceId(), content);
    }

    /*
     * 提示框
     */
    public void showDialog(CharSequence title, CharSequence text) {
        // View.post runs the dialog runnable on the UI thread, so callers on other threads can use
        // this.
        post(new DialogRunnable(this, title, text));
    }

    public void showEmergyDialog(String text) {
        post(new EmergencyDialogRunnable(this, text));
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }


    /**
     * Proceeds only for the login button with an account set and a non-empty password. The
     * password goes into extraInfo, LoginManager saves the account and starts logging in, and then
     * LoginInfoManager saves the same object.
     */
    private void onLoginClick(View v) {
        if (v == loginButton && loginInfo != null) {
            if (checkPasswordInput()) {
                loginInfo.extraInfo = passwordEdit.getText().toString();
                saveLoginInfo();
                LoginInfoManager.getInstance(appContext).saveInfo(null, loginInfo);
            }
        }
    }

    /**
     * process the textStruct packet
     *
     * @param textStruct named item
     */
    private void handleTextStruct(NamedItem textStruct) {
        // Precision chooses between two branches, and the priority value, used as a result id,
        // chooses the action; the title falls back to 提示 when it is null or empty.
        int resultId = textStruct.getPriority();
        String title = "提示";

        if (textStruct.getTitle() != null && !"".equals(textStruct.getTitle())) {
            title = textStruct.getTitle();
        }

        String subTitle = textStruct.getSubtitle();
        Logger.log("SimpleWeituoLogin","handleTextStruct##"+subTitle);
        // Precision values outside these six take the first branch; for example, precision 2602
        // with result id 3046 takes the second branch and shows the emergency dialog with the
        // subtitle.
        if (textStruct.getPrecision() != 2012
                && textStruct.getPrecision() != 2616
                && textStruct.getPrecision() != 2602
                && textStruct.getPrecision() != 1803
                && textStruct.getPrecision() != 1818
                && textStruct.getPrecision() != 1817) {

            // Result 3044 clears the stored login and account, marks the session logged in without
            // auto-login, and sends a visible message for 2647 carrying parameter xyyyb.
            if (resultId == 3044) {
			/* 清空登录信息后跳转页面 */
                LoginInfoManager.getInstance(getContext()).clearLoginInfo();
                UiController.getInstance().clearAccount();
                AppSettings us = MiddlewareProxy.getUserSession();
                us.setLoggedIn(true);
                us.setLoginFlag(true);
                us.setAutoLogin(false);
                RequestMessage message = new RequestMessage(SHOUYE, 2647);
                RequestParam2 param = new RequestParam2(SHOUYE, "xyyyb");
                message.setSilent(false);
                message.setParam(param);
                MiddlewareProxy.sendMessage(message);

            } else if (resultId == 3052
                    || resultId == 3051) {
                showDialog(title, subTitle);
            } else if (resultId == 3095 || resultId == 0) {
			/* 同步登陆流程 */
                LoginManager loginModel = LoginManager
                        .getInstance(getContext());
                loginModel.setLoginInfo(loginInfo);
                loginModel.startLogin();

                if (subTitle != null) {
                    showDialog(title, subTitle);
                }

            } else if (title != null && subTitle != null) {
                showDialog(title, subTitle);
            }
        } else {
            if (resultId == 3046) {

                if (subTitle != null) {
                    showEmergyDialog(subTitle);
                }

            } else {

                if (title != null && subTitle != null) {
                    showDialog(title, subTitle);
                }
            }
        }
        // Logged for every text message, whichever branch ran.
        Logger.logEvent(textStruct.getPrecision(), textStruct.getDigits(), textStruct.getUnit(), 10, "COMPONENT_SHOW_ENTILY");
    }


    /**
     * process received data packet
     *
     * @param response data packet
     */
    private boolean handleReceivedPacket(PayloadRecord response) {

        // Returns true only for code 1; code 4 and all other codes return false.
        switch (response.getCode()) {

            case 1:
                // On null data onLoginSuccess takes its failure branch, yet the steps below still
                // run for every code-1 packet.
                onLoginSuccess(response);
                Logger.logEvent(2602, 1803, response.getUnit(), 10, "COMPONENT_SHOW_ENTILY");
                AppSettings us = MiddlewareProxy.getUserSession();
                LoginInfoManager lManager = LoginInfoManager.getInstance(null);
                if (us != null) {
                    us.setLoginFlag(true);
                    us.setAccountId(lManager.getAccountId());
                    if (us.getAccountListeners() != null) {
                        for (AccountListener listener : us.getAccountListeners()) {
                            // Each registered account listener is told of the change with this
                            // script string and true.
                            listener.notifyAccountChanged("javascript:loginAjaxOut()", true);
                        }
                    }
                }
                LogoutRequest logoutRequest = new LogoutRequest();
                logoutRequest.request();

                PageStatistics.recordLogin(appContext, "", lManager.getAccountId());
                return true;//登陆成功
            case 4:
                ResponseHandler handler = new ResponseHandler();
                ByteArrayInputStream in = new ByteArrayInputStream(response
                        .getData());
                // The payload is parsed as XML into the handler's function name and rows; only
                // query_account is acted on, copying ckmobile from the first row into the user
                // info.
                ScreenUtil.parseXml(in, handler);
                if (handler.function != null) {
                    if (handler.function.equals("query_account")) {
                        Vector<HashMap<String, String>> rows = handler.rows;
                        if (rows != null && rows.size() > 0) {
                            HashMap<String, String> row = rows.get(0);
                            String mobile = row.get("ckmobile");
                            AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
                            userInfo.setMobile(mobile);
                        }

                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Re-reads colours, backgrounds and icons through ResourceUtils; it runs on every foreground,
     * while notifyThemeChanged does nothing.
     */
    private void applyTheme() {
        setBackgroundColor(ResourceUtils.getColor(getContext(),
                R.color.global_bg));
        loginButton.setBackgroundResource(ResourceUtils.getDrawableId(
                getContext(), R.drawable.jiaoyi_login_btn_bg));
        passwordEdit.setHintTextColor(ResourceUtils.getColor(getContext(),
                R.color.text_light_color));
        passwordEdit.setTextColor(ResourceUtils.getColor(getContext(),
                R.color.text_dark_color));
        qsLogo.setImageBitmap(ResourceUtils.getBitmap(getContext(),
                R.drawable.icon));
        LinearLayout editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        editLayout.setBackgroundResource(ResourceUtils.getDrawableId(
                getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
        qsNameText.setTextColor(ResourceUtils.getColor(getContext(),
                R.color.text_dark_color));
        accountText.setTextColor(ResourceUtils.getColor(getContext(),
                R.color.text_dark_color));

        ImageView pwdIcon = (ImageView) findViewById(R.id.pwd_icon_image);
        pwdIcon.setImageResource(ResourceUtils.getDrawableId(
                getContext(), R.drawable.jiaoyi_login_icon_pwd));


    }

    /**
     * Saves the account, which now holds the password in extraInfo, and starts the login.
     */
    private void saveLoginInfo() {
        LoginManager manager = LoginManager.getInstance(getContext());
        manager.saveInfo(loginInfo);
        manager.startLogin();
    }


    /**
     * Static accessor for the password field of a given page, for use outside this class.
     */
    public static EditText getPasswordEdit(SimpleWeituoLogin simpleWeituoLogin) {
        return simpleWeituoLogin.passwordEdit;
    }

    /**
     * Only a non-empty field is reset; a null field or null text is left alone.
     */
    private void clearPassword() {
        if (passwordEdit != null && passwordEdit.getText() != null) {
            String editable = passwordEdit.getText().toString();
            int length = editable.length();
            if (length > 0) {
                passwordEdit.setText("");
            }
        }
    }

    /*
     * Filling in login info from loginInfo object
     */
    private void fillLoginInfo() {
        if (loginInfo != null) {
            qsNameText.setText(loginInfo.brokerName);
            String qsNames = ScreenUtil.cleanText(loginInfo.accountNumber).replace(
                    '|', '#');
            String[] qsArray = qsNames.split("#");
            // A negative account status is raised to 0, and an index past the split names falls
            // back to the whole '#'-joined string. For example, a cleaned "A|B" becomes "A#B" and
            // splits to [A, B]: status 1 shows "B:id", status 5 shows "A#B:id" and status -1 shows
            // "A:id".
            selectedIndex = Math.max(SHOUYE, loginInfo.accountStatus);
            String qsName = selectedIndex < qsArray.length ? qsArray[selectedIndex] : qsNames;
            accountText.setText(qsName + ":" + loginInfo.loginId);
            // The logo bitmap is looked up from the account's icon name.
            qsLogo.setImageBitmap(ResourceUtils.getBitmap(getContext(),
                    ScreenUtil.getLogoResId(getContext(), loginInfo.iconName)));
        }
    }

    /**
     * @return instance ID
     */
    private int getInstanceId() {
        // Stays -1 when InstanceRegistry throws RequestException.
        int instanceId = -1;
        try {
            instanceId = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /*
     * 请求登录窗口上需要显示的全部信息
     */
    private void requestInitData() {
        // Page request 2602 with fixed arguments and an empty body; onForeground sends it only
        // when an account is set.
        MiddlewareProxy.sendPageRequest(2602, 20307, 10000, 1310720, "");
    }

    /*
     * 请求账户信息
     */
    private void requestAccountInfo() {
        // Request 2616 with page id 1803, reqctrl 1803 and the device info as yyblist; sent on
        // every foreground, even without an account.
        sendRequest(2616, 1803, 1803, MiddlewareProxy.getDeviceInfo());
    }

    /**
     * Called after inflation, on foreground and on background so that neither the button nor the
     * password field keeps focus.
     */
    protected void clearFocusAll() {
        loginButton.clearFocus();
        passwordEdit.clearFocus();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views must be looked up before clearFocusAll, which uses the button and the password
        // field.
        initViews();
        clearFocusAll();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard action on the password field runs the same path as a button click and
        // returns false, so the editor's default handling still runs; other views report the
        // action as handled.
        boolean res = true;
        if (v == passwordEdit) {
            onLoginClick(loginButton);
            res = false;
        }
        return res;
    }


    /**
     * Only option 1 is defined: it gives the keyboard a Done action labelled 登陆; any other value
     * leaves the options unchanged.
     */
    private void setEditTextIMEOption(int i) {
        switch (i) {
            case 1:
                passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                passwordEdit.setImeActionLabel("登陆", EditorInfo.IME_ACTION_DONE);
                break;

            default:
                break;
        }
    }

    /*
     * 初始化控件
     */
    protected void initViews() {
        // appContext and the handler are assigned here, so they exist only after inflation;
        // clicks, touches and editor actions are all routed back to this page.
        handler = new SimpleLoginHandler(this);
        appContext = getContext();
        loginManager = LoginManager.getInstance(appContext);

        qsLogo = (ImageView) findViewById(R.id.qslogo);
        qsNameText = (TextView) findViewById(R.id.readonly_qsname);
        accountText = (TextView) findViewById(R.id.readonly_account);
        loginButton = (Button) findViewById(R.id.weituo_btn_login);
        loginButton.setOnClickListener(this);
        loginButton.setOnTouchListener(this);
        passwordEdit = (EditText) findViewById(R.id.weituo_edit_trade_password);
        passwordEdit.setOnTouchListener(this);
        passwordEdit.setOnEditorActionListener(this);
        setEditTextIMEOption(1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so touches are never consumed and clicks still reach onClick.
        return false;
    }

    @Override
    public void onClick(View v) {
        onLoginClick(v);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only type 0 with a LoginAccount value sets the account; any other parameter keeps the
        // previous one.
        if (param != null
                && param.getType() == 0) {
            if (param.getValue() instanceof LoginAccount) {
                loginInfo = (LoginAccount) param.getValue();
            }
        }
    }

    @Override
    public void onActivity() {

    }

    /**
     * Called from handleReceivedPacket for code 1. With a null response or null data it shows the
     * notice dialog, calls sendTradeCode23(4, -1) and clears the stored account info and
     * timestamp.
     */
    protected void onLoginSuccess(PayloadRecord response) {
        // Success needs non-null data. The stored login is cleared, the manager is reset and
        // restarted, and then this page leaves the frames (its foreground would log the account
        // out again) and frame 3401 is opened when flag "339" is on, else 2607.
        if (response != null && response.getData() != null) {
            LoginInfoManager.getInstance(getContext()).clearLoginInfo();
            UiController.getInstance().clearAccount();
            LoginManager loginManager = LoginManager.getInstance(getContext());
            loginManager.reset();
            loginManager.startLogin();
            YKManager.getInstance().syncYKAccountInfo(
                    MiddlewareProxy.getUserInfo().getAccountId(),
                    new ConfigReader(getContext()).getString("qsid"),
                    loginManager.getLoginInfo().loginId, "", false);
            int frameId = FeatureFlags.isEnabled("339")
                    ? 3401 : 2607;
            MiddlewareProxy.executorAction(new BackEvent(1));
            RequestMessage message = new RequestMessage(SHOUYE, frameId);
            message.setSilent(false);
            MiddlewareProxy.sendMessage(message);
        } else {
            CharSequence title = getContext().getResources().getString(R.string.system_info);
            CharSequence message = getContext().getResources().getString(R.string.weituo_notice);
            showDialog(title, message);

            MiddlewareProxy.sendTradeCode23(4, -1);
            LoginInfoManager.getInstance(getContext()).setAccountInfo((AccountInfo3) null);
            LoginInfoManager.getInstance(getContext()).setTimestamp(0L);
        }
    }

    protected boolean checkPasswordInput() {
        boolean checkResult = false;
        if (loginInfo != null) {
            if (passwordEdit != null) {
                String text = passwordEdit.getText().toString();
                // "".endsWith(text) is true only for empty text, so any non-empty password passes
                // and an empty one shows the notice dialog; with no field the check passes, and
                // with no account it fails.
                if (null != text && !"".endsWith(text)) {
                    checkResult = true;
                } else {
                    showDialog(getResources().getString(R.string.revise_notice),
                            getResources().getString(R.string.wt_notice_password_empty));
                }
            } else {
                checkResult = true;
            }
        }
        return checkResult;
    }

    @Override
    public void notifyThemeChanged() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onBackground() {
        // Clears focus and the typed password, and puts the window back into pan mode.
        clearFocusAll();
        clearPassword();
        setInputMethod(false);
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
        // The theme listener is tied to the container: added when the container comes to the
        // foreground and removed when the container is removed.
        ResourceUtils.registerThemeListener(this);
    }

    @Override
    public void onComponentContainerRemove() {
        ResourceUtils.unregisterThemeListener(this);
    }

    @Override
    public void onForeground() {

        // Without an account only a toast is shown and the page-data request is skipped; the rest
        // of the setup still runs.
        if (loginInfo == null) {
            CustomToast.makeText(appContext, getResources().getString(R.string.yyb_info_error),
                    2000, 4).show();

        } else {
            requestInitData();
        }
        applyTheme();
        fillLoginInfo();
        clearFocusAll();
        setInputMethod(true);
        // All ResultDispatcher listeners are cleared before the account-info request goes out.
        ResultDispatcher.getInstance().clearListeners();

        requestAccountInfo();
    }


    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        InstanceRegistry.unregister(this);
    }

    @Override
    public void receive(QuoteBase inMessage) {
        // NamedItem messages are handled even without an account; PayloadRecord packets are
        // dropped until parseRuntimeParam has set one.
        if (inMessage instanceof NamedItem) {
            NamedItem textStruct = (NamedItem) inMessage;
            handleTextStruct(textStruct);
        } else if (inMessage instanceof PayloadRecord) {
            if (loginInfo == null) {
                return;
            }
            PayloadRecord pk = (PayloadRecord) inMessage;
            handleReceivedPacket(pk);
        }
    }

    @Override
    public void request() {
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public IBinder getApplicationWindowToken() {
        return super.getApplicationWindowToken();
    }

    /**
     * 切换软键盘模式
     *
     * @param isInput true: hidden state with resize; false: pan
     */
    private void setInputMethod(boolean isInput) {
        // Does nothing when there is no host or activity; true keeps the keyboard hidden at first
        // and resizes the window for it, and false pans the window instead.
        ActivityHost activityHost = MiddlewareProxy.getActivityHost();
        if (activityHost == null) {
            return;
        }

        Activity mCurrentActivity = activityHost.getActivity();
        if (mCurrentActivity == null) {
            return;
        }
        if (isInput) {
            mCurrentActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            return;
        }
        mCurrentActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


}
