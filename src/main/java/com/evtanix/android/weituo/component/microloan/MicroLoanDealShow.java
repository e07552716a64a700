/*
 * Shows a three-page loan agreement one page at a time and, after the third page, submits the
 * opening request. request() asks for page 1. Each reply is Base64-decoded into GB2312 text,
 * cached per page and passed to the handler as message 1, while replies 3055 and 3056 pass their
 * raw content as messages 2 and 3. The next-step button advances only when the box is ticked and
 * text is present. On page 3 it sends the Shanghai and Shenzhen shareholder accounts that
 * MicroLoanPermissionOpenC saved to preferences. Back steps down through the cached pages, and the
 * back listener is registered only while the page is in the foreground.
 */
package com.evtanix.android.weituo.component.microloan;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.optimize.BackActionListener;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogUtils;
import com.evtanix.optimize.HostSupport;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.NavigationRequest;
import com.evtanix.optimize.NetErrorResponse;
import com.evtanix.optimize.NetException;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PreferenceUtils;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.Base64Helper;
import com.evtanix.optimize.DialogClickListener;
import com.evtanix.optimize.RetDialogClickListener;
import com.evtanix.optimize.DealShowResponseHandler;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;

public class MicroLoanDealShow extends LinearLayout implements View.OnClickListener,
        PageComponent, DataReceiver, BackActionListener {

    private Button nextStepBtn;
    private Button nextDealBtn;
    private MicroLoanPermissionOpenTopC permissionOpenTop;
    private CheckBox checkBox;
    private TextView riskAndSignText;
    /**
     * Receives every decoded or raw reply as a Message; it exists only between init and onRemove.
     */
    private DealShowResponseHandler handler;
    private ScrollView riskAndSignScroll;
    /**
     * Page currently shown, 1 to 3. The click handlers raise it before sending the request, so a
     * reply is filed under the page it was requested for, and onBackAction lowers it.
     */
    private int step = 1;
    /**
     * Set when any reply decodes to an empty string; while set, the next-step button shows the
     * empty-agreement dialog instead of advancing.
     */
    private boolean protocolEmpty = false;
    /**
     * Decoded text of pages 1 and 2, kept so onBackAction can restore them without a new request;
     * page 3 needs no cache because back from page 3 lands on page 2.
     */
    private String firstPageContent;
    private String secondPageContent;

    public MicroLoanDealShow(Context context) {
        super(context);
    }

    public MicroLoanDealShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int OnNotifyProcess(String notify) {
        return 0;
    }

    public void handleResponse(NetErrorResponse reply) {
        if (reply != null) {
            String result;
            // The reply content is Base64 text of GB2312 bytes; if that charset is unsupported, a
            // fixed error message is used in place of the agreement.
            byte[] del = Base64Helper.decode(reply.getContent(), 0);
            try {
                result = new String(del, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = "文本内容解析错误";
            }
            if ("".equals(result)) {
                protocolEmpty = true;
            }
            // step was already advanced by the click that sent the request, so a page-2 reply
            // arrives with step 2 and lands in secondPageContent; a page-3 reply is not cached.
            if (step == 1) {
                firstPageContent = result;
            }
            if (step == 2) {
                secondPageContent = result;
            }
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1;
            handler.sendMessage(msg);
        }

    }

    /**
     * Looks up the views and creates the handler; called from onPageFinishInflate, and the click,
     * back and reply paths assume these fields are set.
     */
    public void init() {
        permissionOpenTop = (MicroLoanPermissionOpenTopC) findViewById(R.id.microloan_open_permisssion_top);
        permissionOpenTop.setStep(3);
        nextStepBtn = (Button) findViewById(R.id.next_step_btn);
        nextStepBtn.setOnClickListener(this);
        nextDealBtn = (Button) findViewById(R.id.next_deal_btn);
        nextDealBtn.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        riskAndSignText = (TextView) findViewById(R.id.risk_and_sign_wv);
        riskAndSignScroll = (ScrollView) findViewById(R.id.risk_and_sign_scroll);
        handler = new DealShowResponseHandler(this, null);
    }

    /**
     * 判断当前文本框中是否有内容
     * 
     * @return 有则为ture 无则false
     */
    public boolean isBookHasContent() {
        if ("".equals(riskAndSignText.getText())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_btn:
                // Any of three gaps blocks the step: an unticked box, an empty text view, or an
                // empty agreement reply. The empty-agreement dialog takes priority; for example,
                // with the box ticked but protocolEmpty true, the user sees the empty-agreement
                // dialog rather than the tick prompt.
                if (!checkBox.isChecked() || !isBookHasContent() || protocolEmpty) {
                    if (protocolEmpty) {
                        showRetMsgDialog("当前协议空，无法继续一下步");
                    } else {
                        showMsgDialog("请确认打勾后,进行下一步");
                    }
                    return;
                }
                // Ticking is per page: the box is cleared and the scroll reset before the next
                // page is requested, so the user must tick again after reading it.
                if (step == 1) {
                    step = 2;
                    checkBox.setChecked(false);
                    riskAndSignScroll.scrollTo(0, 0);
                    RequestDispatcher.request(2601,
                                                   21521,
                                                   getInstanceId(),
                                                   String.format("ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=%s",
                                                                 "2"));
                } else if (step == 2) {
                    step = 3;
                    checkBox.setChecked(false);
                    riskAndSignScroll.scrollTo(0, 0);
                    RequestDispatcher.request(2601,
                                                   21521,
                                                   getInstanceId(),
                                                   String.format("ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=%s",
                                                                 "3"));
                } else if (step == 3) {
                    // 取得保存的沪深股东账户
                    String shgdzh = PreferenceUtils.getString(getContext(),
                            "_sp_sh_gdzh", "_key_sh_gdzh");
                    String szgdzh = PreferenceUtils.getString(getContext(),
                            "_sp_sz_gdzh", "_key_sz_gdzh");
                    // The final submission sets four controls: an empty first value, 4 as the page
                    // value, then the Shanghai and Shenzhen accounts. step stays 3, so pressing
                    // again resends the same submission.
                    RequestDispatcher.request(2601,
                                                   21521,
                                                   getInstanceId(),
                                                   String.format("ctrlcount=4\r\nctrlid_0=36676\r\nctrlvalue_0=%s\r\nctrlid_1=36732\r\nctrlvalue_1=%s\r\nctrlid_2=36753\r\nctrlvalue_2=%s\r\nctrlid_3=36754\r\nctrlvalue_3=%s",
                                                                 "",
                                                                 "4",
                                                                 shgdzh,
                                                                 szgdzh));
                }
                break;
            // This button advances pages without the tick or content checks and without clearing
            // the box; on page 3 it leaves through NavigationRequest(1) instead of submitting.
            case R.id.next_deal_btn:
                if (step == 1) {
                    step = 2;
                    riskAndSignScroll.scrollTo(0, 0);
                    RequestDispatcher.request(2601,
                                                   21521,
                                                   getInstanceId(),
                                                   String.format("ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=%s",
                                                                 "2"));
                } else if (step == 2) {
                    step = 3;
                    // The label changes only on this path; reaching page 3 through the next-step
                    // button leaves it as it was.
                    nextDealBtn.setText("确定");
                    riskAndSignScroll.scrollTo(0, 0);
                    RequestDispatcher.request(2601,
                                                   21521,
                                                   getInstanceId(),
                                                   String.format("ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=%s",
                                                                 "3"));
                } else {
                    RequestDispatcher.navigate(new NavigationRequest(1));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
        // Unregisters from the page manager so back presses stop reaching this page; when the host
        // or page manager is absent nothing happens.
        if (RequestDispatcher.getActivityHost() != null) {
            if (RequestDispatcher.getActivityHost().getPageManager() != null) {
                RequestDispatcher.getActivityHost().getPageManager()
                        .removeOnBackActionOnTopListener();
            }
        }
    }

    @Override
    public void onBackAction() {
        // On page 1, back leaves the flow. On pages 2 and 3 it steps down, clears the tick and
        // restores cached text. For example, on page 3 back sets step 2 and shows
        // secondPageContent; if that reply never arrived, the view keeps its current text.
        if (step == 1) {
            RequestDispatcher.navigate(new NavigationRequest(1));
        } else {
            step--;
            riskAndSignScroll.scrollTo(0, 0);
            checkBox.setChecked(false);
            if (step == 1) {
                if (firstPageContent != null) {
                    riskAndSignText.setText(firstPageContent);
                }
            } else if (step == 2) {
                if (secondPageContent != null) {
                    riskAndSignText.setText(secondPageContent);
                }
            }
        }
    }

    @Override
    public void onForeground() {
        // Registers this page as the top back listener so onBackAction receives back presses;
        // paired with onBackground.
        if (RequestDispatcher.getActivityHost() != null) {
            if (RequestDispatcher.getActivityHost().getPageManager() != null) {
                RequestDispatcher.getActivityHost().getPageManager()
                        .setOnBackActionOnTopListener(this);
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    @Override
    public void onRemove() {
        // Deregisters the instance and discards queued messages before dropping the handler, so
        // nothing queued runs against the removed page; the cached pages are released too.
        HostSupport.removeInstance(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        firstPageContent = null;
        secondPageContent = null;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam hsparam) {

    }

    @Override
    public void receive(BaseResponse response) {
        // Ids 3055 and 3056 carry raw content as messages 2 and 3 without decoding; every other
        // NetErrorResponse is treated as agreement text.
        if (response instanceof NetErrorResponse) {
            if (((NetErrorResponse) response).getId() == 3055) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = ((NetErrorResponse) response).getContent();
                handler.sendMessage(msg);
            } else if (((NetErrorResponse) response).getId() == 3056) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = ((NetErrorResponse) response).getContent();
                handler.sendMessage(msg);
            } else {
                handleResponse((NetErrorResponse) response);
            }
        }
    }

    @Override
    public void request() {
        // The initial load asks for page 1 with the same single-control body the click handlers
        // use for pages 2 and 3.
        String strContent = String.format("ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=%s", "1");
        RequestDispatcher.request(2601, 21521, getInstanceId(), strContent);
    }

    private int getInstanceId() {
        // Falls back to -1 when HostSupport throws NetException; the request is still sent with
        // that id.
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
        // Same dialog as showRetMsgDialog, but the OK button gets a DialogClickListener instead of
        // a RetDialogClickListener; the next-step button uses this one for the tick prompt.
        Dialog msgDialog = DialogUtils.createDialog(getContext(), "提示", content, "确定");
        msgDialog.findViewById(R.id.ok_btn).setOnClickListener(new DialogClickListener(this, msgDialog));
        msgDialog.show();
    }

    /**
     * 显示提示消息弹出窗
     * 
     * @param retContent
     */
    public void showRetMsgDialog(String retContent) {
        Dialog msgDialog = DialogUtils.createDialog(getContext(), "提示", retContent, "确定");
        msgDialog.findViewById(R.id.ok_btn).setOnClickListener(new RetDialogClickListener(this, msgDialog));
        msgDialog.show();
    }

    /**
     * @return the riskAndSignText
     */
    public static TextView getRiskAndSignText(MicroLoanDealShow microLoanDealShow) {
        // Exposes the private text view to code outside the class.
        return microLoanDealShow.riskAndSignText;
    }

}
