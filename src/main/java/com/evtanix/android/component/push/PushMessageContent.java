/*
 * Shows push messages one at a time from a list and count that outside code supplies through
 * setMessages and setTotalCount. The next and previous buttons move position and call markRead,
 * which runs a PushMessageFetchTask on TaskExecutor for the message id. showMessage renders a
 * message into PushMessageContentComponent as a URL or as content, depending on its cv value. For
 * unread messages it also sends a read receipt through PushMessagePageTask and flags the list
 * entry as read, then passes the annex's URL parameters to the component. dispatchMessage posts
 * the message to the PushMessageHandler. A Timer lives from inflation or attachment until
 * detachment and carries a PushMessageTimeoutTask scheduled for 30 seconds. The static accessors
 * expose private state and methods to code outside the class.
 */
package com.evtanix.android.component.push;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.NavigationRequest;
import com.evtanix.optimize.PushMessage;
import com.evtanix.optimize.PushMessageFetchTask;
import com.evtanix.optimize.PushMessageHandler;
import com.evtanix.optimize.PushMessagePageTask;
import com.evtanix.optimize.PushMessagePageView;
import com.evtanix.optimize.PushMessageTimeoutTask;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestParams2;
import com.evtanix.optimize.SearchResult;
import com.evtanix.optimize.TaskExecutor;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息详情页面
 */
public class PushMessageContent extends RelativeLayout implements View.OnClickListener {

    /**
     * The value of "r" that means the read report failed. It is also the default when "r" is
     * missing, so a reply without "r" counts as a failure.
     */
    public static final int KEY_FAIL = -1;

    public static final String KEY_MSG = "msg";

    public static final String KEY_R = "r";

    public static final int KEY_SUCSS = 1;

    private Button backButton;

    private ImageView nextButton;

    private ImageView prevButton;

    private PushMessageContentComponent contentView;

    /**
     * -1 until setMsgPostion runs. At -1, hasPrevious is false and hasNext is true whenever
     * totalCount is above 0.
     */
    private int position = -1;

    /**
     * Target of read receipts, read from the push_read_url string resource.
     */
    private String readUrl;

    /**
     * contentUrl and sourceLabel both hold the push_message_content_url resource, set in
     * initViews.
     */
    private String contentUrl;

    private String sourceLabel;

    /**
     * Set only through setTotalCount and used for the button states and hasNext. It is not tied to
     * messages.size(), which is why getMessage checks the list size on its own.
     */
    private int totalCount;

    private ArrayList<PushMessage> messages = null;

    /**
     * Created in onFinishInflate, cancelled and cleared on detach, and recreated on the next
     * attach.
     */
    private Timer timer;

    /**
     * The pending timeout task, if any; cancelTimerTask cancels it and drops the reference.
     */
    private PushMessageTimeoutTask timerTask;

    private ProgressDialog progressDialog;

    /**
     * Used only by showMessage, which sets the GMT+8 time zone before each format.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private SearchResult pageQueue = null;

    private Handler handler = new PushMessageHandler(this);

    public PushMessageContent(Context context) {
        super(context);
    }

    public PushMessageContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushMessageContent(Context context, AttributeSet attrs,

                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 解析消息dic中的信息
     * 
     * @param data
     *            服务器返回json字符串
     * @return 返回组装好的dic
     * @throws org.json.JSONException
     */
    private PushMessage parseMessage(String data) throws JSONException {
        // Reads the "data" object of the reply into a PushMessage. Returns null for null or empty
        // input, or when there is no "data" object, and throws JSONException on malformed JSON.
        // Missing fields become "" or 0 through the opt calls, so an absent "read" leaves the flag
        // at 0 (unread).
        if (data != null && !"".equals(data)) {
            JSONObject jsonObj = new JSONObject(data);

            if (jsonObj != null) {
                JSONObject msg = jsonObj.optJSONObject("data");

                if (msg != null) {
                    PushMessage message = new PushMessage();
                    message.setRid(msg.optString("rid"));
                    message.setMsgId(msg.optString("msgid"));
                    message.setTitle(msg.optString("title"));
                    message.setAuthor(msg.optString("author"));
                    message.setSource(msg.optString("source"));
                    message.setSender(msg.optString("sender"));
                    message.setCreateTime(msg.optLong("createtime"));
                    message.setFlag(msg.optInt("read"));
                    message.setCv(msg.optString("cv"));
                    message.setContent(msg.optString("content"));
                    message.setAnnex(msg.optString("annex"));
                    message.setForum(msg.optString("forum"));
                    message.setPForum(msg.optString("pforum"));
                    message.setIntro(msg.optString("intro"));
                    message.setExpress(msg.optString("express"));

                    return message;
                }
            }
        }

        return null;
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        // Only the back button is null-checked; the next and previous buttons and the content view
        // are used directly.
        backButton = (Button) findViewById(R.id.btn_back);

        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        // 获取配置的URL
        readUrl = getContext().getString(R.string.push_read_url);
        sourceLabel = getContext().getResources().getString(R.string.push_message_content_url);
        contentUrl = sourceLabel;
        nextButton = (ImageView) findViewById(R.id.btn_browserlist_next);
        prevButton = (ImageView) findViewById(R.id.btn_browserlist_last);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        contentView = (PushMessageContentComponent) findViewById(R.id.content_push_message);

        LayoutParams ff = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A zero-sized PushMessagePageView, built with this view, is added as a child so it lives
        // inside this layout.
        PushMessagePageView that = new PushMessagePageView(this, getContext());
        that.setHeight(0);
        that.setWidth(0);
        addView(that);
        ((TextView) findViewById(R.id.browserlist_title)).setText("消息详情");
    }

    private boolean hasNext() {
        // With totalCount 5, position 3 gives 4 < 5, which is true; position 4 gives 5 < 5, which
        // is false.
        return position + 1 < getTotalCount();
    }

    private boolean hasPrevious() {
        // Any position of 1 or more has a previous entry; 0 and -1 do not.
        return position - 1 >= 0;
    }

    private void enableNextButton() {
        nextButton.setEnabled(true);
    }

    private void disableNextButton() {
        nextButton.setEnabled(false);
    }

    private void enablePrevButton() {
        prevButton.setEnabled(true);
    }

    private void disablePrevButton() {
        prevButton.setEnabled(false);
    }

    /**
     * 设置当前消息在消息列表的位置
     * 
     * @param msgPostion
     *            消息列表中的位置
     */
    public void setMsgPostion(int msgPostion) {
        // Disables first, then enables for the opposite cases, so each button ends in exactly one
        // state. With totalCount 1 and position 0 both buttons stay disabled; with totalCount 3
        // and position 1 both are enabled. The previous enable state is irrelevant.
        position = msgPostion;

        if (position == 0) {
            disablePrevButton();
        }

        if (position == getTotalCount() - 1) {
            disableNextButton();
        }

        if (position != 0) {
            enablePrevButton();
        }

        if (position != getTotalCount() - 1) {
            enableNextButton();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The Timer exists before initViews runs. onAttachedToWindow creates another only if a
        // detach has cleared this one.
        timer = new Timer();
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The task is cancelled before the timer. The timer is then nulled, so scheduleTimerTask
        // does nothing until the view is attached again.
        cancelTimerTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 验证服务器的返回字符串中是否含有错误信息代码
     * 
     * @param data
     *            服务器返回的数据
     * @return true:成功；false:失败
     */
    public boolean parseJsonString(String data) {
        // Null returns false. A reply whose "r" is -1 or missing logs the "msg" text and returns
        // false. Malformed JSON is printed and falls through to true. For example {"r":1} gives
        // true, {"r":-1,"msg":"x"} gives false, and "abc" gives true.
        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);

                // 已读上报
                int value = jsonObj.optInt(KEY_R, KEY_FAIL);

                // 判断已读回执是否提交失败
                if (KEY_FAIL == value) {
                    Logger.d("PushMessageContentPageQueue", "已读回执提交失败 : " + jsonObj.optString("msg"));
                    return false;
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }

    /**
     * 用于得到消息总数
     * 
     * @return 返回消息总数
     */
    public int getTotalCount() {
        return totalCount;
    }

    private String getPhoneNum() {
        // Returns null when there is no account, when the account is temporary, or when it has no
        // number. Otherwise it returns the number trimmed.
        String phoneNumString = null;
        AccountInfo2 accountInfo = RequestDispatcher.getUserInfo();

        if (accountInfo != null) {
            boolean isLogin = accountInfo.isTemporary();

            if (!isLogin) {
                phoneNumString = accountInfo.getPhoneNumber();

                if (phoneNumString != null && !"".equals(phoneNumString)) {
                    phoneNumString = phoneNumString.trim();
                }
            }
        }

        return phoneNumString;
    }

    /**
     * 解析URL中的参数，"baseUrl"对应问号前的部分
     * 
     * @param URLParam
     */
    public static Map<String, String> parseURLParam(String URLParam) {
        // Splits on "?" and "&", then "=". For example "a/b?fileType=PDF&pdfSize=2048&x" gives
        // {baseUrl=a/b, fileType=PDF, pdfSize=2048}, and "x" is dropped because it has no "=".
        // Only the part between the first and second "?" is read, a value keeps only the text
        // before its own second "=", and a repeated key keeps the last value. Empty input or input
        // without "?" returns null.
        Map<String, String> paramsMap = null;
        if (!TextUtils.isEmpty(URLParam)) {
            String[] params = URLParam.split("[?]");
            if (params.length > 1) {
                paramsMap = new HashMap<String, String>();
                paramsMap.put("baseUrl", params[0]);
                String[] ps = params[1].split("[&]");
                String[] par;
                for (String p : ps) {
                    par = p.split("[=]");
                    if (par.length > 1) {
                        paramsMap.put(par[0], par[1]);
                    }
                }
            }
        }
        return paramsMap;
    }

    private void setContentView(PushMessage message) {
    }

    /**
     * 获取当前消息位置
     * @return
     */
    public int getMsgPostion() {
        return position;
    }

    private void cancelTimerTask() {
        // Does nothing once detach has cleared the timer; otherwise it cancels the pending task
        // and forgets it.
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton && hasNext()) {
            // position changes before the lookup, and getMessage may return null beyond the list;
            // markRead ignores null.
            PushMessage message = getMessage(++position);
            markRead(message);
            setMsgPostion(position);
        }
        else if (v == prevButton && hasPrevious()) {
            PushMessage message = getMessage(--position);
            markRead(message);
            setMsgPostion(position);
        }
        else if (v == backButton) {
            RequestDispatcher.executeAction(new NavigationRequest(1));
        }
    }

    private PushMessage getMessage(int index) {
        // Returns null when no list has been set or when the index is at or past its size.
        if (messages != null && index < messages.size()) {
            return messages.get(index);
        }

        return null;
    }

    private void markRead(PushMessage message) {

        if (message != null) {
            // The fetch runs on TaskExecutor's thread, keyed by message id, and is not executed
            // inline.
            TaskExecutor.getInstance().execute(new PushMessageFetchTask(this, message.getMsgId()));
        }
    }

    private void sendReadReceipt(String url, RequestParams2 readParams) {
        TaskExecutor.getInstance().execute(new PushMessagePageTask(this, url, readParams));
    }

    private void scheduleTimerTask() {
        if (timer != null) {
            // A single run 30 000 ms (30 s) after scheduling, held in timerTask so that
            // cancelTimerTask can stop it.
            timerTask = new PushMessageTimeoutTask(this);
            timer.schedule(timerTask, 30000);
        }
    }

    private void dispatchMessage(PushMessage message) {
        // obtainMessage takes a pooled Message; what 0 with the PushMessage as obj is what the
        // handler receives.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    private void showMessage(PushMessage message) {
        String type = message.getCv();
        String title = message.getTitle();
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Times are formatted in GMT+8 whatever the device time zone is; getTime is used as
        // milliseconds since the epoch by Date.
        String source = "来源:" + message.getSource() + "   发布时间:" + dateFormat.format(new Date(message.getTime()));
        String annex = message.getExt();

        String intro = message.getContent();
        // A null content string is replaced by "", so the component never receives null as the URL
        // or the body.
        intro = (intro == null) ? "" : intro;

        // A cv of "hl" loads the content string as a URL, and "pt" renders it as content with
        // getExt as extension data. Any other cv leaves the view unchanged, but the read receipt
        // and annex handling below still run.
        if ("hl".equals(type)) {
            contentView.loadURL(title, source, intro);
        }
        else if ("pt".equals(type)) {
            contentView.loadContent(title, source, intro, annex);
        }

        // 未读消息发送已读回执并标记为已读
        if (message.getFlag() == 0) {
            sendReadReceipt(readUrl, new RequestParams2(getPhoneNum(), message.getMsgId()));

            getMessage(position).setFlag(1);
        }

        // The annex is read as a URL whose query holds the attachment parameters. A null map, from
        // an empty annex or one without "?", makes the component skip the annex button.
        Map<String, String> params = parseURLParam(message.getAnnex());
        contentView.setPushMsgAnnexType(params);
    }

    /**
     * Static accessors give code outside the class the private fields and methods; each one simply
     * forwards to the given instance.
     */
    public static String getReadUrl(PushMessageContent content) {
        return content.readUrl;
    }

    public static String getContentUrl(PushMessageContent content) {
        return content.contentUrl;
    }

    public static String getSourceLabel(PushMessageContent content) {
        return content.sourceLabel;
    }

    public static String getPhoneNumOf(PushMessageContent content) {
        return content.getPhoneNum();
    }

    public static int getPosition(PushMessageContent content) {
        return content.position;
    }

    public static PushMessage parseMessageOf(PushMessageContent content, String data) throws JSONException {
        return content.parseMessage(data);
    }

    public static void dispatchMessageOf(PushMessageContent content, PushMessage message) {
        content.dispatchMessage(message);
    }

    public static void showMessageOf(PushMessageContent content, PushMessage message) {
        content.showMessage(message);
    }

    public static void markReadOf(PushMessageContent content, PushMessage message) {
        content.markRead(message);
    }

    public static void sendReadReceiptOf(PushMessageContent content, String url, RequestParams2 readParams) {
        content.sendReadReceipt(url, readParams);
    }

    public static void cancelTimerOf(PushMessageContent content) {
        content.cancelTimerTask();
    }

    public static void scheduleTimerOf(PushMessageContent content) {
        content.scheduleTimerTask();
    }

    public static PushMessage getMessageAt(PushMessageContent content, int index) {
        return content.getMessage(index);
    }

    public static int getTotalCountOf(PushMessageContent content) {
        return content.totalCount;
    }

    public static ProgressDialog getProgressDialog(PushMessageContent content) {
        return content.progressDialog;
    }

    public static ArrayList getMessages(PushMessageContent content) {
        return content.messages;
    }

    public static Handler getHandler(PushMessageContent content) {
        return content.handler;
    }

    public static ImageView getNextButton(PushMessageContent content) {
        return content.nextButton;
    }

    public static ImageView getPrevButton(PushMessageContent content) {
        return content.prevButton;
    }

    /**
     * Each setter returns the value it stored.
     */
    public static int setTotalCount(PushMessageContent content, int totalCount) {
        content.totalCount = totalCount;
        return totalCount;
    }

    public static ProgressDialog setProgressDialog(PushMessageContent content, ProgressDialog progressDialog) {
        content.progressDialog = progressDialog;
        return progressDialog;
    }

    public static ArrayList setMessages(PushMessageContent content, ArrayList messages) {
        content.messages = messages;
        return messages;
    }

}
