/*
 * Screen for changing the stock option trading password. On confirm it checks the three password
 * fields, then sends the old and new password in one request tagged with the account index it got
 * when it registered in InstanceRegistry. Replies reach receive, which passes them to an
 * OptionPasswordHandler as message 1. That handler, and the dialog listeners built here, call back
 * into the view through the static access methods, because the display and navigation methods are
 * private. After success, onPasswordChanged either forces a relogin or moves to another page,
 * depending on the app settings.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogOkListener;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ResultDismissListener;
import com.evtanix.optimize.OptionPasswordHandler;
import com.evtanix.optimize.ResultOkListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 
 * 股票期权
 * 改密码
 *
 */
public class StockOptionRevisePassword extends LinearLayout implements PageComponent ,View.OnClickListener,DataReceiver{

    private EditText oldPassEditText;// 原密码
    private EditText newPassEditText; // 新密码
    private EditText newPassAgainEditText; // 重复新密码
    private LinearLayout rectLayout; // 矩形布局
    private Button confirmButton; // 确定按钮
    
    private OptionPasswordHandler handler; // 处理消息
    
    public StockOptionRevisePassword(Context context) {
        super(context);
    }
    
    public StockOptionRevisePassword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound here and not in the constructors because the child views exist only once
        // inflation has finished.
        bindViews();
    }
    
    private void bindViews() {
        // 矩形块
        rectLayout = (LinearLayout) findViewById(R.id.rect);
        
        //  原密码
        oldPassEditText =  (EditText) findViewById(R.id.old_pass_et);
        // 新密码
        newPassEditText = (EditText) findViewById(R.id.new_pass_et);
        // 再次输入新密码
        newPassAgainEditText = (EditText) findViewById(R.id.new_pass_again_et);
        // 确定按钮
        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        
        try {
            // The returned index goes with every password request. If registration throws, the
            // index keeps its initial -1 and onClick still sends requests with that value.
            accountIndex = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // 处理消息
        handler = new OptionPasswordHandler(this, null);
    }

    // 供外部的消息处理及监听类访问
    public static void accessOnPasswordChanged(StockOptionRevisePassword password) {
        password.onPasswordChanged();
    }

    public static void accessShowResult(StockOptionRevisePassword password, NamedItem stockListItem) {
        password.showResult(stockListItem);
    }

    public static void accessShowDialog(StockOptionRevisePassword password, String title, String content) {
        password.showDialog(title, content);
    }

    /**
     * These static getters let the handler and listener classes post messages and read the three
     * inputs without the fields being public.
     */
    public static OptionPasswordHandler getHandler(StockOptionRevisePassword password) {
        return password.handler;
    }

    public static EditText getOldPassEditText(StockOptionRevisePassword password) {
        return password.oldPassEditText;
    }

    public static EditText getNewPassEditText(StockOptionRevisePassword password) {
        return password.newPassEditText;
    }

    public static EditText getNewPassAgainEditText(StockOptionRevisePassword password) {
        return password.newPassAgainEditText;
    }
    
    /**
     * 显示操作结果
     */
    private void showResult(final NamedItem stockListItem) {
        // Title and subtitle come from the reply item. The dialog appears only when both are
        // non-empty; otherwise the reply is dropped and neither listener is created.
        String content = stockListItem.getSubtitle();
        String title = stockListItem.getTitle();
        // The item's priority is passed as the account id to both the OK listener and the dismiss
        // listener, so both get the same value.
        int accountId = stockListItem.getPriority();
        if (content != null && !"".equals(content) && title != null
                && !"".equals(title)) {
            String okContent =  getResources().getString(R.string.button_ok);
            final Dialog dialog = DialogFactory.createDialog(getContext(),
                    title == null ? "" : title.toString(),
                    content == null ? "" : content.toString(), okContent);
            final Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new ResultOkListener(this,accountId ,dialog));
           
            // Dismissal has its own listener, so closing the dialog without tapping OK (for
            // example with the back key) still reaches ResultDismissListener.
            dialog.setOnDismissListener(new ResultDismissListener(this, accountId));
            dialog.show();
        }
    }

    private void showDialog(String title, String content) {
        // Same empty check as showResult, but the OK listener carries no account id and no dismiss
        // listener is set, so closing it triggers nothing beyond DialogOkListener.
        if (content != null && !"".equals(content) && title != null
                && !"".equals(title)) {
            String okContent =  getResources().getString(R.string.button_ok);
            final Dialog dialog = DialogFactory.createDialog(getContext(),
                    title == null ? "" : title.toString(),
                    content == null ? "" : content.toString(), okContent);
            final Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new DialogOkListener(this, dialog));
            dialog.show();
        }
        
    }
    
    private void applyTheme() {
        // Colours and drawables are resolved through ResourceUtils again each time onForeground
        // runs, not once at inflation.
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        rectLayout.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
        ((TextView) findViewById(R.id.splt1)).setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        ((TextView) findViewById(R.id.splt2)).setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        oldPassEditText.setTextColor(ResourceUtils.getColor(getContext(),R.color.text_dark_color));
        newPassEditText.setTextColor(ResourceUtils.getColor(getContext(),R.color.text_dark_color));
        newPassAgainEditText.setTextColor(ResourceUtils.getColor(getContext(),R.color.text_dark_color));
        confirmButton.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.weituo_blue_button));
    }
    /**
     * Stays -1 until InstanceRegistry.register succeeds in bindViews.
     */
    private int accountIndex = -1;

    /**
     * 修改密码成功后根据设置跳转页面
     */
    private void onPasswordChanged() {
        AppSettings settings = AccountManager.getInstance().getSettings();
        // When there is no settings object nothing happens, and the changing-password flag is not
        // cleared either.
        if (settings != null) {
            // When the qsid entry of the runtime config equals "53", relogin is forced whatever
            // the stored flag says.
            if ("53".equals(new ConfigReader(MiddlewareProxy.getRuntimeDataManager().getQsConfig()).getValue("qsid"))) {
                settings.setNeedRelogin(true);
            }
            if (settings.isNeedRelogin()) {
                // The page request is sent first. Then the changing, relogin, login and
                // option-login flags are all cleared, so they are already false when action 2602
                // runs without animation and with parameter 2021.
                sendPageRequest();
                settings.setChangingPassword(false);
                settings.setNeedRelogin(false);
                settings.setLoggedIn(false);
                settings.setOptionLoggedIn(false);
                RequestMessage action = new RequestMessage(0, 2602);
                action.setAnimationEnabled(false);
                action.setParam(new RequestParam2(0, new Integer(2021)));
                MiddlewareProxy.executeAction(action);
            } else {
                // Without relogin only the changing-password flag is cleared and action 2607 runs,
                // so the login flags keep their values.
                settings.setChangingPassword(false);
                MiddlewareProxy.executeAction(new RequestMessage(0, 2607));
            }
        }
    }

    private void sendPageRequest() {
        // Fixed request ids with an empty parameter string; only the relogin branch of
        // onPasswordChanged calls this.
        MiddlewareProxy.sendRequest(2602, 20307, 10000, 1310720, "");
    }
    
    private void hideKeyboard() {
        
        // Called from onBackground so the soft keyboard is hidden when the page leaves the
        // foreground.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // 隐藏键盘
        imm.hideSoftInputFromWindow(oldPassEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(newPassEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(newPassAgainEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Notifications are ignored; the method always returns 0.
     */
    public int OnNotifyProcess(String s) {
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
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {

            // Checks run in a fixed order and only the first failure sends a message. For example,
            // old="x", new="" and again="" sends only message 4; all three filled with new="ab"
            // and again="ac" sends message 6.
            boolean inputError = false;
            String oldPass = oldPassEditText.getText().toString();
            String newPass = newPassEditText.getText().toString();
            String newPassAgain = newPassAgainEditText.getText().toString();

            if ((oldPass == null) || ("".equals(oldPass))) {
                // 未输入原密码
                handler.sendEmptyMessage(3);
                inputError = true;
            } else if ((newPass == null) || ("".equals(newPass))) {
                // 未输入新密码
                handler.sendEmptyMessage(4);
                inputError = true;
            } else if ((newPassAgain == null) || ("".equals(newPassAgain))) {
                // 未再次输入新密码
                handler.sendEmptyMessage(5);
                inputError = true;
            } else if (!newPass.equals(newPassAgain)) {
                // 两次密码不一至
                handler.sendEmptyMessage(6);
                inputError = true;
            }

            if (!inputError) {
                int code = 22016;
                StringBuffer parmas = new StringBuffer();
                // The body is newline-separated key=value lines: a control count of 2, then
                // control id 34309 with the old password and 34310 with the new one. The repeated
                // entry is only compared locally and is never sent.
                parmas.append("ctrlcount=2")
                .append("\n")
                .append("ctrlid_0=34309")
                .append("\n")
                .append("ctrlvalue_0=").append(oldPass)
                .append("\n")
                .append("ctrlid_1=34310")
                .append("\n")
                .append("ctrlvalue_1=").append(newPass);
                // Sent under code 22016 with the index from registration. Replies delivered to
                // this DataReceiver arrive in receive.
                MiddlewareProxy.request(3615, code, accountIndex, parmas.toString());
            }
        }
    }
    
    @Override
    public void onForeground() {
        // 显示主题颜色
        applyTheme();
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * Undoes the registration made in bindViews.
     */
    @Override
    public void onRemove() {
        // 注销实例
        InstanceRegistry.unregister(this);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void receive(QuoteBase message) {
        // Only NamedItem replies are handled; any other QuoteBase message is ignored.
        if (message instanceof NamedItem) {
            NamedItem stockListItem = (NamedItem) message;
            stockListItem.getPriority();
            // The item travels as obj of a what=1 message, so the display work is left to the
            // handler and not done inside this callback.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = stockListItem;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void request() {
        
    }

    @Override
    public void unlock() {
        
    }
}
