/*
 * Drives an SMS check: it shows the phone number on file, has a code sent to it, and verifies the
 * code the user types. onFinishInflate binds the views and creates a SmsAuthHandler. request()
 * asks the server for the account data, and receive() passes the handler either a phone field from
 * a table reply or a named item's text. SmsRequestReceiver sends the code and SmsVerifyReceiver
 * checks it. The static methods at the end give helper classes access to this page's private
 * fields and methods. On success, an action carrying a flag goes to the page whose id
 * parseRuntimeParam stored.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.RequestParams3;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.SmsCountDownTimer;
import com.evtanix.optimize.SmsDismissListener;
import com.evtanix.optimize.BindPhoneClickListener;
import com.evtanix.optimize.SmsConfirmClickListener;
import com.evtanix.optimize.SmsVerifyReceiver;
import com.evtanix.optimize.SmsAuthHandler;
import com.evtanix.optimize.SmsRequestReceiver;
import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 短信验证
 */
public class WeituoSmsAuth extends LinearLayout implements View.OnClickListener, PageComponent,
        DataReceiver {

    private Button confirmButton;

    private EditText phoneNumEdit;

    private TextView getCodeView;

    private EditText codeEdit;

    /**
     * Target of the success action; it is set from a type-71 runtime param and stays 0 if none was
     * parsed.
     */
    private int pageId;

    private SmsAuthHandler handler;

    /**
     * The constructor's context, kept for toasts and handed out by the static getContext accessor.
     */
    private Context context;

    public WeituoSmsAuth(Context context) {
        super(context);
        this.context = context;
    }

    public WeituoSmsAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * Registers whichever receiver is passed, not only this page, so helper receivers get ids of
     * their own; -1 means the registration threw.
     */
    private int getInstanceId(DataReceiver receiver) {
        int instanceId = -1;
        try {
            instanceId = InstanceRegistry.getInstanceId(receiver);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    private void initViews() {
        phoneNumEdit = (EditText) findViewById(R.id.phone_num);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        getCodeView = (TextView) findViewById(R.id.get_verify_code);
        codeEdit = (EditText) findViewById(R.id.edit_verifycode);
        confirmButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
    }

    /**
     * 显示提示对话框
     * 
     * @param message
     */
    private void showMessageDialog(String message) {
        // The OK button's listener receives both this page and the dialog, so it can act on
        // either.
        final Dialog messageDialog = DialogFactory.createOneButtonDialog(getContext(), "提示", message, "确定");
        View confirmbBtn = messageDialog.findViewById(R.id.ok_btn);

        confirmbBtn.setOnClickListener(new SmsDismissListener(this, messageDialog));
        messageDialog.show();
    }

    private void startCountDown() {
        // Runs for 60 seconds in 1-second ticks, so the timer ticks about 60 times before it
        // finishes.
        SmsCountDownTimer downTimer = new SmsCountDownTimer(this, 60000L, 1000L);
        downTimer.start();
    }

    private void checkPhoneNumber(String phoneNum) {
        // A valid number is shown and locked against editing, so the code goes to the number on
        // file; anything else leads to the set-phone dialog.
        if (StringUtils.isPhoneNumber(phoneNum)) {
            phoneNumEdit.setText(phoneNum);
            phoneNumEdit.setEnabled(false);
        }
        else {
            showSetPhoneDialog();
        }
    }

    private void sendSmsSuccessFlag() {
        // Builds action type 1 addressed to pageId, carrying param 7504 with the text
        // smsFlagSuccess.
        ActionPacket actionPacket = new ActionPacket(1, pageId);
        actionPacket.setParam(new RuntimeParam(7504, "smsFlagSuccess"));
        actionPacket.setFlag(false);
        MiddlewareProxy.executeAction(actionPacket);
    }

    private void showSetPhoneDialog() {
        final Dialog messageDialog =
                DialogFactory.createTwoButtonDialog(getContext(), "提示", "请您先设置个人信息的手机号，是否现在进行修改!", "取消", "确定");
        View confirmbBtn = messageDialog.findViewById(R.id.ok_btn);
        View cancelBtn = messageDialog.findViewById(R.id.cancel_btn);
        // Confirm is handled by BindPhoneClickListener and cancel by SmsConfirmClickListener, each
        // given this page and the dialog.
        confirmbBtn.setOnClickListener(new BindPhoneClickListener(this, messageDialog));
        cancelBtn.setOnClickListener(new SmsConfirmClickListener(this, messageDialog));
        messageDialog.show();
    }

    public int OnNotifyProcess(String result) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Both buttons first require a valid phone number in the field; without one, the
                // user gets the set-phone dialog instead.
                if (StringUtils.isPhoneNumber(phoneNumEdit.getText().toString())) {
                    // An empty code is rejected here with a toast, and no request is sent.
                    if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                        CustomToast.makeText(context, "请输入短信验证码", 2000, 1).show();
                    }
                    else {
                        // A new verify receiver is created on each tap and sends the check itself.
                        new SmsVerifyReceiver(this, null).request();
                    }
                }
                else {
                    showSetPhoneDialog();
                }
                break;
            case R.id.get_verify_code:
                if (StringUtils.isPhoneNumber(phoneNumEdit.getText().toString())) {
                    new SmsRequestReceiver(this, null).request();
                }
                else {
                    showSetPhoneDialog();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // The handler is created after the views are bound; receive() posts to it, so data must
        // not arrive before inflation finishes.
        handler = new SmsAuthHandler(this, null);
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    /**
     * 清除处理
     */
    @Override
    public void onRemove() {

    }

    /**
     * 解析运行参数
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null) {
            int dataType = param.getValueType();
            // Only type 71 carries a RequestParams3, whose page id later addresses the success
            // action; params of other types are ignored.
            if (dataType == 71) {
                RequestParams3 params3 = (RequestParams3) param.getValue();
                pageId = params3.getPageId();
            }
        }
    }

    /**
     * 接受数据处理方法
     */
    @Override
    public void receive(QuoteBase in) {
        if (in instanceof TableQuote) {
            // A table reply gives the handler field 36834 as message 1, and a named item gives its
            // content as message 2.
            handler.obtainMessage(1, ((TableQuote) in).getData(36834))
                    .sendToTarget();
        }
        else if (in instanceof NamedItem) {
            handler.obtainMessage(2, ((NamedItem) in).getContent()).sendToTarget();
        }
    }

    /**
     * 请求数据处理方法
     */
    @Override
    public void request() {
        // Sent with a null body under this page's own instance id; the reply comes back through
        // receive().
        MiddlewareProxy.request(3203, 20281, getInstanceId(this), null);

    }

    @Override
    public void unlock() {

    }

    // Accessors for the page's helpers in com.evtanix.optimize.

    /** The phone number field (sent as 36786). */
    public static EditText getCodeEdit(WeituoSmsAuth auth) {
        return auth.phoneNumEdit;
    }

    /** The received SMS code field (sent as 36807). */
    public static EditText getPasswordEdit(WeituoSmsAuth auth) {
        return auth.codeEdit;
    }

    /**
     * The get-code text view, which serves as the send button.
     */
    public static TextView getSendButton(WeituoSmsAuth auth) {
        return auth.getCodeView;
    }

    public static Context getContext(WeituoSmsAuth auth) {
        return auth.context;
    }

    /**
     * Lets a helper receiver get an instance id through this page's registration logic.
     */
    public static int registerReceiver(WeituoSmsAuth auth, DataReceiver receiver) {
        return auth.getInstanceId(receiver);
    }

    public static void callStartCountDown(WeituoSmsAuth auth) {
        auth.startCountDown();
    }

    /** The page load's answer: the mobile number on file (36834). */
    public static void handleSendResult(WeituoSmsAuth auth, String phoneNumber) {
        // Shows the number locked against editing if it is valid; otherwise asks the user to set
        // one.
        auth.checkPhoneNumber(phoneNumber);
    }

    /** No mobile number on file: the user is asked to set one. */
    public static void handleSendResultEmpty(WeituoSmsAuth auth) {
        auth.showSetPhoneDialog();
    }

    /**
     * Shows the given message in a one-button dialog.
     */
    public static void handleSmsError(WeituoSmsAuth auth, String message) {
        auth.showMessageDialog(message);
    }

    /** The code was accepted (3004): the page that asked for the check hears of it. */
    public static void handleInvalidCode(WeituoSmsAuth auth) {
        auth.sendSmsSuccessFlag();
    }
}
