/*
 * Shows the user center: login state, the user's profile and a list of message forums with unread
 * counts. Each onForeground compares the login state with the previous one and queues
 * MsgForumRequestTask on the shared ThreadPool. It then either requests the profile or shows the
 * logged-out look. requestMsgForum posts a form over HTTP and skips a reply equal to the previous
 * one. parseJsonResponse fills the adapter and sends message 1 to the UserCenterHandler. Profile
 * replies arrive in receive and go to the handler as message 0 carrying a UserInfoData.
 * lastResponse and loggedIn are volatile; both the forum request path and the lifecycle methods
 * use them.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.ForumItem;
import com.evtanix.optimize.ForumListAdapter;
import com.evtanix.optimize.HttpClientUtil;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.MsgForumRequestTask;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.UserCenterHandler;
import com.evtanix.optimize.UserInfoData;
import com.evtanix.optimize.ZsUtils;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterForZheshang extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, PageComponent, ComponentContainer, DataReceiver {
    /**
     * 当前登录的用户昵称
     */
    private TextView userNameView;
    /**
     * 登录按钮，登录后显示签名
     */
    private TextView loginButton;
    /**
     * 用户头像
     */
    private ImageView avatarView;
    /**
     * 设置列表入口
     */
    private LinearLayout settingLayout;
    /**
     * 消息列表
     */
    private ListView msgListView;

    /**
     * Built once at class load from the application's cache directory and ending in a separator,
     * as in <cache>/msgcenter/; the HexinApplication instance must exist when this class is first
     * used.
     */
    public static final String BASE_PATH = new StringBuilder(HexinApplication.getInstance().getCacheDir()
            .getAbsolutePath()).append(File.separator).append("msgcenter").append(File.separator)
            .toString();


    /**
     * 消息列表的适配器
     */
    private ForumListAdapter msgAdapter;

    /**
     * 后台的响应信息
     */
    public static final String KEY_R = "r";
    /**
     * 表示有消息论坛
     */
    public static final String KEY_LEF = "lef";
    /**
     * 消息论坛列表
     */
    public static final String KEY_CFORUM = "cforum";
    /**
     * 返回数据
     */
    public static final String KEY_DATA = "data";
    /**
     * 登陆状态
     */
    public static final String KEY_TYPE = "type";
    /**
     * 表示请求成功
     */
    public static final int KEY_SUCSS = 1;
    /**
     * 表示请求失败
     */
    public static final int KEY_FAIL = -1;
    /**
     * 表示有消息
     */
    public static final int HAS_LEF = 1;
    /**
     * 表示需要登陆
     */
    public static final int NEED_WEITUO = 1;

    /**
     * 消息论坛id标识
     */
    public static final String KEY_PID = "pid";

    /**
     * 消息论坛标识
     */
    public static final String KEY_FID = "fid";

    /**
     * 消息论坛名字标识
     */
    public static final String KEY_FNAME = "fname";

    /**
     * 消息论坛Icon地址标识
     */
    public static final String KEY_ICON = "path";

    /**
     * 消息论坛未读消息数量标识
     */
    public static final String KEY_UNREAD = "number";
    /**
     * 消息用户昵称
     */
    public static final String USER_NAME_TITLE = "%s 你好";
    /*
	 * consumer handler
	 */
    private UserCenterHandler handler;

    /**
     * 记录最近一次请求的响应信息
     */
    private volatile String lastResponse;
    /**
     * The value formatUnReadNum returns for empty, zero or non-numeric counts.
     */
    public static final String MSG_NO_UNREAD = "0";
    /**
     * Login state seen at the last onForeground; parseJsonResponse reads it to hide forums of type
     * 1.
     */
    private volatile boolean loggedIn = false;


    public UserCenterForZheshang(Context context) {
        super(context);

    }

    public UserCenterForZheshang(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Builds a fresh struct on each call with no right view and both side views hidden; no
        // middle view is set here.
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setRightView(null);
        titleStruct.setLeftViewVisible(false);
        titleStruct.setRightViewVisible(false);
        return titleStruct;
    }

    @Override
    public void lock() {
        // 锁屏事件

    }

    @Override
    public void onActivity() {
        // 激活事件

    }

    @Override
    public void onBackground() {
        // 前景转入后台事件

    }

    @Override
    public void onForeground() {
        // A login change in either direction clears lastResponse, so the next forum reply is
        // parsed even if its text is unchanged. This matters because parseJsonResponse filters
        // forums by login state.
        boolean nowLoggedIn = isUserLoggedIn();
        if (nowLoggedIn != loggedIn) {
            lastResponse = null;
        }
        // loggedIn is updated before the forum task is queued, so parsing done after this point
        // filters with the new state.
        loggedIn = nowLoggedIn;
        // 子组件激活，请求数据
        ThreadPool.getInstance().execute(new MsgForumRequestTask(this));
        if (loggedIn) {

            // When logged in, the profile is requested and the login button loses its click and
            // background. Its text is left as it is here; updateUserInfo later replaces it with
            // the signature.
            avatarView.setImageBitmap(ResourceUtils.getBitmap(getContext(),
                    R.drawable.zs_user_icon_login));
            requestForUserInfo();
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(0);
        } else {
            avatarView.setImageBitmap(ResourceUtils.getBitmap(getContext(),
                    R.drawable.zs_user_icon));
            loginButton.setClickable(true);
            loginButton.setText(getContext().getResources().getString(
                    R.string.user_center_login_btn));
            loginButton.setTextColor(Color.parseColor("#e4332d"));
            loginButton.setBackgroundResource(R.drawable.usercenter_login_btn_bg);
            userNameView.setText(getContext().getResources().getString(
                    R.string.user_center_notice));
        }

    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // 解析运行时环境参数
    }

    @Override
    public void unlock() {
        // 解锁事件

    }

    @Override
    public void onComponentContainerBackground() {
        // 所在组件容器前景转入后台事件
    }

    @Override
    public void onComponentContainerForeground() {
        // 所在组件容器后台转入前景事件
    }

    @Override
    public void onComponentContainerRemove() {
        // 所在组件容器删除该组件事件

    }

    /**
     * Clearing handler stops parseJsonResponse and handleCtrlStruct from posting after removal,
     * since both check it first. lastResponse is reset so a later reply is parsed again.
     */
    @Override
    public void onRemove() {
        // 删除事件
        handler = null;
        lastResponse = null;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // 菜单item事件
        return false;
    }

    /**
     * 获取手机号码
     *
     * @return
     */
    private String getPhoneNum() {
        // Returns null when there is no user or the user is anonymous; otherwise returns the phone
        // number, trimmed unless it is null or empty.
        String phoneNumber = null;
        AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null && !userInfo.isAnonymous()) {
            phoneNumber = userInfo.getPhoneNumber();
            if (phoneNumber != null && !"".equals(phoneNumber)) {
                phoneNumber = phoneNumber.trim();
            }
        }
        return phoneNumber;
    }

    public ArrayList<BasicNameValuePair> getReqParam() {
        // 参数设置
        ArrayList<BasicNameValuePair> reqParamList = new ArrayList<BasicNameValuePair>();
        // phone may be null when no named user is logged in; the other two parameters are fixed.
        reqParamList.add(new BasicNameValuePair("phone", getPhoneNum()));
        reqParamList.add(new BasicNameValuePair("stationtype", "SJ"));
        reqParamList.add(new BasicNameValuePair("msgtype", "I"));
        return reqParamList;
    }

    /**
     * 请求消息论坛数据
     */
    public void requestMsgForum() {

        // postForm returns the response text directly, so this call blocks and belongs off the UI
        // thread; IO and JSON errors are printed and leave lastResponse unchanged.
        String msgUrl = getContext().getString(R.string.push_list_url_for_zszq);
        try {
            String msg = HttpClientUtil.postForm(msgUrl, getReqParam(), 2);
            if (msg != null) {
                // A response equal to the stored one, ignoring surrounding whitespace, is not
                // parsed again. The stored value is replaced after each parse; it is cleared in
                // onPageFinishInflate, onRemove and when the login state changes.
                String previous = lastResponse;
                if (!TextUtils.isEmpty(previous) && TextUtils.equals(previous.trim(), msg.trim())) {
                    return;
                }
                // lastResponse is stored only after parsing succeeds, so a reply that throws
                // JSONException is tried again in full on the next request.
                parseJsonResponse(msg);
                lastResponse = msg;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object whose r is 1 and whose data field holds a JSON array as a string. Each
     * entry with lef == 1 carries a cforum string holding the forum array. Any other r, including
     * a missing one, which defaults to -1, changes nothing.
     */
    public void parseJsonResponse(String msg) throws JSONException {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        JSONObject object = new JSONObject(msg);
        int r = object.optInt(KEY_R, KEY_FAIL);
        if (r == KEY_SUCSS) {// 请求成功
            List<ForumItem> list = new ArrayList<ForumItem>();
            JSONArray array;
            String data = object.optString(KEY_DATA);
            array = new JSONArray(data);
            // An empty data array leaves the adapter and handler untouched, so the old list stays
            // shown. A non-empty array replaces the list even when no forum passes the filters.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    int lef = array.getJSONObject(i).optInt(KEY_LEF);
                    if (lef == HAS_LEF) {// 表示有消息论坛列表
                        String cforum = array.getJSONObject(i).optString(KEY_CFORUM);
                        JSONArray forumArray = new JSONArray(cforum);
                        if (forumArray != null && forumArray.length() > 0) {
                            for (int j = 0; j < forumArray.length(); j++) {
                                int type = forumArray.getJSONObject(j).optInt(KEY_TYPE);//登陆状态
                                //未登录且type为1时，不显示
                                if (!loggedIn && type == NEED_WEITUO) {
                                    continue;
                                }
                                ForumItem item = new ForumItem(this);
                                // The fid value goes into iconPath, the path value into iconKey
                                // and the pid value into forumId. onItemClick sends forumId as pid
                                // and iconPath as fid, so the pair reaches the message page
                                // intact.
                                item.iconPath = forumArray.getJSONObject(j).optString(KEY_FID);
                                item.title = forumArray.getJSONObject(j).optString(KEY_FNAME);
                                item.setUnreadNum(forumArray.getJSONObject(j).optString(KEY_UNREAD));
                                item.iconKey = forumArray.getJSONObject(j).optString(KEY_ICON);
                                item.forumId = forumArray.getJSONObject(j).optString(KEY_PID);
                                list.add(item);

                            }
                        }
                    }
                }

                msgAdapter.setItems(list);

                // 发送处理消息
                UserCenterHandler currentHandler = handler;
                if (currentHandler != null) {
                    Message message = Message.obtain();
                    message.what = 1;
                    currentHandler.sendMessage(message);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // tv_account sends request 3401 with a param when ZsUtils reports a valid session, and a
        // DialogRequest otherwise. The setting layout sends request 2282, and other views are
        // ignored.
        switch (view.getId()) {
            case R.id.tv_account: {
                if (ZsUtils.hasValidSession()) {
                    RequestMessage message = new RequestMessage(0, 3401);
                    message.setParam(new RequestParam2(5, 2106));
                    message.setFrameId(3401);
                    MiddlewareProxy.sendRequestMessage(message);
                } else {// 没有登陆的时候弹窗
                    //弹出对话
                    DialogRequest request = new DialogRequest(1, 0, false);
                    MiddlewareProxy.sendDialogRequest(request);
                }
                break;
            }
            case R.id.user_setting_layout:// 设置
                RequestMessage message = new RequestMessage(0, 2282);

                MiddlewareProxy.sendRequestMessage(message);

                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks on a list backed by a ForumListAdapter are handled. The item at position
        // supplies pid, fid and fname, the keys that PushMessageListZszq reads from the Bundle.
        Object obj = parent.getAdapter();
        if (obj instanceof ForumListAdapter) {
            List<ForumItem> items = ((ForumListAdapter) parent.getAdapter()).getItems();
            RequestMessage message = new RequestMessage(0, 2102);
            Bundle bundle = new Bundle();
            bundle.putString("pid", items.get(position).forumId);
            bundle.putString("fid", items.get(position).iconPath);
            bundle.putString("fname", items.get(position).title);
            message.setParam(new RequestParam2(12, bundle));

            MiddlewareProxy.sendRequestMessage(message);
        }
    }

    /**
     * Returns -1 when the registry lookup throws; requestForUserInfo passes that value on
     * unchanged.
     */
    public int getInstanceId() {
        int id = -1;
        try {
            id = InstanceRegistry.getId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void onPageFinishInflate() {
        // The handler is created before any listener is attached. lastResponse is cleared so the
        // first forum reply after inflation is parsed even if it matches an earlier one.
        handler = new UserCenterHandler(this);
        avatarView = (ImageView) this.findViewById(R.id.imgv_icon);
        userNameView = (TextView) this.findViewById(R.id.tv_user_name);
        settingLayout = (LinearLayout) this.findViewById(R.id.user_setting_layout);
        loginButton = (TextView) this.findViewById(R.id.tv_account);
        loginButton.setOnClickListener(this);
        msgListView = (ListView) this.findViewById(R.id.lv_msg_center);
        msgListView.setOnItemClickListener(this);
        settingLayout.setOnClickListener(this);
        // 初始化消息列表数据
        msgAdapter = new ForumListAdapter(this);
        msgListView.setAdapter(msgAdapter);
        lastResponse = null;

    }


    @Override
    public void receive(QuoteBase quoteBase) {
        // Only TableQuote replies are handled; anything else is ignored.
        if (quoteBase instanceof TableQuote) {
            TableQuote quote = (TableQuote) quoteBase;
            // 处理结构化数据
            handleCtrlStruct(quote);
        }
    }

    @Override
    public void request() {

    }

    /**
     * Logged in means a session exists and its isHideChargeIndex flag is true; with no session the
     * result is false.
     */
    private boolean isUserLoggedIn() {
        return MiddlewareProxy.getUserSession() != null ?
                MiddlewareProxy.getUserSession().isHideChargeIndex() : false;
    }

    /**
     * 处理结构化数据
     *
     * @param quote
     */
    public void handleCtrlStruct(TableQuote quote) {
        // Does nothing before inflation or after onRemove, when handler is null. Otherwise the
        // three profile fields travel to the handler as message 0 inside a UserInfoData.
        if (quote != null && handler != null) {
            // 发送数据到Handler，进行处理
            Message msg = Message.obtain();
            msg.what = 0;
            UserInfoData info = new UserInfoData(this);
            info.nickname = quote.getStringValue(36838);
            info.avatarUrl = quote.getStringValue(36834);
            info.signature = quote.getStringValue(36833);
            msg.obj = info;
            handler.sendMessage(msg);
        }

    }

    /**
     * 请求个人资料
     */
    public void requestForUserInfo() {
        MiddlewareProxy.request(2601,
                20281, getInstanceId(), null);
    }

    /**
     * 更新界面
     *
     * @param data 资料
     */
    public void updateUserInfo(UserInfoData data) {
        if (data != null) {
            // The nickname fills the %s at the start of USER_NAME_TITLE, so the bold span runs
            // from 0 to its length. For example, nickname "abc" gives "abc 你好" with characters 0
            // to 2 styled.
            SpannableString span = new SpannableString(String.format(USER_NAME_TITLE,
                    data.nickname));
            TextAppearanceSpan span2 = new TextAppearanceSpan(getContext(),
                    R.style.Text_white_table_smallTextSize_Bold);
            span.setSpan(span2, 0, data.nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userNameView.setText(span, TextView.BufferType.SPANNABLE);
            loginButton.setText(data.signature);
            loginButton.setTextColor(getContext().getResources().getColor(
                    R.color.new_while));
        }
    }

    /**
     * 返回是否需要显示未读数</br>
     * 最小值为0
     *
     * @param number
     * @return
     */
    public String formatUnReadNum(String number) {
        // Null, empty, zero or non-integer text all become MSG_NO_UNREAD, and other integer text
        // is returned unchanged. For example, "00" becomes "0" while "05" stays "05".
        if (TextUtils.isEmpty(number)) {
            number = MSG_NO_UNREAD;
        } else {
            try {
                int num = Integer.parseInt(number);
                if (num == 0) {
                    number = MSG_NO_UNREAD;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                number = MSG_NO_UNREAD;
            }
        }
        return number;
    }

    /**
     * Returns the adapter created in onPageFinishInflate, which is null before inflation.
     */
    public static ForumListAdapter getMsgAdapter(UserCenterForZheshang center){
        return center.msgAdapter;
    }

    public static UserCenterHandler getHandler(UserCenterForZheshang center){
        return center.handler;
    }

}
