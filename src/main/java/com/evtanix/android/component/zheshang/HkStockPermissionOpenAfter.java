/*
 * Walks the user through three pages of text before a permission-opening request is submitted,
 * showing each page in one scrolling view under a title that changes with step. request() fetches
 * page 1, and each accepted click on the next button either shows cached text or requests the next
 * page, while the click accepted on page 3 sends the final request with step value 0. Server
 * replies arrive in receive, are decoded by handleResponse, cached in the field that matches the
 * current step and handed to the handler as messages, and onKeyDown steps back and posts to the
 * handler. permissionInfo from parseRuntimeParam gates every request, and titleView exists only
 * once getTitleStruct has built it.
 */
package com.evtanix.android.component.zheshang;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.HkPermissionInfo;
import com.evtanix.optimize.HkPermissionOpenAfterConfirmListener;
import com.evtanix.optimize.HkPermissionOpenAfterDismissListener;
import com.evtanix.optimize.HkPermissionOpenAfterHandler;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.KeyEventHandler;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.Base64Helper;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;

/**
 * 开通沪港通时依次请求并展示协议内容，判断是否勾选同意后进入下一步
 */
public class HkStockPermissionOpenAfter extends RelativeLayout implements View.OnClickListener, PageComponent, ComponentContainer, DataReceiver, KeyEventHandler
{

    /**
     * Created in getTitleStruct; every step change rewrites its text, so the title bar must be
     * built before the user can step.
     */
    private TextView titleView;

    /**
     * 风险揭示书及协议内容
     */
    private ScrollView riskAndSignScroll;

    private TextView riskAndSignView; // 协议或风险揭示书内容

    private CheckBox checkBox;

    private Button nextStepButton;

    /**
     * Decoded text of page 1; with the next two fields it caches each page so a revisit by back or
     * next shows it without a new request, and null means not yet received.
     */
    private String firstPageContent;

    private String agreementContent;

    private String riskContent;

    /**
     * Only doNextStep raises it and only onKeyDown lowers it, so it stays within 1 to 3.
     */
    private int step = 1; // 由界面初次进入步骤号为1，点“下一步”后步骤号为2,3 标题依次显示 开通沪港通-代理协议-风险揭示书

    /**
     * Created in onPageFinishInflate and released in onRemove; replies and back presses reach the
     * views through it as messages with what set to 1, 2, 3 or 4.
     */
    private HkPermissionOpenAfterHandler handler;

    /**
     * Set only by parseRuntimeParam for value type 26; its title and content fill the first two
     * control values of every request, and while it is null no request is sent.
     */
    private HkPermissionInfo permissionInfo;

    /**
     * Blocks the next step in onClick; set from the text last decoded or shown from cache being
     * exactly the empty string.
     */
    private boolean hasEmptyContent = false; // 获取的文本内容是否为空

    public HkStockPermissionOpenAfter(Context context)
    {
        super(context);
    }

    public HkStockPermissionOpenAfter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Static accessor to the content view for code outside this class.
     */
    public static TextView getContentView(HkStockPermissionOpenAfter after)
    {
        return after.riskAndSignView;
    }

    public int OnNotifyProcess(String text)
    {
        return 0;
    }

    /**
     * 返回按钮对应方法
     */
    public void doForBackEvent()
    {
        // Handles only steps 1 and 2, the values onKeyDown leaves in step after a back press; it
        // resets scroll and tick, then restores the cached title and text, and with a null cache
        // the view keeps its current text.
        riskAndSignScroll.scrollTo(0, 0);
        checkBox.setChecked(false);
        if (step == 1)
        {
            titleView.setText("开通沪港通");
            if (firstPageContent != null)
            {
                riskAndSignView.setText(firstPageContent);
                hasEmptyContent = "".equals(firstPageContent);
            }
        }
        else if (step == 2)
        {
            titleView.setText("代理协议");
            if (agreementContent != null)
            {
                riskAndSignView.setText(agreementContent);
                hasEmptyContent = "".equals(agreementContent);
            }

        }
    }

    /**
     * 点击“下一步”对应方法
     */
    public void doNextStep()
    {
        // Without permissionInfo the click does nothing, since each branch needs its title and
        // content for the request.
        if (permissionInfo != null)
        {
            if (step == 1)
            {
                // Step advances before the request goes out, so handleResponse stores the reply in
                // agreementContent; e.g. going from 1 to 2 with nothing cached clears the view and
                // sends 2 as the third control value.
                step = 2;
                titleView.setText("代理协议");
                checkBox.setChecked(false);
                riskAndSignScroll.scrollTo(0, 0);
                if (agreementContent != null)
                {
                    riskAndSignView.setText(agreementContent);
                    hasEmptyContent = "".equals(agreementContent);
                }
                else
                {
                    riskAndSignView.setText("");
                    String param = String.format("ctrlcount=3\r\nctrlid_0=36833\r\nctrlvalue_0=%s\r\nctrlid_1=36834\r\nctrlvalue_1=%s\r\nctrlid_2=36835\r\nctrlvalue_2=%s",
                            permissionInfo.title, permissionInfo.content, Integer.valueOf(2));
                    MiddlewareProxy.request(2601, 21626, getInstanceId(), param);
                }
            }
            else if (step == 2)
            {
                // Same pattern as step 2: cached riskContent is shown at once, otherwise the view
                // is cleared and page 3 is requested with third control value 3.
                step = 3;
                titleView.setText("风险揭示书");
                checkBox.setChecked(false);
                riskAndSignScroll.scrollTo(0, 0);
                if (riskContent != null)
                {
                    riskAndSignView.setText(riskContent);
                    hasEmptyContent = "".equals(riskContent);
                }
                else
                {
                    riskAndSignView.setText("");
                    String param = String.format("ctrlcount=3\r\nctrlid_0=36833\r\nctrlvalue_0=%s\r\nctrlid_1=36834\r\nctrlvalue_1=%s\r\nctrlid_2=36835\r\nctrlvalue_2=%s",
                            permissionInfo.title, permissionInfo.content, Integer.valueOf(3));
                    MiddlewareProxy.request(2601, 21626, getInstanceId(), param);
                }
            }
            else if (step == 3)
            {
                // At the last step, step stays 3 and the third control value is 0 instead of a
                // page number, so another accepted click repeats this request.
                String param = String.format("ctrlcount=3\r\nctrlid_0=36833\r\nctrlvalue_0=%s\r\nctrlid_1=36834\r\nctrlvalue_1=%s\r\nctrlid_2=36835\r\nctrlvalue_2=%s",
                        permissionInfo.title, permissionInfo.content, Integer.valueOf(0));
                MiddlewareProxy.request(2601, 21626, getInstanceId(), param);
            }
        }
    }

    @Override
    public boolean getBottomVisiable()
    {
        return false;
    }

    /**
     * Falls back to 0 when the registry throws, and callers still send their request with that id.
     */
    public int getInstanceId()
    {

        int instanceId = 0;
        try
        {
            instanceId = InstanceRegistry.getId(this);
        }
        catch (RequestException e)
        {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public TitleStruct getTitleStruct()
    {
        // Builds a new title view on each call and keeps it in titleView, so later title changes
        // affect the one returned last.
        TitleStruct title = new TitleStruct();
        titleView = (TextView) TitleBarViewFactory.createTitleText(getContext(), "开通沪港通");
        title.setMiddleView(titleView);
        return title;
    }

    public void handleResponse(NamedItem nameItem)
    {
        if (nameItem != null)
        {
            // Page text comes Base64-encoded in the subtitle and decodes to GB2312 bytes; if that
            // charset is unsupported a fixed, non-empty error text is used, which does not block
            // the next step.
            byte[] decode = Base64Helper.decode(nameItem.getSubtitle(), 0);
            String contentString = null;
            try
            {
                contentString = new String(decode, "gb2312");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                contentString = "文本内容解析错误";
            }
            hasEmptyContent = "".equals(contentString);
            // The reply is cached under whatever step is current when it arrives, so each request
            // expects step to stay unchanged until its reply.
            switch (step)
            {
            case 1:
                firstPageContent = contentString;
                break;
            case 2:
                agreementContent = contentString;
                break;
            case 3:
                riskContent = contentString;
                break;
            default:
                break;
            }
            // The text goes to the handler as message 1 rather than straight into the view.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = contentString;
            handler.sendMessage(msg);
        }
    }

    /**
     * 判断协议内容是否为空
     * 
     * @return 不为空返回 true
     */
    public boolean isBookHasContent()
    {
        // Compares the view's current text with the empty string; onClick combines this with the
        // tick and hasEmptyContent.
        if (!"".equals(riskAndSignView.getText()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void lock()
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
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.next_step_btn:
            // All three checks must pass; on failure empty text is reported before the tick
            // reminder, so with empty text and no tick the user sees the empty-text message.
            if (checkBox.isChecked() && isBookHasContent() && hasEmptyContent == false)
            {
                doNextStep();
            }
            else
            {
                if (hasEmptyContent)
                {
                    showRetMsgDialog("文本内容空，无法继续一下步");
                }
                else
                {
                    showRetMsgDialog("请确认打勾后,进行下一步");
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onComponentContainerBackground()
    {

    }

    @Override
    public void onComponentContainerForeground()
    {

    }

    @Override
    public void onComponentContainerRemove()
    {

    }

    @Override
    public void onForeground()
    {

    }

    @Override
    public boolean onKeyDown(int keyCode)
    {
        // Back moves from 3 to 2 or from 2 to 1, posts message 3 and consumes the key; at step 1
        // or for other keys it returns false and leaves the press to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (step == 3)
            {
                step = 2;
                handler.sendEmptyMessage(3);
                return true;
            }
            else if (step == 2)
            {
                step = 1;
                handler.sendEmptyMessage(3);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
    public void onPageFinishInflate()
    {
        // Views and the handler are set up here, so clicks, replies and back presses all need this
        // to have run first.
        nextStepButton = (Button) findViewById(R.id.next_step_btn);
        nextStepButton.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        riskAndSignView = (TextView) findViewById(R.id.risk_and_sign_wv);
        riskAndSignScroll = (ScrollView) findViewById(R.id.risk_and_sign_scroll);
        handler = new HkPermissionOpenAfterHandler(this);
    }

    @Override
    public void onRemove()
    {

        if (handler != null)
        {
            // Drops queued messages so none reach this view after removal, and clears the cached
            // texts so a later entry fetches them again.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        firstPageContent = null;
        agreementContent = null;
        riskContent = null;
    }

    /**
     * 从页面参数中获取开通信息
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param)
    {
        if (param != null)
        {
            // Only value type 26 is accepted; any other param leaves permissionInfo unchanged.
            int id = param.getValueType();
            if (id == 26)
            {
                permissionInfo = (HkPermissionInfo) param.getValue();
            }
        }
    }

    /**
     * 接收从服务器发送的内容并处理
     */
    @Override
    public void receive(QuoteBase item)
    {

        // Priorities 3004 and 3005 pass the raw subtitle, undecoded, to the handler as messages 2
        // and 4; any other NamedItem is page text, and other reply types are ignored.
        if (item instanceof NamedItem)
        {
            if (((NamedItem) item).getPriority() == 3004)
            {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = ((NamedItem) item).getSubtitle();
                handler.sendMessage(msg);
            }
            else if (((NamedItem) item).getPriority() == 3005)
            {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = ((NamedItem) item).getSubtitle();
                handler.sendMessage(msg);
            }
            else
            { // 获取服务器返回的内容
                handleResponse((NamedItem) item);
            }
        }
    }

    /**
     * 向服务器请求
     */
    @Override
    public void request()
    {
        // Fetches page 1, with 1 as the third control value, only once permissionInfo is set.
        if (permissionInfo != null)
        {
            String param = String.format("ctrlcount=3\r\nctrlid_0=36833\r\nctrlvalue_0=%s\r\nctrlid_1=36834\r\nctrlvalue_1=%s\r\nctrlid_2=36835\r\nctrlvalue_2=%s",
                    permissionInfo.title, permissionInfo.content, Integer.valueOf(1));
            MiddlewareProxy.request(2601, 21626, getInstanceId(), param);
        }
    }

    /**
     * 信息提示dialog
     * 
     * @param tip
     */
    public void showRetMsgDialog(String tip)
    {
        Context context = getContext();
        Dialog dialog = DialogFactory.createDialog(context, "提示", tip, "确定");
        View button = dialog.findViewById(R.id.ok_btn);
        // The OK button gets a listener built from this view and the dialog; the overload below
        // differs only in passing ifFinish to its listener.
        button.setOnClickListener(new HkPermissionOpenAfterDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * 带结束标志的信息提示dialog
     * 
     * @param msg
     * @param ifFinish
     */
    public void showRetMsgDialog(String msg, boolean ifFinish)
    {
        Context context = getContext();
        Dialog dialog = DialogFactory.createDialog(context, "提示", msg, "确定");
        View button = dialog.findViewById(R.id.ok_btn);
        button.setOnClickListener(new HkPermissionOpenAfterConfirmListener(this, dialog, ifFinish));
        dialog.show();
    }

    @Override
    public void unlock()
    {

    }

}
