/*
 * Shows one agreement page chosen by a runtime parameter, with no stepping, checkbox or back
 * handling. parseRuntimeParam stores the page number and request() asks for that page. Each reply
 * is Base64-decoded into GB2312 text and passed to the handler as message 1, while reply 3056
 * instead passes its raw content as message 2. The handler exists from init, run in
 * onPageFinishInflate, until onRemove.
 */
package com.evtanix.android.weituo.component.microloan;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.optimize.AloneDialogClickListener;
import com.evtanix.optimize.AloneResponseHandler;
import com.evtanix.optimize.Base64Helper;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogUtils;
import com.evtanix.optimize.HostSupport;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.NetErrorResponse;
import com.evtanix.optimize.NetException;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;

public class MicroLoanDealShowAlone extends LinearLayout implements
        PageComponent, DataReceiver {

    private TextView riskAndSignText;
    private AloneResponseHandler handler;
    private ScrollView riskAndSignScroll;
    /**
     * Page number sent by request(); stays 0 unless parseRuntimeParam receives an Integer of value
     * type 5 before the request.
     */
    private int paramValue;

    public MicroLoanDealShowAlone(Context context) {
        super(context);
    }

    public MicroLoanDealShowAlone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int OnNotifyProcess(String notify) {
        return 0;
    }

    public void handleResponse(NetErrorResponse reply) {
        if (reply != null) {
            String result;
            // Decoding matches MicroLoanDealShow, but nothing is cached and an empty text sets no
            // flag.
            byte[] del = Base64Helper.decode(reply.getContent(), 0);
            try {
                result = new String(del, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = "文本内容解析错误";
            }
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1;
            handler.sendMessage(msg);
        }

    }

    public void init() {
        riskAndSignText = (TextView) findViewById(R.id.risk_and_sign_wv);
        riskAndSignScroll = (ScrollView) findViewById(R.id.risk_and_sign_scroll);
        handler = new AloneResponseHandler(this, null);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    @Override
    public void onRemove() {
        // Queued messages are dropped before the handler is cleared.
        HostSupport.removeInstance(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam hsparam) {
        // Anything else, such as a null parameter, another value type or a non-Integer value,
        // leaves paramValue unchanged.
        if (hsparam != null && hsparam.getValueType() == 5) {
            if (hsparam.getValue() != null && hsparam.getValue() instanceof Integer) {
                paramValue = (Integer) hsparam.getValue();
            }
        }
    }

    @Override
    public void receive(BaseResponse response) {
        if (response instanceof NetErrorResponse) {
            // Only 3056 is split out here; a 3055 reply, which the stepping page handles
            // separately, falls through and is decoded as text.
            if (((NetErrorResponse) response).getId() == 3056) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = ((NetErrorResponse) response).getContent();
                handler.sendMessage(msg);
            } else {
                handleResponse((NetErrorResponse) response);
            }
        }
    }

    @Override
    public void request() {
        // %s on an int gives its decimal form, for example paramValue 2 yields ctrlvalue_0=2.
        String strContent = String.format("ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=%s", paramValue);
        RequestDispatcher.request(2601, 21521, getInstanceId(), strContent);
    }

    private int getInstanceId() {
        // Falls back to -1 when HostSupport throws NetException.
        int instanceid = -1;
        try {
            instanceid = HostSupport.getInstanceId(this);
        } catch (NetException exception) {
            exception.printStackTrace();
        }
        return instanceid;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * 显示提示消息弹出窗
     * 
     * @param content
     */
    public void showMsgDialog(String content) {
        Dialog msgDialog = DialogUtils.createDialog(getContext(), "提示", content, "确定");
        // The OK button gets an AloneDialogClickListener bound to this page and the dialog.
        msgDialog.findViewById(R.id.ok_btn).setOnClickListener(new AloneDialogClickListener(this, msgDialog));
        msgDialog.show();
    }
    
    /**
     * @return the riskAndSignText
     */
    public static TextView getRiskAndSignText(MicroLoanDealShowAlone microLoanDealShow) {
        // Exposes the private text view to code outside the class.
        return microLoanDealShow.riskAndSignText;
    }

}
