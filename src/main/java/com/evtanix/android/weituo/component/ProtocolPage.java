/*
 * Shows a document as plain text or in a WebView, filled from a server reply. parseRuntimeParam
 * takes a type-70 runtime parameter that gives an optional back dialog, an optional title and an
 * input value, and sends command 20477 with that value. The reply comes into receive as a code-5
 * payload and is parsed into the content and contentType fields, and then message 0 is posted to
 * the main-looper handler. refreshContent picks which of the two views to show from contentType.
 * onForeground and onBackground register and unregister the page as the top back-action listener
 * and with LifecycleManager, so they belong together as a pair.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.optimize.Base64Helper;
import com.evtanix.optimize.BackActionListener;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.LifecycleListener;
import com.evtanix.optimize.LifecycleManager;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.ProtocolHandler;
import com.evtanix.optimize.ProtocolWebViewClient;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ResultDialogSource;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPage extends MLinearLayout implements BackActionListener,
        LifecycleListener {

    /**
     * Stays null until a runtime parameter carries a non-empty view name, and until then
     * getTitleStruct returns null.
     */
    private TitleStruct titleStruct;

    private TextView contentText;//文本内容

    private WebView browserView;//web页面

    /**
     * Set by parseResponse; depending on contentType it holds HTML markup, a URL or plain text.
     */
    private String content;//内容

    /**
     * "1" means HTML, "2" means a URL, and any other value, including null, means plain text; only
     * a non-empty type in the reply replaces it.
     */
    private String contentType;//类型

    /**
     * Bound to the main looper; receive sends it message 0 after each code-5 reply.
     */
    private Handler handler;//异步反馈数据时用
    
    /**
     * Comes from the runtime parameter and may stay null, in which case neither back path shows
     * anything.
     */
    private Dialog backDialog;//返回事件处理

    /**
     * Read from the same parameter; it gates only onBackAction, not onKeyDownBack.
     */
    private boolean backEnabled;//返回事件是否可执行

    public ProtocolPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new ProtocolHandler(this, Looper.getMainLooper());
    }

    /**
     * Exactly one of the two views is visible afterwards: the WebView for types "1" and "2", and
     * the TextView for anything else.
     */
    private void refreshContent() {
        if ("1".equals(contentType)) {
            contentText.setVisibility(View.GONE);
            browserView.setVisibility(View.VISIBLE);
            // The HTML string is loaded with no base URL, so relative links in it have nothing to
            // resolve against.
            browserView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }else if ("2".equals(contentType)) {
            contentText.setVisibility(View.GONE);
            browserView.setVisibility(View.VISIBLE);
            browserView.loadUrl(content);
        } else {
            contentText.setVisibility(View.VISIBLE);
            browserView.setVisibility(View.GONE);
            contentText.setText(content);
        }
    }

    /**
     * Static entry point so that code outside this class can run the private refresh for a given
     * page.
     */
    public static void refresh(ProtocolPage component) {
        component.refreshContent();
    }


    /**
     * Empty input is ignored; otherwise the JSON fields content, encode and type are read from the
     * reply, or from its nested extend_data object when that is present.
     */
    private void parseResponse(String in) {
        if (!TextUtils.isEmpty(in)) {
            Logger.log(ProtocolPage.class.getSimpleName(), "return data" + " = " + in);
            try {
                JSONObject res = new JSONObject(in);
                String extendData = null;
                if (res.has("extend_data")) {
                    extendData = res.optString("extend_data");
                }

                // When extend_data holds a non-empty string, the keys below are read from that
                // nested object and the outer content and type keys are ignored.
                if (!TextUtils.isEmpty(extendData)) {
                    res = new JSONObject(extendData);
                }

                // A content key that is present but empty still overwrites the previous content;
                // encode "1" sends the value through decodeContent first.
                if (res.has("content")) {
                    if (res.has("encode") && "1".equals(res.optString("encode"))) {
                        this.content = decodeContent(res.optString("content"));
                    } else {
                        this.content = res.optString("content");
                    }
                }

                if (res.has("type") && !TextUtils.isEmpty(res.optString("type"))) {
                    this.contentType = res.optString("type");
                }

            } catch (JSONException e) {
                // A parse failure is only logged; fields assigned before the failing step keep
                // their new values.
                e.printStackTrace();
            }
        }
    }


    private static String decodeContent(String sc) {
        if (!TextUtils.isEmpty(sc)) {
            // Undoes percent-escaping of the three Base64 characters '=', '/' and '+' in both hex
            // cases, for example "%2B" or "%2b" becomes "+", before Base64 decoding with flags 0.
            sc = sc.replace("%3D", "=");
            sc = sc.replace("%3d", "=");
            sc = sc.replace("%2F", "/");
            sc = sc.replace("%2f", "/");
            sc = sc.replace("%2B", "+");
            sc = sc.replace("%2b", "+");
            byte[] ccc = Base64Helper.decode(sc, 0);

            try {
                // The decoded bytes are read as GB2312; if that charset is unsupported, the result
                // becomes an empty string.
                sc = new String(ccc, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                sc = "";
            }
        }
        // Null or empty input is returned unchanged.
        return sc;
    }

    @Override
    public void receive(QuoteBase inMessage) {

        int event = -1;
        if (inMessage instanceof PayloadRecord) {

            PayloadRecord pk = (PayloadRecord) inMessage;

            event = pk.getCode();

            // Only code-5 payloads are handled, and their bytes are read as GBK text.
            if (event == 5) {
                byte[] value = pk.getData();
                try {
                    String str = new String(value, "gbk");
                    parseResponse(str);
                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                } catch (NullPointerException e) {

                    // Null payload data makes the String constructor throw NullPointerException,
                    // which is caught here so that message 0 is still sent.
                    e.printStackTrace();
                }
                // Sent after every code-5 payload, whether or not parsing succeeded.
                handler.sendEmptyMessage(0);
            }

        }
    }

    @Override
    public void onBackAction() {
        // Needs both a dialog and the back flag; the BackEvent(1) navigation runs before the
        // dialog is shown.
        if(backDialog != null && backEnabled){
            MiddlewareProxy.navigate(new BackEvent(1));
            backDialog.show();
        }
    }
    
    /**
     * Shows the dialog whenever one exists, whatever backEnabled says, and always returns false.
     */
    public boolean onKeyDownBack(int keyCode, KeyEvent event){
        if(backDialog != null){
            backDialog.show();
        }
        return false;
    }

    @Override
    public void onBackground() {
        // Undoes onForeground; the host and its back controller are both null-checked before the
        // listener is removed.
        if (MiddlewareProxy.getActivityHost() != null && MiddlewareProxy.getActivityHost().getBackActionController() != null) {
            MiddlewareProxy.getActivityHost().getBackActionController().removeOnBackActionOnTopListener();
        }
        LifecycleManager.getInstance().unregister();
    }

    @Override
    public TitleStruct getTitleStruct() {
        return titleStruct;
    }

    @Override
    public void initRequest() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentText = (TextView) findViewById(R.id.tv_content);
        browserView = (WebView) findViewById(R.id.view_browser);
        // The WebView gets its client, built with this page, right at inflation, before any
        // content is loaded.
        browserView.setWebViewClient(new ProtocolWebViewClient(this));
    }

    @Override
    public void onForeground() {
        // Resets the text colour, then makes this page the top back-action listener and registers
        // it with LifecycleManager.
        contentText.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        if (MiddlewareProxy.getActivityHost() != null && MiddlewareProxy.getActivityHost().getBackActionController() != null) {
            MiddlewareProxy.getActivityHost().getBackActionController().setOnBackActionOnTopListener(this);
        }
        LifecycleManager.getInstance().register(this);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {

        // Only type-70 parameters are handled; any other parameter leaves the dialog, title and
        // flag unchanged.
        if (null != param && param.getType() == 70) {
            ResultDialogSource dialog = (ResultDialogSource) param.getValue();
            backDialog = ResultDialogSource.getDialog(dialog);
            if(backDialog != null){
                // The dialog is dismissed at once and kept only for later back handling.
                backDialog.dismiss();
            }
            if(!TextUtils.isEmpty(ResultDialogSource.getViewName(dialog))){
                titleStruct = new TitleStruct();
                View titleView = TitleBarViewFactory.createTitleText(
                        getContext(), ResultDialogSource.getViewName(dialog));
                titleStruct.setView(titleView);
            }
            backEnabled = ResultDialogSource.isBackEnabled(dialog);
            RequestBuilder builder = new RequestBuilder();
            // The input value goes under key 36721 in command 20477 for this instance; the reply
            // comes back through receive.
            builder.addParam(36721, ResultDialogSource.getInputParam(dialog));
            MiddlewareProxy.sendCommand(FRAME_ID, 20477,
                    getInstanceId(), builder.build(), true, false);
        }

    }

}
