/*
 * Lets the user choose how alarms are delivered, by SMS, by push or both, with two switches and a
 * save button. After inflation the switches show the setting buffered in AlarmSettingManager.
 * request() asks the alarm server for the current type, and receive() handles the reply: a parsed
 * set result posts a success or failure task, and otherwise the switches are redrawn from the
 * buffer. onClick turns the two switch states into a type code and either skips the server when
 * the code is unchanged, sends a set request, starts the order-detail flow or opens the
 * bind-mobile page. After an unchanged save or a successful set, an AlarmScheduledTask is
 * rescheduled; onRemove cancels it.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.view.SwitchView;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.AlarmDialogCancelListener;
import com.evtanix.optimize.AlarmDialogConfirmListener;
import com.evtanix.optimize.AlarmDialogDismissListener;
import com.evtanix.optimize.AlarmScheduledTask;
import com.evtanix.optimize.AlarmSetFailTask;
import com.evtanix.optimize.AlarmSetResult;
import com.evtanix.optimize.AlarmSetSuccessTask;
import com.evtanix.optimize.AlarmSetting;
import com.evtanix.optimize.AlarmSettingManager;
import com.evtanix.optimize.AlarmTypeUnchangedTask;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.OrderDetailNetwork;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements DataReceiver so that receive() gets the payloads from requests that carry this view's
 * InstanceRegistry id; most PageComponent hooks below are empty.
 */
public class PrewraningSelectType extends RelativeLayout implements View.OnClickListener, PageComponent, DataReceiver
{
    private Button saveButton;

    /**
     * When on, this switch adds 1 to the type code built in onClick.
     */
    private SwitchView smsSwitch;

    /**
     * When on, this switch adds 2 to the type code built in onClick.
     */
    private SwitchView pushSwitch;

    // 多长时间后执行定时任务
    private long delay = 1600;

    // delay是以毫秒为单位
    private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    // 定时任务的结果，该结果提供了“取消”的方法，即“移除任务队列”
    private ScheduledFuture<?> scheduledFuture = null;

    public PrewraningSelectType(Context context)
    {
        super(context);
    }

    /**
     * Inflation from XML uses this constructor; the child views are looked up later, in
     * onFinishInflate.
     */
    public PrewraningSelectType(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PrewraningSelectType(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public int OnNotifyProcess(String cbasContent){
        return 0;
    }

    /**
     * 执行清除任务的操作，比如“定时任务”的移除
     */
    @Override
    public void onRemove()
    {
        // scheduledFuture stays null until rescheduleTask first runs, so this call can receive
        // null.
        ThreadPool.cancel(scheduledFuture, true);
    }

    /**
     * The PageComponent hooks from here to onPageFinishInflate do nothing for this panel.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param)
    {
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void unlock()
    {
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onBackground()
    {
    }

    @Override
    public void onForeground()
    {
    }

    @Override
    public void onPageFinishInflate()
    {
    }

    @Override
    public void request()
    {
        // Loads the delivery setting the alarm server keeps (the reply's code 4 fills the buffer).
        AccountInfo2 ai = MiddlewareProxy.getUserInfo();
        // Without a logged-in account no load request is sent.
        if (ai != null && ai.getAccount() != null)
        {
            try
            {
                // The request is a "host=alarm" line, then CRLF, then a url line; the account is
                // URL-encoded as UTF-8, while the userid is only trimmed and a null userid becomes
                // an empty value.
                requestToServerSetalarm("host=alarm\r\n" + "url=index.php?"
                    + "reqtype=getalarmtype&platform=gphone&appver=G037.08.55.1.32" + "&account="
                    + URLEncoder.encode(ai.getAccount().trim(), "UTF-8") + "&userid="
                    + (ai.getUserId() == null ? "" : ai.getUserId().trim()));
            }
            catch (UnsupportedEncodingException e)
            {
                // Every Java platform must support UTF-8, so this catch is not expected to run; if
                // it did, the load would just be skipped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only clicks on the save button are handled; a click on any other view is ignored.
        if (saveButton == v)
        {
            boolean isSMS = smsSwitch.getSwitchState();
            boolean isPush = pushSwitch.getSwitchState();

            // Both switches off is refused here, so no request below ever asks for type 0.
            if (!isSMS && !isPush)
            {
                // 提示用户选择预警方式
                CustomToast.makeText(getContext(), "请设置预警方式", 4000, 0).show();
                return;
            }

            AlarmSetting alertInfoInBuffer = AlarmSettingManager.getInstance().getAlarmSetting();
            // For example, SMS off and push on gives 0+2=2, and both on gives 1+2=3; because of
            // the check above, type is 1, 2 or 3 at this point.
            int type = (isSMS ? 1 : 0) + ((isPush ? 2 : 0));

            // When the buffered type equals the chosen one, no server request is sent, but the
            // scheduled task is still restarted and AlarmTypeUnchangedTask is posted to the UI
            // thread.
            if (alertInfoInBuffer != null && type == alertInfoInBuffer.getAlarmType())
            {
                // 如果当前设置管理信息和线上一模一样，不做请求数据直接返回
                rescheduleTask();
                post(new AlarmTypeUnchangedTask(this));
                return;
            }

            AccountInfo2 ai = MiddlewareProxy.getUserInfo();

            if (isSMS)
            {
                // With no account the click ends silently, without a toast.
                if (ai == null || ai.getAccount() == null)
                {
                    return;
                }

                String mobile = ai.getMobile();

                // SMS needs a non-empty mobile number; without one the else branch opens the
                // bind-mobile page instead of saving.
                if (mobile != null && !mobile.equals(""))
                {
                    // 直接去请求去设置
                    if (alertInfoInBuffer != null)
                    {
                        // For example, a buffered type of 2 with an order type other than "month"
                        // skips the order flow and takes the direct set below.
                        if (alertInfoInBuffer.getAlarmType() == 0 || "month".equals(alertInfoInBuffer.getOrderType()))
                        {
                            // 说明是第一次申请短信预警 或 包月版用户需要去打开短信预警
                            OrderDetailNetwork net = new OrderDetailNetwork(this, null);
                            net.sendOrderDetailRequest(alertInfoInBuffer.getOrderType());
                        }
                        else
                        {
                            // 不是第一次申请短信预警，直接打开
                            try
                            {
                                // Uses the same format as request(), but with reqtype
                                // setalarmtype, smswarning fixed at 1 and pushwarning taken from
                                // the push switch; both switches on sends
                                // smswarning=1&pushwarning=1.
                                String reqStr = "host=alarm\r\n" + "url=index.php?"
                                    + "reqtype=setalarmtype&platform=gphone&appver=G037.08.55.1.32"
                                    + "&account="
                                    + URLEncoder.encode(ai.getAccount().trim(), "UTF-8");

                                reqStr += "&userid=" + (ai.getUserId() == null ? "" : ai.getUserId().trim());
                                reqStr += "&smswarning=1";

                                if (isPush)
                                {
                                    reqStr += "&pushwarning=1";
                                }
                                else
                                {
                                    reqStr += "&pushwarning=0";
                                }

                                requestToServerSetalarm(reqStr);
                            }
                            catch (UnsupportedEncodingException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        // 预警设置尚未加载，重新加载后再保存
                        request();
                        // The toast appears right after the load is sent, before any reply; the
                        // save itself is not retried, so the user has to press save again.
                        CustomToast.makeText(getContext(), "正在获取预警设置，请稍后再试", 4000, 0).show();
                    }

                }
                else
                {
                    // The URL comes from a string resource with an empty argument, and
                    // doSendRequest passes it through buildUrl once more.
                    String url = StringUtils.buildUrl(getResources().getString(R.string.zone_url_bindMobile), "");
                    doSendRequest(url);
                }
            }
            else if (isPush)
            {
                // Push alone needs no mobile number and skips the order flow; it sends
                // smswarning=0&pushwarning=1, which is type 2.
                if (ai == null || ai.getAccount() == null)
                {
                    return;
                }

                try
                {
                    String reqStr = "host=alarm\r\n" + "url=index.php?"
                        + "reqtype=setalarmtype&platform=gphone&appver=G037.08.55.1.32"
                        + "&account="
                        + URLEncoder.encode(ai.getAccount().trim(), "UTF-8");

                    reqStr += "&userid=" + (ai.getUserId() == null ? "" : ai.getUserId().trim());
                    reqStr += "&smswarning=0";
                    reqStr += "&pushwarning=1";

                    requestToServerSetalarm(reqStr);
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onFinishInflate()
    {
        // Child views exist only after inflation, so the lookups, the tip text and the first
        // switch display happen here; the click listener is attached last.
        super.onFinishInflate();

        saveButton = (Button) findViewById(R.id.save_button);
        smsSwitch = (SwitchView) findViewById(R.id.sms_switch);

        // Push Switch
        pushSwitch = (SwitchView) findViewById(R.id.push_switch);
        // 短信提示 格式化
        String tip = getResources().getString(R.string.price_buy_sms_tip);
        AccountInfo2 ai = MiddlewareProxy.getUserInfo();

        if (ai != null)
        {
            String mobile = ai.getMobile();

            if (mobile != null && !"".equals(mobile))
            {
                // The tip resource is a format string filled with the mobile number; with no
                // number, sms_tip keeps the text from the layout.
                tip = StringUtils.format(tip, mobile);
                ((TextView) findViewById(R.id.sms_tip)).setText(tip);
            }
        }

        showAlarmSetting();
        saveButton.setOnClickListener(this);
    }

    /**
     * The switches show the kept setting: when the panel is built, and when the load that request() sends answers.
     */
    private void showAlarmSetting()
    {
        // Both switches are cleared first, so a state left from an earlier display does not
        // survive a redraw.
        smsSwitch.updateSwitchState(false);
        pushSwitch.updateSwitchState(false);
        AlarmSetting alertInfoInBuffer = AlarmSettingManager.getInstance().getAlarmSetting();

        if (alertInfoInBuffer != null)
        {
            switch (alertInfoInBuffer.getAlarmType())
            {
            // Type 0, which onClick sends to the order flow, is shown like type 1, with SMS on; a
            // value outside 0 to 3 leaves both switches off.
            case 0:
            case 1:
                smsSwitch.updateSwitchState(true);
                break;
            case 2:
                pushSwitch.updateSwitchState(true);
                break;
            case 3:
                smsSwitch.updateSwitchState(true);
                pushSwitch.updateSwitchState(true);
            }
        }
        else
        {
            // With nothing buffered, SMS is shown on by default.
            smsSwitch.updateSwitchState(true);
        }
    }

    @Override
    public void receive(QuoteBase recstruct)
    {
        if ((recstruct instanceof PayloadRecord))
        {
            PayloadRecord payloadRecord = (PayloadRecord) recstruct;
            byte[] data = payloadRecord.getData();

            // Logs the raw payload decoded with the platform default charset.
            Logger.d("KOP", "tableList:" + new String(data));

            int action = payloadRecord.getCode();

            // Code 4 is the reply to the set request or to the load. Other codes are ignored.
            if (action == 4)
            { // 执行设置警服务类别
                ByteArrayInputStream bais = new ByteArrayInputStream(payloadRecord.getData());
                // The same bytes are parsed again from a fresh stream; a null result is treated as
                // the load's reply rather than a set result.
                AlarmSetResult ret = AlarmSettingManager.getInstance().parseSetResult(bais);

                if (ret != null)
                {
                    // A result other than 1 or 0 posts no task at all.
                    if (ret.getResult() == 1)
                    { // 设置成功
                        // 设置成功后重新启动定时任务
                        rescheduleTask();
                        post(new AlarmSetSuccessTask(this));
                    }
                    else if (ret.getResult() == 0)
                    {
                        // 设置失败
                        post(new AlarmSetFailTask(this));
                    }
                }
                else
                {
                    // The load's answer (no set result): the switches show the setting it keeps.
                    post(this::showAlarmSetting);
                }
            }
        }
    }

    private void doSendRequest(String url)
    {
        // The url goes through buildUrl with an empty argument and is then handed to
        // MiddlewareProxy.executeAction inside a DialogRequest.
        url = StringUtils.buildUrl(url, "");
        MiddlewareProxy.executeAction(new DialogRequest(1, 1, false, url));
    }

    /**
     * @param title
     * @param message 函数参数2
     * @param type 函数参数3 0为充值，其他为定购
     */
    private void showAlertDialog(String title, String message, final int type)
    {
        // The confirm button's label depends on type: 0 takes the button_chongzhi string, and any
        // other value takes button_dinggou.
        String cancel = getResources().getString(R.string.button_cancel);
        String payNowType = getResources().getString(R.string.button_dinggou);
        String payNowStr = (type == 0) ? getResources().getString(R.string.button_chongzhi) : payNowType;

        // The title is wrapped in h5 and the message appended before Html.fromHtml renders both,
        // so either can carry HTML markup.
        Spanned spanned = Html.fromHtml("<h5>" + title + "</h5>" + message);
        // The positive slot holds cancel and the negative slot holds the confirm action, which
        // receives type.
        Dialog dialog = new AlertDialog.Builder(getContext()).setMessage(spanned)
            .setPositiveButton(cancel, // 第一个按钮，取消
                new AlarmDialogCancelListener(this))
            .setNegativeButton(payNowStr, // 第二个按钮， 第二个按钮的就是确定按钮
                new AlarmDialogConfirmListener(this, type)).create();

        // 增加dialog dismiss 后的动作
        dialog.setOnDismissListener(new AlarmDialogDismissListener(this));
        dialog.show();
    }

    /**
     * Static accessors like this one, and sendRequest and showDialog below, reach private members
     * for callers outside the class.
     */
    public static SwitchView getPushSwitch(PrewraningSelectType selectType)
    {
        return selectType.pushSwitch;
    }

    /**
     * 再次启动一次定时任务
     */
    private void rescheduleTask()
    {
        // The earlier future is handed to ThreadPool.cancel before the new one replaces it in
        // scheduledFuture, so each call restarts the 1600 ms countdown; two saves 1000 ms apart
        // set the newest run for 1600 ms after the second save.
        Runnable runnable = new AlarmScheduledTask(this);
        ThreadPool.cancel(scheduledFuture, true);
        scheduledFuture = ThreadPool.getScheduler().schedule(runnable, delay, timeUnit);
    }

    /**
     * 将请求预警设置数据的方法暴露出来
     * 
     * @param reqStr
     */
    public void requestToServerSetalarm(final String reqStr)
    {
        try
        {
            // Sends reqStr with codes 2104 and 1313 and this view's InstanceRegistry id; a
            // RequestException is printed and dropped, so callers get no failure signal.
            MiddlewareProxy.request(2104, 1313, InstanceRegistry.getInstanceId(this), reqStr);
        }
        catch (RequestException e)
        {
            e.printStackTrace();
        }
    }

    public static void sendRequest(PrewraningSelectType prewraningSelectType, String url)
    {
        prewraningSelectType.doSendRequest(url);
    }

    public static void showDialog(PrewraningSelectType prewraningSelectType, String title, String message, int flag)
    {
        prewraningSelectType.showAlertDialog(title, message, flag);
    }
}
