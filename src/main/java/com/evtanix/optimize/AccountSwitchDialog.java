/*
 * Runs the account-switch flow. showAccountList converts the LoginAccount list, finds the
 * logged-in entry, opens a list dialog and sends a query. A tapped row reaches selectAccount,
 * which either opens a login page or logs in directly with this object as listener. Replies arrive
 * through receive, which routes text items to handleTextStruct and payloads to handleLoginResult.
 * Toasts and message dialogs go through a main-looper handler, so they are built on the UI thread.
 * The list adapter reads accounts and currentAccount, and context must be set by showAccountList
 * before any message can be shown.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class AccountSwitchDialog implements DataReceiver, WeituoLoginListener {
    /**
     * Set only by showAccountList; showMessage does nothing while it is null, and
     * MessageDialogRunnable reads it when it runs.
     */
    Context context;
    /**
     * Transient tip dialog. showToast replaces it, and every SwitchHandler message dismisses it
     * while it is showing.
     */
    Dialog tipDialog;
    /**
     * Rows for the list adapter; stays null until showAccountList converts a non-empty list.
     */
    ArrayList<AccountInfo> accounts = null;
    /**
     * Entry that is marked as logged in and compared in selectAccount. It is null when the lookup
     * fails, so no row is marked and every tap counts as a switch.
     */
    AccountInfo currentAccount = null;
    Dialog accountDialog;
    /**
     * Bound to the main looper, so toasts and message dialogs are built on the UI thread whichever
     * thread posts them.
     */
    private Handler handler = new SwitchHandler(this, Looper.getMainLooper());
    /**
     * Copy of the last list passed to showAccountList; selectAccount ignores taps while it is
     * empty.
     */
    private final ArrayList<LoginAccount> pendingAccounts = new ArrayList<>();
    private WeituoLoginListener listener = null;
    /**
     * When its callbacks return true, startAccountLogin and handleAccountResult skip their own
     * page dispatch.
     */
    private MultiAccountListener loginCallback = null;
    private final String tag;

    public AccountSwitchDialog() {
        this.tag = "SwitchAccountDialog";
    }

    /**
     * Returns null when no activity is current, so callers must check the result. The dialog is
     * attached to the current activity, not to the stored context.
     */
    private Dialog createDialog(View view) {
        if (RequestDispatcher.getActivityHost().getCurrentActivity() == null) {
            return null;
        }
        Dialog dialog = new Dialog(RequestDispatcher.getActivityHost().getCurrentActivity(), R.style.MiddleTipDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.hexin_middle_tip_dialog_bg);
        dialog.getWindow().getAttributes().width = HexinApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.switch_account_dialog_width);
        return dialog;
    }

    /**
     * Maps the login info to its saved account. Type and status arrive as text, and any parse
     * failure returns null: for example, accountTypeText "abc" throws and is caught. A null info
     * or no match in findAccount also gives null.
     */
    private static AccountInfo lookupAccountInfo(AccountInfo3 info) {
        int accountType;
        int accountStatus;
        AccountInfo result = null;
        if (info != null) {
            try {
                accountType = Integer.valueOf(info.accountTypeText);
                accountStatus = Integer.valueOf(info.accountStatusText);
            } catch (Exception e) {
                return result;
            }
            LoginAccount acct = LoginManager.getInstance(HexinApplication.getInstance()).findAccount(info.account, accountType, accountStatus);
            // The found record receives the login info's extraInfo before conversion, so the
            // resulting row carries it.
            if (acct != null) {
                acct.extraInfo = info.extraInfo;
            }
            result = toAccountInfo(acct);
        }
        return result;
    }

    /**
     * Makes a field-by-field copy into a new AccountInfo. loginToken takes the record's
     * accountNumber, and isDefault ends up from defaultState because that assignment comes last.
     */
    private static AccountInfo toAccountInfo(LoginAccount accountRecord) {
        AccountInfo result = null;
        if (accountRecord != null) {
            result = new AccountInfo();
            result.loginId = accountRecord.loginId;
            result.loginToken = accountRecord.accountNumber;
            result.branchCode = accountRecord.branchCode;
            result.isDefault = accountRecord.isDefault;
            result.accountStatus = accountRecord.accountStatus;
            result.accountType = accountRecord.accountType;
            result.extraInfo = accountRecord.extraInfo;
            result.iconName = accountRecord.iconName;
            result.brokerName = accountRecord.brokerName;
            result.accountNumber = accountRecord.accountNumber;
            result.isDefault = accountRecord.defaultState;
        }
        return result;
    }

    /**
     * Returns null rather than an empty list for null or empty input, which makes showAccountList
     * stop before opening a dialog.
     */
    public static ArrayList<AccountInfo> convertAccounts(ArrayList<LoginAccount> accounts) {
        int i;
        ArrayList<AccountInfo> result = null;
        if (!(accounts == null || accounts.size() == 0)) {
            result = new ArrayList<>();
            for (i = 0; i < accounts.size(); i++) {
                AccountInfo tmp = toAccountInfo(accounts.get(i));
                if (tmp != null) {
                    result.add(tmp);
                }
            }
        }
        return result;
    }

    /**
     * Builds CRLF-separated key=value lines. With reqCtrl 1803, mobile M and list L the parameter
     * is reqctrl=1803, mobile=M and yyblist=L on three lines; a null or empty list drops the last
     * line.
     */
    private void sendAccountRequest(int subType, int paramId, int reqCtrl, String yybList) {
        AccountInfo2 userInfo = RequestDispatcher.getUserInfo();
        StringBuilder paramBuilder = new StringBuilder().append("reqctrl=").append(reqCtrl).append("\r\n");
        paramBuilder.append("mobile=").append(userInfo.getMobile());
        if (yybList != null && yybList.length() > 0) {
            paramBuilder.append("\r\nyyblist=").append(yybList);
        }
        // The id comes from getRequestId, which falls back to -1 if registration throws.
        RequestDispatcher.request(subType, paramId, getRequestId(), paramBuilder.toString());
    }

    /**
     * Skips creation while accountDialog is still showing, so repeated calls do not stack dialogs;
     * a null context does nothing.
     */
    private void showAccountDialog(Context context) {
        if (context != null && (this.accountDialog == null || !this.accountDialog.isShowing())) {
            AccountSwitchLayout layout = new AccountSwitchLayout(this, context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setBackgroundColor(ResourceUtils.getColor(context, R.color.weituo_switchaccount_bg));
            layout.setOrientation(LinearLayout.VERTICAL);
            this.accountDialog = new Dialog(context, R.style.JiaoYiDialog);
            this.accountDialog.setContentView(layout);
            this.accountDialog.setCancelable(true);
            this.accountDialog.setCanceledOnTouchOutside(true);
            this.accountDialog.getWindow().getAttributes().width = context.getResources().getDimensionPixelSize(R.dimen.switch_account_dialog_width);
            // A failure in show() is printed and swallowed, which leaves accountDialog assigned
            // but not showing.
            try {
                this.accountDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-empty caption replaces the default title. Code 3044 resets the login state, flags the
     * session for relogin without auto login, and dispatches request 2647. Code 3046 shows
     * nothing. Any other code with non-null content shows a message dialog. Every path ends with
     * the trace call.
     */
    private void handleTextStruct(NamedItem struct) {
        int code = struct.getId();
        String notice = "\u63d0\u793a";
        if (!(struct.getCaption() == null || "".equals(struct.getCaption()))) {
            notice = struct.getCaption();
        }
        String msg = struct.getContent();
        Logger.log(this.tag, "handleTextStruct##" + msg);
        if (code == 3044) {
            LoginInfoManager.getInstance(this.context).resetLogin();
            UiController.getInstance().dismissProgress();
            AppSettings cfg = RequestDispatcher.getUserSession();
            cfg.setNeedRelogin(true);
            cfg.setAccountChanged(true);
            cfg.setAutoLogin(false);
            RequestMessage msgLoginOut = new RequestMessage(0, 2647);
            RequestParam2 param = new RequestParam2(0, "xyyyb");
            msgLoginOut.setAddToStack(false);
            msgLoginOut.setParam(param);
            RequestDispatcher.dispatch(msgLoginOut);
        } else if (!(notice == null || msg == null) && code != 3046) {
            showMessage(notice, msg);
        }
        Logger.trace(struct.getFrameId(), struct.getPageId(), struct.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
    }

    /**
     * Works only when the current activity is a Hexin in state 6. Any showing tip is dismissed
     * first, so only one tip exists at a time. When isclose is set, message 4 closes the new tip
     * after 2000 ms.
     */
    void showToast(String msg, boolean isclose) {
        if (RequestDispatcher.getActivityHost() != null && (RequestDispatcher.getActivityHost().getCurrentActivity() instanceof Hexin)) {
            Hexin context = (Hexin) RequestDispatcher.getActivityHost().getCurrentActivity();
            if (context.getActivityState() == 6) {
                if (this.tipDialog != null && this.tipDialog.isShowing()) {
                    this.tipDialog.dismiss();
                }
                TextView tv = new TextView(context);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setPadding(0, 15, 0, 15);
                tv.setGravity(Gravity.CENTER);
                tv.setText(msg);
                tv.setTextColor(HexinApplication.getInstance().getResources().getColor(R.color.white));
                // createDialog may return null, and in that case nothing is shown and no close
                // message is queued.
                this.tipDialog = createDialog(tv);
                if (this.tipDialog != null) {
                    try {
                        this.tipDialog.show();
                        if (isclose) {
                            this.handler.sendEmptyMessageDelayed(4, 2000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reverses toAccountInfo. accountNumber first takes loginToken but ends as
     * accountInfo.accountNumber, because that assignment comes later.
     */
    private static LoginAccount toAccountRecord(AccountInfo accountInfo) {
        LoginAccount record = null;
        if (accountInfo != null) {
            record = new LoginAccount();
            record.loginId = accountInfo.loginId;
            record.accountNumber = accountInfo.loginToken;
            record.branchCode = accountInfo.branchCode;
            record.isDefault = accountInfo.isDefault;
            record.accountStatus = accountInfo.accountStatus;
            record.accountType = accountInfo.accountType;
            record.extraInfo = accountInfo.extraInfo;
            record.iconName = accountInfo.iconName;
            record.brokerName = accountInfo.brokerName;
            record.accountNumber = accountInfo.accountNumber;
            record.defaultState = accountInfo.isDefault;
        }
        return record;
    }

    /**
     * Issues a fixed command through RequestDispatcher; startAccountLogin calls it before opening
     * the login page.
     */
    private void requestAccountReset() {
        RequestDispatcher.sendCommand(2602, 20307, 10000, 1310720, "");
    }

    /**
     * Returns true for codes 1 and 4. Any other code returns false, and receive() then reports a
     * failed login.
     */
    private boolean handleLoginResult(PayloadRecord record) {
        boolean handled = false;
        switch (record.getCode()) {
            // Code 1 means the switch finished. handleAccountResult runs first. Then the session
            // is marked changed and its account listeners are told, the account is synced, and
            // onWeituoLoginSuccess queues the closing success toast.
            case 1:
                handleAccountResult(record);
                Logger.trace(2602, 1803, record.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                AppSettings containerCfg = RequestDispatcher.getUserSession();
                LoginInfoManager accountCtrl = LoginInfoManager.getInstance((Context) null);
                if (containerCfg != null) {
                    containerCfg.setAccountChanged(true);
                    containerCfg.setLoginAccount(accountCtrl.getAccount());
                    // Every listener gets the same script string, and a null listener list is
                    // skipped.
                    if (containerCfg.getAccountListeners() != null) {
                        for (AccountListener listener : containerCfg.getAccountListeners()) {
                            listener.notifyAccountChanged("javascript:loginAjaxOut()", true);
                        }
                    }
                }
                AccountInfo2 userInfo = RequestDispatcher.getUserInfo();
                ConfigReader config = new ConfigReader(RequestDispatcher.getActivityHost().getCurrentActivity());
                YKManager.getInstance().syncYKAccountInfo(userInfo.getUserId(), config.getValue("qsid"), accountCtrl.getAccount(), "", false);
                onWeituoLoginSuccess(LoginManager.getInstance(RequestDispatcher.getActivityHost().getCurrentActivity()).getCurrentAccount());
                PageStatistics.record(this.context, "", accountCtrl.getAccount());
                handled = true;
                break;
            case 4:
                handled = true;
                // The account query reply carries the verified mobile number
                ParsedResponse paykinds = new ParsedResponse();
                StringUtils.parse(new ByteArrayInputStream(record.getData()), paykinds);
                // Only a query_account reply with at least one row updates the mobile, and the
                // first row's ckmobile is used even if it is null. The case counts as handled
                // either way.
                if (paykinds.action != null && paykinds.action.equals("query_account")) {
                    Vector<HashMap<String, String>> list = paykinds.rows;
                    if (list != null && list.size() > 0) {
                        String ckMobile = list.get(0).get("ckmobile");
                        RequestDispatcher.getUserInfo().setCkMobile(ckMobile);
                        break;
                    }
                }
                break;
        }
        return handled;
    }

    /**
     * Sent once the list dialog has opened, with the device info as the yyblist value.
     */
    private void sendQueryRequest() {
        sendAccountRequest(2616, 1803, 1803, RequestDispatcher.getDeviceInfo());
    }

    /**
     * Returns -1 if the registry throws RequestException.
     */
    private int getRequestId() {
        int result = -1;
        try {
            return InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Prefers the account stored in the user session when it differs from the current login info.
     */
    public AccountInfo3 resolveAccount(AccountInfo3 currentAccount, ArrayList<LoginAccount> accounts) {
        String appAccount = null;
        if (RequestDispatcher.getUserSession() != null) {
            appAccount = RequestDispatcher.getUserSession().getLoginAccount();
        }
        // currentAccount must be non-null, and accounts must be non-null when the two accounts
        // differ. On a mismatch, the first saved account whose loginId equals the session account
        // is rebuilt as login info, with status and type passed as strings. If nothing matches,
        // currentAccount is kept.
        if (!TextUtils.equals(currentAccount.account, appAccount)) {
            Iterator<LoginAccount> it = accounts.iterator();
            while (it.hasNext()) {
                LoginAccount accInfo = it.next();
                if (TextUtils.equals(accInfo.loginId, appAccount)) {
                    return new AccountInfo3(LoginInfoManager.getInstance(HexinApplication.getInstance()), accInfo.loginId, accInfo.extraInfo, "", "" + accInfo.accountStatus, "" + accInfo.accountType, "", "", "", "", accInfo.extraParam);
                }
            }
        }
        return currentAccount;
    }

    /**
     * Sends the reset command first. Then, unless loginCallback takes over, it opens the login
     * page with parameter 2021 in multi-account mode or -1 otherwise. A missing session or missing
     * settings counts as single-account.
     */
    public void startAccountLogin() {
        requestAccountReset();
        Session activityHost = AccountManager.getCurrentSession();
        AppSettings appConfig = activityHost != null ? activityHost.getSettings() : null;
        boolean isMultiAccount = appConfig != null ? appConfig.isMultiAccount() : false;
        if (this.loginCallback == null || !this.loginCallback.onMultiAccountLogin()) {
            RequestMessage msgLoading = new RequestMessage(0, 2612);
            msgLoading.setParam(new RuntimeParam(42, isMultiAccount ? Integer.valueOf(2021) : Integer.valueOf(-1)));
            RequestDispatcher.dispatch(msgLoading);
        }
    }

    /**
     * Does nothing for a null context, an empty list or missing login info, but context and
     * accounts are stored even when it stops early. Otherwise it keeps the listeners and a copy of
     * the list, resolves currentAccount before the dialog opens so the adapter can mark the
     * logged-in row, and then sends the query.
     */
    public void showAccountList(Context activityContext, ArrayList<LoginAccount> loginAccounts, WeituoLoginListener dialogListener, MultiAccountListener multiAccountListener) {
        if (activityContext != null) {
            this.context = activityContext;
            this.accounts = convertAccounts(loginAccounts);
            if (!(this.accounts == null || this.accounts.size() == 0)) {
                AccountInfo3 currentAccount = LoginInfoManager.getInstance((Context) null).getLoginInfo();
                if (currentAccount != null) {
                    this.currentAccount = lookupAccountInfo(resolveAccount(currentAccount, loginAccounts));
                    this.listener = dialogListener;
                    this.loginCallback = multiAccountListener;
                    this.pendingAccounts.clear();
                    this.pendingAccounts.addAll(loginAccounts);
                    showAccountDialog(activityContext);
                    sendQueryRequest();
                }
            }
        }
    }

    /**
     * A tap on the account already logged in (same loginId and loginToken) only closes the dialog.
     * Otherwise the session login flag is cleared. An account without extraInfo opens login page
     * 2620; one with it logs in directly and shows the non-closing progress toast. A null account
     * clears the flag and only closes the dialog. accountDialog is dereferenced, so it must
     * already exist.
     */
    public void selectAccount(AccountInfo account) {
        if (this.pendingAccounts != null && this.pendingAccounts.size() != 0) {
            if (this.currentAccount == null || account == null || !TextUtils.equals(this.currentAccount.loginId, account.loginId) || !TextUtils.equals(this.currentAccount.loginToken, account.loginToken)) {
                RequestDispatcher.getUserSession().setLoginFlag(false);
                LoginAccount loginRecord = toAccountRecord(account);
                if (loginRecord != null) {
                    // Without saved login data the login page is opened instead
                    if (loginRecord.extraInfo == null || "".equals(loginRecord.extraInfo)) {
                        RequestMessage loginMsg = new RequestMessage(0, 2620);
                        loginMsg.setParam(new RuntimeParam(0, loginRecord));
                        RequestDispatcher.dispatch(loginMsg);
                    } else {
                        LoginInfoManager.getInstance(RequestDispatcher.getActivityHost().getCurrentActivity()).login(this, loginRecord);
                        this.handler.sendEmptyMessage(1);
                    }
                }
                this.accountDialog.dismiss();
            } else {
                this.accountDialog.dismiss();
            }
        }
    }

    /**
     * With no record or no data, it shows the system notice, sends trade code 4 with -1, and sets
     * login info to null and login time to 0. Otherwise it resets the login state, hides progress
     * and dispatches request 2607, unless loginCallback.onSwitchAccount returns true.
     */
    protected void handleAccountResult(PayloadRecord record) {
        if (record == null || record.getData() == null) {
            showMessage(this.context.getResources().getString(R.string.system_info), this.context.getResources().getString(R.string.weituo_notice));
            RequestDispatcher.sendTradeCode23(4, -1);
            LoginInfoManager.getInstance(this.context).setLoginInfo((AccountInfo3) null);
            LoginInfoManager.getInstance(this.context).setLoginTime(0L);
            return;
        }
        LoginInfoManager.getInstance(this.context).resetLogin();
        UiController.getInstance().dismissProgress();
        if (this.loginCallback == null || !this.loginCallback.onSwitchAccount()) {
            RequestMessage loadingMsg = new RequestMessage(0, 2607);
            loadingMsg.setAddToStack(false);
            RequestDispatcher.dispatch(loadingMsg);
        }
    }

    /**
     * Posts a MessageDialogRunnable to the main-looper handler; it is skipped until
     * showAccountList has set context.
     */
    public void showMessage(CharSequence title, CharSequence message) {
        if (this.context != null && this.handler != null) {
            this.handler.post(new MessageDialogRunnable(this, title, message));
        }
    }

    /**
     * Forwards to the stored listener, if there is one, then queues message 2, the self-closing
     * success toast.
     */
    @Override
    public void onWeituoLoginSuccess(LoginAccount loginRecord) {
        if (this.listener != null) {
            this.listener.onWeituoLoginSuccess(loginRecord);
        }
        this.handler.sendEmptyMessage(2);
    }

    /**
     * Left empty; this class sends its requests through sendAccountRequest and RequestDispatcher.
     */
    @Override
    public void request() {
    }

    /**
     * Message 4 is sent first, so any tip dialog closes on every reply. A payload that
     * handleLoginResult does not handle is reported as a failed login and hides progress. Any
     * other reply type only triggers that close.
     */
    @Override
    public void receive(QuoteBase base) {
        this.handler.sendEmptyMessage(4);
        if (base instanceof NamedItem) {
            handleTextStruct((NamedItem) base);
        } else if (base instanceof PayloadRecord) {
            if (!handleLoginResult((PayloadRecord) base)) {
                LoginInfoManager.getInstance(this.context).onLoginFailed();
                UiController.getInstance().dismissProgress();
            }
        }
    }
}
