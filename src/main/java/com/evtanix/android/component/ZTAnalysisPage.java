/*
 * Displays a pull-to-refresh list of analysis entries, each holding a code, name, rate, related
 * stocks and an optional news item, all parsed from a JSON array fetched over HTTP.
 * onPageFinishInflate builds the views and starts the first asynchronous request, which also shows
 * a waiting dialog. The HTTP callbacks do no UI work themselves: each one sends a message with its
 * own what code to a UiHandler bound to the main looper. parseItems replaces the items list and
 * refreshes the adapter, and the reload layout and the feedback bar are shown or re-themed
 * depending on their visibility and on stored preferences. onRemove drops the loader, the adapter,
 * the items and the feedback view.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtanix.optimize.AnalysisItem;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.FeedbackCloseListener;
import com.evtanix.optimize.FeedbackClickListener;
import com.evtanix.optimize.HttpCallback;
import com.evtanix.optimize.HttpLoader;
import com.evtanix.optimize.HttpRequest;
import com.evtanix.optimize.ItemClickHandler;
import com.evtanix.optimize.ItemViewHolder;
import com.evtanix.optimize.ListRefreshListener;
import com.evtanix.optimize.NewsClickListener;
import com.evtanix.optimize.NewsItem2;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PullModes;
import com.evtanix.optimize.ReloadClickListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StockItem;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.UiHandler;
import com.evtanix.optimize.ZtListAdapter;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZTAnalysisPage extends RelativeLayout implements
        PageComponent, ComponentContainer, HttpCallback {

    /**
     * The String constants below are keys and String.format patterns; the %d and %s patterns
     * expect an integer and a string argument.
     */
    public static final String CBAS_ZTANALYSIS = "g_hangqing_hushen_zhangtingfenxi";
    /**
     * 股票代码
     */
    public static final String CBAS_ZTANALYSIS_STOCK_STR = "%d";
    /**
     * 板块代码
     */
    public static final String CBAS_ZTANALYSIS_BANKUAI_STR = "%d.bankuai";
    /**
     * 原因代码
     */
    public static final String CBAS_ZTANALYSIS_REASON_STR = "%d.yuanyin";
    /**
     * 新闻id
     */
    public static final String CBAS_ZTANALYSIS_RESAON_SEQ = "free_iwencai_result";

    public static final String CBAS_ZTANALYSIS_FANKUI_STR = "fankui";
    
    /**
     * The single %s placeholder takes one string argument.
     */
    public static final String CBAS_ZTANALYSIS_FANKUI_SEQ = "free_cate_%s";
    /**
     * 涨停
     */
    public static final String JSON_KEY_DATA = "data";
    /**
     * These are the field names that parseItems looks up in each JSON entry and in its data and
     * news objects.
     */
    public static final String JSON_KEY_ID = "id";
    public static final String JSON_KEY_TYPE = "type";
    public static final String JSON_KEY_CHANGE = "change";

    /**
     * 题材
     */
    public static final String JSON_KEY_NEWS = "news";
    public static final String JSON_KEY_TITLE = "title";
    public static final String JSON_KEY_SEQ = "seq";
    public static final String JSON_KEY_CONTENT_TITLE = "content_title";
    public static final String JSON_KEY_CONTENT_TYPE = "content_type";
    public static final String JSON_KEY_SUMM = "summ";
    public static final String JSON_KEY_URL = "url";
    public static final String JSON_KEY_DATE = "date";

    public static final String JSON_KEY_MESSAGE = "message";

    public static final String JSON_KEY_SUCCESS = "success";

    public static final String JSON_KEY_CODE = "code";

    public static final String JSON_KEY_NAME = "name";

    public static final String JSON_KEY_RATE = "rate";

    /**
     * parseItems replaces the whole list rather than editing it, and onRemove clears it and sets
     * it to null, so a parse after removal works on a fresh list while the adapter reference stays
     * null.
     */
    public ArrayList<AnalysisItem> items = new ArrayList<AnalysisItem>();
    ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    public ZtListAdapter adapter = null;
    /**
     * The dialog is created lazily by showWaitingDialog and set back to null on dismiss, so each
     * wait after a dismiss uses a new instance.
     */
    android.app.ProgressDialog waitingDialog = null;
    public HttpLoader requester = null;
    /**
     * 刷新按钮整体布局
     */
    RelativeLayout reloadLayout;
    /**
     * Set from a runtime parameter and reset once the feedback bar has been added, so the bar is
     * added at most once per true value.
     */
    private boolean feedbackPending = false;
    private View feedbackView = null;

    /**
     * Bound to the main looper, so messages sent from the HTTP callbacks on any thread are handled
     * on the UI thread.
     */
    private Handler handler = new UiHandler(this, Looper.getMainLooper());


    /**
     * None of the constructors builds views; that is left to onPageFinishInflate, so the list and
     * adapter stay null until the page has finished inflating.
     */
    public ZTAnalysisPage(Context context) {
        super(context);
    }

    public ZTAnalysisPage(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public ZTAnalysisPage(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 供外部类设置反馈视图
     */
    public static View accessSetFeedbackView(ZTAnalysisPage page, View view) {
        // The same view is returned so the caller can use it in the same expression.
        page.feedbackView = view;
        return view;
    }

    /**
     * 供外部类请求数据
     */
    public static void accessRequestNews(ZTAnalysisPage page) {
        page.requestNews();
    }

    /**
     * 供外部类绑定新闻点击
     */
    public static void accessBindNewsClick(ZTAnalysisPage page, LinearLayout layout, NewsItem2 newsItem,
            AnalysisItem item, int pos) {
        page.bindNewsClick(layout, newsItem, item, pos);
    }

    /**
     * 供外部类刷新列表项主题
     */
    public static void accessApplyItemTheme(ZTAnalysisPage page, ItemViewHolder viewHolder, int position) {
        page.applyItemTheme(viewHolder, position);
    }

    /**
     * 供外部类绑定列表项点击
     */
    public static void accessBindItemClick(ZTAnalysisPage page, AnalysisItem item, RelativeLayout rlWrapper,
            int position) {
        page.bindItemClick(item, rlWrapper, position);
    }

    /**
     * 供外部类解析数据
     */
    public static void accessParseItems(ZTAnalysisPage page, JSONArray array) {
        page.parseItems(array);
    }

    /**
     * 供外部类获取反馈视图
     */
    public static View accessFeedbackView(ZTAnalysisPage page) {
        return page.feedbackView;
    }

    /**
     * 供外部类隐藏刷新布局
     */
    public static void accessHideReloadLayout(ZTAnalysisPage page) {
        page.hideReloadLayout();
    }

    /**
     * 供外部类获取下拉刷新列表
     */
    public static PullToRefreshListView accessPullToRefreshListView(ZTAnalysisPage page) {
        return page.pullToRefreshListView;
    }

    /**
     * 供外部类关闭等待框
     */
    public static void accessDismissWaitingDialog(ZTAnalysisPage page) {
        page.dismissWaitingDialog();
    }

    /**
     * 供外部类显示刷新布局
     */
    public static void accessShowReloadLayout(ZTAnalysisPage page) {
        page.showReloadLayout();
    }

    /**
     * reloadLayout and the pull-to-refresh list are looked up first because the ListView is taken
     * from the refresh wrapper, and the header and adapter are attached to that inner ListView.
     */
    private void initViews() {
        reloadLayout = (RelativeLayout) findViewById(R.id.reload_layout);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.zt_analysis_pulltorefresh_listview);
        pullToRefreshListView.setShowIndicator(false);
        pullToRefreshListView.setMode(PullModes.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new ListRefreshListener(this));
        listView = pullToRefreshListView.getRefreshableView();

        // setOverScrollMode only exists from Gingerbread on, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        listView.setDivider(getResources().getDrawable(R.drawable.transparent));
        listView.setSelector(getResources().getDrawable(R.drawable.transparent));

        // An empty transparent header as tall as the item top margin puts space above the first
        // entry.
        View headerView = new View(this.getContext());
        int height = getResources().getDimensionPixelSize(R.dimen.zt_analysis_item_margin_top);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height));
        headerView.setBackgroundResource(R.drawable.transparent);
        listView.addHeaderView(headerView);

        // The adapter is set after the header is added, so the header is part of the list from its
        // first layout.
        adapter = new ZtListAdapter(this);

        listView.setAdapter(adapter);
    }

    private void bindNewsClick(LinearLayout layout, NewsItem2 newsItem, AnalysisItem item, int pos) {
        // A click listener is attached only when both the layout and the news item exist, so
        // entries without news stay unclickable.
        if (null != layout && null != newsItem) {
            layout.setOnClickListener(new NewsClickListener(this, newsItem, item));
        }
    }

    private void applyItemTheme(ItemViewHolder viewHolder, int position) {
        // Colors and the selector come through ResourceUtils, so the theme in force when the row
        // is bound decides the values.
        int color1 = ResourceUtils.getColor(this.getContext(),
                R.color.text_dark_color);// 大白的颜色
        int color2 = ResourceUtils.getColor(this.getContext(),
                R.color.text_light_color);// 小灰的颜色
        int color3 = ResourceUtils.getColor(this.getContext(),
                R.color.company_notice_content_date_color);// 新闻日期的颜色
        int drawableId = ResourceUtils.getDrawableRes(this.getContext(),
                R.drawable.zt_analysis_list_item_seletor);
        int color4 = ResourceUtils.getColor(this.getContext(),
                R.color.zt_analysis_item_divider_color);// 分割线颜色

        viewHolder.contentLayout.setBackgroundColor(ResourceUtils.getColor(this
                .getContext(), R.color.kline_label_backgroud));
        // The first row's top divider takes the page background color, so no divider line shows
        // above the first entry; all other dividers use the divider color.
        if (position == 0) {
            viewHolder.topDivider.setBackgroundColor(ResourceUtils.getColor(this
                    .getContext(), R.color.global_bg));
        }
        else {
            viewHolder.topDivider.setBackgroundColor(color4);
        }
        viewHolder.middleDivider.setBackgroundColor(color4);
        viewHolder.bottomDivider.setBackgroundColor(color4);
        viewHolder.stockNameText.setTextColor(color1);
        viewHolder.stockInfoText.setTextColor(color2);
        viewHolder.newsTitleText.setTextColor(color1);
        viewHolder.newsDateText.setTextColor(color3);
        viewHolder.newsSummaryText.setTextColor(color2);
        viewHolder.stockLayout.setBackgroundResource(drawableId);
        viewHolder.newsLayout.setBackgroundResource(drawableId);
        viewHolder.bottomSpaceView.setBackgroundColor(ResourceUtils.getColor(this
                .getContext(), R.color.global_bg));
    }

    private void bindItemClick(AnalysisItem item, RelativeLayout rlWrapper, int position) {
        // Without the wrapper layout no listener is attached, and the position argument is not
        // used.
        if (null != rlWrapper) {
            rlWrapper.setOnClickListener(new ItemClickHandler(this, item));
        }
    }

    /**
     * Missing fields do not throw: org.json optString gives an empty string and optDouble gives
     * NaN, while getJSONObject throws JSONException if an element is not an object, which ends the
     * loop with the list only partly filled and skips the adapter refresh.
     */
    private void parseItems(JSONArray array) {
        items = new ArrayList<AnalysisItem>();
        JSONObject object = null;
        AnalysisItem item = null;
        StockItem stockItem = null;
        NewsItem2 newsItem = null;
        try {
            for (int i = 0; i < array.length(); i++) {
                item = new AnalysisItem(this);
                object = array.getJSONObject(i);
                String code = object.optString(JSON_KEY_CODE);
                String name = object.optString(JSON_KEY_NAME);
                double rate = object.optDouble(JSON_KEY_RATE);
                JSONArray dataArray = object.optJSONArray(JSON_KEY_DATA);
                ArrayList<StockItem> datas = null;
                // stocks stays null, not an empty list, when the data array is missing or empty,
                // so readers of item.stocks must check for null.
                if (null != dataArray && dataArray.length() > 0) {
                    datas = new ArrayList<StockItem>();
                    for (int j = 0; j < dataArray.length(); j++) {
                        stockItem = new StockItem(this);
                        JSONObject dataObj = dataArray.getJSONObject(j);
                        String id = dataObj.optString(JSON_KEY_ID);
                        String stockName = dataObj.optString(JSON_KEY_NAME);
                        String stockType = dataObj.optString(JSON_KEY_TYPE);
                        double change = dataObj.optDouble(JSON_KEY_CHANGE);
                        stockItem.id = id;
                        // The same JSON id value goes into both the id and the code of the stock
                        // item.
                        stockItem.code = id;
                        stockItem.name = stockName;
                        stockItem.type = stockType;
                        stockItem.change = change;
                        datas.add(stockItem);
                    }
                }
                // newsItem is reset for each entry so a missing news object gives null instead of
                // the previous entry's news.
                newsItem = null;
                JSONObject newsObject = object.optJSONObject(JSON_KEY_NEWS);
                if (null != newsObject) {
                    newsItem = new NewsItem2(this);
                    String title = newsObject.optString(JSON_KEY_TITLE);
                    String seq = newsObject.optString(JSON_KEY_SEQ);
                    String contentTitle = newsObject.optString(JSON_KEY_CONTENT_TITLE);
                    String contentType = newsObject.optString(JSON_KEY_CONTENT_TYPE);
                    String summ = newsObject.optString(JSON_KEY_SUMM);
                    String url = newsObject.optString(JSON_KEY_URL);
                    String date = newsObject.optString(JSON_KEY_DATE);
                    newsItem.title = title;
                    newsItem.seq = seq;
                    newsItem.contentTitle = contentTitle;
                    newsItem.contentType = contentType;
                    newsItem.summ = summ;
                    newsItem.url = url;
                    newsItem.date = date;
                }
                item.code = code;
                item.name = name;
                item.rate = rate;
                item.stocks = datas;
                item.news = newsItem;
                items.add(item);
            }
            // adapter is null after onRemove, and the check keeps a late response from throwing
            // there.
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            // A successful parse hides the reload prompt if it is visible.
            if (null != reloadLayout && reloadLayout.getVisibility() == View.VISIBLE) {
                hideReloadLayout();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A visible feedback bar is only re-themed; otherwise showFeedbackIfNeeded decides whether to
     * add it.
     */
    private void refreshFeedback() {
        if (null != feedbackView && feedbackView.getVisibility() == View.VISIBLE) {
            tintFeedbackView();
        }
        else {
            showFeedbackIfNeeded();
        }
    }
    
    private void tintFeedbackView() {
        // The lookup uses the feedback view, so it only works after showFeedbackIfNeeded has
        // inflated and added that view.
        LinearLayout rlWraper = (LinearLayout)feedbackView.findViewById(R.id.zt_analysis_feedback_ll);
        rlWraper.setBackgroundColor(ResourceUtils.getColor(this.getContext(), R.color.pankou_dxjl_declare_share_button_color));
    }

    private void showFeedbackIfNeeded() {
        // Both values come from the same preference file; the bar is added only when the stored
        // count is exactly 3, feedbackPending is true and no close has been stored, so a count of
        // 2 or 4 never shows it.
        int times = SharedPrefHelper.getInt(this.getContext(),
                "_sp_hexin_hangqing", "hangqing_hushen_zt_enter_times", 0);
        boolean hasClosed = SharedPrefHelper.getBoolean(this.getContext(),
                "_sp_hexin_hangqing", "hangqing_hushen_zt_feedback_close", false);
        if (times == 3 && this.feedbackPending && !hasClosed) {
            // feedbackPending is cleared before the view is added, so a later foreground does not
            // add a second bar.
            feedbackPending = false;
            feedbackView = LayoutInflater.from(this.getContext()).inflate(R.layout.zt_analysis_new_feedback, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The bar spans the width and sits at the bottom of this RelativeLayout, over the
            // list.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(feedbackView, layoutParams);
            RelativeLayout rlWraper = (RelativeLayout)feedbackView.findViewById(R.id.zt_analysis_feedback_rl);
            rlWraper.setOnClickListener(new FeedbackClickListener(this));

            ImageView imgClose = (ImageView)feedbackView.findViewById(R.id.zt_analysis_close_img);
            imgClose.setOnClickListener(new FeedbackCloseListener(this));

        }
    }

    private void applyReloadTheme() {
        // Theming is applied only while the reload layout is visible; showReloadLayout calls this
        // after making it visible, so the colors are set on each show.
        if (null != reloadLayout && reloadLayout.getVisibility() == View.VISIBLE) {
            // 主题刷新刷新按钮提示语颜色
            ((TextView) findViewById(R.id.reload_textView)).setTextColor(ResourceUtils
                    .getColor(this.getContext(), R.color.text_light_color));
            ((ImageView) findViewById(R.id.reload_imageView)).setImageResource(ResourceUtils.getDrawableRes(
                    this.getContext(), R.drawable.network_error_tip_icon));
            TextView refreshBtn = (TextView) findViewById(R.id.refresh_btn);
            refreshBtn.setTextColor(ResourceUtils.getColor(this.getContext(),
                    R.color.text_light_color));
            refreshBtn.setBackgroundResource(ResourceUtils.getDrawableRes(this.getContext(),
                    R.drawable.network_error_refresh_btn_bg));
        }

    }

    /**
     * Visibility is set before applyReloadTheme because that method does nothing while the layout
     * is hidden.
     */
    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
        applyReloadTheme();
        reloadLayout.setOnClickListener(new ReloadClickListener(this));
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    private void showWaitingDialog() {
        String text = getResources().getString(R.string.waiting_dialog_notice);
        // One dialog is reused until it is dismissed; show throws BadTokenException when the
        // window is no longer valid, and that is caught and printed.
        if (waitingDialog == null) {
            waitingDialog = new android.app.ProgressDialog(this.getContext());
        }
        waitingDialog.setMessage(text);
        try {
            waitingDialog.show();
        }
        catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void dismissWaitingDialog() {
        if (waitingDialog != null) {
            try {
                // Any exception from cancel is printed and the reference is still cleared.
                waitingDialog.cancel();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            waitingDialog = null;
        }
    }

    /**
     * The request is marked asynchronous, so the response arrives through onSuccess, onError or
     * onTimeout; the loader is created once and reused, and the waiting dialog is shown right
     * after the send.
     */
    private void requestNews() {
        String url = getResources().getString(R.string.zt_analysis_data_url_new);
        final HttpRequest request = new HttpRequest(url);// 定义请求类
        request.isAsync = true;
        if (requester == null) {
            requester = new HttpLoader();
        }
        requester.sendRequest(request, this);
        showWaitingDialog();
    }

    /**
     * 通知处理
     * 
     * @param info
     * @return
     */
    public int OnNotifyProcess(String info) {
        return 0;
    }

    /**
     * 获取是否需要显示底栏，返回true显示，false隐藏。
     * 
     * @return
     */
    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        // The title keeps its defaults and adds a search view on the right.
        title.setRightView(TitleBarViewFactory
                .createSearchView(this.getContext()));
        return title;
    }

    /**
     * 是否锁屏
     */
    @Override
    public void lock() {
    }

    /**
     * 显示出来时调用
     */
    @Override
    public void onActivity() {
    }

    /**
     * 返回后台时调用
     */
    @Override
    public void onBackground() {
    }

    /**
     * 显示在container的后台时调用
     */
    @Override
    public void onComponentContainerBackground() {
    }

    /**
     * 显示在container的前台时调用
     */
    @Override
    public void onComponentContainerForeground() {
    }

    /**
     * 在container中删除时调用
     */
    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onError(Object requester, String error) {
        // The three callbacks use distinct what codes, 0 for success, 1 for error and 2 for
        // timeout, which tell the handler which outcome arrived.
        handler.sendEmptyMessage(1);

    }

    /**
     * 返回前台时调用
     */
    @Override
    public void onForeground() {
        // Foreground reapplies the theme-dependent colors to the background, the reload prompt,
        // the list rows and the feedback bar.
        setBackgroundColor(ResourceUtils.getColor(this.getContext(),
                R.color.global_bg));
        applyReloadTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshFeedback();
    }

    /**
     * onMenuItemSelected
     * 
     * @param item
     * @return
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
        // The views must exist before the request goes out, because the response is applied to the
        // adapter and the reload layout.
        initViews();
        requestNews();
    }

    public void onProgress(String progress) {

    }

    /**
     * onRemove
     */
    @Override
    public void onRemove() {
        // Dropping the loader here does not cancel a request already sent; a late response still
        // reaches the handler, and parseItems checks the adapter for null.
        if (requester != null) {
            requester = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }

        // The feedback view is removed from the layout before its reference is cleared, so the
        // view is not left attached.
        if (null != feedbackView) {
            this.removeView(feedbackView);
            feedbackView = null;
        }
    }

    @Override
    public void onSuccess(byte[] data, String mode) {
        String result = null;
        // A null body, or a failed UTF-8 decode, is still sent as a success message, with a null
        // string.
        if (data != null) {
            try {
                result = new String(data, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Message message = new Message();
        message.what = 0;
        message.obj = result;
        // The decoded text travels in message.obj so that parsing and UI updates happen on the
        // main looper.
        handler.sendMessage(message);
    }

    @Override
    public void onTimeout(Object requester, String info) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only parameters with type 0 and code 59 set the flag; their value must be a non-null
        // Boolean, or the cast and unboxing throw.
        if (param.getType() == 0 && param.getCode() == 59) {
            feedbackPending = (Boolean) param.getValue();
        }
    }

    @Override
    public void unlock() {

    }
}
