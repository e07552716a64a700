/*
 * WebView client for the verification page that runs the risk questionnaire. Each finished page
 * load requests the question set, and replies are decoded and pushed into page script. Action URLs
 * clicked in the page become middleware requests instead of navigation. Replies reach receive
 * under the id this client registers with InstanceRegistry; that id is kept in sessionId and
 * refreshed before each request. Question data arrives as GBK JSON. Text items with code 3008
 * trigger the page's delayed risk request, and other text items go to the page.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.component.zheshang.MicroLoanVerification;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理跟风险测评页面相关的业务请求和数据响应的变换
 * 
 */
public class RiskWebViewClient extends WebViewClient implements DataReceiver,
        RequestCallback {
    /**
     * Registered id used for requests; it keeps its last value, 0 before the first success, when a
     * lookup fails.
     */
    private int sessionId;

    final MicroLoanVerification verification;

    private RiskWebViewClient(MicroLoanVerification c) {
        this.verification = c;
    }

    public RiskWebViewClient(MicroLoanVerification context, HtmlFileWriter w) {
        this(context);
    }

    /**
     * 发送风险测评信息
     */
    public void sendRiskAnswer(String paramId) {
        // If the lookup throws, the previous sessionId is still used for the request.
        try {
            sessionId = InstanceRegistry.getInstanceId(this);
        } catch (NetException e) {
            e.printStackTrace();
        }
        // Builds a one-control block. paramId "microloan_risk_param" gives ctrlcount=1,
        // ctrlid_0=32656 and ctrlvalue_0=microloan_risk_param, each separated by CRLF.
        String params = String.format("ctrlcount=1\r\nctrlid_0=32656\r\n%s",
                "ctrlvalue_0=" + paramId);
        MiddlewareProxy.request(2601,
                21522,
                sessionId,
                params);
    }

    public void renderQuestion(String json) {
        // Null or empty JSON is skipped. Percent signs become %25 so that decoding the javascript:
        // URL gives back the original data.
        if (json != null && !"".equals(json)) {
            MicroLoanVerification.getWebView(verification).loadUrl(
                    "javascript:render_question(" + json.replace("%", "%25") + ");");
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    /**
     * Every finished load, including loads of the saved HTML file, requests the questions again
     * with the default risk parameter.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        /**
         * 加载完成后的效果
         */
        sendRiskAnswer("microloan_risk_param");
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        /**
         * 开始加载的前调用的函数
         */
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void receive(BaseResponse msg) {
        // The record bytes are decoded as GBK. Empty or undecodable text is ignored, and JSON that
        // fails to parse ends the handling here.
        if (msg instanceof PayloadRecord) {
            byte[] bytes = ((PayloadRecord) msg).getData();
            String tmp = null;
            try {
                tmp = new String(bytes, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (tmp != null && !"".equals(tmp)) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(tmp);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Questions are read from extend_return.risk_questions_data; a missing string
                // becomes empty, and renderQuestion skips it. The risk level name is pushed to the
                // page after the questions.
                JSONObject element = obj.optJSONObject("extend_return");
                String questions = element.optString("risk_questions_data");
                renderQuestion(questions);
                verification.setRiskLevelNameToHtml(MicroLoanVerification
                        .getRiskLevelName(verification));
            }
        } else if (msg instanceof NamedItem) {
            NamedItem namedItem = (NamedItem) msg;
            int type = namedItem.getPriority();
            // Code 3008 makes the page's ScheduledRiskRequest send the question request after its
            // 20 ms delay. Any other text item is handled by the page.
            if (type == 3008) {
                MicroLoanVerification.getRiskRequest(verification)
                        .request();
            } else {
                verification.handleTextData(namedItem);
            }
        }

    }

    /**
     * Required by the callback interface but empty; replies arrive through receive.
     */
    @Override
    public void request() {
    }

    @Override
    public void receiveData(final BaseResponse request,
                            final BaseRequestHandler handler) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When web actions are disabled in the session settings, no URL is acted on. The method
        // still returns true, so no clicked link ever navigates.
        if (AccountManager.getSession().getSettings().isWebActionEnabled()) {
            try {
                // The URL is decoded and split on '^': text ending in "action=risk_ask_submit^A1"
                // gives res[1] "A1".
                String tmp = URLDecoder.decode(url);
                String res[] = StringUtils.split(tmp, "^");
                // The checks run in order, so a URL that names both the alert and submit actions
                // is treated as an alert.
                if (tmp.contains("action=risk_ask_alert") && res.length >= 2) {
                    verification.showRetMsgDialog(res[1], null);
                } else if (tmp.contains("action=risk_ask_retest")) {
                    sendRiskAnswer("microloan_risk_param");
                } else if (tmp.contains("action=risk_ask_submit") && res.length >= 2
                        && res[1].indexOf('\r') < 0 && res[1].indexOf('\n') < 0) {
                    // Answers containing CR or LF were rejected above, because those characters
                    // separate fields in the block. A failed id lookup here is caught below, and
                    // nothing is sent.
                    sessionId = InstanceRegistry.getInstanceId(this);
                    // Normal mode sends the answers under one request code with
                    // microloan_risk_param. Abo mode, set by ServerModeDialogListener, uses
                    // another code with microloan_abo_param.
                    if (!MicroLoanVerification.isAboMode(
                            verification)) {
                        MiddlewareProxy
                                .request(
                                        2601,
                                        21523,
                                        sessionId,
                                        String.format(
                                                "ctrlcount=2\r\nctrlid_0=32656\r\nctrlvalue_0=%s\r\n%s",
                                                res[1], "ctrlid_1=32657\r\n"
                                                        + "ctrlvalue_1="
                                                        + "microloan_risk_param"));
                    } else {
                        MiddlewareProxy
                                .request(
                                        2601,
                                        21528,
                                        sessionId,
                                        String.format(
                                                "ctrlcount=2\r\nctrlid_0=32656\r\nctrlvalue_0=%s\r\n%s",
                                                res[1], "ctrlid_1=32657\r\n"
                                                        + "ctrlvalue_1="
                                                        + "microloan_abo_param"));
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a malformed escape that URLDecoder rejects, is printed, and
                // the click is still consumed.
                e.printStackTrace();
            }
        }
        // url始终由客户端处理，不交给WebView加载
        return true;
    }

}
