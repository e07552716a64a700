/*
 * Shows a contract page in a WebView. After inflation, initViews wires the back and refresh
 * buttons, sets up the WebView with JavaScript and a ContractWebViewClient, and creates the
 * ContractHandler. request() then takes one of two paths: it starts a login flow when the
 * AppContext check fails, or it asks RequestDispatcher for PAGE_ID_HT under FRAME_ID, tagged with
 * the instance id from HostSupport.register. Replies arrive in receive(), which shows errors in a
 * dialog and turns payload bytes into HTML or a URL for the WebView. The loaded flag, set from
 * outside through setLoaded, decides whether dismissProgressBar closes the host's progress
 * indicator, and onRemove pairs the registration with HostSupport.unregister.
 */
package com.evtanix.android.component.jhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.AppContext;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.Base64Helper;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ContractHandler;
import com.evtanix.optimize.ContractWebViewClient;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogConfirmListener;
import com.evtanix.optimize.ErrorDialogRunnable;
import com.evtanix.optimize.HostSupport;
import com.evtanix.optimize.HqStockParam;
import com.evtanix.optimize.NavigationRequest;
import com.evtanix.optimize.NetErrorResponse;
import com.evtanix.optimize.NetException;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同签署页面，通过WebView展示合同内容
 */
public class JhlcTSJSConract extends LinearLayout implements PageComponent, ComponentContainer, OnClickListener, DataReceiver {

    /**
     * Text handed to the title bar by getTitleStruct.
     */
    private String title; 
    private Button backButton; 
    private Button refreshButton; 
    private WebView webView; 
    /**
     * Bytes from the most recent Base64 decode in receive(); replaced on each such payload.
     */
    private byte[] dataBytes; 
    /**
     * Content extracted from the latest payload: either HTML trimmed at the closing html tag, or a
     * string that is loaded as a URL.
     */
    private String htmlContent; 
    
    /**
     * Request ids passed to RequestDispatcher.request: PAGE_ID_HT for the first display, SIGN_ID
     * for refresh, and FRAME_ID as the frame for both.
     */
    public static final int PAGE_ID_HT = 21812;
    public static final int SIGN_ID = 21813;
    public static final int FRAME_ID = 3040;
    
    /**
     * Message codes for the ContractHandler; requestLogin posts HANDLER_LOGIN_FIRST.
     */
    public static final int HANDLER_UPDATE_WEBVIEW = 1;
    public static final int HANDLER_LOGIN_FIRST = 2;
    // 合同WEB
    private ContractWebViewClient webViewClient; 
    
    /**
     * Created in initViews, so requestLogin must not run before the view is inflated.
     */
    private ContractHandler handler; 
    
    /**
     * Starts true, so dismissProgressBar does nothing until setLoaded(component, false) has been
     * called.
     */
    private boolean loaded = true; 
    
    /**
     * 构造函数
     * @param context
     */
    public JhlcTSJSConract(Context context) {
        super(context);
    }

    /**
     * 构造函数
     * @param context
     * @param attrs
     */
    public JhlcTSJSConract(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 解析返回结果
     * @param result
     * @return
     */
    private String parseReturnData(String result) {
        // Expects JSON shaped like {"extend_return":{"data":"..."}} and returns the inner data
        // string, so that input yields "...". Null, empty or malformed input returns null, with
        // the JSONException printed. optString gives "" when "data" is absent.
        if (result != null && !"".equals(result)) {
            try {
                JSONObject data = new JSONObject(result);
                if (data != null) {
                    JSONObject jsonObj = data.optJSONObject("extend_return");
                    return jsonObj.optString("data");
                }
            }
            catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 初始化页面组件资源
     */
    private void initViews() {
        // 返回
        backButton = (Button) findViewById(R.id.btnFh);
        // Clicks on both buttons go to onClick, which tells them apart by identity.
        backButton.setOnClickListener(this);
        // 刷新
        refreshButton = (Button) findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(this);
        
        // 初始化WebView
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // The default encoding is UTF-8, which matches the charset receive() passes to
        // loadDataWithBaseURL.
        webSettings.setDefaultTextEncodingName("UTF-8");
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy when one exists, even if it has expired,
        // and only goes to the network otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webViewClient = new ContractWebViewClient(this, null);
        // Page scripts reach this view object under the name risktestobj.
        webView.addJavascriptInterface(this, "risktestobj");
        webView.setWebViewClient(webViewClient);
        
        // 初始化Handler
        handler = new ContractHandler(this);
        
    }
    
    /**
     * 显示登录错误的弹窗
     * @param component
     * @param errorResponse
     */
    public static void showResultDialog(JhlcTSJSConract component, BaseResponse errorResponse) {
        // Static entry point that lets code outside the class reach the private showAlertDialog.
        component.showAlertDialog(errorResponse);
    }
    
    /**
     * 显示登录错误的弹窗
     * @param currentInfo
     */
    private void showAlertDialog(BaseResponse currentInfo) {
        // Only NetErrorResponse is shown. Any other response type, and an error without content,
        // produces no dialog.
        if (currentInfo != null && currentInfo instanceof NetErrorResponse) {

            final NetErrorResponse resp = (NetErrorResponse) currentInfo;
            String title = resp.getTitle();
            String content = resp.getContent();
            @SuppressWarnings("unused")
            String buttons = resp.getButtonLabels();
            if (content == null) {
                return;
            }

            // 不设置标题时给默认值
            if (title == null) {
                // A missing title falls back to "提示:".
                title = "提示:";
            }
            // The dialog has a single negative button, labelled from label_ok_key, whose click
            // goes to DialogConfirmListener.
            new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                    .setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogConfirmListener(this))
                    .create().show();
        }
    }
    
    /**
     * 设置加载状态
     * @param component
     * @param load
     * @return
     */
    public static boolean setLoaded(JhlcTSJSConract component, boolean load) {
        // Returns the value it stores, so a caller can assign and test in one expression.
        component.loaded = load;
        return load;
    }
    
    /**
     * 发起登录请求
     */
    private void requestLogin() {
        // The login notice goes to the handler before the login action is dispatched. The action
        // is kept out of navigation history through setAddToHistory(false).
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        
        ActionPacket actionPacket = new ActionPacket(0,2602);
        actionPacket.setAddToHistory(false);
        RequestDispatcher.executeAction(actionPacket);
    }
    
    private int getInstanceId() {
        // Returns -1 when HostSupport.register throws NetException, and callers pass that value on
        // unchanged in their request.
        int instanceId = -1;
        // 获取当前host 实例
        try {
            // Registers again on every request and refresh; onRemove undoes this with
            // HostSupport.unregister.
            instanceId = HostSupport.register(this);
        }
        catch (NetException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * 未加载时关闭进度条
     */
    public void dismissProgressBar() {
        // Any exception here is printed and swallowed, so closing the progress indicator never
        // propagates an error.
        try {
            if (!loaded) {
                AppInfo appInfo = AppContext.d().o();
                if (appInfo != null) {
                    appInfo.dismissProgress();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** ------------------------以下重写系统提供函数---------------------------- **/
    
    /**
     * 返回标题栏结构，刷新按钮放在标题栏
     */
    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = null;
        titleStruct = new TitleStruct();
        // An Android View can have only one parent, and adding a view that already has one throws
        // IllegalStateException. Detaching refreshButton first lets the title bar take it on every
        // call.
        if(refreshButton.getParent() != null){
            ((ViewGroup)refreshButton.getParent()).removeView(refreshButton);
        }
        titleStruct.a(title);
        titleStruct.c(refreshButton);
        titleStruct.b(true);
        titleStruct.d(true);
        return titleStruct;
    }

    /**
     * 返回FALSE -- 不显示底部菜单栏
     */
    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(HqStockParam arg0) {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onRemove() {
        // Pairs with the registration made in getInstanceId.
        HostSupport.unregister(this);
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    protected void onFinishInflate() {
        // Children are already inflated at this point, so the findViewById calls in initViews can
        // resolve them.
        initViews();
        super.onFinishInflate();
    }

    @Override
    public void onClick(View view) {
        // 返回
        if(view == backButton) {
            // Back navigation goes through RequestDispatcher rather than finishing anything
            // locally.
            RequestDispatcher.executeAction(new NavigationRequest(1));
        }
        // 刷新
        else if(view == refreshButton) {
            // Refresh requests SIGN_ID rather than PAGE_ID_HT, in the same frame, with a newly
            // registered instance id and an empty parameter string.
            RequestDispatcher.request(FRAME_ID, SIGN_ID, getInstanceId(), "");
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    @Override
    public void receive(BaseResponse baseResponse) {
        
        if (baseResponse instanceof NetErrorResponse) {
            // View.post queues the dialog runnable on this view's UI thread queue instead of
            // running it inline.
            post(new ErrorDialogRunnable(this, baseResponse)); 
        }
        else if (baseResponse instanceof PayloadRecord) {
            PayloadRecord payload = (PayloadRecord) baseResponse;
            byte[] resp = payload.getData();
            String data;
            try {
                // The payload bytes are read as GBK, and the JSON "data" field is taken from the
                // result.
                String dataString = new String(resp, "GBK");
                data = parseReturnData(dataString);
                
                // 将返回的数据转成String，截取合同内容
                htmlContent = new String(data);
                // Three outcomes. Text containing the closing html tag after index 0 is cut just
                // after the 7-character tag and loaded as HTML; for example "<html>..</html>xyz"
                // drops "xyz". Otherwise text containing "htm" after index 0, such as
                // "docs/contract.htm", is loaded as a URL. Anything else is treated as Base64.
                int idx = htmlContent.indexOf("</html>");
                if (idx > 0) {
                    htmlContent = htmlContent.substring(0, idx + 7);
                    webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
                }
                else if (htmlContent.indexOf("htm") > 0) {
                    webView.loadUrl(htmlContent);
                }
                else { // Base64 编码的内容
                    // The Base64 text is decoded with flags 0 and read as gb2312, then checked the
                    // same way: HTML if it has the closing tag, otherwise a URL.
                    dataBytes = Base64Helper.decode(data, 0);
                    htmlContent = new String(dataBytes, "gb2312"); // 解码返回的数据
                    idx = htmlContent.indexOf("</html>");
                    if (idx > 0) { // 包含</html>则加载HTML
                        // 截取HTML
                        htmlContent = htmlContent.substring(0,
                                idx + 7);
                        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
                    }
                    else { // 否则当做URL加载
                        webView.loadUrl(htmlContent);
                    }
                }
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void request() {
        // When the AppContext login check is false, the page data is not requested; the login flow
        // runs instead.
        if(!AppContext.d().t().M()) {
            // 请求登录
            requestLogin();
        }
        else {
            // 发送展示请求
            RequestDispatcher.request(FRAME_ID, PAGE_ID_HT, getInstanceId(), "");
        }
    }

}
