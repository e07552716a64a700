/*
 * A page component that shows server-provided content in a WebView. parseRuntimeParam picks the
 * title, the request code and the refresh code from the runtime id. request then either starts a
 * login or asks the middleware for the page, and receive loads the returned payload into the
 * WebView as inline HTML or as a URL, Base64-decoding it first when needed. Static helpers expose
 * the login-first flag, the progress flag and the alert dialog to other classes.
 */
package com.evtanix.android.component.jhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.AsssstsClickListener;
import com.evtanix.optimize.AsssstsLoadTask;
import com.evtanix.optimize.AsssstsWebViewClient;
import com.evtanix.optimize.Base64Helper;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.LoginHintHandler;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JhlcAsssts extends LinearLayout implements View.OnClickListener, PageComponent,
        ComponentContainer, DataReceiver {
    /**
     * Used both as the page id sent with every request and as the runtime id that selects the
     * rights-notice page.
     */
    public static final int FRAME_ID = 3040;

    private Button refreshButton;
    private TextView titleView;
    private Button backButton;
    private WebView webView;
    private AsssstsWebViewClient webViewClient;
    /**
     * Starts true, so dismissProgressBar does nothing until setProgressDismissed stores false.
     */
    private boolean progressDismissed = true;
    private int signMode;
    /**
     * Set only for runtime id 3052; for FRAME_ID it stays 0 and the refresh button is hidden.
     */
    private int refreshCode;
    private String title;
    private int actionCode;
    private boolean loginFirst = false;//是否先登陆
    public static final int HANDLER_UPDATE_WEBVIEW = 1;
    public static final int HANDLER_LOGIN_FIRST = 2;
    private LoginHintHandler messageHandler;
    private String html;
    private byte[] decodedBytes;

    public JhlcAsssts(Context context) {
        super(context);

    }

    public JhlcAsssts(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 处理服务器返回的数据
     */
    private String extractData(String result) {
        // The HTML, URL or Base64 text sits in extend_return.data; null or empty input and invalid
        // JSON both give null.
        String html = null;
        if (result == null || "".equals(result)) {
            return html;
        }
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(result);
            if (resultJson != null) {
                JSONObject returnJson = resultJson.optJSONObject("extend_return");
                html = returnJson.optString("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return html;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.fengxian_navi_title);
        backButton = (Button) findViewById(R.id.btnFh);
        backButton.setOnClickListener(this);
        refreshButton = (Button) findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        webViewClient = new AsssstsWebViewClient(this, null);
        // The view itself is exposed to page scripts under the name risktestobj.
        webView.addJavascriptInterface(this, "risktestobj");
        webView.setWebViewClient(webViewClient);

        // The handler is created here, so requestLogin works only after inflation has finished.
        messageHandler = new LoginHintHandler(this);
    }

    public static void showAlert(JhlcAsssts stub, QuoteBase quoteBase) {
        stub.showAlertDialog(quoteBase);
    }

    /**
     * Only NamedItem values supply text: with no subtitle no dialog appears, and a missing title
     * defaults to 提示:. The priority goes to the OK button's listener.
     */
    private void showAlertDialog(QuoteBase quoteBase) {
        String title = null;
        String message = null;
        int priority = 0;
        if (quoteBase == null) {
            return;
        }
        if (quoteBase instanceof NamedItem) {
            NamedItem namedItem = (NamedItem) quoteBase;
            title = namedItem.getTitle();
            message = namedItem.getSubtitle();
            priority = namedItem.getPriority();
        }
        if (message != null) {
            if (title == null) {
                title = "提示:";
            }
            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle(title)
                    .setMessage(message)
                    .setNegativeButton(getResources().getString(R.string.label_ok_key), new AsssstsClickListener(this, priority))
                    .create();
            alertDialog.show();
        }
    }

    public static boolean isLoginFirst(JhlcAsssts stub) {
        return stub.loginFirst;
    }

    public static boolean setLoginFirst(JhlcAsssts stub, boolean loginFirst) {
        // Returns the value just stored.
        return stub.loginFirst = loginFirst;
    }

    /**
     * 发送登录请求
     */
    private void requestLogin() {
        // HANDLER_LOGIN_FIRST goes to the handler first, then request 2602 is sent to the
        // middleware with its flag cleared.
        Message message = new Message();
        message.what = HANDLER_LOGIN_FIRST;
        messageHandler.sendMessage(message);
        RequestMessage mRequestMessage = new RequestMessage(0, 2602);
        mRequestMessage.setFlag(false);
        MiddlewareProxy.executeRequest(mRequestMessage);

    }

    public static boolean setProgressDismissed(JhlcAsssts stub, boolean progressDismissed) {
        stub.progressDismissed = progressDismissed;
        // Returns the argument, which is now also the stored value.
        return progressDismissed;
    }

    // 注册 instanceId
    private int getInstanceId() {
        // -1 is returned when registration throws.
        int instanceId = -1;
        try {
            instanceId = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    public int OnNotifyProcess(String data) {
        return 0;
    }

    /**
     * 取消进度条
     */
    public void dismissProgressBar() {
        try {
            if (!progressDismissed) {
                AppInfo accountInfo = AccountManager.getInstance().getAppInfo();
                if (accountInfo != null) {
                    accountInfo.dismissProgress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct mTitleStruct = new TitleStruct();

        // The button is detached from its current parent first, because a view can have only one
        // parent and it is handed to the title struct as the right view.
        if (refreshButton.getParent() != null) {
            ((ViewGroup) refreshButton.getParent()).removeView(refreshButton);
        }

        mTitleStruct.setTitle(title);
        mTitleStruct.setRightView(refreshButton);
        mTitleStruct.setLeftVisible(true);
        mTitleStruct.setRightVisible(true);
        return mTitleStruct;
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
        if (v == backButton) {
            MiddlewareProxy.executeBack(new BackEvent(1));
            return;
        }
        if (v == refreshButton) {
            // Refresh requests refreshCode with a freshly registered instance id and an empty
            // payload.
            MiddlewareProxy.request(FRAME_ID, refreshCode, getInstanceId(), "");
            return;
        }
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    protected void onFinishInflate() {
        // initViews runs once the layout children exist and can be found, before the superclass
        // call.
        initViews();
        super.onFinishInflate();
    }

    @Override
    public void onForeground() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // Pairs with the registrations that getInstanceId makes on each request.
        InstanceRegistry.unregister(this);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only type 5 parameters are handled. A value starting with '|' is the id as text, so
        // "|3052" gives 3052 and sets loginFirst; any other value must be an Integer or the cast
        // throws.
        if (param != null && param.getType() == 5) {
            int runtimeId;
            String runtimeStr = param.getValue().toString();
            if (runtimeStr.charAt(0) == '|') {
                runtimeStr = runtimeStr.subSequence(1, runtimeStr.length()).toString();
                runtimeId = Integer.parseInt(runtimeStr);
                loginFirst = true;
            } else {
                runtimeId = (Integer) param.getValue();
            }

            switch (runtimeId) {
                case FRAME_ID:
                    title = "权益须知";
                    // FRAME_ID shows the rights notice with no refresh button and request code
                    // 20251.
                    refreshButton.setVisibility(View.GONE);
                    actionCode = 20251;
                    break;

                case 3052:
                    refreshButton.setVisibility(View.VISIBLE);
                    // Both branches set the same codes, 20273 and 20274; the stored setting
                    // changes only the title. Ids other than these two leave the title and codes
                    // unchanged.
                    signMode = (MiddlewareProxy.getSettingsStore().getInt("contract_web_sign_quanshang", 0));
                    if (signMode == 0) {
                        actionCode = 20273;
                        refreshCode = 20274;
                        title = "电子约定书签署";
                    } else {
                        actionCode = 20273;
                        refreshCode = 20274;
                        title = "签署电子签名约定书";
                    }
                    break;
            }
        }
    }

    @Override
    public void receive(final QuoteBase quoteBase) {
        // PayloadRecord handling touches the WebView, so it is reposted to the UI thread when
        // called from another thread; NamedItem values are posted in any case.
        if (quoteBase instanceof PayloadRecord && android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            post(() -> receive(quoteBase)); // the WebView is used on the UI thread only
            return;
        }
        if (quoteBase instanceof NamedItem) {
            // Posted as a Runnable, so the load task runs on the UI thread.
            this.post(new AsssstsLoadTask(this, quoteBase));
        } else if (quoteBase instanceof PayloadRecord) {
            PayloadRecord record = (PayloadRecord) quoteBase;
            byte[] data = record.getData();
            String result;
            try {
                // The payload bytes are read as GBK, then the data field is pulled out of the
                // JSON.
                result = extractData(new String(data, "GBK"));
                html = new String(result);
                // When </html> appears, everything after it is dropped: index + 7 covers the seven
                // characters of the tag, so a tag at 100 keeps characters 0 to 106.
                int index = html.indexOf("</html>");
                if (index > 0) {
                    index += 7;
                    html = html.substring(0, index);
                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                } else {
                    // With no closing tag, text containing htm after its first character is loaded
                    // as a URL. Anything else is treated as Base64 of gb2312 HTML and trimmed the
                    // same way, or loaded as a URL when it has no closing tag.
                    if (html.indexOf("htm") > 0) {
                        webView.loadUrl(html);
                    } else {
                        decodedBytes = Base64Helper.decode(result, 0);
                        html = new String(decodedBytes, "gb2312");
                        index = html.indexOf("</html>");
                        if (index > 0) {
                            index += 7;
                            html = html.substring(0, index);
                            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        } else {
                            webView.loadUrl(html);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void request() {
        // When not logged in, only the login request is sent; otherwise the page is requested with
        // actionCode.
        if (!AccountManager.getInstance().getLoginState().isLoggedIn()) {
            requestLogin();
        } else {
            MiddlewareProxy.request(FRAME_ID, actionCode, getInstanceId(), "");
        }
    }

    @Override
    public void unlock() {

    }
}
