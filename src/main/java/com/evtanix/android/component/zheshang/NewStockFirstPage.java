/*
 * Builds a new-share menu page with five tappable rows. On inflation it also fetches a JSON list
 * of today's new issues over HTTP. onPageFinishInflate creates the UI handler, builds the rows and
 * then starts the request. onSuccess passes the body to parseJson, which sends the parsed list to
 * NewStockFirstPageHandler as message 2. Row clicks go through PagePositionClickListener with each
 * row's number. The static updateNotice and handleItemClick accessors let outside classes call the
 * private methods that fill in the purchase row's notice and route a tapped menu number to its
 * action.
 */
package com.evtanix.android.component.zheshang;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.optimize.ProductChannelManager;
import com.evtanix.optimize.PagePositionClickListener;
import com.evtanix.optimize.DismissDialogClickListener2;
import com.evtanix.optimize.NewStockEntry;
import com.evtanix.optimize.NewStockFirstPageHandler;
import com.evtanix.optimize.LoginGuard;
import com.evtanix.optimize.ZsUtils;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.HttpRequest;
import com.evtanix.optimize.HttpCallback;
import com.evtanix.optimize.HttpLoader;
import com.evtanix.optimize.JsonListParser;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewStockFirstPage extends LinearLayout implements PageComponent, HttpCallback {

    /**
     * 市场键值
     */
    private static final String[] marketKeys = {"上:海:沪", "深:圳"};

    /**
     * 市场名称
     */
    private static final String[] marketNames = {"上海", "深圳"};

    private ProductChannelManager resource;
    private HttpLoader httpTask;
    private HttpRequest httpRequest;
    private NewStockFirstPageHandler uiHandler;

    /**
     * 获取市场名称
     *
     * @param marketCode 市场代码
     */
    private String getMarketName(String marketCode) {
        // Entries are tried in order, and the first contained key decides the name. Example: "深A"
        // returns "深圳". An empty or null code, or one with no match, gives "", so the notice shows
        // nothing between "(" and the tab.
        if (!TextUtils.isEmpty(marketCode)) {
            for (int i = 0; i < marketKeys.length; i++) {
                String[] split = marketKeys[i].split(":");
                for (String key : split) {
                    if (marketCode.contains(key)) {
                        return marketNames[i];
                    }
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * 创建条目视图
     */
    private void buildItemViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Resources resources = getContext().getResources();
        List<NewStockEntry> itemList = new ArrayList<NewStockEntry>();
        // The first row is the only one given the newstock_purchase id. updateNotice finds its
        // notice view through that id, so this row must stay first and keep that id.
        itemList.add(new NewStockEntry(this, R.id.newstock_purchase, R.drawable.xgsg_buy,
                "立即申购", true, null, R.color.xianjiadan_background_buy, 3403,
                resources.getDimension(R.dimen.mytrade_syzjkuang_height)));
        itemList.add(new NewStockEntry(this, R.drawable.xgsg_query, "查询我的申购", true, 3450));
        itemList.add(new NewStockEntry(this, R.drawable.xgsg_query, "查询我的额度", true, 3464));
        itemList.add(new NewStockEntry(this, R.drawable.xgsg_news, "新股发行预告", 4001));
        itemList.add(new NewStockEntry(this, R.drawable.xgsg_guide, "投资者教育",
                resources.getString(R.string.newstock_guide_subtitle), 4000));
        for (int i = 0; i < itemList.size(); i++) {
            RelativeLayout item = (RelativeLayout) inflater.inflate(
                    R.layout.view_newstock_firstpage_item, null);

            // A type of 0 leaves the inflated row without a custom id.
            if (itemList.get(i).type != 0) {
                item.setId(itemList.get(i).type);
            }
            // 设置图标
            ImageView iconView = (ImageView) item.findViewById(R.id.item_icon);
            // The entry's index field is used as the drawable resource for the icon.
            iconView.setBackgroundDrawable(resources.getDrawable(itemList.get(i).index));
            // 设置内容
            TextView contentTitle = (TextView) item.findViewById(R.id.item_content_title);
            contentTitle.setText(itemList.get(i).text);
            contentTitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.weituo_firstpage_font_dark_color));
            // 设置加粗
            if (itemList.get(i).checked) {
                contentTitle.getPaint().setFakeBoldText(true);
            }
            // 设置额外内容
            if (!TextUtils.isEmpty(itemList.get(i).extra)) {
                TextView contentExtra = (TextView) item.findViewById(R.id.item_content_subtitle);
                contentExtra.setVisibility(View.VISIBLE);
                contentExtra.setText(itemList.get(i).extra);
                contentExtra.setTextColor(ResourceUtils.getColor(getContext(), R.color.weituo_firstpage_font_dark_color));
            }
            // 设置通知标签
            if (!TextUtils.isEmpty(itemList.get(i).label)) {
                TextView labelTv = (TextView) item.findViewById(R.id.item_content_notice);
                labelTv.setText(itemList.get(i).label);
                labelTv.setVisibility(View.VISIBLE);
                int columnIndex = itemList.get(i).columnIndex;
                // A columnIndex of -1 means no colour was given, so the label falls back to
                // xianjiadan_background_buy.
                columnIndex = columnIndex == -1 ? R.color.xianjiadan_background_buy : columnIndex;
                labelTv.setTextColor(ResourceUtils.getColor(getContext(), columnIndex));
            }
            // 设置点击事件
            int maxCount = itemList.get(i).maxCount;
            // Each row's maxCount is handed to PagePositionClickListener along with this page.
            item.setOnClickListener(new PagePositionClickListener(this, maxCount));

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) itemList.get(i).buttonHeight);
            // Each row gets a fixed 15-pixel top margin, and its height comes from the entry's
            // buttonHeight.
            lp.setMargins(0, 15, 0, 0);
            addView(item, lp);
        }
    }

    /**
     * 条目点击事件处理
     *
     * @param menuId 菜单标识
     */
    private void handleItemClick(int menuId) {
        // Numbers without a case of their own, such as 3450 and 3464 from the entry list, take the
        // default branch. There they open page menuId, but only when
        // LoginGuard.requestLoginIfNeeded returns false.
        switch (menuId) {
            case 3403:
                // Same login check as the default branch, but the action is dispatched through
                // ZsUtils instead of a RequestMessage.
                if (!LoginGuard.requestLoginIfNeeded(menuId)) {
                    ZsUtils.dispatchAction(menuId, null);
                }
                break;
            case 4001:
                String extra = getResources().getString(R.string.ipo_forshow_url);
                // Opens a browser page titled "新股发行预告" on the ipo_forshow_url address, passed as a
                // RequestParam2 of type 19.
                RequestMessage browserReq = new RequestMessage(1, 1727);
                browserReq.setParam(new RequestParam2(19,
                        CommonBrowserLayout.createCommonBrowserEnity("新股发行预告", extra, "no")));
                MiddlewareProxy.executeAction(browserReq);
                break;
            case 4000:
                // Builds the investor-education URL with an empty second argument and shows it
                // through a DialogRequest. Unlike 3403 and the default branch, there is no login
                // check.
                String url = StringUtils.buildUrl(getResources().getString(R.string.zs_touzizhe_jiaoyu), "");
                MiddlewareProxy.executeAction(new DialogRequest(1, 1, false, url));
                break;
            default:
                if (!LoginGuard.requestLoginIfNeeded(menuId)) {
                    MiddlewareProxy.executeAction(new RequestMessage(0, menuId));
                }
                break;
        }
    }

    /**
     * 更新今日打新信息
     *
     * @param result 解析的数据
     */
    private void updateNotice(List<Map<String, String>> result) {
        // Does nothing if the purchase row has not been built, which is why buildItemViews runs
        // before doHttpRequest.
        View purchaseView = findViewById(R.id.newstock_purchase);
        if (purchaseView != null) {
            TextView noticeView = (TextView) purchaseView.findViewById(R.id.item_content_notice);
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setTextColor(ResourceUtils.getColor(getContext(), R.color.new_red));
            // Null or empty results give the no_newstock_today text. One item gives a single
            // "name(market\tcode)可申购" line. Several items put the count into newstock_info_today,
            // for example 3 issues give format(..., 3).
            if (result != null && result.size() != 0) {
                if (result.size() == 1) {
                    Map<String, String> item = result.get(0);
                    // A null single item leaves the notice visible and red but with its previous
                    // text.
                    if (item != null) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(item.get("STOCKNAME")).append("(").append(getMarketName(item.get("SSDD")))
                                .append("\t").append(item.get("SGCODE")).append(")可申购");
                        noticeView.setText(sb.toString());
                    }
                } else {
                    noticeView.setText(String.format(getContext().getResources().getString(R.string.newstock_info_today), result.size()));
                }
            } else {
                noticeView.setText(getContext().getResources().getString(R.string.no_newstock_today));
            }
        }
    }

    public NewStockFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewStockFirstPage(Context context) {
        super(context);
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
        // The handler is created before the request starts. parseJson drops its result while
        // uiHandler is null.
        uiHandler = new NewStockFirstPageHandler(this);
        buildItemViews();
        doHttpRequest();
    }

    public void doHttpRequest() {
        // Each call makes a new request and loader for today_newstock_url, and this page is the
        // callback.
        httpRequest = new HttpRequest(getResources().getString(R.string.today_newstock_url));
        httpTask = new HttpLoader();
        httpTask.load(httpRequest, this);
    }

    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void onRemove() {
        if (resource != null) {
            resource.clear();
            resource = null;
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * Timeouts and errors are ignored, so on failure the purchase notice keeps the text set by the
     * row layout.
     */
    @Override
    public void onTimeout(Object o, String s) {
    }

    public void onProgress(String s) {
    }

    @Override
    public void onError(Object o, String s) {
    }

    @Override
    public void onSuccess(byte[] content, String charset) {
        // A null body is ignored, so nothing is sent to the handler.
        if (content != null) {
            parseJson(content);
        }
    }

    public void parseJson(byte[] content) {
        List<Map<String, String>> parseJson = null;
        try {
            // The body is decoded as UTF-8 whatever charset onSuccess received. The "data" field
            // is read as a string, and a missing field gives "".
            JSONObject jsonObject = new JSONObject(new String(content, "UTF-8"));
            String mData = jsonObject.optString("data");
            parseJson = JsonListParser.parse(mData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On a decoding or JSON error the method returns before messaging the handler, so the
            // notice is left unchanged.
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (uiHandler != null) {
            Message msg = Message.obtain();
            // Message 2 carries the parsed list, which may be null if JsonListParser returned
            // null.
            msg.what = 2;
            msg.obj = parseJson;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 显示提示弹框
     *
     * @param content 提示内容
     */
    public void showDialog(String content) {
        // The dialog has a single OK button, wired to DismissDialogClickListener2 together with
        // the dialog.
        Dialog dialog = DialogFactory.createDialog(getContext(), "提示", content, "确定");
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new DismissDialogClickListener2(this, dialog));
        dialog.show();
    }

    public static void updateNotice(NewStockFirstPage page, List<Map<String, String>> result) {
        page.updateNotice(result);
    }

    public static void handleItemClick(NewStockFirstPage page, int menuId) {
        page.handleItemClick(menuId);
    }
}
