/*
 * Fetches an HTML risk questionnaire from the backend and shows it in a WebView. init runs from
 * onPageFinishInflate. It binds the WebView with JavaScript on, exposes this object to page
 * scripts as risktestobj, and creates a RiskTestWebClient, a RiskTestPoller and a RiskTestHandler,
 * each given this page. request sends a command with this page's registry id. receive turns the
 * reply into htmlContent through GBK text, JSON, base64 and UTF-8, then hands saving to
 * RiskTestFileWriter on a new thread. Result text from handleCtrlDate or handleTextDate is posted
 * to the handler as message 2, and onRemove tears down the poller and handler.
 */
package com.evtanix.android.component.zheshang;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.optimize.Base64Helper;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogDismissListener2;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RiskTestFileWriter;
import com.evtanix.optimize.RiskTestHandler;
import com.evtanix.optimize.RiskTestPoller;
import com.evtanix.optimize.RiskTestWebClient;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TableQuote;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @note 非定制开户客户投资者风险测评自评
 *
 */
public class RiskTestForNormal extends LinearLayout
        implements View.OnClickListener, PageComponent, DataReceiver {
    /* html 默认页面 */
    private String defaultPage = "risk_ask_new.html";
    /* 网页加载组件*/
    private WebView webView;
    /* WebView 使用的 WebViewClient */
    private RiskTestWebClient webViewClient;
    /**
     * Created in init; onRemove stops it and sets it to null, so it is null after removal.
     */
    private RiskTestPoller pageLoader;
    /* 处理返回消息的Handler */
    private RiskTestHandler messageHandler;
    /* base64 解码后的byte数组 */
    private byte[] htmlBytes;
    /**
     * Decoded page source cut after its closing html tag; receive writes it and getHtmlContent
     * reads it.
     */
    private String htmlContent;

    public RiskTestForNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiskTestForNormal(Context context) {
        super(context);
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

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
    public void parseRuntimeParam(RuntimeParam param) {

    }

    public int OnNotifyProcess(String process_page) {
        return 0;
    }

    @Override
    public void onRemove() {
        // Leaves the registry whose id request sends. It then stops the poller and passes null to
        // removeCallbacksAndMessages, which drops every pending callback and message, so nothing
        // queued runs after removal.
        InstanceRegistry.unregister(this);
        if (pageLoader != null) {
            pageLoader.stop();
            pageLoader = null;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    /**
     * 初始化类的成员变量
     */
    public void init() {
        webView = (WebView) findViewById(R.id.verification_test);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // A cached copy is used whenever one exists, even a stale one, and the network is used
        // only when there is none.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        webViewClient = new RiskTestWebClient(this, null);
        // Scripts in the loaded page can call into this object through window.risktestobj.
        webView.addJavascriptInterface(this, "risktestobj");
        webView.setWebViewClient(webViewClient);
        pageLoader = new RiskTestPoller(this, null);
        messageHandler = new RiskTestHandler(this, null);
    }

    /**
     * Returns -1 when the registry lookup throws, and request then sends -1 as the id.
     */
    private int getInstanceId() {
        int id = -1;
        try {
            id = InstanceRegistry.getId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void receive(QuoteBase quote) {
        if (quote instanceof PayloadRecord) {
            PayloadRecord record = (PayloadRecord) quote;
            byte[] data = record.getData();
            try {
                // The reply is read as GBK text, the data field under extend_return is
                // base64-decoded with flag 0, and the bytes are read again as UTF-8. Any exception
                // along the way is printed and the save step is skipped.
                String value = extractReturnData(new String(data, "GBK"));
                htmlBytes = Base64Helper.decode(value, 0);
                htmlContent = new String(htmlBytes, "utf-8");
                int index = htmlContent.indexOf("</html>");
                // 7 is the length of "</html>", so the cut keeps the closing tag and drops any
                // bytes after it. Without the tag the content is kept whole.
                if (index >= 0) htmlContent = htmlContent.substring(0, index + 7);
                saveHTMLInInternalStorage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析后台返回的数据，从 extend_return 的 data 项获得base64编码的html文件源码
     *
     * @param v 返回值
     */
    private String extractReturnData(String v) {
        String array = null;
        // Null or empty input returns null, and a JSON parse error is printed and also gives null.
        if (v != null && !"".equals(v)) {
            try {
                JSONObject obj = new JSONObject(v);
                if (obj != null) {
                    obj = obj.optJSONObject("extend_return");
                    array = obj.optString("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    @Override
    public void request() {
        MiddlewareProxy.sendCommand(0xA52, 0x802, getInstanceId(), 0x130000,
                "wt_url=param*html/fxpc/hkstock_risk_test.html|cmd*ajax_html|&cmd=cmd_generic_dt&");
    }

    /**
     * @note 将接收到的html,以字节流形式保存到内部存储中
     */
    public void saveHTMLInInternalStorage() {
        // The write runs on its own thread and is not awaited, so htmlContent must already be set,
        // as receive does before calling this.
        new Thread(new RiskTestFileWriter(RiskTestForNormal.this)).start();
    }

    /**
     * 测试结果弹框
     */
    public void showRetMsgDialog(String text) {
        Dialog dialog = DialogFactory.createDialog(getContext(), "提示", text, "确定");
        // The dialog's ok_btn is wired to DialogDismissListener2, which gets both this page and
        // the dialog.
        View.OnClickListener listener = new DialogDismissListener2(this, dialog);
        View ok = dialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(listener);
        dialog.show();
    }

    public void handleCtrlDate(TableQuote data) {
        if (data != null) {
            // Field 36730 of the table reply is posted as message 2 with the text as obj.
            // handleTextDate sends the same shape, so both result paths reach the handler the same
            // way.
            String returnMessage = data.getStringValue(36730);
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = returnMessage;
            messageHandler.sendMessage(msg);
        }
    }

    public void handleTextDate(NamedItem data) {
        if (data != null) {
            String returnMessage = data.getSubtitle();
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = returnMessage;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Static accessor that hands the private default page name to code holding an instance.
     */
    public static String getDefaultPage(RiskTestForNormal risk) {
        return risk.defaultPage;
    }

    public static WebView getWebView(RiskTestForNormal risk) {
        return risk.webView;
    }

    public static RiskTestHandler getMessageHandler(RiskTestForNormal risk) {
        return risk.messageHandler;
    }

    public static String getHtmlContent(RiskTestForNormal risk) {
        return risk.htmlContent;
    }

    public static RiskTestWebClient getWebViewClient(RiskTestForNormal risk) {
        return risk.webViewClient;
    }
}
