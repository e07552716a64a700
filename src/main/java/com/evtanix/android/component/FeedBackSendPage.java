/*
 * A feedback page that lets the user type a question, attach one picture and send it, and that
 * lists earlier feedback with any replies below the form. The constructor that takes an
 * AttributeSet reads the submit and reply URLs, the inflater, the progress dialog and the upload
 * listener; onFinishInflate then binds the views and attaches listener objects from the optimize
 * package. onForeground applies colours, registers this page as marker and upload target, obtains
 * market info either from the session or through a request answered in receive, and fetches
 * replies on the thread pool. Suggested help articles flow from setData into the shared
 * searchItems list and through handler messages that open, refresh or close the popup. The static
 * access methods let the helper classes reach private state.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.optimize.FeedbackTextWatcher;
import com.evtanix.optimize.AddPictureClickListener;
import com.evtanix.optimize.SendClickListener;
import com.evtanix.optimize.BackClickListener;
import com.evtanix.optimize.ReplyRequestTask;
import com.evtanix.optimize.ShowRepliesTask;
import com.evtanix.optimize.PopupCloseClickListener;
import com.evtanix.optimize.UrlRequestTask;
import com.evtanix.optimize.SearchResultAdapter;
import com.evtanix.optimize.SearchItem;
import com.evtanix.optimize.ReplyItem;
import com.evtanix.optimize.UploadListener;
import com.evtanix.optimize.FeedbackUploadListener;
import com.evtanix.optimize.FileUploader;
import com.evtanix.optimize.MarkerManager;
import com.evtanix.optimize.Marker;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.ProgressWaitingDialog;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.BitmapCacheManager;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.BitmapUtils;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackSendPage extends LinearLayout implements PageComponent, Marker, DataReceiver {

    /**
     * Category code for which updateSendable clears the sendable flag; it is compared against
     * cate, which comes from parseRuntimeParam.
     */
    public static final String FEEDBACK_HKUS_CATE = "12";

    //新版涨停分析
    public static final String FEEDBACK_ZT_ANALYSIS_NEW = "15";

    private TextView textTitle, picTitle;
    private EditText textEdit;
    private ImageView picPreview,picAdd;
    private Button sendButton;
    private LinearLayout replyContainer;
    /**
     * 上传图片的本地路径
     */
    private String picPath = null;
    /**
     * Feedback submit address read from resources in the AttributeSet constructor; the page only
     * hands it out through accessSubmitUrl.
     */
    private String submitUrl = null;

    /**
     * Base address for the reply query; requestReplies appends "op=" straight onto it with no
     * separator, so the resource value must already end with "?" or "&".
     */
    private String replyInfoUrl = null;
    private LayoutInflater inflater;
    private ProgressWaitingDialog progressDialog;
    /**
     * Feedback category sent with every upload as "cate"; "0" unless parseRuntimeParam received a
     * string parameter of value type 26.
     */
    private String cate = "0";
    /**
     * Read by helpers through accessIsSendable; updateSendable recomputes it on each onForeground
     * from cate.
     */
    private boolean sendable = true;
    private String marketInfo;//框架行情
    private TextView naviTitle;//导航的标题
    private ImageView backImage;//返回按钮
    private View titleBar;

    /**
     * Preview decode size, set to the same square value on every onForeground; both stay 0 until
     * the page has come to the foreground once.
     */
    private int picWidth;
    private int picHeight;

    //推荐问题查询窗口
    private PopupWindow searchPopup = new PopupWindow(getContext());
    //发现推荐处理handler
    private Handler handler = new Handler() {

        // Runs on the looper of the thread that built the page, so setData can be called from a
        // worker thread and still touch the popup safely on that looper.
        @Override
        public void handleMessage(Message msg) {
            // Message 0 closes the popup, 1 builds and shows it, and 2 refreshes an open popup
            // with the current searchItems.
            switch (msg.what) {
                case 0:
                    dismissPopup(searchPopup);
                    break;
                case 1:
                    showSearchPopup();
                    break;
                case 2:
                    // An open popup is closed instead of refreshed once the adapter reports no
                    // items, so an empty suggestion box is never left on screen.
                    if (searchPopup != null && searchPopup.isShowing() && searchAdapter != null) {
                        searchAdapter.notifyDataSetChanged();
                        if (searchAdapter.getCount() <= 0) {
                            dismissPopup(searchPopup);
                        }
                    }
                    break;
            }
        }

    };
    /**
     * Created lazily the first time the popup is shown and then reused, so every later popup
     * shares the same adapter.
     */
    private SearchResultAdapter searchAdapter;
    /**
     * Shared by setData, which fills it, the adapter, which displays it, and dismissPopup, which
     * empties it.
     */
    private List<SearchItem> searchItems = new ArrayList<SearchItem>();
    
    /**
     * Registered with FileUploader in onForeground and removed in onRemove, so upload callbacks
     * reach only the page in front.
     */
    private UploadListener listener;

    /**
     * Sets up none of the URLs, the inflater, the dialog or the upload listener; only the
     * AttributeSet constructor does that.
     */
    public FeedBackSendPage(Context context) {
        super(context);
    }

    /**
     * The constructor used when the page is inflated from XML; it prepares every member that later
     * lifecycle calls depend on.
     */
    public FeedBackSendPage(Context context, AttributeSet set) {
        super(context, set);
        listener = new FeedbackUploadListener(this);
        submitUrl = context.getResources().getString(R.string.feedback_submit_url);
        progressDialog = new ProgressWaitingDialog(context, R.style.HXNoMessageDialogStyle);
        // Used by createReplyView and showSearchPopup; when it is null, createReplyView returns
        // null.
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        replyInfoUrl = context.getResources().getString(R.string.feedback_get_replyinfo_url);
    }

    public FeedBackSendPage(Context context,
                            AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Views can only be looked up after inflation completes, so binding happens here rather than
     * in a constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Tears down in reverse of onForeground: unregisters the instance, clears the marker and the
     * upload listener, releases the dialog, closes the popup, then drops pending messages.
     */
    @Override
    public void onRemove() {
        InstanceRegistry.unregister(this);
        MarkerManager.getInstance().setMarker((Marker) null);
        FileUploader.getInstance().setListener(null);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.release();
            progressDialog = null;
        }
        dismissPopup(searchPopup);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // After this, setData and the handler accessor see null, so no popup message can be
            // queued for a removed page.
            handler = null;
        }
    }

    @Override
    public void onActivity() {
    }

    /**
     * Clearing queued messages keeps a popup requested by setData from appearing while the page is
     * in the background.
     */
    @Override
    public void onBackground() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        dismissPopup(searchPopup);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Rebuilds foreground state on each visit, since onBackground and onRemove tear parts of it
     * down.
     */
    @Override
    public void onForeground() {
        // The preview is square, e.g. a 120 px dimension gives a 120 by 120 decode target.
        picHeight = getResources().getDimensionPixelSize(R.dimen.feedback_sendpage_pic_area_image_height);
        picWidth = picHeight;
        applyTheme();
        MarkerManager.getInstance().setMarker(this);
        FileUploader.getInstance().setListener(listener);
        // Market info is requested only when neither this page nor the user session already holds
        // a non-empty value; the answer arrives in receive.
        if (marketInfo == null || "".equals(marketInfo)) {
            AppSettings us = MiddlewareProxy.getUserSession();
            if (us != null) {
                marketInfo = us.getMarketInfo();
            }
            if (marketInfo == null || "".equals(marketInfo)) {
                sendStatistics();//发送协议请求
            }
        }
        // The reply list is refetched on every foreground, so replies posted meanwhile appear.
        requestReplies();
        updateSendable();
        // Clearing focus keeps the edit box from holding focus each time the page is shown.
        textEdit.clearFocus();
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * Any other parameter, including null, resets cate to "0" so an earlier category does not
     * carry over.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null && param.getValueType() == 26 && param.getValue() instanceof String) {
            this.cate = (String) param.getValue();
        } else {
            this.cate = "0";
        }
    }

    /**
     * A non-empty subtitle is also stored in the session, so the next onForeground reads it from
     * there instead of sending another request.
     */
    @Override
    public void receive(QuoteBase data) {
        if (data instanceof NamedItem) {
            marketInfo = ((NamedItem) data).getSubtitle();
            if (marketInfo != null && !"".equals(marketInfo)) {
                AppSettings as = MiddlewareProxy.getUserSession();
                if (as != null) {
                    as.setMarketInfo(marketInfo);
                }
            }
        }
    }

    @Override
    public void request() {
    }

    /**
     * 创建用户的问题视图
     */
    private View createReplyView(ReplyItem replyData) {
        // Returns null when the inflater or the item is missing, e.g. on a page built with the
        // one-argument constructor.
        View view = null;
        if (inflater != null && replyData != null) {
            // Inflating against replyContainer without attaching gives the row the container's
            // layout params; the caller adds it.
            view = inflater.inflate(R.layout.view_feedback_reply_item, replyContainer, false);
            final TextView timeView = (TextView) view.findViewById(R.id.item_user_time);
            timeView.setTextColor(ResourceUtils.getColor(getContext(),
                    R.color.feedback_reply_time_color));
            timeView.setText(replyData.feedbackTime);

            ImageView imageView = (ImageView) view.findViewById(R.id.item_user_icon);
            imageView.setImageBitmap(ResourceUtils.getBitmap(getContext(), R.drawable.feedback_user_icon));
            final TextView feedbackView = (TextView) view.findViewById(R.id.item_user_feedbackcontent);
            feedbackView.setTextColor(ResourceUtils.getColor(getContext(),
                    R.color.feedback_reply_content_color));
            feedbackView.setText(replyData.feedbackContent);
            feedbackView.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(),
                    R.drawable.feedback_item_content_bg));

            // The reply half of the row stays hidden unless there is reply text; the literal text
            // "null" is excluded as well, since org.json's optString yields that text for a JSON
            // null value.
            if (replyData.replyContent != null && !"".equals(replyData.replyContent)
                    && !"null".equals(replyData.replyContent)) {
                View content = view.findViewById(R.id.item_ths_content);
                content.setBackgroundColor(ResourceUtils.getColor(getContext(),
                        R.color.global_bg));
                content.setVisibility(View.VISIBLE);

                final TextView thstimeView = (TextView) view.findViewById(R.id.item_ths_time);
                thstimeView.setTextColor(ResourceUtils.getColor(getContext(),
                        R.color.feedback_reply_time_color));
                thstimeView.setText(replyData.replyTime);
                ImageView thsImageView = (ImageView) view.findViewById(R.id.item_ths_icon);
                thsImageView.setImageBitmap(ResourceUtils.getBitmap(getContext(), R.drawable.feedback_ths_icon));
                final TextView thsfeedbackView = (TextView) view.findViewById(R.id.item_ths_feedbackcontent);
                thsfeedbackView.setText(replyData.replyContent);
                thsfeedbackView.setTextColor(ResourceUtils.getColor(getContext(),
                        R.color.feedback_reply_content_color));
                thsfeedbackView.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(),
                        R.drawable.reply_item_content_bg));
            }
        }
        return view;
    }

    /**
     * 构建用户输入的问题后,在线搜索的地址
     */
    private String buildSearchUrl(Editable input) {
        // Returns null if encoding or formatting throws; e.g. input " a b " is trimmed to "a b",
        // encoded to "a+b" and placed into the format string from resources.
        String url = null;
        try {
            String str = input.toString().trim();
            str = URLEncoder.encode(str, "utf-8");
            url = String.format(getContext().getResources().getString(R.string.feedback_search_url), str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 解析意见反馈平台返回的json数据
     */
    private ArrayList<ReplyItem> parseReplies(String jsonStr) {
        // Returns null when "code" is not 0, when "result" is absent or empty, or when parsing
        // throws, including a missing "code"; missing string fields become "".
        ArrayList<ReplyItem> list = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.getInt("code") == 0) {
                JSONArray array = json.optJSONArray("result");
                if (array != null && array.length() > 0) {
                    ReplyItem replyData = null;
                    int length = array.length();
                    // Sized to the array length, since one entry is added per array element.
                    list = new ArrayList<ReplyItem>(length);
                    JSONObject mJsonObject = null;
                    for (int i = 0; i < length; i++) {
                        mJsonObject = array.getJSONObject(i);
                        if (mJsonObject != null) {
                            replyData = new ReplyItem(this);
                            replyData.feedbackTime = mJsonObject.optString("feedback_time");
                            replyData.feedbackContent = mJsonObject.optString("feedback_content");
                            replyData.replyTime = mJsonObject.optString("reply_time");
                            replyData.replyContent = mJsonObject.optString("reply_content");
                        }
                        list.add(replyData);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 绑定资源组件
     */
    private void bindViews() {
        // All lookups assume the inflated layout contains these ids; a missing id would make the
        // listener setup below fail.
        textTitle = (TextView) findViewById(R.id.feedback_text_title);
        picTitle = (TextView) findViewById(R.id.feedback_pic_title);
        textEdit = (EditText) findViewById(R.id.feedback_text_edit);
        picPreview = (ImageView) findViewById(R.id.feedback_pic_perview);
        picAdd = (ImageView) findViewById(R.id.feedback_pic_add);
        sendButton = (Button) findViewById(R.id.feedback_send_button);
        replyContainer = (LinearLayout) findViewById(R.id.feedback_replay_content);

        naviTitle = (TextView) findViewById(R.id.navi_title);
        backImage = (ImageView) findViewById(R.id.backimg);
        titleBar = findViewById(R.id.title);

        // Text changes are handed to a watcher that holds this page and works through the static
        // access methods.
        textEdit.addTextChangedListener(new FeedbackTextWatcher(this));

        picAdd.setOnClickListener(new AddPictureClickListener(this));

        sendButton.setOnClickListener(new SendClickListener(this));
        // The send button starts disabled; in this class only onNotifyImageReceivedSuccess enables
        // it, other callers use accessSetSendBtnClickable.
        setSendBtnClickable(false);

        /**
         * 导航的标题
         */
        naviTitle.setText(getResources().getString(R.string.feebback_help));
        backImage.setOnClickListener(new BackClickListener(this));
    }

    /**
     * 应用换肤
     */
    private void applyTheme() {
        // Colours are re-read on each call through ResourceUtils, so calling this from
        // onForeground picks up a changed theme.
        int globalBg = ResourceUtils.getColor(getContext(), R.color.global_bg);
        int textTitleColor = ResourceUtils.getColor(getContext(), R.color.feedback_sendpage_text_title);
        int text_dark_color = ResourceUtils.getColor(getContext(), R.color.text_dark_color);

        int feedback_sendpage_title = ResourceUtils.getColor(getContext(), R.color.feedback_sendpage_title);
        int feedback_sendpage_cotent_bg = ResourceUtils.getColor(getContext(), R.color.feedback_sendpage_cotent_bg);
        int feedback_sendpage_hint_text = ResourceUtils.getColor(getContext(), R.color.feedback_sendpage_hint_text);

        // When the page sits inside a ScrollView, the parent is painted too, so no differently
        // coloured strip shows around the page.
        ViewParent parentPage = getParent();
        if (parentPage instanceof ScrollView) {
            ((ScrollView) parentPage).setBackgroundColor(globalBg);
        }
        setBackgroundColor(globalBg);
        replyContainer.setBackgroundColor(globalBg);

        findViewById(R.id.feedback_text_area).setBackgroundColor(feedback_sendpage_cotent_bg);
        findViewById(R.id.feedback_picture_area).setBackgroundColor(feedback_sendpage_cotent_bg);

        textEdit.setTextColor(ResourceUtils.getColor(getContext(),
                R.color.lgt_post_send_content_color));
        setBackgroundColor(globalBg);
        findViewById(R.id.feedback_text_area).setBackgroundColor(feedback_sendpage_cotent_bg);
        findViewById(R.id.feedback_picture_area).setBackgroundColor(feedback_sendpage_cotent_bg);

        textEdit.setTextColor(ResourceUtils.getColor(getContext(),
                R.color.lgt_post_send_content_color));
        textEdit.setBackgroundColor(feedback_sendpage_cotent_bg);
        textEdit.setHintTextColor(feedback_sendpage_hint_text);
        sendButton.setTextColor(text_dark_color);

        textTitle.setBackgroundColor(feedback_sendpage_title);
        textTitle.setTextColor(textTitleColor);
        picTitle.setTextColor(textTitleColor);
        picTitle.setBackgroundColor(feedback_sendpage_title);

        titleBar.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.titlebar_normal_bg_img));
        naviTitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.titlebar_title_color));
        /**
         * 根据所在界面显示或隐藏title
         */
        updateTitleBarVisibility();
    }

    /**
     * Starts from the middleware's base parameters; "content" is added only for non-empty text,
     * while "hangqing" is put even when marketInfo is still null.
     */
    private HashMap<String, String> getUploadParams() {
        HashMap<String, String> params = MiddlewareProxy.getBaseParams(getContext());
        if (textEdit != null && textEdit.getText() != null && !"".equals(textEdit.getText().toString())) {
            params.put("content", textEdit.getText().toString());
        }
        params.put("hangqing", marketInfo);
        params.put("cate", cate);
        return params;
    }

    /**
     * 在主线程显示回复列表
     */
    private void showReplies(final ArrayList<ReplyItem> replies) {
        // Posting to the view's queue lets a worker thread hand over parsed replies while the
        // views are changed on the UI thread.
        post(new ShowRepliesTask(this, replies));
    }

    /**
     * 在后台线程请求指定地址
     */
    private void submitFeedback(final String url) {
        // The network call runs on the shared thread pool so the UI thread never blocks on it.
        ThreadPool.getInstance().execute(new UrlRequestTask(this, url));
    }

    /**
     * 判断是否为图片文件
     */
    private boolean isPictureFile() {
        // The extension check covers only all-lowercase or all-uppercase endings: "a.jpg" and
        // "a.JPG" pass, "a.Jpg" and "a.bmp" do not, and null or "" fails at once.
        return picPath != null
                && !"".equals(picPath)
                && (picPath.endsWith(".png")
                || picPath.endsWith(".PNG")
                || picPath.endsWith(".gif")
                || picPath.endsWith(".GIF")
                || picPath.endsWith(".jpg")
                || picPath.endsWith(".JPG")
                || picPath.endsWith(".jpeg")
                || picPath.endsWith(".JPEG"));
    }

    /**
     * 清除图片相关信息
     */
    private void clearPicture() {
        // Resets the text as well as the picture, which leaves the form empty.
        picPath = null;
        if (textEdit != null) {
            textEdit.setText("");
        }
        if (picPreview != null) {
            picPreview.setImageDrawable(null);
            picPreview.setImageBitmap(null);
            // Uses the same cache key under which onNotifyImageReceivedSuccess stores the preview,
            // releasing that bitmap once the view no longer shows it.
            BitmapCacheManager.getInstance().recycleBitmap("2131492873");
            picPreview.setVisibility(View.GONE);
            // Swaps the preview back for the add button, reversing onNotifyImageReceivedSuccess.
            picAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开进度对话框
     */
    private void showProgressDialog() {
        // Does nothing without an activity host; the dialog is rebuilt when missing or tied to a
        // different activity than the current host, since it must belong to the showing activity.
        if (MiddlewareProxy.getActivityHost() != null) {
            if (progressDialog == null
                    || progressDialog.getContext() != MiddlewareProxy
                    .getActivityHost().getActivity()) {
                progressDialog = new ProgressWaitingDialog(MiddlewareProxy
                        .getActivityHost().getActivity(), R.style.HXNoMessageDialogStyle);

            }
            // Dismissing first and then showing again leaves exactly one visible dialog when this
            // is called repeatedly.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.show();
        }
    }

    /**
     * @Description 更新sendBtn状态
     */
    private void updateSendable() {
        // For example cate "12" gives false, while "0" or "15" gives true.
        if (FEEDBACK_HKUS_CATE.equals(cate)) {
            sendable = false;
        } else {
            sendable = true;
        }
    }


    /**
     * 向意见反馈平台查询用户问题的回复
     */
    private void requestReplies() {
        // With replyInfoUrl "X?" the result is "X?op=getfeedback&for=V&username=N", where V comes
        // from ConfigReader; the username part is skipped when there is no account or re-encoding
        // fails.
        if (replyInfoUrl != null && !"".equals(replyInfoUrl)) {
            ConfigReader cr = new ConfigReader(getContext());
            StringBuffer urlBuilder = new StringBuffer(replyInfoUrl);
            urlBuilder.append("op=").append("getfeedback");
            urlBuilder.append("&").append("for").append("=").append(cr.getValue("for"));
            AccountInfo2 ai = MiddlewareProxy.getUserInfo();
            if (null != ai) {
                try {
                    String username = ai.getUserName();
                    // The stored name is GBK URL-encoded, so it is decoded with GBK and re-encoded
                    // as UTF-8 before use in the query.
                    username = URLDecoder.decode(username, "GBK");
                    username = URLEncoder.encode(username, "utf-8");
                    urlBuilder.append("&").append("username").append("=").append(username);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            final String url = urlBuilder.toString();
            ThreadPool.getInstance().execute(new ReplyRequestTask(this, url));
        }
    }

    /**
     * 根据所在界面显示或隐藏titlebar
     */
    private void updateTitleBarVisibility() {
        // The title bar shows only inside LoginAndRegisterActivity and is gone in any other host.
        if (titleBar != null) {
            if (getContext() instanceof LoginAndRegisterActivity) {
                titleBar.setVisibility(View.VISIBLE);
            } else {
                titleBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers the page on each call and returns the new id, or -1 when registration throws.
     */
    public int getInstanceId() {
        int instanceid = -1;
        try {
            instanceid = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * @Description 发送请求,结果在 receive 中处理
     */
    private void sendStatistics() {
        // The reply is delivered asynchronously to receive, which fills marketInfo.
        MiddlewareProxy.request(7001, 1256, getInstanceId(), "");
    }

    /**
     * 弹出推荐问题搜索窗口
     */
    private void showSearchPopup() {
        // Builds a fresh popup layout on every call and reuses only the adapter and the
        // PopupWindow.
        View layout = inflater.inflate(R.layout.feedback_and_help_search_popupwindow, null);
        applyPopupColors(layout);

        ListView list = (ListView) layout.findViewById(R.id.lv_feedback_search_popupwindow);
        TextView popupClose = (TextView) layout.findViewById(R.id.tv_popupwindow_close);
        popupClose.setOnClickListener(new PopupCloseClickListener(this));
        if (searchAdapter == null) {
            searchAdapter = new SearchResultAdapter(this);
        }
        list.setAdapter(searchAdapter);
        searchAdapter.setItems(searchItems);
        searchPopup.setContentView(layout);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Width is 16/17 of the display, e.g. 1080 px gives 1016 px, and the x offset (1080 -
        // 1016) / 2 = 32 centers it.
        int popuwidth = wm.getDefaultDisplay().getWidth() * 16 / 17;
        searchPopup.setWidth(popuwidth);
        searchPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        searchPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        Drawable drawable = getResources().getDrawable(R.drawable.weituo_chicang_round_point_normal);
        searchPopup.setBackgroundDrawable(drawable);
        // Opens only when there is typed text, so a suggestion arriving after the box was emptied
        // is not shown.
        if (textEdit.getText().toString().length() > 0) {
            searchPopup.showAsDropDown(textTitle, (wm.getDefaultDisplay().getWidth() - searchPopup.getWidth()) / 2, textTitle.getHeight());// 设置layout在PopupWindow中显示的位置  
        }
    }

    /**
     * 应用帮助查询弹窗的黑白天换肤
     */
    private void applyPopupColors(View root) {
        // The root background must be a GradientDrawable from the layout, otherwise the cast at
        // the end throws.
        int feedback_sendpage_cotent_bg = ResourceUtils.getColor(getContext(), R.color.feedback_sendpage_cotent_bg);
        int feedback_reply_content_color = ResourceUtils.getColor(getContext(), R.color.feedback_reply_content_color);
        int feedback_search_window_bottom = ResourceUtils.getColor(getContext(), R.color.feedback_search_window_bottom);
        TextView textMessage1 = (TextView) root.findViewById(R.id.tv_message1);
        textMessage1.setTextColor(feedback_reply_content_color);
        TextView textMessage2 = (TextView) root.findViewById(R.id.tv_message2);
        textMessage2.setTextColor(feedback_reply_content_color);
        TextView tvPopupClose = (TextView) root.findViewById(R.id.tv_popupwindow_close);
        tvPopupClose.setTextColor(feedback_reply_content_color);
        LinearLayout ll = (LinearLayout) root.findViewById(R.id.ll_bottom);
        ll.setBackgroundColor(feedback_search_window_bottom);
        GradientDrawable p = (GradientDrawable) root.getBackground();
        p.setColor(feedback_sendpage_cotent_bg);
    }

    /**
     * @Description 隐藏弹窗，并清空元素
     */
    private void dismissPopup(PopupWindow popup) {
        // Items are cleared only when the popup was open; a closed popup leaves the list as
        // setData filled it.
        if (popup != null && popup.isShowing()) {
            searchItems.clear();
            popup.dismiss();
        }
    }

    /**
     * @Description 给PopupWindow赋值
     */
    private void setData(JSONObject json) {
        // Replaces the list contents with the "result" array; entries that are not objects are
        // skipped, and missing fields become "".
        if (json != null) {
            if (searchItems != null) {
                searchItems.clear();
            }
            JSONArray array = json.optJSONArray("result");
            SearchItem item = null;
            JSONObject jsO = null;
            for (int i = 0; array != null && i < array.length(); i++) {
                jsO = array.optJSONObject(i);
                if (jsO != null) {
                    String url = jsO.optString("page_id");
                    String content = jsO.optString("content");
                    String title = jsO.optString("title");
                    item = new SearchItem(this, url, content, title);
                    searchItems.add(item);
                }
            }
            // An open popup is just refreshed with message 2, otherwise message 1 builds and opens
            // it; nothing is sent after onRemove has cleared the handler.
            if (searchPopup != null && searchPopup.isShowing()) {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * 设置发送按钮的是否可施
     */
    private void setSendBtnClickable(boolean flag) {
        // The background is switched together with the clickable flag so the button's look always
        // matches its state.
        if (flag) {
            sendButton.setClickable(true);
            sendButton.setBackgroundResource(R.drawable.feedback_submit_btn);
        } else {
            sendButton.setClickable(false);
            sendButton.setBackgroundResource(R.drawable.feedback_submit_disable_bg);
        }
    }

    @Override
    public void lock() {}
    
    @Override
    public void unlock() {}

    /**
     * Always reports 0 and ignores the path.
     */
    public int OnNotifyProcess(String picPath) {
        return 0;
    }

    public void onNotifyImageReceivedFail() {}

    /**
     * Null or empty paths are ignored; the decode uses the size set in onForeground.
     */
    public void onNotifyImageReceivedSuccess(String path) {
        if (path != null && !"".equals(path)) {
            picPath = path;
            Bitmap bitmap = BitmapUtils.decodeFile(path, picWidth, picHeight);
            if (picPreview != null) {
                // The earlier preview under this key is released before the new one is shown and
                // cached under the same key.
                BitmapCacheManager.getInstance().recycleBitmap("2131492873");
                picPreview.setImageBitmap(bitmap);
                picPreview.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the add button's space, so the layout does not
                // shift.
                picAdd.setVisibility(View.INVISIBLE);
                BitmapCacheManager.getInstance().putBitmap("2131492873", bitmap);
                // Having a picture is what enables sending in this class.
                setSendBtnClickable(true);
            }
        }
    }

    /* Accessors for the page's helpers in com.evtanix.optimize. */

    public static Handler accessHandler(FeedBackSendPage page) {
        // Null after onRemove, so callers must check before posting.
        return page.handler;
    }

    public static String accessBuildSearchUrl(FeedBackSendPage page, Editable input) {
        return page.buildSearchUrl(input);
    }

    public static void accessSubmitFeedback(FeedBackSendPage page, String url) {
        page.submitFeedback(url);
    }

    public static void accessSetData(FeedBackSendPage page, JSONObject json) {
        page.setData(json);
    }

    public static void accessDismissSearchPopup(FeedBackSendPage page) {
        // Always targets the page's own popup and also empties searchItems when it was open.
        page.dismissPopup(page.searchPopup);
    }

    public static ArrayList<ReplyItem> accessParseReplies(FeedBackSendPage page, String json) {
        return page.parseReplies(json);
    }

    public static void accessShowReplies(FeedBackSendPage page, ArrayList<ReplyItem> replies) {
        // Safe to call from a worker thread because showReplies posts to the view's queue.
        page.showReplies(replies);
    }

    public static LinearLayout accessReplyContainer(FeedBackSendPage page) {
        return page.replyContainer;
    }

    public static View accessCreateReplyView(FeedBackSendPage page, ReplyItem item) {
        return page.createReplyView(item);
    }

    /**
     * Reflects the last updateSendable run, which happens in onForeground.
     */
    public static boolean accessIsSendable(FeedBackSendPage page) {
        return page.sendable;
    }

    public static boolean accessIsPictureFile(FeedBackSendPage page) {
        return page.isPictureFile();
    }

    public static String accessPicPath(FeedBackSendPage page) {
        return page.picPath;
    }

    public static String accessSubmitUrl(FeedBackSendPage page) {
        return page.submitUrl;
    }

    public static HashMap<String, String> accessUploadParams(FeedBackSendPage page) {
        return page.getUploadParams();
    }

    public static void accessShowProgressDialog(FeedBackSendPage page) {
        page.showProgressDialog();
    }

    public static ProgressWaitingDialog accessProgressDialog(FeedBackSendPage page) {
        // May be null after onRemove or before the AttributeSet constructor has run.
        return page.progressDialog;
    }

    public static void accessClearPicture(FeedBackSendPage page) {
        // Also empties the text box, not only the picture.
        page.clearPicture();
    }

    public static void accessSetSendBtnClickable(FeedBackSendPage page, boolean flag) {
        page.setSendBtnClickable(flag);
    }

    public static void accessRequestReplies(FeedBackSendPage page) {
        // Lets helpers refetch the reply list, e.g. after a send completes.
        page.requestReplies();
    }
}
