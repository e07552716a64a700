/*
 * Renders a push message in one of two modes: as content, with a title, a source line and HTML in
 * contentBrowser, or as a full-page URL in the second Browser. toggle decides which views are
 * visible. handleExtendData looks for a "recommended" link and shows the purchase button when it
 * finds one, while setPushMsgAnnexType shows a PDF button with the size formatted by
 * fileSizeFormat. gotoHrefInMall sends an ActionPacket carrying the recommended link to the
 * activity host. onRemove destroys both browsers.
 */
package com.evtanix.android.component.push;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.BaseUrlClickListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.LoadFinishedListener;
import com.evtanix.optimize.MallLinkClickListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息内容展示组件，支持内容和URL两种展示方式
 */
public class PushMessageContentComponent extends LinearLayout implements PageComponent,LoadFinishedListener {

    /**
     * Units step up by 1024 each; the last entry takes any size, however large.
     */
    private static final String[] sizeUnits = {"B", "KB", "MB", "G"};

    private TextView titleView;

    /**
     * Set only by handleExtendData when "recommended" is non-empty, and never cleared in this
     * class.
     */
    private String recommendedUrl;

    private TextView sourceTimeView;

    private View divider;

    private TextView contentView;

    private Button purchase;

    private Button annex;

    private Browser contentBrowser;

    private Browser browser;

    public PushMessageContentComponent(Context context) {
        super(context);
    }

    public PushMessageContentComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRemove() {
        // Both browsers are destroyed and nulled on removal, so no later call may use them.
        if (browser != null) {
            browser.destroy();
            browser = null;
        }

        if (contentBrowser != null) {
            contentBrowser.destroy();
            contentBrowser = null;
        }
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam p) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onLoadFinished(String url) {
    }

    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.message_title);
        sourceTimeView = (TextView) findViewById(R.id.message_source_time);
        contentView = (TextView) findViewById(R.id.message_content);
        browser = (Browser) findViewById(R.id.view_browser);
        // URL-mode load completion is reported to onLoadFinished.
        browser.setLoadFinishedListener(this);
        contentBrowser = (Browser) findViewById(R.id.brower_message_content);
        divider = findViewById(R.id.message_divider);
        purchase = (Button) findViewById(R.id.push_msg_purchase);
        // Purchase clicks go to MallLinkClickListener, which is built with this component.
        purchase.setOnClickListener(new MallLinkClickListener(this));
        annex = (Button) findViewById(R.id.push_msg_annex);
    }

    public void toggle(boolean content) {
        // browser.isShown() serves as the current mode, so toggle acts only when switching.
        // View.isShown also checks ancestors, so while this component is hidden, toggle(true) does
        // nothing and toggle(false) always switches.
        if (content && browser.isShown()) {
            // 显示详情
            divider.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            sourceTimeView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            contentBrowser.setVisibility(View.VISIBLE);

            // The browser being hidden is stopped and cleared so the old page does not keep
            // loading or reappear later.
            browser.stopLoading();
            browser.clearView();
            browser.setVisibility(View.GONE);
        }
        else if (!content && !browser.isShown()) {
            // 显示 URL
            divider.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            sourceTimeView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);

            contentBrowser.stopLoading();
            contentBrowser.clearView();
            contentBrowser.setVisibility(View.GONE);

            browser.setVisibility(View.VISIBLE);
        }
    }

    public void loadContent(String title, String source, String content, String exData) {
        toggle(true);

        titleView.setText(title);
        sourceTimeView.setText(source);
        handleExtendData(exData);
        if (content != null) {
            String temp = null;

            try {
                // Html.fromHtml strips the markup to plain text. A failure leaves temp null, so
                // nothing is loaded.
                if (Html.fromHtml(content) != null) {
                    temp = Html.fromHtml(content).toString();
                }
                else {
                    temp = "";
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(temp)) {
                // Replaces the literal two characters backslash and n, not real newlines, with <br
                // />; for example the text a\nb becomes a<br />b. Empty text loads nothing.
                contentBrowser.loadDataWithBaseURL(null, temp.replace("\\n", "<br />"), "text/html", "UTF-8", null);
            }
        }
    }

    public void loadURL(String title, String source, String url) {
        toggle(false);
        titleView.setText(title);
        sourceTimeView.setText(source);
        // URL mode sets the title and source text as well, but toggle(false) has already hidden
        // them.
        browser.loadUrl(url);
    }

    /**
     * 文件大小格式化
     * @param fileSize
     * @return
     */
    public String fileSizeFormat(String fileSize) {
        String size = "";
        // Worked cases: "500" gives "(500.00B)", "2048" gives "(2.00KB)", and 1572864 becomes 1536
        // KB and then "(1.50MB)". Empty or non-numeric input gives "". Sizes of 1024 G or more
        // stay in G.
        if (TextUtils.isEmpty(fileSize)) return size;

        try {
            double fsize = Double.parseDouble(fileSize);
            DecimalFormat format = new DecimalFormat("#0.00");
            for (int i = 0; i < sizeUnits.length; i++) {

                if ((fsize < 1024) || (i == sizeUnits.length - 1)) {
                    return "(" + format.format(fsize) + sizeUnits[i] + ")";
                }

                fsize = fsize / 1024;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 处理扩展数据
     *
     * @param exData
     */
    public void handleExtendData(String exData) {
        if (!TextUtils.isEmpty(exData)) {
            // The one-argument URLDecoder.decode uses the platform default charset, and it turns
            // "+" into a space.
            String data = URLDecoder.decode(exData);
            try {
                JSONObject jsObj = new JSONObject(data);
                // isNull catches an explicit JSON null, and the empty check catches "". Only then
                // is the link stored and the purchase button shown.
                if (!jsObj.isNull("recommended") && !TextUtils.isEmpty(jsObj.optString("recommended"))) {
                    recommendedUrl = jsObj.optString("recommended");
                    purchase.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据附件类型设置附件按钮
     * @param params
     */
    public void setPushMsgAnnexType(Map<String, String> params){

        // Only a fileType of PDF, in any case, shows the annex button. Its text is the resource
        // tip plus the formatted pdfSize, and its click goes to BaseUrlClickListener with the full
        // parameter map.
        if (params != null && !params.isEmpty()) {
        String type = params.get("fileType");
            if ("PDF".equalsIgnoreCase(type)) {
                String sizeL = params.get("pdfSize");
                String size = fileSizeFormat(sizeL);
                String tips = getContext().getResources().getString(R.string.company_notice_clickfile_nosize);
                annex.setVisibility(View.VISIBLE);
                annex.setText(tips + size);
                annex.setOnClickListener(new BaseUrlClickListener(this,params));
            }
        }
    }


    /**
     * 商城链接转跳
     */
    public void gotoHrefInMall() {
        // Without a stored recommended link, nothing is sent.
        if (recommendedUrl == null || "".equals(recommendedUrl)) {
            return;
        }

        AppInfo appInfo = RequestDispatcher.getActivityHost();

        if (appInfo != null) {

            // The packet carries the link as a RequestParam2 built with 4. It is sent only when
            // RequestDispatcher has an activity host.
            ActionPacket actionPacket = new ActionPacket(0, 3425);
            RequestParam2 param = new RequestParam2(4, recommendedUrl);
            actionPacket.setParam(param);
            appInfo.sendPacket(actionPacket);

        }
    }
}
