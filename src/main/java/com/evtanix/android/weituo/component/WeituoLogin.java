/*
 * Shows and drives a trading-account login form. After inflation it binds the fields, the
 * listeners and a custom keyboard, applies settings that show or hide the password and code rows,
 * and requests the yyb and account-type lists through request(). Replies come back through
 * receive(), which cancels the login timeout and dispatches by type: a TableQuote fills the lists
 * and flags, a PayloadRecord carries login and query_account replies, and a NamedItem carries
 * server notices keyed by id. Login gathers the form into a LoginRequest, sends a binary packet
 * and guards it with a 20-second LoginTimeoutTask. Fields filled by parseRuntimeParam decide which
 * page opens after a successful login, and the static accessors at the end let posted runnables
 * and listeners reach private state.
 */
package com.evtanix.android.weituo.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.optimize.AccountBindRequest;
import com.evtanix.optimize.AccountBindUtil;
import com.evtanix.optimize.AccountFocusChangeListener;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.LoginAccountListAdapter;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.AccountPopupDismissListener;
import com.evtanix.optimize.LoginAccount;
import com.evtanix.optimize.AccountRequestRunnable;
import com.evtanix.optimize.AccountTypeData;
import com.evtanix.optimize.AccountTypeListRunnable;
import com.evtanix.optimize.AccountTypeSelectRunnable;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.AuthCodeEmptyRunnable;
import com.evtanix.optimize.AuthCodeMismatchRunnable;
import com.evtanix.optimize.AutoLoginTask;
import com.evtanix.optimize.BindMobileDialogRunnable;
import com.evtanix.optimize.CfqStatusParam;
import com.evtanix.optimize.CheckableItem;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataUtils;
import com.evtanix.optimize.DeleteAccountClickListener;
import com.evtanix.optimize.DeleteCancelClickListener;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.DynamicPasswordState;
import com.evtanix.optimize.EmergencyDialogRunnable;
import com.evtanix.optimize.ErrorReporter;
import com.evtanix.optimize.GoWeituoHostDialogRunnable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.KeyboardActionListener;
import com.evtanix.optimize.KeyboardBinding;
import com.evtanix.optimize.KeyboardHideListener;
import com.evtanix.optimize.KeyboardManager;
import com.evtanix.optimize.LayoutHandler;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.LoginHandler;
import com.evtanix.optimize.LoginInfoManager;
import com.evtanix.optimize.LoginManager;
import com.evtanix.optimize.LoginRequest;
import com.evtanix.optimize.LoginTimeoutTask;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.MultiAccountListener;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.NotifyProcessor;
import com.evtanix.optimize.OnChangedListener;
import com.evtanix.optimize.OnXNLoginStateChangedListener;
import com.evtanix.optimize.OpenAccountCallback;
import com.evtanix.optimize.OpenAccountHelper;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageStatistics;
import com.evtanix.optimize.PassInputModeRunnable;
import com.evtanix.optimize.PassTypeCodeEmptyRunnable;
import com.evtanix.optimize.PassTypeCodeErrorRunnable;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.PendingDialogRunnable;
import com.evtanix.optimize.PhoneNumberInvalidRunnable;
import com.evtanix.optimize.PhoneVerifyStore;
import com.evtanix.optimize.PhoneVerifyTask;
import com.evtanix.optimize.PrefStorage;
import com.evtanix.optimize.QueryAccountResult;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.ReloadAccountRequestRunnable;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SettingsClickListener;
import com.evtanix.optimize.TipDialogRunnable;
import com.evtanix.optimize.SpinnerItemClickListener;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.WordStyleDismissListener;
import com.evtanix.optimize.YybListAdapter;
import com.evtanix.optimize.YybListRunnable;
import com.evtanix.optimize.YybPopupDismissListener;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the page component and data receiver, and as its own click, touch, dismiss and
 * list-item listener, so most UI callbacks arrive here and branch on which view or list raised
 * them.
 */
public class WeituoLogin extends RelativeLayout implements View.OnClickListener, View.OnTouchListener,
        PopupWindow.OnDismissListener, ThemeChangeListener, PageComponent, ComponentContainer,
        DataReceiver, OnChangedListener, SpinnerItemClickListener, NotifyProcessor {

    /**
     * Static, so every instance shares it. It is set from getContext() in initViews and read by
     * getAppContext, the popup lists and the toasts, and it stays null until some instance has run
     * initViews.
     */
    private static Context appContext;
    /**
     * Bottom edge seen at the previous onLayout. Being static, it carries over between instances;
     * zero means no layout has run yet and skips the keyboard check.
     */
    private static int lastLayoutHeight = 0;
    /**
     * When true, onLayout subtracts the tab bar height from the bottom edge before comparing
     * heights.
     */
    private static boolean isTabBarShown = false;
    /**
     * One timer thread shared by all instances; scheduleAutoLogin queues an AutoLoginTask on it
     * after the given delay.
     */
    private static final Timer delayTimer = new Timer("timer_AppNetOperationManager");

    /**
     * 是否记录通讯密码选择框
     */
    private CheckableItem comPasswordCheckBox;
    /**
     * Shared by the yyb and account-type lists: each show method replaces it with a new
     * PopupWindow, and onItemClick dismisses whichever one is current.
     */
    private PopupWindow spinnerPopup;
    /**
     * 点击后出现的列表
     */
    private HexinSpinnerExpandView spinnerView;
    private ImageView passTypeImage;
    /**
     * 变更密码输入框
     */
    private EditText changePassTypeEdit;
    private TextView changePassTypeAuthenticode;
    /**
     * Parallel arrays loaded from resources. Entry 0 of each seeds the selector in initViews, and
     * the ids are the values setPassInputMode switches on.
     */
    private int[] changePassTypeIds;
    private String[] changePassTypeNames;
    private RelativeLayout wordStyleLayout;
    private RelativeLayout wordStyleClickLayout;
    private TextView wordStyleView;
    private ImageView wordStyleArrow;
    private PopupWindow wordStylePopup;
    private YybListAdapter wordStyleAdapter;
    private ListView wordStyleList;
    /**
     * 营业部列表控件
     */
    private RelativeLayout yybLayout;
    /**
     * 营业部点击组件
     */
    private RelativeLayout yybClickLayout;
    /**
     * 营业部组件中的显示营业部名称的组件
     */
    private TextView yybView;
    /**
     * 营业部组件中的下拉按钮组件
     */
    private ImageView yybArrow;
    /**
     * 账号输入框
     */
    public EditText accountEdit;
    /**
     * dismissLoadingDialog nulls this after closing it, so a second call does nothing.
     */
    private Dialog loadingDialog;
    /**
     * Set when the first line of field 36642 in the account table parses to 1. It makes
     * loginWeituo use function 70034 instead of 70024, and makes a 3053 notice show at once
     * instead of waiting for login.
     */
    private boolean isAuthCodeRequired;
    private EditText authCodeEdit;
    private TextView authCodeView;
    private TextView titleInfoView;
    /**
     * Holds phone-verification state: isVerified gates the login click and onForeground, and
     * getPhoneNumber supplies the PHONE= key of the login packet.
     */
    private PhoneVerifyStore loginInfoHelper;
    /**
     * Trimmed lines of field 36657, filled only when qsId is "33".
     */
    private String[] productCodes;
    /**
     * Read from the ptjy_equals_yyb_account setting in initViews.
     */
    private int ptjyEqualsYyb;
    private ScrollView scrollFrame;
    /**
     * 获取短信密码按钮
     */
    private Button gainMessageButton;
    /**
     * 账户类型列表控件
     */
    private RelativeLayout accountTypeLayout;
    /**
     * 账户类型点击组件
     */
    private RelativeLayout accountTypeClickLayout;
    /**
     * 账户类型组件中显示账户类型名称的组件
     */
    private TextView accountTypeView;
    /**
     * 账户类型组件中的下拉按钮
     */
    private ImageView accountTypeArrow;
    private PopupWindow accountPopup;
    private LoginAccountListAdapter accountListAdapter;
    private ListView accountList;
    /**
     * The LoginManager singleton; it supplies the current account record, the saved account list
     * and the saved account-type index.
     */
    private LoginManager weituoInfoManager;
    /**
     * initViews runs its body only while this is false.
     */
    private boolean isInitialized;
    /**
     * Created in initViews. UI updates are sent to it as numbered messages: 0 carries broadcast
     * text, 1 follows a list reset, 2 carries account text, 4 means saved accounts exist, 5
     * carries a saved yyb index in arg1, and 7 is the reload case.
     */
    private LoginHandler uiHandler;
    /**
     * loginWeituo creates this timer lazily and schedules the timeout task on it; onRemove cancels
     * the whole timer.
     */
    private Timer loginTimer;
    /**
     * The pending timeout for the current login attempt; cancelLoginTimer cancels and nulls it
     * whenever a response arrives.
     */
    private TimerTask loginTimerTask;
    /**
     * 交易密码输入框
     */
    public EditText tradePasswordEdit;
    /**
     * 多账户列表的按钮
     */
    public ImageButton multiAccountButton;
    /**
     * Told state 1 with the account text after a type-1 login reply or a 3044 notice.
     */
    public OnXNLoginStateChangedListener xnLoginStateListener;
    public String qsId;
    protected MultiAccountListener multiAccountListener;
    /**
     * Custom keyboard manager. initDialogManager rebuilds it when it is absent or detached, and
     * every hideKeyboard call on it is null-checked first.
     */
    public KeyboardManager dialogManager;
    private JumpAppView jumpAppView;
    /**
     * 委托界面登录按钮
     */
    private Button loginButton;
    /**
     * 是否记录账号选择框
     */
    private CheckableItem accountCheckBox;
    /**
     * 通讯密码输入框
     */
    private EditText comPasswordEdit;
    /**
     * 动态密码输入框
     */
    private EditText dynamicPasswordEdit;
    private TextView openAccountView = null;
    /**
     * The current pass input mode, 0 to 3, as applied by setPassInputMode; sendPassTypeRequest,
     * loginWeituo and validateInputs all branch on it.
     */
    private int passInputType = 0;
    /**
     * Stays -1 until a helper stores a selection through setSelectedYybIndex.
     */
    private int selectedYybIndex = -1;
    /**
     * The yyb names from the latest list; applyYybList replaces them and clamps yybIndex, so
     * yybNames[yybIndex] in saveAccountInfo stays in range.
     */
    private String[] yybNames = null;
    private int yybIndex = 0;
    /**
     * Account-type names and their one-character codes, kept by applyAccountTypes. Its clamped
     * accountTypeIndex keeps accountTypeNames[accountTypeIndex] in range.
     */
    private String[] accountTypeNames = null;
    private String[] accountTypeCodes = null;
    private int accountTypeIndex = 0;
    /**
     * pendingShowDialog defers the 3053 notice until login succeeds, and hasShownDialog stops that
     * notice being posted a second time.
     */
    public boolean hasShownDialog = false;
    protected boolean pendingShowDialog = false;
    private boolean firstLoad = true;
    private final String noticeTitle = "\u516c\u544a";
    /**
     * Set by a type-38 runtime param. After a successful login it prepares page 2250 with the
     * dynamic-password session flags, then it is cleared.
     */
    public boolean needsDynamicPasswordLogin = false;
    /**
     * False when the weituo_login_to_user_login setting is on; the login click, needsYybSelection
     * and request() then skip the user-state checks.
     */
    private boolean isAccountMode = true;
    /**
     * Counts request() calls in account mode. Its parity alternates the not-logged-in case between
     * a login dialog (odd counts) and an account request (even counts).
     */
    private int requestCount = 0;
    /**
     * Set by runtime code 2021, or when qsId is "552" on a type-1 reply. sendAccountRequest
     * consumes it once to post the reload variant.
     */
    public boolean reloadFlag = false;
    /**
     * Keyboard detection state for onLayout. isLayoutStable is toggled through setLayoutStable,
     * and baseLayoutHeight holds the first bottom edge ever laid out.
     */
    private boolean isLayoutStable = true;
    private int baseLayoutHeight = 0;
    /**
     * Decides how a query_account reply is read: when true it is an open-moni-account answer,
     * otherwise it carries mobile rows.
     */
    public boolean queryAccountPending = false;
    /**
     * Must be non-empty for requestOpenMoniAccount to build its request.
     */
    private String moniAccountMsg = null;
    /**
     * Passed to setLinePosition in initViews: 0 for the left half of the screen, 1 for the right
     * half.
     */
    private int linePosition = 0;
    /**
     * True while the auth-code row is visible; validateInputs checks the typed code only then.
     */
    private boolean authCodeShown = false;
    /**
     * 验证手机号标识，根据此标识决定是否进入验证手机号流程
     */
    private int phoneVerifyFlag = 0;
    /**
     * Delay for PhoneVerifyTask, one second by default. gotoVerifyPhoneNum replaces the scheduler
     * on each call, and onBackground and onRemove shut it down.
     */
    private long verifyDelay = 1L;
    private TimeUnit verifyDelayUnit = TimeUnit.SECONDS;
    private ScheduledExecutorService verifyScheduler = null;
    /**
     * Post-login targets filled by parseRuntimeParam: pendingFunctionId from type 41, pendingCode
     * from type 5, and the flags from Integer values or, for 2607, from type 49.
     * handleLoginSuccess consumes at most one flag per login.
     */
    public String pendingFunctionId = null;
    protected int pendingCode = 0;
    public boolean pendingFlag2702 = false;
    protected boolean pendingFlag3200 = false;
    private boolean pendingFlag2607 = false;
    protected boolean pendingFlag3752 = false;
    protected boolean pendingFlag3751 = false;
    protected boolean pendingFlag3423 = false;
    private RuntimeParam pendingRuntimeParam = null;
    /**
     * Gets message 0 when the layout shrinks below its last height and message 1 when it returns
     * to its base height.
     */
    Handler handler = new LayoutHandler(this);
    /**
     * When true, picking a yyb sends the 36609 selection request. onItemClick sets it back to true
     * after every pick, so clearing it skips exactly one request.
     */
    private boolean shouldRequestYyb = true;

    /**
     * Constructor for instances created in code; it passes no attributes.
     */
    public WeituoLogin(Context context) {
        this(context, null);
    }

    /**
     * Constructor used by inflation. Views are looked up later, in onFinishInflate, not here.
     */
    public WeituoLogin(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 关闭进度框
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Does nothing until both the yyb and account-type views exist. If the current saved account
     * names the shown yyb and the multi-account button is visible, it refills account,
     * communication password and both checkboxes; otherwise it clears both fields, checks
     * remember-account and unchecks remember-password. The dynamic password is cleared either way.
     */
    private void restoreSavedAccount() {
        String yybName = yybView != null ? yybView.getText().toString() : null;
        String accountType = accountTypeView != null ? accountTypeView.getText().toString() : null;
        if (yybName != null && accountType != null) {
            LoginAccount loginInfo = LoginManager.getInstance(getContext()).getCurrentAccount();
            if (loginInfo != null && isSameYyb(loginInfo.selectedYyb)
                    && multiAccountButton.getVisibility() == View.VISIBLE) {
                accountEdit.setText(loginInfo.account);
                accountCheckBox.setChecked(loginInfo.rememberAccount);
                comPasswordEdit.setText(loginInfo.comPassword);
                comPasswordCheckBox.setChecked(loginInfo.rememberComPassword);
            } else {
                accountEdit.setText("");
                comPasswordEdit.setText("");
                accountCheckBox.setChecked(true);
                comPasswordCheckBox.setChecked(false);
            }
            dynamicPasswordEdit.setText("");
        }
    }

    /**
     * Called from onForeground only when the manager holds at least one saved account.
     */
    private void sendUpdateMessage() {
        uiHandler.sendEmptyMessage(4);
    }

    /**
     * Clears authCodeShown so that validateInputs stops demanding a code.
     */
    private void hideAuthenticodeLayout() {
        ((LinearLayout) findViewById(R.id.wt_authenticode_layout)).setVisibility(View.GONE);
        authCodeShown = false;
    }

    /**
     * Also draws a fresh code, so a shown row never reuses an old value.
     */
    private void showAuthenticodeLayout() {
        ((LinearLayout) findViewById(R.id.wt_authenticode_layout)).setVisibility(View.VISIBLE);
        getNewAuthentiCode();
        authCodeShown = true;
    }

    /**
     * 得到一个随机的四位验证码
     */
    private String generateAuthenticode() {
        // nextInt(9999) yields 0 to 9998, and %04d pads to four digits, so 7 becomes "0007"; the
        // value 9999 cannot occur.
        return String.format("%04d", Integer.valueOf(new Random().nextInt(9999)));
    }

    /**
     * Prefills the account box from the user profile. An account starting with "mx_" is replaced
     * by the mobile, or by the user name when the mobile is empty. An empty result leaves the box
     * unchanged, and the text goes through uiHandler message 2 instead of being set here.
     */
    private void fillAccountFromUser() {
        UserAccount info = MiddlewareProxy.getUserInfo();
        if (info != null) {
            String accountText = info.getAccount();
            if (accountText != null && accountText.indexOf("mx_") == 0) {
                accountText = info.getMobile();
                if (accountText == null || "".equals(accountText)) {
                    accountText = info.getUserName();
                }
            }
            if (accountText != null && !"".equals(accountText)) {
                setAccountTextView(accountText);
            }
        }
    }

    /**
     * Sends the typed pass-type value as control 36781 with a mode tag as control 36782. Modes 0,
     * 1 and 2 each have their own tag, mode 3 with text sends nothing, and an empty field sends
     * both controls blank whatever the mode. The text is trimmed first, so spaces alone count as
     * empty.
     */
    private void sendPassTypeRequest() {
        String typeName = changePassTypeEdit.getText().toString().trim();
        if (typeName != null && !"".equals(typeName)) {
            if (passInputType == 1) {
                MiddlewareProxy.sendRequestImmediately(2602, 20309, getInstanceid(),
                        "ctrlcount=2\nctrlid_0=36781\nctrlvalue_0=" + typeName + "\nctrlid_1=36782\nctrlvalue_1=DN");
            } else if (passInputType == 2) {
                MiddlewareProxy.sendRequestImmediately(2602, 20309, getInstanceid(),
                        "ctrlcount=2\nctrlid_0=36781\nctrlvalue_0=" + typeName + "\nctrlid_1=36782\nctrlvalue_1=SMC");
            } else if (passInputType == 0) {
                MiddlewareProxy.sendRequestImmediately(2602, 20309, getInstanceid(),
                        "ctrlcount=2\nctrlid_0=36781\nctrlvalue_0=" + typeName + "\nctrlid_1=36782\nctrlvalue_1=HEXIN");
            }
        } else {
            MiddlewareProxy.sendRequestImmediately(2602, 20309, getInstanceid(),
                    "ctrlcount=2\nctrlid_0=36781\nctrlvalue_0=\nctrlid_1=36782\nctrlvalue_1=");
        }
    }

    /**
     * Moves the bottom edge of the ScrollView's first child. With adding false, newHeight is an
     * absolute bottom, applied only when it is positive, and 0 is returned. With adding true it is
     * added to the current bottom and the old bottom is returned for restoring: bottom 800 plus
     * 200 gives 1000 and returns 800.
     */
    private int adjustScrollHeight(int newHeight, boolean adding) {
        int oldHeight = 0;
        View view = scrollFrame.getChildAt(0);
        if (view != null) {
            if (!adding) {
                if (newHeight > 0) {
                    // Before API 14 View has no setBottom, so layout() resets all four edges while
                    // keeping the other three.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        view.layout(view.getLeft(), view.getTop(), view.getRight(), newHeight);
                    } else {
                        view.setBottom(newHeight);
                    }
                }
            } else {
                oldHeight = view.getBottom();
                if (newHeight >= 0) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        view.layout(view.getLeft(), view.getTop(), view.getRight(), oldHeight + newHeight);
                    } else {
                        view.setBottom(oldHeight + newHeight);
                    }
                }
            }
        }
        return oldHeight;
    }

    /**
     * Builds the info dialog from dialog_ylxx_info_view with theme colors for the background,
     * title, both lines, the input hint and the OK button. It returns null for a null context and
     * attaches no click handlers.
     */
    private Dialog buildInfoDialog(Context context) {
        Dialog dialog = null;
        if (context != null) {
            dialog = new Dialog(context, R.style.JiaoYiDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_ylxx_info_view, null);
            view.setBackgroundColor(ResourceUtils.getColor(context, R.color.global_bg));
            ((TextView) view.findViewById(R.id.dialog_title))
                    .setTextColor(ResourceUtils.getColor(context, R.color.text_dark_color));
            view.findViewById(R.id.top_line).setBackgroundColor(
                    ResourceUtils.getColor(context, R.color.list_divide_color));
            view.findViewById(R.id.bottom_line).setBackgroundColor(
                    ResourceUtils.getColor(context, R.color.new_blue));
            ((EditText) view.findViewById(R.id.ylxx_et)).setHintTextColor(ResourceUtils.getColor(getContext(),
                    R.color.text_light_color));
            Button okBtn = (Button) view.findViewById(R.id.ok_btn);
            okBtn.setBackgroundResource(ResourceUtils.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
            okBtn.setTextColor(ResourceUtils.getColor(context, R.color.new_blue));
            dialog.setContentView(view);
        }
        return dialog;
    }

    /**
     * 解析账户类型响应的内容，首字符为类型代码，其余为类型名称
     */
    private AccountTypeData parseYybList(String[] content) {
        AccountTypeData typeData = null;
        if (content != null && content.length > 0) {
            typeData = new AccountTypeData();
            typeData.names = new String[content.length];
            typeData.codes = new String[content.length];
            for (int i = 0; i < content.length; i++) {
                typeData.names[i] = content[i].substring(1);
                typeData.codes[i] = content[i].substring(0, 1);
            }
        }
        return typeData;
    }

    /**
     * The account is trimmed and URL-encoded in GB2312; if that charset is unavailable, the raw
     * untrimmed account is used. It also resets queryAccountPending before building the text.
     */
    private String buildQueryAccountRequest(String account) {
        queryAccountPending = false;
        try {
            account = URLEncoder.encode(account.trim(), "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("host=auth\r\nurl=verify?reqtype=query_account&fieldid=110&notcheck=1&account=").append(account);
        return sb.toString();
    }

    /**
     * Only mode 2 shows the SMS button. While the selector row is GONE, the change is posted to
     * PassInputModeRunnable and nothing else happens in this call.
     */
    private void setPassInputMode(int passType) {
        if (passType == 2) {
            // 请求短信验证码
            gainMessageButton.setVisibility(View.VISIBLE);
        } else {
            gainMessageButton.setVisibility(View.GONE);
        }
        if (changePassTypeEdit.getVisibility() == View.GONE) {
            post(new PassInputModeRunnable(this, passType));
        }
        // In a visible row, each of modes 0 to 3 sets its icon and hint, clears the field and
        // records passInputType. Any other value leaves hint, icon and passInputType as they were.
        if (changePassTypeEdit.getVisibility() == View.VISIBLE) {
            int resId;
            String text;
            if (passType == 0) {
                resId = ResourceUtils.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_compwd);
                text = getResources().getString(R.string.wt_login_tx_pass);
                changePassTypeAuthenticode.setVisibility(View.GONE);
                passInputType = 0;
            } else if (passType == 1) {
                resId = ResourceUtils.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_kouling);
                text = getResources().getString(R.string.weituo_edit_com_dynamic_password);
                changePassTypeAuthenticode.setVisibility(View.GONE);
                passInputType = 1;
            } else if (passType == 2) {
                resId = ResourceUtils.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_kouling);
                text = getResources().getString(R.string.weituo_edit_com_message_password);
                changePassTypeAuthenticode.setVisibility(View.GONE);
                passInputType = 2;
            } else if (passType == 3) {
                resId = ResourceUtils.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_compwd);
                text = getResources().getString(R.string.wt_login_tx_authenticode);
                // 刷新验证码
                changePassTypeAuthenticode.setVisibility(View.VISIBLE);
                changePassTypeAuthenticode.setText(generateAuthenticode());
                passInputType = 3;
            } else {
                text = null;
                resId = -1;
            }
            if (text != null) {
                changePassTypeEdit.setText("");
                changePassTypeEdit.setHint(text);
            }
            if (resId != -1) {
                passTypeImage.setImageResource(resId);
            }
        }
    }

    /**
     * The single dispatcher for clicks registered in initViews; handleOnImeActionEvent also calls
     * it to submit. The list buttons act only on a non-empty array, and the multi-account and
     * word-style buttons are gated on yybNames as well.
     */
    private void handleClick(View view) {
        UserAccount userInfo = MiddlewareProxy.getUserInfo();
        if (view == openAccountView) {
            OpenAccountHelper helper = OpenAccountHelper.getInstance(getContext().getApplicationContext());
            helper.setCallback(new OpenAccountCallback(this));
            helper.start();
        } else if (view == gainMessageButton) {
            sendGainMessageRequest();
        } else if (view == yybClickLayout) {
            if (yybNames != null && yybNames.length > 0) {
                showYybPopup();
            }
        } else if (view == accountTypeClickLayout) {
            if (accountTypeNames != null && accountTypeNames.length > 0) {
                showAccountTypePopup();
            }
        } else if (view == authCodeView) {
            getNewAuthentiCode();
        } else if (view == multiAccountButton) {
            if (yybNames != null && yybNames.length != 0) {
                showPopAccoutList();
            }
        } else if (view == wordStyleClickLayout) {
            if (yybNames != null && yybNames.length != 0) {
                showPopWordStyleList();
            }
        } else if (view == loginButton && userInfo != null) {
            int specialBrokerFlag = MiddlewareProxy.getSettingsStore().getInt("is_guojin", 0);
            if (!loginInfoHelper.isVerified() && phoneVerifyFlag == ConfigStore.ON && specialBrokerFlag != ConfigStore.ON) {
                if (phoneVerifyFlag == ConfigStore.ON) {
                    MiddlewareProxy.executorAction(new RequestMessage(0, 3060));
                }
            } else if (isAccountMode) {
                // In account mode checkLoginState may start another request first; in that case
                // this click sends no login.
                if (!checkLoginState(userInfo) && validateInputs()) {
                    saveAccountInfo();
                    loginWeituo();
                }
            } else if (validateInputs()) {
                saveAccountInfo();
                loginWeituo();
                if (specialBrokerFlag == ConfigStore.ON) {
                    getNewAuthentiCode();
                }
            }
        }
    }

    /**
     * Null types are ignored; otherwise the update is posted to run later on the UI thread.
     */
    private void updateAccountTypeList(AccountTypeData types, int index) {
        if (types != null) {
            post(new AccountTypeListRunnable(this, types, index));
        }
    }

    /**
     * Handles binary replies by result type. Type 1 is the login reply: qsId is reread from the
     * runtime config, and "552" diverts to the reload message without calling handleLoginSuccess.
     * Type 4 is parsed as a query_account reply, and other types are ignored.
     */
    private void handleTradeResponse(PayloadRecord response) {
        switch (response.getResultType()) {
            case 1: {
                qsId = new ConfigReader(AccountManager.getInstance().getRuntimeConfig().getContent()).getValue("qsid");
                if ("552".equals(qsId)) {
                    reloadFlag = true;
                    uiHandler.sendEmptyMessage(7);
                    break;
                }
                handleLoginSuccess(response);
                Logger.logComponentShow(2602, 1803, response.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                String account = accountEdit.getText().toString();
                if (xnLoginStateListener != null) {
                    xnLoginStateListener.onStateChanged(account, null, 1);
                }
                PageStatistics.onLoginSuccess(appContext, "", account);
                break;
            }
            case 4: {
                QueryAccountResult result = new QueryAccountResult();
                DataUtils.parse(new ByteArrayInputStream(response.getData()), result);
                if (result.reqType != null && result.reqType.equals("query_account")) {
                    // With queryAccountPending set, code "0" opens a moni account, "-1" toasts the
                    // server message and any other code is logged; the flag is then cleared.
                    if (queryAccountPending) {
                        if ("0".equals(result.code)) {
                            requestOpenMoniAccount();
                        } else if ("-1".equals(result.code)) {
                            CustomToast.makeText(getContext(), result.message, 2000, 0).show();
                        } else {
                            Logger.error("WeituoLogin", "unknown return code");
                        }
                        queryAccountPending = false;
                    } else {
                        // Otherwise the first row's ckmobile is stored on the user profile. A
                        // non-empty mobile drives the account request; an empty one shows one of
                        // two bind-mobile dialogs, chosen by the session's bind prompt flag.
                        Vector<HashMap<String, String>> rows = result.rows;
                        if (rows != null && rows.size() > 0) {
                            String phoneNum = rows.get(0).get("ckmobile");
                            MiddlewareProxy.getUserInfo().setMobile(phoneNum);
                            if (phoneNum != null && phoneNum.length() != 0) {
                                sendAccountRequest(true, phoneNum);
                            } else {
                                AppSettings settings = MiddlewareProxy.getUserSession();
                                if (settings != null && settings.isBindMobilePrompt()) {
                                    showDialog(getResources().getString(R.string.mobile_bind_title),
                                            getResources().getString(R.string.mobile_bind_content));
                                } else {
                                    createBindMobileDialog(getContext().getResources()
                                            .getString(R.string.mobile_bind_title));
                                }
                            }
                        }
                    }
                }
                Logger.logComponentShow(2016, 1002, response.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                break;
            }
            default:
                break;
        }
    }

    private void updateYybList(String[] names, int index) {
        if (names != null) {
            post(new YybListRunnable(this, names, index));
        }
    }

    /**
     * 检查用户登录状态
     *
     * @return 已发出其他请求时返回 true
     */
    private boolean checkLoginState(UserAccount userInfo) {
        boolean handled = false;
        if (userInfo != null && !userInfo.isGuest()) {
            if ((userInfo.getMobile() == null || userInfo.getMobile().length() == 0)
                    && !DataUtils.isMobileNumber(userInfo.getAccount())) {
                doSpecialRequest();
                handled = true;
            }
        } else {
            MiddlewareProxy.executorAction(new DialogRequest(1, 0, false));
            handled = true;
        }
        return handled;
    }

    /**
     * Saved in the weituo_login_index preferences; getYybIndex reads the same key, defaulting to
     * 0.
     */
    private void saveYybIndex(int selectedIndex) {
        PrefStorage.putInt(getContext(), "weituo_login_index", "_key_wt_yyb_index", selectedIndex);
    }

    /**
     * Without reply data it shows a notice, reports login state 4 and clears the stored request
     * and its time. With data it saves the login, binds the account, clears the pending page,
     * marks the session logged in and then routes to the next page.
     */
    private void handleLoginSuccess(PayloadRecord response) {
        if (response != null && response.getData() != null) {
            // qsId "166" also queues an AutoLoginTask on the shared timer after one second.
            if ("166".equals(qsId)) {
                scheduleAutoLogin(1000L);
            }
            saveLoginInfo();
            AccountBindUtil.bindAccount(getContext(), accountEdit.getText().toString());
            new AccountBindRequest().request();
            ((HexinApplication) getContext().getApplicationContext()).setPendingPage((String) null);
            AppSettings settings = MiddlewareProxy.getUserSession();
            // Routing needs a session; without one the login is saved and bound, but no page
            // opens.
            if (settings != null) {
                settings.setWeituoLoggedIn(true);
                PrefStorage.putBoolean(getContext(), "is_restore_gj_zx_login", "_key_guojin_zx_autologin", true);
                settings.setWeituoAccount(accountEdit.getText().toString());
                // The first set flag in the order 2702, 3200, 3752, 3751, 2607, 3423 wins, and
                // only that flag is cleared; the others stay set for a later login.
                if (pendingFlag2702) {
                    pendingFlag2702 = false;
                    RequestMessage disMsg = new RequestMessage(0, 2702);
                    disMsg.setAddToHistory(false);
                    disMsg.setTabIndex(0);
                    MiddlewareProxy.executorAction(disMsg);
                } else if (pendingFlag3200) {
                    pendingFlag3200 = false;
                    RequestMessage disMsg = new RequestMessage(0, 3200);
                    disMsg.setAddToHistory(false);
                    MiddlewareProxy.executorAction(disMsg);
                } else if (pendingFlag3752) {
                    pendingFlag3752 = false;
                    RequestMessage disMsg = new RequestMessage(0, 3752);
                    disMsg.setRuntimeParam(new RequestParam2(5, Integer.valueOf(3752)));
                    disMsg.setAddToHistory(false);
                    MiddlewareProxy.executorAction(disMsg);
                } else if (pendingFlag3751) {
                    pendingFlag3751 = false;
                    RequestMessage disMsg = new RequestMessage(0, 3751);
                    disMsg.setRuntimeParam(new RequestParam2(5, Integer.valueOf(3751)));
                    disMsg.setAddToHistory(false);
                    MiddlewareProxy.executorAction(disMsg);
                } else if (pendingFlag2607) {
                    pendingFlag2607 = false;
                    RequestMessage disMsg = new RequestMessage(0, 2607);
                    disMsg.setRuntimeParam(pendingRuntimeParam);
                    disMsg.setAddToHistory(false);
                    MiddlewareProxy.executorAction(disMsg);
                } else if (pendingFlag3423) {
                    pendingFlag3423 = false;
                    RequestMessage disMsg = new RequestMessage(0, 3423);
                    disMsg.setRuntimeParam(new RequestParam2(5, Integer.valueOf(3423)));
                    disMsg.setAddToHistory(false);
                    MiddlewareProxy.executorAction(disMsg);
                } else {
                    // Fallback routing. A dynamic-password login first prepares page 2250. A
                    // pending 2075 function with is_guojin on, or a pendingCode, replaces that
                    // request. pendingShowDialog keeps it, so 2250 can still open after the dialog
                    // is posted; otherwise page 2607 replaces it.
                    RequestMessage beginReq;
                    if (needsDynamicPasswordLogin) {
                        DynamicPasswordState state = DynamicPasswordState.getInstance();
                        // 强制更新动态密码
                        state.forceUpdate = true;
                        state.inputSucceeded = false;
                        needsDynamicPasswordLogin = false;
                        beginReq = new RequestMessage(1, 2250);
                        beginReq.setTabIndex(0);
                        settings.setSecondaryLogin(false);
                        settings.setDynamicPasswordLogin(true);
                    } else {
                        beginReq = null;
                    }
                    int specialBrokerFlag = MiddlewareProxy.getSettingsStore().getInt("is_guojin", 0);
                    if (pendingFunctionId != null && specialBrokerFlag == ConfigStore.ON
                            && pendingFunctionId.equals(String.valueOf(2075))) {
                        settings.setWeituoAccount(accountEdit.getText().toString());
                        beginReq = new RequestMessage(0, 2075);
                        pendingFunctionId = null;
                    } else if (pendingCode != 0) {
                        beginReq = new RequestMessage(0, pendingCode);
                        pendingCode = 0;
                    } else if (pendingShowDialog) {
                        pendingShowDialog = false;
                        if (!hasShownDialog) {
                            postPendingDialog();
                        }
                    } else {
                        beginReq = new RequestMessage(0, 2607);
                    }
                    if (beginReq != null) {
                        beginReq.setAddToHistory(false);
                        MiddlewareProxy.executorAction(beginReq);
                    }
                }
            }
        } else {
            showDialog(getContext().getResources().getString(R.string.system_info),
                    getContext().getResources().getString(R.string.weituo_notice));
            MiddlewareProxy.notifyLoginState(4, -1);
            LoginInfoManager.getInstance(getContext()).setLoginRequest((LoginRequest) null);
            LoginInfoManager.getInstance(getContext()).setLoginTime(0L);
        }
    }

    /**
     * Null arrays are ignored; otherwise the selection is posted to AccountTypeSelectRunnable.
     */
    private void postAccountTypeUpdate(String[] accType, int index) {
        if (accType != null) {
            post(new AccountTypeSelectRunnable(this, accType, index));
        }
    }

    /**
     * False when the account contains #, |, *, & or the character given by the Unicode escape; an
     * empty string passes.
     */
    private boolean isValidAccount(String acct) {
        return !acct.contains("#") && !acct.contains("|") && !acct.contains("*") && !acct.contains("&")
                && !acct.contains("\uffe5");
    }

    private void saveAccountTypeIndex(int selectedIndex) {
        PrefStorage.putInt(getContext(), "weituo_login_index", "_key_wt_account_type_index", selectedIndex);
    }

    /**
     * yybView must exist. A null stored name never matches, since equals(null) is false.
     */
    private boolean isSameYyb(String yybName) {
        String currentYyb = yybView.getText().toString();
        return currentYyb != null && currentYyb.equals(yybName);
    }

    /**
     * Queued through sendRequest on frame 2016, page 1002; the answer returns as a type-4
     * PayloadRecord.
     */
    private void sendQueryAccount(String account) {
        String request = buildQueryAccountRequest(account);
        MiddlewareProxy.sendRequest(2016, 1002, getInstanceid(), request);
    }

    /**
     * Returns null without a user profile. The account is encoded as in buildQueryAccountRequest
     * and infoValue is appended as pwd; the text is only returned, not sent.
     */
    private String buildAddUserRequest(String infoValue) {
        UserAccount info = MiddlewareProxy.getUserInfo();
        String request;
        if (info == null) {
            request = null;
        } else {
            String account = info.getAccount();
            try {
                account = URLEncoder.encode(account.trim(), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("host=trade\r\nurl=verify?reqtype=add_user&usrname=").append(account).append("&pwd=")
                    .append(infoValue);
            request = sb.toString();
        }
        return request;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns 0 when the form's top edge is off screen. Otherwise it subtracts the title bar
     * height plus 5 and the top of the visible display frame: top 600, title 96 + 5 and frame top
     * 72 give 427. Without a live activity the frame stays empty, so its top counts as 0.
     */
    private int getAccountEditLayoutTopPixel() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.edit_layout);
        Rect layoutRect = new Rect();
        layout.getGlobalVisibleRect(layoutRect);
        int titleHeight = appContext.getResources().getDimensionPixelSize(R.dimen.titlebar_height) + 5;
        int result;
        if (layoutRect.top < 0) {
            result = 0;
        } else {
            Rect contentFrame = new Rect();
            if (MiddlewareProxy.getActivityHost() != null) {
                Activity currentActivity = MiddlewareProxy.getActivityHost().getActivity();
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    currentActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(contentFrame);
                }
            }
            result = layoutRect.top - titleHeight - contentFrame.top;
        }
        return result;
    }

    private int getAccountTypeIndex() {
        return PrefStorage.getInt(getContext(), "weituo_login_index", "_key_wt_account_type_index", 0);
    }

    /**
     * Replaces the code and clears what the user typed, so an entry made for an old code cannot
     * match the new one.
     */
    private void getNewAuthentiCode() {
        authCodeView.setText(generateAuthenticode());
        authCodeEdit.setText("");
    }

    /**
     * Uses the same null handling and account encoding as buildAddUserRequest, with qsid, yybid
     * and type fixed in the text.
     */
    private String getQryUserInfoRequestText() {
        UserAccount info = MiddlewareProxy.getUserInfo();
        String request;
        if (info == null) {
            request = null;
        } else {
            String account = info.getAccount();
            try {
                account = URLEncoder.encode(account.trim(), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("host=trade\r\nurl=verify?reqtype=qry_userinfo_v1&qsid=65&yybid=1&type=1&usrname=")
                    .append(account);
            request = sb.toString();
        }
        return request;
    }

    /**
     * Estimates how far the form must move for a keyboard that is four keys tall plus 10 pixels.
     * With key_height 100, a 1920-pixel display and the login button's visible bottom at 1800, it
     * returns 410 - 120 = 290. A hidden button leaves the rect empty, so the full 410 is returned.
     */
    private int getScrollHeightWhenShowKeyboard() {
        Rect rect = new Rect();
        int buttonHeight;
        if (loginButton != null && loginButton.getVisibility() == View.VISIBLE) {
            loginButton.getGlobalVisibleRect(rect);
            buttonHeight = loginButton.getHeight();
        } else {
            buttonHeight = 0;
        }
        int keyboardHeight = getResources().getDimensionPixelSize(R.dimen.key_height) * 4 + 10;
        int displayHeight = appContext.getResources().getDisplayMetrics().heightPixels;
        int bottom = rect.bottom;
        // If the button is partly clipped (height 100, visible 60), its bottom is pushed down by
        // the hidden 40 pixels plus 5.
        if (buttonHeight > rect.bottom - rect.top) {
            bottom = buttonHeight - (rect.bottom - rect.top) + 5 + bottom;
        }
        return bottom <= 0 ? keyboardHeight
                : keyboardHeight - (displayHeight > bottom ? displayHeight - bottom : 0);
    }

    private int getYybIndex() {
        return PrefStorage.getInt(getContext(), "weituo_login_index", "_key_wt_yyb_index", 0);
    }

    /**
     * Binds every form view and listener. appContext is set before PhoneVerifyStore is built,
     * because that store and the later popups use it.
     */
    private void initViews() {
        if (!isInitialized) {
            uiHandler = new LoginHandler(this);
            appContext = getContext();
            phoneVerifyFlag = MiddlewareProxy.getSettingsStore().getInt("is_phone_num_verify", 0);
            loginInfoHelper = new PhoneVerifyStore(appContext);
            weituoInfoManager = LoginManager.getInstance(getContext());
            setLinePosition(linePosition);
            scrollFrame = (ScrollView) findViewById(R.id.scrollViewFrame);
            scrollFrame.setOnTouchListener(this);
            loginButton = (Button) findViewById(R.id.weituo_btn_login);
            loginButton.setOnClickListener(this);
            loginButton.setOnTouchListener(this);
            accountEdit = (EditText) findViewById(R.id.weituo_edit_account);
            accountEdit.setOnClickListener(this);
            accountEdit.setOnTouchListener(this);
            accountEdit.setOnFocusChangeListener(new AccountFocusChangeListener(this));
            accountCheckBox = (CheckableItem) findViewById(R.id.weituo_cb_account);
            accountCheckBox.setOnChangedListener(this);
            tradePasswordEdit = (EditText) findViewById(R.id.weituo_edit_trade_password);
            tradePasswordEdit.setOnClickListener(this);
            tradePasswordEdit.setOnTouchListener(this);
            comPasswordEdit = (EditText) findViewById(R.id.weituo_edit_com_password);
            comPasswordEdit.setOnClickListener(this);
            comPasswordEdit.setOnTouchListener(this);
            comPasswordCheckBox = (CheckableItem) findViewById(R.id.weituo_cb_com_password);
            comPasswordCheckBox.setOnChangedListener(this);
            changePassTypeEdit = (EditText) findViewById(R.id.change_pass_type_et);
            passTypeImage = (ImageView) findViewById(R.id.change_pass_type_image);
            changePassTypeAuthenticode = (TextView) findViewById(R.id.change_pass_type_authenticode);
            changePassTypeIds = getContext().getResources().getIntArray(R.array.change_pass_type_id);
            changePassTypeNames = getContext().getResources().getStringArray(R.array.change_pass_type);
            yybLayout = (RelativeLayout) findViewById(R.id.weituo_yyb_layout);
            yybClickLayout = (RelativeLayout) findViewById(R.id.yyb_layout);
            yybClickLayout.setOnClickListener(this);
            yybClickLayout.setOnTouchListener(this);
            yybView = (TextView) findViewById(R.id.yyb_view);
            yybArrow = (ImageView) findViewById(R.id.arrow_image);
            wordStyleLayout = (RelativeLayout) findViewById(R.id.weituo_wordstyle_layout);
            wordStyleClickLayout = (RelativeLayout) findViewById(R.id.wordstyle_layout);
            if (wordStyleClickLayout != null) {
                wordStyleClickLayout.setOnClickListener(this);
                wordStyleClickLayout.setOnTouchListener(this);
            }
            wordStyleView = (TextView) findViewById(R.id.wordstyle_view);
            wordStyleArrow = (ImageView) findViewById(R.id.arrow_image1);
            openAccountView = (TextView) findViewById(R.id.open_an_account);
            if (openAccountView != null) {
                openAccountView.setOnClickListener(this);
            }
            accountTypeLayout = (RelativeLayout) findViewById(R.id.weituo_zhlx_layout);
            accountTypeLayout.setOnTouchListener(this);
            accountTypeClickLayout = (RelativeLayout) findViewById(R.id.zhlx_layout);
            accountTypeClickLayout.setOnClickListener(this);
            accountTypeClickLayout.setOnTouchListener(this);
            accountTypeArrow = (ImageView) findViewById(R.id.arrow_image2);
            accountTypeView = (TextView) findViewById(R.id.weituo_btn_account);
            gainMessageButton = (Button) findViewById(R.id.gain_message_bt);
            gainMessageButton.setOnClickListener(this);
            dynamicPasswordEdit = (EditText) findViewById(R.id.weituo_edit_com_dynamic_password);
            dynamicPasswordEdit.setOnTouchListener(this);
            // Checked only after dynamicPasswordEdit is bound, because hideDynamicPassLayout
            // clears that field.
            if (MiddlewareProxy.getSettingsStore().getInt("dynamic_token", 0) == 0) {
                hideDynamicPassLayout();
                dynamicPasswordEdit.setText("");
            }
            // hideTransPassLayout clears comPasswordEdit, so this check must follow that field's
            // lookup.
            if (MiddlewareProxy.getSettingsStore().getInt("communication_pass", 0) == ConfigStore.ON) {
                hideTransPassLayout();
            }
            if (MiddlewareProxy.getSettingsStore().getInt("weituo_login_to_user_login", 0) == ConfigStore.ON) {
                isAccountMode = false;
            }
            authCodeEdit = (EditText) findViewById(R.id.weituo_edit_authenticode);
            authCodeView = (TextView) findViewById(R.id.wt_text_authenticode);
            authCodeView.setOnClickListener(this);
            // Only the values ON and 0 change the row; any other value leaves it as laid out.
            int showAuthenticode = MiddlewareProxy.getSettingsStore().getInt("show_authenticode", 0);
            if (showAuthenticode == ConfigStore.ON) {
                showAuthenticodeLayout();
            } else if (showAuthenticode == 0) {
                hideAuthenticodeLayout();
            }
            // In selectbox style the separate password and code rows are hidden and the single
            // pass-type row takes over, starting with the first configured type.
            if (MiddlewareProxy.getSettingsStore().getInt("weituo_login_command_is_selectbox_style", 0) == 0) {
                hideChangePassLayout();
            } else {
                resetPassLayouts();
                // An empty id array leaves passInputType at 0 and the word-style label unchanged.
                if (changePassTypeIds.length > 0) {
                    setPassInputMode(changePassTypeIds[0]);
                    wordStyleView.setText(changePassTypeNames[0]);
                }
            }
            // The multi-account button is inserted before the last child of the account row,
            // square at moni_login_icon_width, with half that width as its right margin. If the
            // row is missing or not a ViewGroup, the button stays null.
            View view = findViewById(R.id.weituo_layout_account);
            if (view != null && view instanceof ViewGroup) {
                // 在账号输入框后追加多账户列表按钮
                ViewGroup group = (ViewGroup) view;
                multiAccountButton = new ImageButton(getContext());
                float iconSize = getResources().getDimension(R.dimen.moni_login_icon_width);
                multiAccountButton.setBackgroundResource(R.drawable.weituo_muti_accout_btn);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) iconSize, (int) iconSize);
                params.rightMargin = (int) iconSize / 2;
                multiAccountButton.setOnClickListener(this);
                group.addView(multiAccountButton, group.getChildCount() - 1, params);
            }
            // Registration lets the host deliver data to this page; onRemove unregisters it.
            MiddlewareProxy.getActivityHost().getListenerRegistry().register(this);
            setEditTextIMEOption(3);
            titleInfoView = (TextView) findViewById(R.id.title_info);
            qsId = new ConfigReader(AccountManager.getInstance().getRuntimeConfig().getContent()).getValue("qsid");
            // Only qsId "166" shows the title info line.
            if ("166".equals(qsId)) {
                titleInfoView.setVisibility(View.VISIBLE);
            }
            ptjyEqualsYyb = MiddlewareProxy.getSettingsStore().getInt("ptjy_equals_yyb_account", 0);
        }
    }

    private void hideChangePassLayout() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.weituo_layout_change_password);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 重置密码控件及相关
     */
    private void resetPassLayouts() {
        hideTransPassLayout();
        hideDynamicPassLayout();
        hideAuthenticodeLayout();
    }

    /**
     * The popup is as wide as the yyb row plus both side margins and is shifted left and up by the
     * margins. A 600-pixel row with a 10-pixel margin gives a 620-pixel popup placed 10 pixels
     * left of the row.
     */
    private void showYybPopup() {
        if (yybNames != null && yybNames.length > 0) {
            yybArrow.setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_up));
            spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext())
                    .inflate(R.layout.component_weituo_login_yyb_list, null);
            // List type 0 tells onItemClick that this pick is a yyb and not an account type.
            spinnerView.setAdapter(appContext, yybNames, 0, this);
            spinnerPopup = new PopupWindow(yybLayout);
            float marginLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
            float marginTop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
            spinnerPopup.setWidth(yybLayout.getWidth() + (int) (2.0F * marginLeft));
            spinnerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
            spinnerPopup.setOutsideTouchable(true);
            spinnerPopup.setFocusable(true);
            spinnerPopup.setContentView(spinnerView);
            spinnerPopup.showAsDropDown(yybLayout, -(int) marginLeft, -(int) marginTop);
            spinnerPopup.setOnDismissListener(new YybPopupDismissListener(this));
        }
    }

    /**
     * Built like showYybPopup but anchored on the account-type row with list type 1, and dismissed
     * through this class's own onDismiss.
     */
    private void showAccountTypePopup() {
        if (accountTypeNames != null && accountTypeNames.length > 0) {
            accountTypeArrow.setImageResource(ResourceUtils.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_login_arrow_up));
            spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext())
                    .inflate(R.layout.component_weituo_login_yyb_list, null);
            spinnerView.setAdapter(appContext, accountTypeNames, 1, this);
            spinnerPopup = new PopupWindow(accountTypeLayout);
            float marginLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
            float marginTop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
            spinnerPopup.setWidth(accountTypeLayout.getWidth() + (int) (2.0F * marginLeft));
            spinnerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
            spinnerPopup.setOutsideTouchable(true);
            spinnerPopup.setFocusable(true);
            spinnerPopup.setContentView(spinnerView);
            spinnerPopup.showAsDropDown(accountTypeLayout, -(int) marginLeft, -(int) marginTop);
            spinnerPopup.setOnDismissListener(this);
        }
    }

    /**
     * The account is stored only when remember-account is checked, and the communication password
     * only when its own box is checked as well. Nothing is written when remember-account is off.
     */
    private void saveAccountInfo() {
        LoginAccount info = new LoginAccount();
        info.rememberAccount = accountCheckBox.isChecked();
        info.rememberComPassword = comPasswordCheckBox.isChecked();
        String account;
        if (info.rememberAccount) {
            account = accountEdit.getText().toString();
        } else {
            account = "";
        }
        info.account = account;
        info.displayAccount = account;
        info.comPassword = info.rememberComPassword ? comPasswordEdit.getText().toString() : "";
        info.accountTypeIndex = accountTypeIndex;
        info.yybIndex = yybIndex;
        // yybIndex and accountTypeIndex are clamped by applyYybList and applyAccountTypes, so
        // these lookups stay in range.
        if (accountTypeNames != null) {
            info.accountTypeName = accountTypeNames[accountTypeIndex];
        }
        if (yybNames != null) {
            info.yybName = yybNames[yybIndex];
            info.selectedYyb = yybNames[yybIndex];
        }
        if (isAuthCodeRequired) {
            info.authCodeRequired = isAuthCodeRequired;
        }
        if (info.rememberAccount) {
            LoginManager.getInstance(getContext()).saveAccount(info, yybIndex, accountTypeIndex);
            weituoInfoManager.persist();
        }
    }

    /**
     * True outside account mode, or in account mode when checkLoginState starts nothing and a yyb
     * list is loaded. onTouch consumes the touch when this is false, and checkLoginState may show
     * a dialog as a side effect.
     */
    private boolean needsYybSelection() {
        boolean result = false;
        UserAccount userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            if (!isAccountMode) {
                result = true;
            } else if (!checkLoginState(userInfo) && yybNames != null && yybNames.length > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Gathers the form into a LoginRequest, stores it and the current time on LoginInfoManager,
     * then sends a binary packet on frame 2602, page 1803. A null LoginManager or LoginInfoManager
     * is reported through ErrorReporter, and then no packet is sent.
     */
    private void loginWeituo() {
        StringBuilder zhlxs = new StringBuilder();
        if (weituoInfoManager == null) {
            ErrorReporter.report("2.3 loginWeiTuo error weituoInfoManager is null");
        } else {
            LoginAccount yybInfo = weituoInfoManager.getCurrentAccount();
            if (yybInfo == null) {
                ErrorReporter.report("2.3 loginWeiTuo error yybInfo is null");
            } else {
                // Account-type string in the form "id#code#market#flag#", taken from the current
                // record; it stays empty when there is no record.
                zhlxs.append(yybInfo.accountTypeId).append("#").append(yybInfo.accountTypeCode).append("#")
                        .append(yybInfo.accountTypeMarket).append("#").append(yybInfo.accountTypeFlag).append("#");
            }
            LoginInfoManager manager = LoginInfoManager.getInstance(getContext());
            if (manager == null) {
                ErrorReporter.report("2.3 loginWeiTuo error instance is null");
            } else {
                String comPassword;
                if (comPasswordEdit != null && comPasswordEdit.getText() != null) {
                    comPassword = comPasswordEdit.getText().toString();
                } else {
                    comPassword = "";
                }
                String dynPassword;
                if (dynamicPasswordEdit != null && dynamicPasswordEdit.getText() != null) {
                    dynPassword = dynamicPasswordEdit.getText().toString();
                } else {
                    dynPassword = "";
                }
                String authFlag;
                // In selectbox style the single pass-type field replaces the communication
                // password in mode 0 and the dynamic password in modes 1 and 2; mode 3 only sets
                // the auth flag.
                if (ConfigStore.ON == MiddlewareProxy.getSettingsStore().getInt("weituo_login_command_is_selectbox_style", 0)) {
                    switch (passInputType) {
                        case 0:
                            comPassword = changePassTypeEdit.getText().toString();
                            authFlag = null;
                            break;
                        case 1:
                            dynPassword = changePassTypeEdit.getText().toString();
                            authFlag = null;
                            break;
                        case 2:
                            dynPassword = changePassTypeEdit.getText().toString();
                            authFlag = null;
                            break;
                        case 3:
                            authFlag = "1";
                            break;
                        default:
                            authFlag = null;
                            break;
                    }
                } else {
                    authFlag = null;
                }
                String accountStr = accountEdit != null && accountEdit.getText() != null
                        ? accountEdit.getText().toString() : "";
                String tradePass = tradePasswordEdit != null && tradePasswordEdit.getText() != null
                        ? tradePasswordEdit.getText().toString() : "";
                String directKey = loginInfoHelper.getPhoneNumber();
                StringBuilder diagnostics = new StringBuilder();
                if ("".equals(comPassword)) {
                    diagnostics.append(comPasswordEdit == null ? "mEditComPassword null" : "mEditComPassword not null");
                }
                if (yybNames == null) {
                    diagnostics.append('\n');
                    diagnostics.append("mStrsYYB null");
                }
                if (accountTypeView == null) {
                    diagnostics.append('\n').append("mBtnAccountType null");
                }
                // A stored phone number is sent as "PHONE=" followed by the number; an empty or
                // null one is passed on unchanged.
                if (directKey != null && !"".equals(directKey)) {
                    directKey = "PHONE=" + directKey;
                }
                // Any typed auth code also sets the flag to "1", whatever the pass mode.
                if (authCodeEdit != null && !"".equals(authCodeEdit.getText().toString())) {
                    authFlag = "1";
                }
                LoginRequest info = new LoginRequest(manager, accountStr, tradePass, comPassword, "" + yybIndex,
                        "" + accountTypeIndex, dynPassword, zhlxs.toString(), directKey, authFlag, 0);
                manager.setLoginRequest(info);
                manager.setLoginTime(System.currentTimeMillis());
                // The communication-password flag is "1" except in margin mode, where it is "0".
                String needCompwd = "1";
                if (MiddlewareProxy.isMarginMode()) {
                    needCompwd = "0";
                }
                byte[] reqBuffer;
                int funId;
                // When the account table requires an auth code, function 70034 is used; otherwise
                // it is 70024.
                if (isAuthCodeRequired) {
                    reqBuffer = manager.buildLoginPacket(info.account, info.tradePassword, info.comPassword,
                            info.yybIndex, info.accountTypeIndex, info.dynamicPassword, info.accountTypes,
                            "" + getInstanceid(), needCompwd, null, info.phoneKey, info.authFlag);
                    funId = 70034;
                } else {
                    reqBuffer = manager.buildLoginPacket(info.account, info.tradePassword, info.comPassword,
                            info.yybIndex, info.accountTypeIndex, info.dynamicPassword, info.accountTypes,
                            "" + getInstanceid(), needCompwd, null, info.phoneKey, authFlag);
                    funId = 70024;
                }
                if (loginTimer == null) {
                    loginTimer = new Timer("timer_WeituoLogin");
                }
                // A timeout still pending from an earlier attempt is cancelled, and login state 2
                // is reported before the new one is scheduled.
                if (loginTimerTask != null) {
                    cancelLoginTimer();
                    MiddlewareProxy.notifyLoginState(2, -1);
                }
                loginTimerTask = new LoginTimeoutTask(this);
                // If no reply cancels this task within 20 seconds, LoginTimeoutTask runs.
                loginTimer.schedule(loginTimerTask, 20000L);
                MiddlewareProxy.sendBinaryRequest(2602, 1803, funId, reqBuffer, 0, reqBuffer.length, false, false,
                        true);
            }
        }
    }

    /**
     * Requests an SMS code with a packet holding only the account, the trade password and the two
     * indices, sent on frame 2682 with function 70024. Both the account and the password must be
     * non-empty after trimming; otherwise a notice is shown.
     */
    private void sendGainMessageRequest() {
        String tradePw = tradePasswordEdit.getText().toString().trim();
        String id = accountEdit.getText().toString().trim();
        if (id != null && !"".equals(id) && tradePw != null && !"".equals(tradePw)) {
            String noAuthFlag = null;
            LoginInfoManager manager = LoginInfoManager.getInstance(getContext());
            String accountStr = accountEdit != null && accountEdit.getText() != null
                    ? accountEdit.getText().toString() : "";
            String tradePass = tradePasswordEdit != null && tradePasswordEdit.getText() != null
                    ? tradePasswordEdit.getText().toString() : "";
            String comPassword;
            if (comPasswordEdit != null && comPasswordEdit.getText() != null) {
                comPassword = comPasswordEdit.getText().toString();
            } else {
                comPassword = "";
            }
            String tokenValue = dynamicPasswordEdit != null && dynamicPasswordEdit.getText() != null
                    ? dynamicPasswordEdit.getText().toString() : "";
            StringBuilder zhlxs = new StringBuilder();
            if (weituoInfoManager == null) {
                ErrorReporter.report("2.3 loginWeiTuo error weituoInfoManager is null");
            } else {
                LoginAccount yybInfo = weituoInfoManager.getCurrentAccount();
                if (yybInfo == null) {
                    ErrorReporter.report("2.3 loginWeiTuo error yybInfo is null");
                } else {
                    zhlxs.append(yybInfo.accountTypeId).append("#").append(yybInfo.accountTypeCode).append("#")
                            .append(yybInfo.accountTypeMarket).append("#").append(yybInfo.accountTypeFlag)
                            .append("#");
                }
                String phoneNum = loginInfoHelper.getPhoneNumber();
                StringBuilder diagnostics = new StringBuilder();
                if ("".equals(comPassword)) {
                    diagnostics.append(comPasswordEdit == null ? "mEditComPassword null" : "mEditComPassword not null");
                }
                if (yybNames == null) {
                    diagnostics.append('\n');
                    diagnostics.append("mStrsYYB null");
                }
                if (accountTypeView == null) {
                    diagnostics.append('\n').append("mBtnAccountType null");
                }
                String directKey = phoneNum != null && !"".equals(phoneNum) ? "PHONE=" + phoneNum : phoneNum;
                String authFlag = authCodeEdit != null && !"".equals(authCodeEdit.getText().toString())
                        ? "1" : noAuthFlag;
                LoginRequest info = new LoginRequest(manager, accountStr, tradePass, comPassword, "" + yybIndex,
                        "" + accountTypeIndex, tokenValue, zhlxs.toString(), directKey, authFlag, 0);
                // 只携带账号与交易密码请求短信验证码
                byte[] reqBuffer = manager.buildLoginPacket(info.account, info.tradePassword, null, info.yybIndex,
                        info.accountTypeIndex, null, null, null, null, null, null, null);
                MiddlewareProxy.sendBinaryRequest(2682, 1803, 70024, reqBuffer, 0, reqBuffer.length, false, false,
                        true);
            }
        } else {
            showDialog(getResources().getString(R.string.revise_notice),
                    getResources().getString(R.string.account_or_pass_is_null));
        }
    }

    /**
     * 检查登录输入是否完整有效
     */
    private boolean validateInputs() {
        if (accountEdit != null) {
            String account = accountEdit.getText().toString();
            if (account == null || "".equals(account)) {
                showDialog(getResources().getString(R.string.revise_notice),
                        getResources().getString(R.string.wt_notice_account_empty));
                return false;
            }
        }
        if (tradePasswordEdit != null) {
            String password = tradePasswordEdit.getText().toString();
            if (password == null || "".endsWith(password)) {
                showDialog(getResources().getString(R.string.revise_notice),
                        getResources().getString(R.string.wt_notice_password_empty));
                return false;
            }
        }
        if (authCodeEdit != null && authCodeShown) {
            String authCode = authCodeEdit.getText().toString();
            if (authCode == null || "".endsWith(authCode)) {
                post(new AuthCodeEmptyRunnable(this));
                return false;
            }
            if (!authCode.equals(authCodeView.getText().toString())) {
                post(new AuthCodeMismatchRunnable(this));
                return false;
            }
        }
        if (changePassTypeEdit != null && passInputType == 3) {
            String code = changePassTypeEdit.getText().toString();
            if (code == null || "".endsWith(code)) {
                post(new PassTypeCodeEmptyRunnable(this));
                return false;
            }
            if (!code.equals(changePassTypeAuthenticode.getText().toString())) {
                post(new PassTypeCodeErrorRunnable(this));
                return false;
            }
        }
        return true;
    }

    /**
     * Every view here is dereferenced without a check except changePassTypeEdit, so initViews must
     * have run first.
     */
    private void clearAllFocus() {
        loginButton.clearFocus();
        accountEdit.clearFocus();
        accountCheckBox.clearFocus();
        tradePasswordEdit.clearFocus();
        comPasswordEdit.clearFocus();
        dynamicPasswordEdit.clearFocus();
        comPasswordCheckBox.clearFocus();
        yybClickLayout.clearFocus();
        accountTypeView.clearFocus();
        authCodeEdit.clearFocus();
        if (changePassTypeEdit != null) {
            changePassTypeEdit.clearFocus();
        }
    }

    /**
     * Marks every trading login in the session as logged out, restores the default login mode and
     * clears the weituo account. It runs on each foreground and on notice 3115.
     */
    private void resetTradeFlags() {
        AppSettings settings = MiddlewareProxy.getUserSession();
        if (settings != null) {
            settings.setWeituoLoggedIn(false);
            settings.setMarginLoggedIn(false);
            settings.setOptionLoggedIn(false);
            settings.setCreditLogin(false);
            settings.setFundLoggedIn(false);
            settings.setLoginMode(settings.getDefaultLoginMode());
            settings.setWeituoAccount((String) null);
        }
    }

    /**
     * The text is applied through uiHandler message 2.
     */
    private void setAccountTextView(String account) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = account;
        uiHandler.sendMessage(msg);
    }

    /**
     * Takes the control as a numeric string: 1 hides both the communication and the dynamic rows,
     * 2 keeps only communication, 3 keeps only dynamic, and any other number shows both. A
     * non-numeric string is caught and logged, and a non-String value does nothing.
     */
    private void setCtrlVisible(Object ctrl) {
        try {
            if (ctrl instanceof String) {
                switch (Integer.parseInt((String) ctrl)) {
                    case 1:
                        hideTransPassLayout();
                        hideDynamicPassLayout();
                        setEditTextIMEOption(1);
                        break;
                    case 2:
                        hideDynamicPassLayout();
                        showTransPassLayout();
                        setEditTextIMEOption(2);
                        break;
                    case 3:
                        hideTransPassLayout();
                        showDynamicPassLayout();
                        setEditTextIMEOption(3);
                        break;
                    default:
                        showTransPassLayout();
                        showDynamicPassLayout();
                        setEditTextIMEOption(3);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field gets IME_ACTION_NEXT, so the keyboard action always reaches
     * handleOnImeActionEvent, which picks the next visible field or submits.
     */
    private void setEditTextIMEOption(int control) {
        tradePasswordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        comPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        dynamicPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        changePassTypeEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        authCodeEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    /**
     * Centers a line four large-font sizes plus 10 pixels wide, and 5 dp tall, in the left or
     * right half of the screen. On a 1080-pixel screen with a 250-pixel line, position 0 gives a
     * left margin of 145 and position 1 gives 685.
     */
    private void setLinePosition(int position) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int lineWidth = (int) (getResources().getDimension(R.dimen.weituo_font_size_large) * 4.0F) + 10;
        int halfWidth = dm.widthPixels / 2;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(lineWidth, (int) (dm.density * 5.0F));
        lp.leftMargin = position * halfWidth + (halfWidth - lineWidth) / 2;
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    private void sendRefreshRequest() {
        MiddlewareProxy.sendFrameRequest(2602, 20307, 10000, 1310720, "");
    }

    /**
     * Empties both lists through the posted runnables and sends message 1; used when notice 3026
     * arrives for a user with a mobile.
     */
    private void resetAccountLists() {
        updateYybList(new String[0], 0);
        postAccountTypeUpdate(new String[0], 0);
        uiHandler.sendEmptyMessage(1);
    }

    private void showTransPassLayout() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.weituo_layout_transaction_password);
        if (layout.getVisibility() == View.GONE) {
            layout.setVisibility(View.VISIBLE);
        }
        View line = findViewById(R.id.line2);
        if (line.getVisibility() == View.GONE) {
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the field before hiding it, so a hidden row never adds a stale password to
     * loginWeituo.
     */
    private void hideTransPassLayout() {
        comPasswordEdit.setText("");
        LinearLayout layout = (LinearLayout) findViewById(R.id.weituo_layout_transaction_password);
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
        }
        View line = findViewById(R.id.line2);
        if (line.getVisibility() == View.VISIBLE) {
            line.setVisibility(View.GONE);
        }
    }

    private void showDynamicPassLayout() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.dynamic_pass);
        if (layout.getVisibility() == View.GONE) {
            layout.setVisibility(View.VISIBLE);
        }
        View line = findViewById(R.id.line3);
        if (line.getVisibility() == View.GONE) {
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the field before hiding it, for the same reason as hideTransPassLayout.
     */
    private void hideDynamicPassLayout() {
        dynamicPasswordEdit.setText("");
        LinearLayout layout = (LinearLayout) findViewById(R.id.dynamic_pass);
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
        }
        View line = findViewById(R.id.line3);
        if (line.getVisibility() == View.VISIBLE) {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the session logged in with its last account without sending a login packet. It then
     * opens page 2075 when that function is pending and is_guojin is on, and page 2607 otherwise.
     * It is reached on row count -1, on notice 3114 or through callHandleAutoLogin.
     */
    private void handleAutoLogin() {
        ((HexinApplication) getContext().getApplicationContext()).setPendingPage((String) null);
        AppSettings settings = AccountManager.getInstance().getSettings();
        settings.setWeituoLoggedIn(true);
        PrefStorage.putBoolean(getContext(), "is_restore_gj_zx_login", "_key_guojin_zx_autologin", true);
        settings.setWeituoAccount(settings.getLastAccount());
        int specialBrokerFlag = MiddlewareProxy.getSettingsStore().getInt("is_guojin", 0);
        if (pendingFunctionId != null && specialBrokerFlag == ConfigStore.ON
                && pendingFunctionId.equals(String.valueOf(2075))) {
            RequestMessage nextReqMsg = new RequestMessage(0, 2075);
            nextReqMsg.setAddToHistory(false);
            MiddlewareProxy.executorAction(nextReqMsg);
            pendingFunctionId = null;
        } else {
            RequestMessage nextReqMsg = new RequestMessage(0, 2607);
            nextReqMsg.setAddToHistory(false);
            MiddlewareProxy.executorAction(nextReqMsg);
        }
    }

    /**
     * Returns 0 for any content.
     */
    public int OnNotifyProcess(String content) {
        return 0;
    }

    public void applyTheme() {
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        accountEdit.setHintTextColor(ResourceUtils.getColor(getContext(), R.color.text_light_color));
        accountEdit.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        tradePasswordEdit.setHintTextColor(ResourceUtils.getColor(getContext(), R.color.text_light_color));
        tradePasswordEdit.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        comPasswordEdit.setHintTextColor(ResourceUtils.getColor(getContext(), R.color.text_light_color));
        comPasswordEdit.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        accountCheckBox.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        comPasswordCheckBox.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        dynamicPasswordEdit.setHintTextColor(ResourceUtils.getColor(getContext(), R.color.text_light_color));
        dynamicPasswordEdit.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        yybView.setHintTextColor(ResourceUtils.getColor(getContext(), R.color.text_light_color));
        yybView.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        yybArrow.setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_down));
        accountTypeView.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        accountTypeView.setHintTextColor(ResourceUtils.getColor(getContext(), R.color.text_light_color));
        accountTypeArrow.setImageResource(ResourceUtils.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_arrow_down));
        LinearLayout editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        if (editLayout != null) {
            editLayout.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_login_round_rectangle_normal));
        }
    }

    /**
     * Runs on the static delayTimer, so the task runs off the UI thread after delay milliseconds.
     */
    public void scheduleAutoLogin(long delay) {
        delayTimer.schedule(new AutoLoginTask(this), delay);
    }

    /**
     * A row count of -1 skips parsing and logs in automatically. Otherwise field 36609 holds the
     * yyb names, one per line, and the low byte of its ctrl type is the default index, so 0x103
     * gives 3.
     */
    public void handleAccountResponse(TableQuote accountData) {
        int rowCount = accountData.getRowCount();
        if (rowCount == -1) {
            handleAutoLogin();
        } else {
            String yybContent = accountData.getText(36609);
            Logger.debug("ABC", "content=" + yybContent);
            // 响应包中默认的营业部序号
            int defaultYybIndex = accountData.getCtrlType(36609) & 0xff;
            if (yybContent != null) {
                String[] names = yybContent.split("\n");
                if (yybContent != null) {
                    updateYybList(names, defaultYybIndex);
                }
            }
            // When the saved index differs from the server default and a list exists, message 5
            // carries the saved index. yybNames can still hold the previous list here, because
            // updateYybList only posts.
            int savedYybIndex = getYybIndex();
            if (defaultYybIndex != savedYybIndex && (yybNames != null ? yybNames.length : rowCount) > 0) {
                Message msg = new Message();
                msg.what = 5;
                msg.arg1 = savedYybIndex;
                uiHandler.sendMessage(msg);
            }
            if ("33".equals(qsId)) {
                String codeContent = accountData.getText(36657);
                Logger.debug("ABC", "code=" + codeContent);
                int codeCtrl = accountData.getCtrlType(36657) & 0xff;
                if (codeContent != null) {
                    String[] codes = codeContent.split("\n");
                    if (codes != null && codes.length > 0) {
                        productCodes = new String[codes.length];
                        for (int i = 0; i < codes.length; i++) {
                            productCodes[i] = codes[i].trim();
                        }
                    }
                }
            }
            // A non-zero server index that differs from the saved one wins and is stored on the
            // manager. Otherwise the manager's index is used unless it is -1, and then the
            // preference. Server 2 with saved 0 gives 2; server 0 with manager -1 and saved 1
            // gives 1.
            String typeContent = accountData.getText(36610);
            if (typeContent != null) {
                AccountTypeData typeData = parseYybList(typeContent.split("\n"));
                int typeIndex = accountData.getCtrlType(36610) & 0xff;
                int savedTypeIndex = getAccountTypeIndex();
                int managerTypeIndex = weituoInfoManager.getSavedAccountTypeIndex();
                if (typeIndex != savedTypeIndex && typeIndex != 0) {
                    weituoInfoManager.setAccountTypeIndex(typeIndex);
                } else if (managerTypeIndex != -1) {
                    typeIndex = managerTypeIndex;
                } else {
                    typeIndex = savedTypeIndex;
                }
                updateAccountTypeList(typeData, typeIndex);
            }
            // 判断是否需要认证码
            isAuthCodeRequired = false;
            String authContent = accountData.getText(36642);
            if (authContent != null) {
                String[] parts = authContent.split("\n");
                if (parts != null && parts.length > 0) {
                    try {
                        if (Integer.parseInt(parts[0]) == 1) {
                            isAuthCodeRequired = true;
                        }
                    } catch (Exception e) {
                        // 非数字时按不需要认证码处理
                    }
                }
            }
            // Broadcast field 36635 is read only when double_authentication is 0, and only its
            // first line goes to the handler as message 0.
            if (MiddlewareProxy.getSettingsStore().getInt("double_authentication", 0) == 0) {
                // 解析广播消息
                String broadcast = accountData.getText(36635);
                if (broadcast != null && broadcast.length() > 0) {
                    String[] parts = broadcast.split("\n");
                    if (parts.length >= 1) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = parts[0];
                        uiHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Shows server notices keyed by priority id. The title defaults to the literal when the reply
     * has none. Each notice is logged as a component show whichever branch runs.
     */
    public void handleErrorResponse(NamedItem response) {
        int id = response.getPriority();
        String title = "提示";
        if (response.getTitle() != null && !"".equals(response.getTitle())) {
            title = response.getTitle();
        }
        String subTitle = response.getSubtitle();
        Logger.info("WeituoLogin", "handleTextStruct##" + subTitle);
        // Notices from frames other than 2012, 2616, 2602, 1803, 1818 and 1817 are handled here.
        if (response.getFrameId() != 2012 && response.getFrameId() != 2616 && response.getFrameId() != 2602
                && response.getFrameId() != 1803 && response.getFrameId() != 1818 && response.getFrameId() != 1817) {
            // Notice 3044 marks the credit and weituo logins, opens page 2647 with the "xyyyb"
            // param, shows the subtitle as an emergency dialog and tells the state listener.
            if (id == 3044) {
                if ("166".equals(qsId)) {
                    scheduleAutoLogin(1000L);
                }
                String account = accountEdit.getText().toString();
                AppSettings settings = MiddlewareProxy.getUserSession();
                ((HexinApplication) getContext().getApplicationContext()).setPendingPage((String) null);
                settings.setCreditLogin(true);
                settings.setWeituoLoggedIn(true);
                settings.setSecondaryLogin(false);
                RequestMessage ssoReqMsg = new RequestMessage(0, 2647);
                RequestParam2 ssoParam = new RequestParam2(0, "xyyyb");
                ssoReqMsg.setAddToHistory(false);
                ssoReqMsg.setRuntimeParam(ssoParam);
                MiddlewareProxy.executorAction(ssoReqMsg);
                if (subTitle != null) {
                    showEmergyDialog(subTitle);
                }
                if (xnLoginStateListener != null) {
                    xnLoginStateListener.onStateChanged(account, null, 1);
                }
            } else if (id != 3052 && id != 3051) {
                if (id == 3088) {
                    showGoWeituoHostDialog(title, subTitle);
                } else if (id == 3114) {
                    handleAutoLogin();
                } else if (id == 3115) {
                    resetTradeFlags();
                    request();
                    showDialog(title, subTitle);
                } else if (title != null && subTitle != null) {
                    showDialog(title, subTitle);
                }
            } else {
                showDialog(title, subTitle);
            }
        } else {
            // For the listed frames, notices 3026, 1026 and 1013 send a guest to the login dialog,
            // and 3026 alone resets the lists for a user with a mobile. The profile must exist
            // here, since isGuest is called on it directly.
            if (id == 3026 || response.getPriority() == 1026 || response.getPriority() == 1013) {
                UserAccount info = MiddlewareProxy.getUserInfo();
                if (info.isGuest()) {
                    MiddlewareProxy.executorAction(new DialogRequest(1, 0, false));
                } else if ((DataUtils.isMobileNumber(info.getAccount())
                        || info.getMobile() != null && info.getMobile().length() != 0) && id == 3026) {
                    resetAccountLists();
                }
            }
            if (id == 3045) {
                post(new PhoneNumberInvalidRunnable(this));
            } else if (id == 3046) {
                if (subTitle != null) {
                    showEmergyDialog(subTitle);
                }
            } else if (id == 3053) {
                // Notice 3053 is posted at once when an auth code is required; otherwise it waits
                // for handleLoginSuccess.
                if (isAuthCodeRequired) {
                    if (!hasShownDialog) {
                        postPendingDialog();
                    }
                } else {
                    pendingShowDialog = true;
                }
            } else if (title != null && subTitle != null) {
                showDialog(title, subTitle);
            }
        }
        Logger.logComponentShow(response.getFrameId(), response.getPageId(), response.getInstanceId(), 10,
                "COMPONENT_SHOW_ENTILY");
    }

    /**
     * Builds "reqctrl=...\r\nmobile=..." and appends the yyb list only when it is non-empty;
     * immediately picks sendRequestImmediately over the queued sendRequest.
     */
    public void sendVerifyRequest(boolean immediately, int requestId, int frameId, int reqctrl, String mobile,
            String yybList) {
        StringBuilder value = new StringBuilder();
        value.append("reqctrl=").append(reqctrl).append("\r\nmobile=").append(mobile);
        if (yybList != null && yybList.length() > 0) {
            value.append("\r\nyyblist=").append(yybList);
        }
        if (immediately) {
            MiddlewareProxy.sendRequestImmediately(requestId, frameId, getInstanceid(), value.toString());
        } else {
            MiddlewareProxy.sendRequest(requestId, frameId, getInstanceid(), value.toString());
        }
    }

    /**
     * 向后台发送account请求
     *
     * @param needMobile 是否需要mobile
     * @param mobile     手机号
     */
    public void sendAccountRequest(boolean needMobile, String mobile) {
        // Does nothing for guests or without a profile. The request is posted with a 10 ms delay,
        // and a set reloadFlag is consumed so only this one call uses the reload variant.
        UserAccount userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null && !userInfo.isGuest()) {
            if (reloadFlag) {
                reloadFlag = false;
                postDelayed(new ReloadAccountRequestRunnable(this, needMobile, mobile), 10L);
            } else {
                postDelayed(new AccountRequestRunnable(this, needMobile, mobile), 10L);
            }
        }
    }

    /**
     * Called by receive, and by parseRuntimeParam for a PayloadRecord value, before their replies
     * are handled, so a reply that has arrived is not followed by a timeout.
     */
    public void cancelLoginTimer() {
        if (loginTimerTask != null) {
            loginTimerTask.cancel();
            loginTimerTask = null;
        }
    }

    protected void postPendingDialog() {
        post(new PendingDialogRunnable(this));
    }

    public void createBindMobileDialog(String msg) {
        post(new BindMobileDialogRunnable(this, msg));
    }

    public void initDialogManager() {
        // Rebuilt only when absent or detached. The account field takes default focus and the five
        // other fields follow, and the manager is then handed to the middleware as page callback.
        if (dialogManager == null || !dialogManager.isAttached()) {
            dialogManager = new KeyboardManager(appContext);
            KeyboardActionListener actionListener = new KeyboardActionListener(this);
            dialogManager.setOnImeActionListener(actionListener);
            KeyboardHideListener hideListener = new KeyboardHideListener(this);
            dialogManager.setOnHideListener(hideListener);

            // 账号输入框
            KeyboardBinding binding = new KeyboardBinding(accountEdit, 7);
            binding.setDefaultFocus(true);
            dialogManager.addBinding(binding);

            // 通讯密码输入框
            binding = new KeyboardBinding(comPasswordEdit, 7);
            binding.setDefaultFocus(false);
            dialogManager.addBinding(binding);

            // 动态密码输入框
            binding = new KeyboardBinding(dynamicPasswordEdit, 7);
            binding.setDefaultFocus(false);
            dialogManager.addBinding(binding);

            // 交易密码输入框
            binding = new KeyboardBinding(tradePasswordEdit, 7);
            binding.setDefaultFocus(false);
            dialogManager.addBinding(binding);

            // 变更密码输入框
            binding = new KeyboardBinding(changePassTypeEdit, 7);
            binding.setDefaultFocus(false);
            dialogManager.addBinding(binding);

            // 验证码输入框
            binding = new KeyboardBinding(authCodeEdit, 7);
            binding.setDefaultFocus(false);
            dialogManager.addBinding(binding);

            MiddlewareProxy.setPageCallback(dialogManager);
        }
    }

    /**
     * A public hook with an empty body; checkLoginState still returns true after calling it, so
     * the login stops either way.
     */
    public void doSpecialRequest() {
    }

    public void requestOpenMoniAccount() {
        if (moniAccountMsg != null && !"".equals(moniAccountMsg)) {
            buildAddUserRequest(moniAccountMsg);
        } else {
            Logger.error("WeituoLogin", "requestOpenMoniAccount -> msg is error");
        }
    }

    /**
     * Copies the trade password, the session's account mode and the current time into the current
     * account record, then saves and commits through the manager.
     */
    public void saveLoginInfo() {
        LoginManager manager = LoginManager.getInstance(getContext());
        LoginAccount record = manager.getCurrentAccount();
        if (record != null) {
            record.tradePassword = tradePasswordEdit.getText().toString();
            record.loginMode = MiddlewareProxy.getUserSession().getAccountMode();
            record.loginTime = System.currentTimeMillis();
        }
        manager.updateAccount(record);
        manager.commit();
    }

    @Override
    public IBinder getApplicationWindowToken() {
        return super.getApplicationWindowToken();
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    /**
     * Returns -1 when the registry throws, and requests are then sent with that id.
     */
    public int getInstanceid() {
        int result = -1;
        try {
            result = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }

    public OnXNLoginStateChangedListener getOnXNLoginStateChangedListener() {
        return xnLoginStateListener;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Only a standalone-trade build gets a title bar, with a settings button on the left and
        // the app name in the middle; other builds return null.
        if (HexinApplication.getInstance().isStandaloneTrade()) {
            TitleStruct struct = new TitleStruct();
            struct.setLeftView(TitleBarViewFactory.createLeftTitle(getContext(),
                    getResources().getString(R.string.weituo_login_head_menu_settings), 1,
                    new SettingsClickListener(this)));
            View tv = TitleBarViewFactory.createTitleText(getContext(),
                    getResources().getString(R.string.app_name) + "委托交易");
            if (HexinApplication.getInstance().isStandaloneTrade()) {
                struct.setShowBack(false);
            }
            struct.setMiddleView(tv);
            return struct;
        } else {
            return null;
        }
    }

    /**
     * Any earlier scheduler is shut down first, so at most one PhoneVerifyTask is pending; the new
     * one runs after verifyDelay.
     */
    public void gotoVerifyPhoneNum() {
        if (verifyScheduler != null) {
            try {
                verifyScheduler.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        verifyScheduler = Executors.newSingleThreadScheduledExecutor();
        verifyScheduler.schedule(new PhoneVerifyTask(this), verifyDelay, verifyDelayUnit);
    }

    /**
     * Moves focus to the next visible row in form order: account, trade password, communication,
     * dynamic, pass type, auth code. From the account field focus always goes to the trade
     * password. When no later row is visible it submits through handleClick and returns false;
     * focus moves return true.
     */
    public boolean handleOnImeActionEvent(int actionId, View v) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.weituo_layout_transaction_password);
        LinearLayout dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_pass);
        LinearLayout changePassType = (LinearLayout) findViewById(R.id.weituo_layout_change_password);
        LinearLayout authenticodeLayout = (LinearLayout) findViewById(R.id.wt_authenticode_layout);
        if (v == accountEdit) {
            tradePasswordEdit.requestFocus();
        } else if (v == tradePasswordEdit) {
            if (layout.getVisibility() == View.VISIBLE) {
                comPasswordEdit.requestFocus();
            } else if (dynamicLayout.getVisibility() == View.VISIBLE) {
                dynamicPasswordEdit.requestFocus();
            } else if (changePassType.getVisibility() == View.VISIBLE) {
                changePassTypeEdit.requestFocus();
            } else if (authenticodeLayout.getVisibility() == View.VISIBLE) {
                authCodeEdit.requestFocus();
            } else {
                handleClick(loginButton);
                return false;
            }
        } else if (v == comPasswordEdit) {
            if (dynamicLayout.getVisibility() == View.VISIBLE) {
                dynamicPasswordEdit.requestFocus();
            } else if (changePassType.getVisibility() == View.VISIBLE) {
                changePassTypeEdit.requestFocus();
            } else if (authenticodeLayout.getVisibility() == View.VISIBLE) {
                authCodeEdit.requestFocus();
            } else {
                handleClick(loginButton);
                return false;
            }
        } else if (v == dynamicPasswordEdit) {
            if (changePassType.getVisibility() == View.VISIBLE) {
                changePassTypeEdit.requestFocus();
            } else if (authenticodeLayout.getVisibility() == View.VISIBLE) {
                authCodeEdit.requestFocus();
            } else {
                handleClick(loginButton);
                return false;
            }
        } else if (v == changePassTypeEdit) {
            if (authenticodeLayout.getVisibility() == View.VISIBLE) {
                authCodeEdit.requestFocus();
            } else {
                handleClick(loginButton);
                return false;
            }
        } else if (v == authCodeEdit) {
            handleClick(loginButton);
            return false;
        }
        return true;
    }

    public boolean isReLoad() {
        return reloadFlag;
    }

    @Override
    public void lock() {
    }

    @Override
    public void notifyThemeChanged() {
        // Only the two checkboxes are re-themed here; applyTheme covers the rest on foreground.
        accountCheckBox.initTheme();
        comPasswordCheckBox.initTheme();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
        // On leaving the page it drops focus and typed passwords, clears the pending function,
        // stops phone verification, clears only the 2702 and 3200 flags, closes the account list
        // and hides the keyboard.
        clearAllFocus();// 切页面时清除所有的焦点
        removePassText();
        pendingFunctionId = null;
        if (verifyScheduler != null && !verifyScheduler.isShutdown()) {
            verifyScheduler.shutdownNow();
            verifyScheduler = null;
        }
        pendingFlag2702 = false;
        pendingFlag3200 = false;
        removePopAccoutList();
        if (dialogManager != null) {
            dialogManager.hideKeyboard();
        }
    }

    @Override
    public void onChanged(CheckableItem item, boolean value) {
        if (accountCheckBox == item) {
            // 根据选择记住账号控制记住通讯密码选框的可选性
            if (value) {
                comPasswordCheckBox.setEnabled(true);
            } else {
                comPasswordCheckBox.setChecked(false);
                comPasswordCheckBox.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Override
    public void onComponentContainerBackground() {
        // Resets the spinner and the account-type arrow as if a popup had closed.
        onDismiss();
    }

    @Override
    public void onComponentContainerForeground() {
        ResourceUtils.addThemeChangeListener(this);
    }

    @Override
    public void onComponentContainerRemove() {
        ResourceUtils.removeThemeChangeListener(this);
    }

    /**
     * The account-type popup's dismiss listener. It clears the spinner's data and resets only the
     * account-type arrow.
     */
    @Override
    public void onDismiss() {
        if (spinnerView != null) {
            spinnerView.clearData();
            spinnerView = null;
        }
        accountTypeArrow.setImageResource(ResourceUtils.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_arrow_down));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onFinishInflate() {
        // initViews runs before clearAllFocus, which dereferences the views it binds.
        super.onFinishInflate();
        initViews();
        clearAllFocus();
    }

    @Override
    public void onForeground() {
        if (weituoInfoManager != null && weituoInfoManager.getAccountList() != null
                && weituoInfoManager.getAccountList().size() > 0) {
            sendUpdateMessage();
        }
        fillAccountFromUser();
        resetTradeFlags();
        clearAllFocus();
        if (!loginInfoHelper.isVerified() && phoneVerifyFlag == ConfigStore.ON) {
            gotoVerifyPhoneNum();
        }
        getNewAuthentiCode();
        applyTheme();
        if (jumpAppView != null) {
            jumpAppView.onForeground();
        }
        // Remember-account is checked again on every foreground.
        accountCheckBox.setChecked(true);
        if (dialogManager != null) {
            dialogManager.hideKeyboard();
        }
        // The keyboard manager is built last and rebuilt only when absent or detached.
        initDialogManager();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int listType) {
        spinnerPopup.dismiss();
        if (listType == 1) {
            saveAccountTypeIndex(position);
            tradePasswordEdit.setText("");
            postAccountTypeUpdate(accountTypeNames, position);
        } else {
            tradePasswordEdit.setText("");
            saveYybIndex(position);
            if (shouldRequestYyb && yybNames.length > 0) {
                String request = "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=36609\r\nctrlvalue_0=" + position
                        + "\r\nreqctrl=4483";
                MiddlewareProxy.sendRequestImmediately(2602, 1803, getInstanceid(), request);
            }
            shouldRequestYyb = true;
            updateYybList(yybNames, position);
            restoreSavedAccount();
            if (dialogManager != null) {
                dialogManager.hideKeyboard();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (baseLayoutHeight == 0) {
            baseLayoutHeight = bottom;
        }
        if (lastLayoutHeight != 0) {
            if (isTabBarShown) {
                bottom -= MiddlewareProxy.getActivityHost().getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.tabbar_height);
            }
            // 高度变小说明软键盘弹出，恢复原高度说明软键盘收起
            if (lastLayoutHeight > bottom && isLayoutStable) {
                handler.sendEmptyMessage(0);
                if (jumpAppView != null) {
                    jumpAppView.setVisibility(View.INVISIBLE);
                }
            } else if (bottom == baseLayoutHeight && !isLayoutStable) {
                handler.sendEmptyMessage(1);
                if (jumpAppView != null && jumpAppView.getChildCount() > 0) {
                    jumpAppView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Stored before super.onLayout so the next pass compares against this bottom, minus the
        // tab bar when that is shown.
        lastLayoutHeight = bottom;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
        if (jumpAppView != null) {
            jumpAppView.onPageFinishInflate();
        }
    }

    @Override
    public void onRemove() {
        // Releases everything the page holds: checkbox state, instance id, host listener, the
        // login timer thread and its task, and the verify scheduler.
        if (accountCheckBox != null) {
            accountCheckBox.clear();
        }
        if (comPasswordCheckBox != null) {
            comPasswordCheckBox.clear();
        }
        if (jumpAppView != null) {
            jumpAppView.onRemove();
        }
        InstanceRegistry.remove(this);
        AppInfo appInfo = MiddlewareProxy.getActivityHost();
        if (appInfo != null) {
            appInfo.getListenerRegistry().unregister(this);
        }
        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer = null;
        }
        cancelLoginTimer();
        if (verifyScheduler != null && !verifyScheduler.isShutdown()) {
            verifyScheduler.shutdownNow();
            verifyScheduler = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean consumed = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if ((view == scrollFrame || view == accountTypeClickLayout || view == yybClickLayout
                    || view == wordStyleClickLayout) && dialogManager != null) {
                dialogManager.hideKeyboard();
            }
            if (view == accountEdit || view == comPasswordEdit || view == tradePasswordEdit
                    || view == dynamicPasswordEdit || view == yybClickLayout || view == accountTypeClickLayout
                    || view == loginButton) {
                if (accountTypeNames == null) {
                    request();
                } else if (!needsYybSelection()) {
                    consumed = true;
                }
            }
        }
        return consumed;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null) {
            pendingCode = 0;
            int type = param.getValueType();
            if (type == 41) {
                pendingFunctionId = param.getValue().toString();
            } else if (type == 5) {
                pendingCode = (Integer) param.getValue();
            } else if (type == 49) {
                pendingFlag2607 = true;
                pendingRuntimeParam = param;
            } else {
                if (type == 30) {
                    // Type 30 stops when the user check started something; CfqStatusParam status
                    // 6031 opens page 2012 and 6032 page 2015, and any other status falls through
                    // to the value checks below.
                    if (checkLoginState(MiddlewareProxy.getUserInfo())) {
                        return;
                    }
                    switch (((CfqStatusParam) param.getValue()).getStatus()) {
                        case 6031:
                            MiddlewareProxy.executorAction(new RequestMessage(1, 2012));
                            return;
                        case 6032:
                            MiddlewareProxy.executorAction(new RequestMessage(1, 2015));
                            return;
                        default:
                            break;
                    }
                }
                if (type == 38) {
                    needsDynamicPasswordLogin = true;
                }
                Object value = param.getValue();
                if (value instanceof NamedItem) {
                    if (((NamedItem) value).getPriority() == 3000) {
                        CustomToast.makeText(appContext,
                                getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                    }
                } else if (value instanceof Integer) {
                    int code = (Integer) value;
                    if (code == 2702) {
                        pendingFlag2702 = true;
                    } else if (code == 3200) {
                        pendingFlag3200 = true;
                    } else if (code == 3752) {
                        pendingFlag3752 = true;
                    } else if (code == 3751) {
                        pendingFlag3751 = true;
                    } else if (code == 3423) {
                        pendingFlag3423 = true;
                    } else if (code == 2021) {
                        reloadFlag = true;
                    } else if (code == 2000) {
                        CustomToast.makeText(appContext, getResources().getString(R.string.yyb_add_success), 2000, 2)
                                .show();
                    } else if (code == 2001) {
                        CustomToast.makeText(appContext, getResources().getString(R.string.yyb_add_duplicate), 2000,
                                4).show();
                    }
                } else if (value instanceof PayloadRecord) {
                    cancelLoginTimer();
                    handleTradeResponse((PayloadRecord) value);
                } else if (value instanceof String) {
                    value.toString();
                    getResources().getString(R.string.shipanjiaoyi_button);
                }
            }
        }
    }

    @Override
    public void receive(QuoteBase data) {
        cancelLoginTimer();
        if (data instanceof NamedItem) {
            handleErrorResponse((NamedItem) data);
        } else if (data instanceof PayloadRecord) {
            handleTradeResponse((PayloadRecord) data);
        } else if (data instanceof TableQuote) {
            handleAccountResponse((TableQuote) data);
        }
    }

    /**
     * Clears the trade password and pass-type field always, and the communication password only
     * when its remember box is unchecked.
     */
    public void removePassText() {
        if (tradePasswordEdit != null && tradePasswordEdit.getText() != null
                && tradePasswordEdit.getText().toString().length() > 0) {
            tradePasswordEdit.setText("");
        }
        if (changePassTypeEdit != null && changePassTypeEdit.getText() != null
                && changePassTypeEdit.getText().toString().length() > 0) {
            changePassTypeEdit.setText("");
        }
        // 如果没有选中记录通讯密码选框并且通讯密码不为空，那么通讯密码编辑框置为空
        if (comPasswordEdit != null && !comPasswordCheckBox.isChecked() && comPasswordEdit.getText() != null
                && comPasswordEdit.getText().toString().length() > 0) {
            comPasswordEdit.setText("");
        }
    }

    /**
     * The account list is persisted before the popup closes, matching the toggle in
     * showPopAccoutList.
     */
    public void removePopAccoutList() {
        if (accountPopup != null && accountPopup.isShowing()) {
            weituoInfoManager.persist();
            accountPopup.dismiss();
        }
    }

    @Override
    public void request() {
        String mobile = null;
        UserAccount acctInfo = MiddlewareProxy.getUserInfo();
        if (isAccountMode) {
            requestCount++;
            if (!MiddlewareProxy.isNotLoggedIn()) {
                if (acctInfo.getMobile() != null && acctInfo.getMobile().length() != 0
                        || DataUtils.isMobileNumber(acctInfo.getAccount())) {
                    sendAccountRequest(true, acctInfo.getMobile());
                } else {
                    sendQueryAccount(acctInfo.getAccount());
                }
            } else if (requestCount % 2 == 1) {
                MiddlewareProxy.executorAction(new DialogRequest(1, 0, false));
            } else {
                sendAccountRequest(true, acctInfo != null ? acctInfo.getMobile() : mobile);
            }
        } else {
            sendAccountRequest(true, acctInfo != null ? acctInfo.getMobile() : mobile);
        }
    }

    public void setMultiAccountListener(MultiAccountListener listener) {
        multiAccountListener = listener;
    }

    public void setOnXNLoginStateChangedListener(OnXNLoginStateChangedListener listener) {
        xnLoginStateListener = listener;
    }

    public void setReLoad(boolean reload) {
        reloadFlag = reload;
    }

    /**
     * Confirmation dialog for deleting a saved account; both listeners get the dialog so they can
     * dismiss it.
     */
    public void showDeleteTipDialog(LoginAccount record) {
        Dialog dialog = DialogFactory.createConfirmDialog(getContext(), "提示", "确认要删除该帐号?", "确定", "取消");
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new DeleteAccountClickListener(this, record, dialog));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new DeleteCancelClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Dialogs are posted, so they show on the UI thread even when called from a response callback.
     */
    public void showDialog(CharSequence title, CharSequence content) {
        post(new TipDialogRunnable(this, title, content));
    }

    public void showEmergyDialog(String s) {
        post(new EmergencyDialogRunnable(this, s));
    }

    public void showGoWeituoHostDialog(CharSequence title, CharSequence content) {
        post(new GoWeituoHostDialogRunnable(this, title, content));
    }

    /**
     * Builds the popup once, as wide as the account field plus the multi-account button, then
     * toggles it. Closing persists the account list, and opening refreshes the adapter first.
     */
    public void showPopAccoutList() {
        if (accountPopup == null) {
            accountListAdapter = new LoginAccountListAdapter(this);
            accountList = new ListView(appContext);
            accountList.setBackgroundResource(R.drawable.jiaoyi_login_pulldown_listview_bg);
            accountList.setCacheColorHint(ResourceUtils.getColor(getContext(), R.color.transparent));
            accountList.setFooterDividersEnabled(true);
            accountPopup = new PopupWindow(accountList, accountEdit.getWidth() + multiAccountButton.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            accountList.setAdapter(accountListAdapter);
            accountPopup.setFocusable(true);
            accountPopup.setBackgroundDrawable(new BitmapDrawable());
            accountPopup.setOnDismissListener(new AccountPopupDismissListener(this));
        }
        if (accountPopup.isShowing()) {
            weituoInfoManager.persist();
            accountPopup.dismiss();
        } else if (!accountPopup.isShowing()) {
            accountListAdapter.notifyDataSetChanged();
            accountPopup.showAsDropDown(accountEdit);
        }
    }

    /**
     * Built once, as wide as the word-style row, and toggled; the arrow points up while open.
     */
    public void showPopWordStyleList() {
        if (wordStylePopup == null) {
            wordStyleAdapter = new YybListAdapter(this);
            wordStyleList = new ListView(appContext);
            wordStyleList.setBackgroundResource(R.drawable.jiaoyi_login_pulldown_listview_bg);
            wordStyleList.setCacheColorHint(ResourceUtils.getColor(getContext(), R.color.transparent));
            wordStyleList.setFooterDividersEnabled(true);
            wordStyleList.setAdapter(wordStyleAdapter);
            wordStyleList.setDivider(new ColorDrawable(ResourceUtils.getColor(getContext(),
                    R.color.list_divide_color)));
            wordStyleList.setDividerHeight(1);
            wordStyleList.setSelector(ResourceUtils.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
            wordStylePopup = new PopupWindow(wordStyleList, wordStyleLayout.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            wordStylePopup.setFocusable(true);
            wordStylePopup.setBackgroundDrawable(new BitmapDrawable());
            wordStylePopup.setOnDismissListener(new WordStyleDismissListener(this));
        }
        if (wordStylePopup.isShowing()) {
            wordStylePopup.dismiss();
        } else if (!wordStylePopup.isShowing()) {
            wordStyleArrow.setImageResource(ResourceUtils.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_login_arrow_up));
            wordStylePopup.showAsDropDown(wordStyleLayout);
        }
    }

    @Override
    public void unlock() {
    }

    // Accessors for the page's helpers in com.evtanix.optimize.

    public static void callSetCtrlVisible(WeituoLogin login, Object ctrl) {
        login.setCtrlVisible(ctrl);
    }

    public static EditText getComPasswordEdit(WeituoLogin login) {
        return login.comPasswordEdit;
    }

    public static EditText getDynamicPasswordEdit(WeituoLogin login) {
        return login.dynamicPasswordEdit;
    }

    public static EditText getChangePassTypeEdit(WeituoLogin login) {
        return login.changePassTypeEdit;
    }

    public static void callUpdateYybList(WeituoLogin login, String[] names, int index) {
        login.updateYybList(names, index);
    }

    public static String[] getYybNames(WeituoLogin login) {
        return login.yybNames;
    }

    public static void callRestoreSavedAccount(WeituoLogin login) {
        login.restoreSavedAccount();
    }

    public static void triggerPassTypeRequest(WeituoLogin login) {
        login.sendPassTypeRequest();
    }

    public static ImageView getWordStyleArrow(WeituoLogin login) {
        return login.wordStyleArrow;
    }

    public static PopupWindow getWordStylePopup(WeituoLogin login) {
        return login.wordStylePopup;
    }

    public static TextView getWordStyleView(WeituoLogin login) {
        return login.wordStyleView;
    }

    public static void callSetPassInputMode(WeituoLogin login, int passType) {
        login.setPassInputMode(passType);
    }

    public static int[] getChangePassTypeIds(WeituoLogin login) {
        return login.changePassTypeIds;
    }

    /**
     * -1 until setSelectedYybIndex stores a value.
     */
    public static int getSelectedYybIndex(WeituoLogin login) {
        return login.selectedYybIndex;
    }

    public static void setSelectedYybIndex(WeituoLogin login, int index) {
        login.selectedYybIndex = index;
    }

    public static String[] getChangePassTypeNames(WeituoLogin login) {
        return login.changePassTypeNames;
    }

    public static void setChangePassTypeNames(WeituoLogin login, String[] names) {
        login.changePassTypeNames = names;
    }

    /** Shows the branches and selects the one at index (the first when index is out of range). */
    public static void applyYybList(WeituoLogin login, String[] names, int index) {
        // names must be non-null, since its length is read; afterwards the label and yybIndex
        // always agree, so 3 names and index 5 select and show entry 0.
        login.yybNames = names;
        login.yybIndex = index >= 0 && index < names.length ? index : 0;
        login.yybView.setText(names.length > 0 ? names[login.yybIndex] : "");
    }

    /** Shows the account types (codes kept when null) and selects the one at index, also for the current account. */
    public static void applyAccountTypes(WeituoLogin login, String[] names, String[] codes, int index) {
        // Needs a current account record. The clamped index is stored as text in accountTypeId, so
        // index 2 gives "2", and the code is copied only when the code array covers that index;
        // otherwise the old code stays.
        login.accountTypeNames = names;
        if (codes != null) {
            login.accountTypeCodes = codes;
        }
        login.accountTypeIndex = index >= 0 && index < names.length ? index : 0;
        login.accountTypeView.setText(names.length > 0 ? names[login.accountTypeIndex] : "");
        LoginAccount current = LoginManager.getInstance(login.getContext()).getCurrentAccount();
        current.accountTypeId = String.valueOf(login.accountTypeIndex);
        if (login.accountTypeCodes != null && login.accountTypeIndex < login.accountTypeCodes.length) {
            current.accountTypeCode = login.accountTypeCodes[login.accountTypeIndex];
        }
    }

    public static void setLayoutStable(WeituoLogin login, boolean stable) {
        login.isLayoutStable = stable;
    }

    /**
     * Returns the form's top edge computed by getAccountEditLayoutTopPixel, which is 0 when the
     * form is off screen.
     */
    public static int getFormTop(WeituoLogin login) {
        return login.getAccountEditLayoutTopPixel();
    }

    /**
     * A smooth scroll, so the move is animated and not applied at once.
     */
    public static void scrollFormTo(WeituoLogin login, int y) {
        if (login.scrollFrame != null) {
            login.scrollFrame.smoothScrollTo(0, y);
        }
    }

    public static void callHandleAutoLogin(WeituoLogin login) {
        login.handleAutoLogin();
    }

    public static Dialog callBuildInfoDialog(WeituoLogin login) {
        return login.buildInfoDialog(login.getContext());
    }

    /**
     * Resets the yyb and word-style arrows to point down; the account-type arrow is reset by
     * onDismiss.
     */
    public static void resetArrows(WeituoLogin login) {
        int arrow = ResourceUtils.getDrawableRes(login.getContext(), R.drawable.jiaoyi_login_arrow_down);
        login.yybArrow.setImageResource(arrow);
        if (login.wordStyleArrow != null) {
            login.wordStyleArrow.setImageResource(arrow);
        }
    }
}
