/*
 * Confirmation panel for binding a mobile number to the logged-in account. setDialog supplies the
 * dialog and the number. Pressing OK builds a text request from the account's credentials and that
 * number, registers this object for a request id and sends the request through RequestDispatcher.
 * receive parses the reply's code and msg; on code "0" it marks the session bound and schedules an
 * ExpireTask 30 minutes later, then hands a DialogMessage to UiHandler2. A change of account name
 * cancels that pending task.
 */
package com.evtanix.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DelayedSetup;
import com.evtanix.optimize.DialogMessage;
import com.evtanix.optimize.ExpireTask;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.PacketParser;
import com.evtanix.optimize.ParsedData;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.UiHandler2;
import com.evtanix.optimize.UserSessionListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

public class BindMobileConfirm extends LinearLayout implements View.OnClickListener, DataReceiver, UserSessionListener {

    private Button okButton;

    private Button cancelButton;

    private Dialog dialog;

    private String mobile;

    private UiHandler2 handler;

    private Timer timer;

    /**
     * One timer thread shared by every instance, created on the first initViews.
     */
    private static Timer sharedTimer;

    private TimerTask timerTask;

    private TextView contentView;

    private final int funcId = 2016;
    private final int subFuncId = 1002;
    /**
     * Set on each OK click; it is -1 when registration fails, and the request is still sent in
     * that case.
     */
    private int requestId;

    public BindMobileConfirm(Context context) {
        super(context);
    }

    public BindMobileConfirm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 供外部的任务类访问内容视图
    public static TextView getContentView(BindMobileConfirm confirm) {
        return confirm.contentView;
    }

    private void initViews() {
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.content);

        handler = new UiHandler2(this, null);
        if (sharedTimer == null) {
            sharedTimer = new Timer("timer_BindMobileConfirm");
        }
        timer = sharedTimer;

        // 添加用户信息变更监听
        AccountInfo2 userInfo = RequestDispatcher.getUserInfo();
        if (userInfo != null) {
            userInfo.addListener(this);
        }
    }

    protected String buildRequest(String userName, String passWord, int weituoType, String mobile,
                                  String riskLV, int userType) {
        StringBuilder s = new StringBuilder();
        // Produces two lines: host=auth, then url=verify with the query. Arguments are appended as
        // given, with weituoType as mode and riskLV as source.
        s.append("host=auth\r\n");
        s.append("url=verify");// URL
        s.append("?");
        s.append("reqtype=pa_modify_active_info");
        s.append("&account=");
        s.append(userName);
        s.append("&passwd=");
        s.append(passWord);
        s.append("&mode=");
        s.append(weituoType);
        s.append("&mobile=");
        s.append(mobile);
        s.append("&source=");
        s.append(riskLV);
        s.append("&ismobile=1");
        s.append("&type=");
        s.append(userType);
        s.append("&secflag=1");

        return s.toString();
    }

    @Override
    public String getUserLicense() {
        return "BindMobileConfirm";
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            AccountInfo2 ai = RequestDispatcher.getUserInfo();
            String userName = ai.getAccount();
            String passWord = ai.getPassword();
            String request;
            // Always sends mode 2 and source 001007; type is 1 without a secondary account and 2
            // with one.
            int isOpt = 2;
            if (ai.getSecondaryAccount() == null || ai.getSecondaryAccount().length() == 0) {
                request = buildRequest(userName, passWord, isOpt, mobile, "001007", 1);
            } else {
                request = buildRequest(userName, passWord, isOpt, mobile, "001007", 2);
            }
            try {
                requestId = InstanceRegistry.register(this);
            } catch (RequestException e) {
                requestId = -1;
                e.printStackTrace();
            }
            RequestDispatcher.request(funcId, subFuncId, requestId, request);
        }
        // Runs for OK and cancel alike, so setDialog must be called before any click.
        dialog.dismiss();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    @Override
    public void onNameChanged(String oldName, String newName) {
        if (timerTask != null) {
            // Only a real change cancels the task; a null old name leaves it scheduled.
            if (oldName != null && !oldName.equals(newName)) {
                timerTask.cancel();
            }
        }
    }

    @Override
    public void onSidChanged(String oldSid, String newSid) {

    }

    @Override
    public void receive(QuoteBase data) {
        if (data instanceof PayloadRecord) {
            // 释放请求编号
            InstanceRegistry.unregister(requestId);
            ByteArrayInputStream in = new ByteArrayInputStream(((PayloadRecord) data).getData());
            ParsedData pd = (ParsedData) PacketParser.parse(null, in);
            String[] result = pd.getValues("code");
            // Only the first value of code and of msg is used.
            String code = result[0];
            result = pd.getValues("msg");
            String msg = result[0];
            Message msgs = new Message();
            DialogMessage message = new DialogMessage(this, null);
            message.title = getContext().getResources().getString(R.string.mobile_bind_title);
            if (code.equals("0")) {
                // On success the server message is replaced by the local success text.
                msg = getContext().getResources().getString(R.string.mobile_bind_content);

                AppSettings ta = RequestDispatcher.getUserSession();
                if (ta != null) {
                    ta.setMobileBound(true);
                }

                // 30mins后过期
                timerTask = new ExpireTask(this, ta);
                // 1000 * 60 * 30 = 1,800,000 ms. The task receives this view and the session,
                // which may be null.
                timer.schedule(timerTask, 1000 * 60 * 30);
            }
            message.message = msg;
            // For both outcomes the message goes to UiHandler2 with what 0 and the DialogMessage
            // as obj.
            msgs.what = 0;
            msgs.obj = message;
            handler.sendMessage(msgs);
        }
    }

    @Override
    public void request() {
    }

    public void setDialog(Dialog dialog, String aMobile, String resultHandlerClass) {
        this.dialog = dialog;
        this.mobile = aMobile;
        // DelayedSetup is posted, so it runs on the UI thread after this call returns, with the
        // given class name.
        post(new DelayedSetup(this, resultHandlerClass));
    }

}
