/*
 * A pull-to-refresh list of push messages for one forum, fetched for the logged-in user's phone
 * number over the last three months, 20 items per request. On first foreground it builds a
 * RequestParams2 from the child-forum item set through setmPushChildForumStruct, then runs
 * FetchNewsRunnable on the shared thread pool. Pulling to refresh re-runs that fetch, and
 * parseMessageList turns the JSON reply into a SearchResult of PushMessage items plus page totals.
 * The static accessors hand private state to code that holds a PushMessageList, and the Handler is
 * used to refresh the list on the view's side. Tapping a row sends the message list and the tapped
 * index to another page through MiddlewareProxy.
 */
package com.evtanix.android.component.push;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.view.PullToRefreshExpandableListView;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.FetchNewsRunnable;
import com.evtanix.optimize.ListRefreshRunnable;
import com.evtanix.optimize.NewsAdapter;
import com.evtanix.optimize.OnRefreshListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageInfo;
import com.evtanix.optimize.PushMessage;
import com.evtanix.optimize.PushMessageListHandler;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParams2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SearchResult;
import com.evtanix.optimize.TimeoutTask;
import com.evtanix.optimize.TitleItem;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送   中签信息
 * 
 */
public class PushMessageList extends PullToRefreshExpandableListView implements AdapterView.OnItemClickListener, 
		PageComponent, OnRefreshListener {

	// 1成功    -1失败
	public static final int KEY_FAIL = -1;
	public static final int KEY_SUCSS = 1;
	/***实体ID*/
	public static final String KEY_MSGID = "msgid";
	/***标题*/
	public static final String KEY_TITLE ="title";
	/***作者*/
	public static final String KEY_AUTHOR ="author";
	/***消息来源*/
	public static final String KEY_SOURCE ="source";
	/***发送者*/
	public static final String KEY_SENDER ="sender";
	/***创建时间*/
	public static final String KEY_CREATETIME ="createtime";
	/***已读*/
	public static final String KEY_READ ="read";
	public static final String KEY_CV ="cv";
	/***消息内容*/
	public static final String KEY_CONTENT = "content";
	/***消息附件*/
	public static final String KEY_ANNEX = "annex";

	/**
	 * Further per-item keys, each copied verbatim into the matching PushMessage setter by
	 * parseMessageList.
	 */
	public static final String KEY_FORUM = "forum";
	
	public static final String KEY_PFORUM = "pforum";
	public static final String KEY_INTRO = "intro";
	public static final String KEY_EXPRESS = "express";
	public static final String KEY_EXT = "ext";

	/***返回码*/
	public static final String KEY_R = "r";
	/***返回数据内容*/
	public static final String KEY_DATA = "data";

	// 分页信息
	public static final String KEY_PAGE="page";
	/**
	 * rid is read from each item, msg from the top level when r is -1, and totalelem and totalpage
	 * from the page object.
	 */
	public static final String KEY_RID="rid";
	public static final String KEY_MSG="msg";
	public static final String KEY_TOTALELEM="totalelem";
	public static final String KEY_TOTALPAGE="totalpage";
	public static final String KEY_CSHOW="cshow";
	private AlertDialog dialog;
	public static final int WHAT_SHOWNOTICE_OUTTIME = 5;
	public static final int WHAT_UPDATELISTVIEW = 1;
	public static final int WHAT_SHOWNOTICE = 2;
	public static final int WHAT_PROGRESSDIALOG_SHOW = 3;
	public static final int WHAT_PROGRESSDIALOG_CANCEL = 4;
	public static final int WHAT_SHOW_TIP_DIALOG_ZSQK = 1;
	public static final int WHAT_SHOW_TIP_DIALOG_FHLC = 2;

	/**
	 * Set in onFinishInflate, not in the constructors.
	 */
	private Context context;
	private boolean firstLoad = true;
	/**
	 * One-based page number; onRefresh with direction 1 resets it to 1.
	 */
	private int pageIndex = 1;
	private int totalPage;
	private NewsAdapter adapter;
	/**
	 * Backing list for the adapter and the source for item clicks; setMessages can replace the
	 * instance outright.
	 */
	private ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
	private RequestParams2 request;
	private String forumId;
	/**
	 * Set by a top pull (direction 1) so the fetch code can tell a full reload from paging.
	 */
	private boolean refreshing = false;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private LayoutInflater inflater = null;
	private LinearLayout noDataTip;
	/**
	 * Becomes 1 or 2 only for the two child-forum ids checked in setmPushChildForumStruct;
	 * otherwise it keeps its default of 0.
	 */
	private int forumType;
	private Timer timer;
	private TimeoutTask timerTask;
	/**
	 * Set once on first foreground; decides whether item clicks pass the live list or a copy.
	 */
	private boolean hasAuthority = true;

	private TitleItem childForumStruct;
	public PushMessageList(Context context) {
		super(context);
	}

	public PushMessageList(Context context, int mode) {
		super(context, mode);
	}

	public PushMessageList(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void onPageFinishInflate() {
	}


	@Override
	public ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The id android.R.id.list lets the view be found under the platform's standard list id.
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected void onFinishInflate() {
		// Wiring happens here because the inflated view is only complete after
		// super.onFinishInflate().
		super.onFinishInflate();
		context = getContext();
		inflater = LayoutInflater.from(context);
		setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);

		adapter = new NewsAdapter(this, getContext());
		listView.setAdapter(adapter);
		// loading is an inherited field; starting false lets the first fetch proceed.
		loading = false;
		noDataTip = (LinearLayout) inflater.inflate(R.layout.view_pushmsg_nodata_tip, null);
		// A named Timer thread that runs the 20-second TimeoutTask; onRemove cancels it.
		timer = new Timer("timer_PushMessageList");
	}
	@Override
	public void parseRuntimeParam(RuntimeParam data) {
	}

	private Handler handler = new PushMessageListHandler(this) ;

	@Override
	public void onForeground() {
		//首次加载
		if (firstLoad) {// 只请求一次数据，其他时候都是用缓存.
			// Defaults when no child forum is set: empty forum ids and read state "-1".
			String fid = "";
			String fidForID = "";
			String read ="-1";
			if(childForumStruct != null ){
				fid = childForumStruct.getValue();
				fidForID = childForumStruct.getParam();
				read= childForumStruct.getExtra();
				// Access is granted for type 1 or an empty param; any other type with a param gets
				// restricted click handling.
				if (childForumStruct.getType() == 1 || fidForID.equals("")) {
					setHasAuthority(true);
				} else {
					setHasAuthority(false);
				}
			} else {
				setHasAuthority(true);
			}
			requestDataByForumId(fid, fidForID, read);
			// Cleared only after the request is issued, so later foregrounds use the cached
			// messages.
			firstLoad = false;
		}
		
		// 强制刷新数据
		if ("0" != null) {
			// Iterates backwards so removing index i never shifts the entries still to be visited.
			for (int i = messages.size() - 1; i >= 0; i--) {
				// String.contains matches here only when the content is "" or "0", e.g. content
				// "0" gives true while "10" gives false.
				if ("0".contains(messages.get(i).getContent())) {
					// When the child forum's extra is "0" the entry is dropped; otherwise it is
					// kept with flag 1.
					if(childForumStruct != null && childForumStruct.getExtra().equals("0")){
						messages.remove(i);
					} else {
						messages.get(i).setFlag(1);
					}
					
				}
			}
			if (adapter != null)
				handler.post(new ListRefreshRunnable(this));
		}
	}

	private void loadData() {
		// The fetch runs off the UI thread; passing this gives the runnable access to the request
		// and page state.
		ThreadPool.getExecutor().execute(new FetchNewsRunnable(this, null));
	}

	private SearchResult parseMessageList(String result) throws JSONException {
		SearchResult searchResult = new SearchResult(this);
		ArrayList<PushMessage> items = new ArrayList<PushMessage>();
		searchResult.setItems(items);
		PageInfo pageInfo = new PageInfo(this);
		searchResult.setPageInfo(pageInfo);
		// A null or empty reply yields a result with no items and an untouched PageInfo.
		if (result != null && !"".equals(result)) {
			JSONObject obj = new JSONObject(result);
			// A missing r counts as failure, and the server's msg text is stored as the search
			// key.
			int r = obj.optInt(KEY_R,KEY_FAIL);
			if (KEY_FAIL == r) {
				searchResult.setSearchKey(obj.getString(KEY_MSG));
			} else {
				// getString throws JSONException if data is absent, so a success reply must carry
				// it.
				String data = obj.getString(KEY_DATA);
				JSONArray jPushMsg = new JSONArray(data);
				for (int i = 0; i < jPushMsg.length(); i++) {
					PushMessage message = 
							new PushMessage();
					JSONObject jsonObject  = jPushMsg.getJSONObject(i);
					message.setRid(jsonObject.optString(KEY_RID));
					message.setMsgId(jsonObject.optString(KEY_MSGID));
					message.setTitle(jsonObject.optString(KEY_TITLE));
					message.setAuthor(jsonObject.optString(KEY_AUTHOR));
					message.setSource(jsonObject.optString(KEY_SOURCE));
					message.setSender(jsonObject.optString(KEY_SENDER));
					message.setCreateTime(jsonObject.optLong(KEY_CREATETIME));
					message.setFlag(jsonObject.optInt(KEY_READ));
					message.setCv(jsonObject.optString(KEY_CV));
					message.setContent(jsonObject.optString(KEY_CONTENT));
					message.setAnnex(jsonObject.optString(KEY_ANNEX));
					message.setForum(jsonObject.optString(KEY_FORUM));
					message.setPForum(jsonObject.optString(KEY_PFORUM));
					message.setIntro(jsonObject.optString(KEY_INTRO));
					message.setExpress(jsonObject.optString(KEY_EXPRESS));
					message.setExt(jsonObject.optString(KEY_EXT));
					items.add(message);
				}

				String pageinfo = obj.optString(KEY_PAGE);
				if (!"".equals(pageinfo) && null != pageinfo) {
					obj = new JSONObject(pageinfo);
					// page holds the total page count, not the current page.
					pageInfo.page = obj.optInt(KEY_TOTALPAGE);
					pageInfo.total = obj.optInt(KEY_TOTALELEM);
				} else {
					// Without a page object the reply counts as one page; for example, 7 items
					// give page 1 and total 7.
					pageInfo.page = 1;
					pageInfo.total = items.size();
				}
			}
		}
		return searchResult;
	}

	@Override
	public void onRemove() {
		if (timer != null) {
			// Cancels the timer thread and nulls the field so startTimer schedules nothing
			// afterwards.
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onRefresh(int direction) {
		switch (direction) {
		case 1:
			// A top pull restarts from page 1; other directions keep the current pageIndex.
			refreshing = true;
			this.pageIndex = 1;
			break;
		default:
			break;
		}
		loadData();
	}

	public int OnNotifyProcess(String str) {
		return 0;
	}

	/**
	 * 获取当前日期前三个月
	 * 
	 * @return
	 */
	private String getDate() {
		DateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		String date = null;
		GregorianCalendar now = new GregorianCalendar();
		// GregorianCalendar is lenient by default, so negative months roll back a year: in
		// February (month 1) it sets month -2, giving November of the prior year. Day overflow
		// also rolls forward, so 31 May becomes 3 March in a non-leap year.
		now.set((Calendar.MONTH), now.get(Calendar.MONTH) - 3);
		date = sdf.format(now.getTime());
		return date;
	}

	/**
	 * 获取电话号码
	 * 
	 * @return
	 */
	private String getPhoneNum() {
		String value = null;
		AccountInfo2 info = MiddlewareProxy.getUserInfo();
		if (info != null) {
			// Temporary accounts count as not logged in and yield null.
			boolean isLogin = !info.isTemporary();
			if (isLogin) {
				value = info.getPhoneNumber();
				if (value != null && !"".equals(value)) {
					value = value.trim();
				}
			}
		}
		return value;
	}

	/**
	 * 设置板块id及请求网络请求参数
	 * 
	 * @param fid 板块ID
	 * @param mPushChildForumType   子版块ID
	 * @param is_Read   已读状态
	 */
	public void requestDataByForumId(String fid,String mPushChildForumType,String is_Read) {
		Logger.d("PushMessageList", "fid=" + fid+"  read="+is_Read);
		String phoneNum = getPhoneNum();
		// With no logged-in phone number nothing is requested and no loading view is shown.
		if (phoneNum != null) {
			// 20 is the page size; getDate supplies the start of the three-month window.
			request = new RequestParams2(phoneNum,getDate(),20,fid,mPushChildForumType,is_Read);
			showLoadingMan();
			loadData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ArrayList<PushMessage> list;
		if (this.hasAuthority) {
			list = this.messages;
		} else {
			// The tapped message is looked up before copying, and indexOf then returns the first
			// entry equal to it in the copy.
			PushMessage msg = this.messages.get(position);
			list = new ArrayList<PushMessage>();
			for (PushMessage pushMessage : this.messages) {
				list.add(pushMessage);
			}
			position = list.indexOf(msg);
		}

		// The list travels in the Bundle as a Serializable, so PushMessage items must be
		// serializable.
		RequestMessage request = new RequestMessage(1, 2103);
		Bundle bundle = new Bundle();
		bundle.putInt("index", position);
		bundle.putSerializable("list", list);
		RuntimeParam hxpItem = new RuntimeParam(12, bundle);
		request.setParam(hxpItem);
		MiddlewareProxy.executeRequest(request);
	}

	public void setHasAuthority(boolean hasAuthority) {
		this.hasAuthority = hasAuthority;
	}

	public void setmPushChildForumStruct(TitleItem childForumStruct) {
		this.childForumStruct = childForumStruct;
		// The item must be non-null because its param is read at once.
		String childForumId = childForumStruct.getParam();
		if ("996012".equals(childForumId))
			forumType = 1;
		else if ("800001".equals(childForumId))
			forumType = 2;
	}

	private void showNoDataTip() {
		if (messages == null || messages.size() <= 0) {
			// The tip is removed first because addView fails for a view that already has a parent,
			// so repeated calls would otherwise throw.
			refreshableViewHolder.removeView(noDataTip);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;

			TextView tv_nodata_tip = (TextView) noDataTip.findViewById(R.id.messagecenternew_group_name);
			// Forum "9999" gets the lottery-allotment wording; every other forum gets the generic
			// no-data text.
			if(request != null && "9999".equals(request.forum)) {
				tv_nodata_tip.setText("暂未查询到您的中签信息");
			} else {
				tv_nodata_tip.setText("暂无数据");
			}
			tv_nodata_tip.setTextColor(ResourceUtils.getColor(getContext(),R.color.mgkh_text_gray));
			refreshableViewHolder.addView(noDataTip, lp);
			refreshableViewHolder.setBackgroundColor(Color.BLACK);
		} else {
			refreshableViewHolder.removeView(noDataTip);
		}
	}

	private void startTimer() {
		if (timer != null) {
			timerTask = new TimeoutTask(this);
			// Fires TimeoutTask once after 20,000 ms, or 20 seconds; cancelTimer stops it before
			// then.
			timer.schedule(timerTask, 20000L);
			
		}
	}

	private void cancelTimer() {
		// The timerTask null check makes a second cancel, or a cancel with nothing scheduled, do
		// nothing.
		if (timer != null && timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	public static void stopTimer(PushMessageList list) {
		list.cancelTimer();
	}

	public static void scheduleTimer(PushMessageList list) {
		list.startTimer();
	}

	public static boolean isRefreshing(PushMessageList list) {
		return list.refreshing;
	}

	public static void setRefreshing(PushMessageList list, boolean refreshing) {
		list.refreshing = refreshing;
	}

	public static int getPageIndex(PushMessageList list) {
		return list.pageIndex;
	}

	public static void setPageIndex(PushMessageList list, int pageIndex) {
		list.pageIndex = pageIndex;
	}

	public static void incrementPageIndex(PushMessageList list) {
		list.pageIndex++;
	}

	public static int getTotalPage(PushMessageList list) {
		return list.totalPage;
	}

	public static void setTotalPage(PushMessageList list, int totalPage) {
		list.totalPage = totalPage;
	}

	public static ArrayList<PushMessage> getMessages(PushMessageList list) {
		return list.messages;
	}

	public static void setMessages(PushMessageList list, ArrayList<PushMessage> messages) {
		list.messages = messages;
	}

	public static RequestParams2 getRequest(PushMessageList list) {
		return list.request;
	}

	public static String getForumId(PushMessageList list) {
		return list.forumId;
	}

	public static void setForumId(PushMessageList list, String forumId) {
		list.forumId = forumId;
	}

	public static SearchResult parseResponse(PushMessageList list, String result) throws JSONException {
		return list.parseMessageList(result);
	}

	/** More pages can be fetched (the list's end asks for the next one). */
	public static void setLoading(PushMessageList list, boolean loading) {
		list.loading = loading;
	}

	/**
	 * Writes the same inherited loading field as setLoading.
	 */
	public static void setLoadingState(PushMessageList list, boolean loading) {
		list.loading = loading;
	}

	public static Handler getHandler(PushMessageList list) {
		return list.handler;
	}

	public static NewsAdapter getAdapter(PushMessageList list) {
		return list.adapter;
	}

	/**
	 * Adds the no-data tip when the list is null or empty, and removes it otherwise.
	 */
	public static void updateNoDataTip(PushMessageList list) {
		list.showNoDataTip();
	}

	public static AlertDialog getDialog(PushMessageList list) {
		return list.dialog;
	}

	public static void setDialog(PushMessageList list, AlertDialog dialog) {
		list.dialog = dialog;
	}

	/**
	 * Pattern yyyy-MM-dd HH:mm:ss; SimpleDateFormat is not thread-safe, so callers should share it
	 * on one thread only.
	 */
	public static SimpleDateFormat getDateFormat(PushMessageList list) {
		return list.dateFormat;
	}

}
