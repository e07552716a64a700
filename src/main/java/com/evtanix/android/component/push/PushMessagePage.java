/*
 * Shows pushed messages as a page of forums, each forum with a row of tabs and one swipeable
 * PushMessageList per tab. On foreground it checks the account: a missing or temporary user gets
 * one dialog request, while a logged-in account with a phone number starts a load through
 * TaskExecutor. fetchForums, reachable through the static loadForums, requests the forum list over
 * HTTP, parses it into TitleGroup objects and appends them to forums. setupSelectedForum then
 * picks the forum and tab named by the runtime parameters, and refreshTitle rebuilds the title,
 * tab buttons and pages together, so tabButtons, messageLists and the scroller's pages share one
 * index, currentIndex. A popup list lets the user switch forums when more than one exists.
 */
package com.evtanix.android.component.push;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.view.PopupView;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.optimize.PopupDismissListener;
import com.evtanix.optimize.ShowContentRunnable;
import com.evtanix.optimize.HideContentRunnable;
import com.evtanix.optimize.ReloadPageRunnable;
import com.evtanix.optimize.RetryPageRunnable;
import com.evtanix.optimize.TitleAdapter;
import com.evtanix.optimize.TitleGroupHolder;
import com.evtanix.optimize.TitleItem;
import com.evtanix.optimize.TitleGroup;
import com.evtanix.optimize.DataLoadRunnable;
import com.evtanix.optimize.RequestParams2;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageLifecycle;
import com.evtanix.optimize.AppContext;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.NavigationRequest;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.PreferenceUtils;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.TaskExecutor;
import com.evtanix.optimize.HttpUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *推送信息页面
 * 
 */
public class PushMessagePage extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, PageComponent, PageLifecycle {

	public static final String KEY_DATA = "data";
	public static final String KEY_SOURCE = "source";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_TITLE = "title";
	public static final String KEY_CREATETIME = "createtime";
	public static final String KEY_RID = "rid";
	public static final String KEY_MSGID = "msgid";
	public static final String KEY_SENDER = "sender";
	public static final String KEY_MSG = "msg";
	public static final String KEY_FNAME = "fname";
	public static final String KEY_FID = "fid";
	public static final String KEY_CFORUM = "cforum";
	public static final String KEY_CV = "cv";
	public static final String KEY_R = "r";
	public static final int KEY_SUCSS = 1;
	public static final int KEY_FAIL = -1;
	public static final String KEY_TOTALELEM = "totalelem";
	public static final String KEY_TOTALPAGE = "totalpage";
	public static final String KEY_PAGE = "page";
	/**
	 * Each parsed TitleItem gets READANDUNREAD as its extra in parseForumList.
	 */
	public static final String READANDUNREAD = "-1";
	public static final String UNREAD = "0";
	public static final String KEY_READ = "read";
	public static final String DEFAULT_FORUM = "消息列表";
	public static final String DEFAULT_ALL = "全部";
	public static final String DEFAULT_UNREAD = "未读";
	public static final String KEY_AUTHOR = "author";
	public static final int WHAT_SHOW_DIALOG = 1;
	public static final String KEY_ANNEX = "annex";
	/**
	 * Item types set by parseForumList from membership in authorizedForumIds.
	 */
	public static final int HASAUTHORITY = 1;
	public static final int NOAUTHORITY = 0;

	/**
	 * 返回按钮
	 */
	private Button backButton;

	/**
	 * 父论坛ID
	 */
	private String parentForumId = "";
	/**
	 * 当前论坛ID
	 */
	private String forumId = "";

	/**
	 * 分隔条
	 */
	private TextView separator;

	/**
	 * 获取论坛列表的URL
	 */
	private String forumListUrl;

	/**
	 * 论坛列表ListView
	 */
	private ListView forumListView;

	/**
	 * 论坛列表Adapter
	 */
	private TitleAdapter forumAdapter;

	/**
	 * 已选择的顶部Tab
	 */
	private Button selectedTab;
	/**
	 * Position of the visible tab; the same index addresses tabButtons, messageLists and the
	 * scroller's pages. It is set from the forum runtime parameter and by tab changes, and is
	 * reset to 0 when another forum is picked.
	 */
	private int currentIndex = 0;

	/**
	 * 论坛列表弹出窗口
	 */
	private PopupView popupView;

	/**
	 * 论坛列表(每个formForum对象保存了该论坛的项目列表信息)
	 */
	private ArrayList<TitleGroup> forums = new ArrayList<TitleGroup>();

	/**
	 * 论坛列表数据
	 */
	private TitleGroupHolder forumListDataHolder = new TitleGroupHolder(this);

	/**
	 * 论坛标题
	 */
	private TextView titleView;

	/**
	 * 论坛项目标题
	 */
	private List<Button> tabButtons;

	/**
	 * 向上箭头图标
	 */
	private ImageView upArrow;

	/**
	 * 向下箭头图标
	 */
	private ImageView downArrow;

	/**
	 * 当前论坛
	 */
	private TitleGroup currentForum;

	private Context context;

	private ViewScroller viewScroller;

	private LinearLayout tabBar;

	/**
	 * One list view per tab of currentForum, in tab order; rebuilt by buildPages and released
	 * through onRemove.
	 */
	private List<PushMessageList> messageLists;

	private DisplayMetrics metrics;

	WindowManager windowManager;

	private LayoutInflater inflater;

	private RequestParams2 requestParams;

	/**
	 * Screen width in pixels, divided evenly among the tabs in buildTabs.
	 */
	private int screenWidth;

	private int tabWidth;

	/**
	 * True once a load has been started, which stops onForeground from starting another;
	 * fetchForums clears it on failure so the next foreground retries.
	 */
	private boolean loaded = false;

	/**
	 * Both constructors fetch the WindowManager here because onFinishInflate needs it to read the
	 * screen metrics.
	 */
	public PushMessagePage(Context context) {
		super(context);
		windowManager = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	public PushMessagePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		windowManager = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * These static helpers give code outside an instance access to private views, the forum list
	 * and the inflater, and to setupSelectedForum and fetchForums.
	 */
	public static ImageView getDownArrow(PushMessagePage page) {
		return page.downArrow;
	}

	public static ImageView getUpArrow(PushMessagePage page) {
		return page.upArrow;
	}

	public static void initForums(PushMessagePage page) {
		page.setupSelectedForum();
	}

	public static void loadForums(PushMessagePage page) {
		page.fetchForums();
	}

	public static ArrayList<TitleGroup> getForums(PushMessagePage page) {
		return page.forums;
	}

	public static LayoutInflater getInflater(PushMessagePage page) {
		return page.inflater;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		/**
		 * 初始化屏幕尺寸信息
		 */
		context = getContext();
		inflater = LayoutInflater.from(context);
		metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		downArrow = (ImageView) findViewById(R.id.down);
		downArrow.setOnClickListener(this);
		upArrow = (ImageView) findViewById(R.id.up);
		upArrow.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.browserlist_title);
		titleView.setOnClickListener(this);
		// The title stays hidden until refreshTitle shows it once a forum has been chosen.
		titleView.setVisibility(INVISIBLE);

		tabBar = (LinearLayout) findViewById(R.id.push_bars);

		forumListUrl = getContext().getString(R.string.push_list_url);

		/**
		 * 初始化论坛列表弹出窗口
		 */
		LinearLayout contentView = (LinearLayout) inflater.inflate(
				R.layout.view_forum_tittle_list, null);
		// The popup holds the forum ListView; item clicks arrive at onItemClick and its dismissal
		// goes to a PopupDismissListener.
		popupView = new PopupView(getContext(),
				(int) (DensityUtil.density * 70),
				(int) (DensityUtil.density * 90),
				1, 0.5, true, contentView);
		popupView.setTextColor(this.getContext().getResources()
				.getColor(R.color.text_default_color));
		popupView
				.setBackgroundColor(this.getContext().getResources()
						.getColor(R.color.popup_view_bg_color));
		popupView.setContentView(contentView);
		popupView.setOutsideTouchable(true);
		forumListView = (ListView) contentView.findViewById(R.id.list);
		forumListView.setOnItemClickListener(this);
		popupView.setOnDismissListener(new PopupDismissListener(this));
		separator = (TextView) findViewById(R.id.separator2);
		separator.setVisibility(INVISIBLE);

		viewScroller = (ViewScroller) findViewById(R.id.queue_scroller);
		// A placeholder page gives the scroller a child before any forum loads; buildPages finds
		// it, removes it and registers this page as the view-change listener.
		viewScroller.addView(new LinearLayout(context));
		viewScroller.initWorkspace(0);
		PreferenceUtils.getString(getContext(),
				"_sp_readed_push_msgids", "_key_readed_push_msgid");

	}
	
	/**
	 * Comma-separated IDs of forums with permission, built by parseAuthority and matched item by
	 * item in parseForumList.
	 */
	private String authorizedForumIds = "";
	
	/**
	 * Makes sure the login dialog is requested only once while the user stays logged out; this
	 * class never resets it.
	 */
	private boolean requested = false;

	@Override
	public void onForeground() {
		{
			// Before the first load there are three cases: a logged-out user causes one dialog
			// request and nothing else; a logged-out user after that request gets no action at
			// all, not even the list forwarding below; otherwise the forum-list load starts.
			if (!loaded) {
				if (isNotLoggedIn() && !requested) {
					requested = true;
					DialogRequest request = new DialogRequest(
							1, 0, false);
					RequestDispatcher.dispatchPageState(request);
					return;
				} else if (isNotLoggedIn() && requested) {
					return;
				}
				getForumList();
			}

			// Passes the foreground event on to the list at currentIndex, every time the page
			// comes forward.
			if (messageLists != null){
				View view = (View)messageLists.get(currentIndex);
				if (view instanceof PageComponent) {
					((PageComponent) view).onForeground();
				}
			}
		}
	}

	/**
	 * Ignores data and always returns 0.
	 */
	public int OnNotifyProcess(String data) {

		return 0;
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onRemove() {
		// buildPages also calls this before it discards the old lists.
		if (messageLists != null) {
			for (PushMessageList list : messageLists) {
				list.onRemove();
			}
		}
	}

	public void setImageUp() {
		// View.post runs the runnable on the UI thread, so these are safe to call from the loading
		// thread.
		post(new ShowContentRunnable(this));
	}

	public void setImageDown() {
		post(new HideContentRunnable(this));
	}

	public void showPopupView() {
		if (popupView != null && !popupView.isShowing()) {
			// The popup is anchored at this page's top edge in window coordinates, at x 0; the
			// arrow swap is posted afterwards.
			int[] xy = new int[2];
			getLocationInWindow(xy);

			popupView.showAt(0, xy[1], Gravity.TOP);
			setImageUp();
		}
	}

	public void hidePopupView() {
		if (popupView != null) {
			popupView.dismiss();
		}
	}

	/**
	 * fetchForums reads requestParams, so getForumList must have built it before a load runs.
	 */
	private void loadForumList() {
		final boolean isLoggedIn = false;
		if (AppContext.getInstance().getCurrentState() != null) {

		}
		if (isLoggedIn && false) {
			try {
				parseAuthority(null);
				TitleGroupHolder holder = parseForumList(null);
				if (forums == null) {
					forums = new ArrayList<TitleGroup>();
				}

				if (holder != null && holder.getGroups().size() > 0) {
					forums.addAll(holder.getGroups());
				}
				post(new ReloadPageRunnable(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			TaskExecutor.getInstance().execute(new DataLoadRunnable(this, null));
		}
	}

	/**
	 * Rebuilds the scroller from topGroup's tabs: old lists get onRemove and are dropped, one
	 * PushMessageList is inflated per tab, and the scroller opens at currentIndex, whose list gets
	 * onForeground. Because lists are added in tab order, messageLists.get(i) matches
	 * tabButtons.get(i).
	 */
	private void buildPages(TitleGroup topGroup) {
		if (topGroup != null) {
			ArrayList<TitleItem> tabs = topGroup
					.getItems();
			if (messageLists == null) {
				messageLists = new ArrayList<PushMessageList>();
			} else {
				onRemove();
				messageLists.clear();
			}
			if (viewScroller != null) {
				// The listener is set only when the scroller already had children; the placeholder
				// from onFinishInflate makes this true on the first build.
				if (viewScroller.getChildCount() != 0) {
					viewScroller.removeAllViews();
					viewScroller.setViewChangeListener(this);
				}

				for (TitleItem tab : tabs) {
					PushMessageList newAdapter = (PushMessageList) inflater
							.inflate(R.layout.view_pushmessage_list, null);
					newAdapter.setmPushChildForumStruct(tab);
					viewScroller.addView(newAdapter);
					messageLists.add(newAdapter);
				}
				viewScroller
						.initWorkspace(currentIndex);
				View view = (View)messageLists.get(currentIndex);
				if (view instanceof PageComponent) {
					((PageComponent) view).onForeground();
				}

			}
		}
	}

	/**
	 * 构建Tabs.
	 * 
	 * @param topGroup
	 *            当前论坛
	 */
	private void buildTabs(TitleGroup topGroup) {
		if (tabBar != null) {
			tabBar.removeAllViews();
		}
		ArrayList<TitleItem> tabs = topGroup
				.getItems();
		int tabSize = tabs.size();
		// Integer division splits the screen evenly, e.g. 720 px with 3 tabs gives 240 px per tab,
		// and any remainder is dropped.
		tabWidth = screenWidth / tabSize;
		Context c = getContext();
		if (tabButtons == null) {
			tabButtons = new ArrayList<Button>(tabSize);
		} else {
			tabButtons.clear();
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				tabWidth, LayoutParams.FILL_PARENT);
		for (int i = 0; i < tabSize; i++) {
			Button tab = new Button(c);
			tab.setGravity(Gravity.CENTER);
			tab.setBackgroundResource(R.drawable.news_selectitem_nevigationbar);
			tab.setText(tabs.get(i).getTitle());
			tab.setTextColor(getResources().getColorStateList(
					R.color.new_black));
			// Screens at least 480 px wide get size 12 text, narrower ones 18.
			if (screenWidth >= 480) {
				tab.setTextSize(12);
			} else {
				tab.setTextSize(18);
			}

			tab.setOnClickListener(this);
			tab.setPadding(3, 5, 3, 5);
			// The first tab always starts highlighted; selectTab moves the highlight later.
			if (i == 0) {
				selectedTab = tab;
				tab.setSelected(true);
			} else {
				tab.setSelected(false);
			}
			tab.setVisibility(VISIBLE);
			tabButtons.add(tab);
			tabBar.addView(tab, params);
		}

		invalidate();
	}

	/**
	 * 加载论坛列表
	 */
	private void getForumList() {
		String phoneNumber = getPhoneNum();
		// This is set even when no phone number was found, so a later onForeground does not retry
		// the load; it is set before the load starts, so a failed load can clear it.
		loaded = true;
		if (phoneNumber != null) {

			// Built once from the first phone number seen and reused by every later fetchForums
			// request.
			if (requestParams == null) {
				requestParams = new RequestParams2(phoneNumber);
			}

			// 加载论坛列表
			loadForumList();
		}
	}

	/**
	 * 解析论坛权限数据，保存有权限的论坛ID(以逗号分隔)
	 */
	private void parseAuthority(String authorityUrl) throws JSONException {
		Logger.d("Gaocb", "authority=" + authorityUrl);
		if (authorityUrl != null && !"".equals(authorityUrl)) {
			JSONObject obj;
			obj = new JSONObject(authorityUrl);
			JSONArray array = obj.optJSONArray(KEY_DATA);
			if (array != null && array.length() > 0) {
				// Example: {"data":[{"fid":"12"},{"fid":"3"}]} builds "12,3," and the trailing
				// comma is removed, giving "12,3"; a null or empty input leaves the previous
				// value.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					if (object != null) {
						sb.append(object.optString(KEY_FID)).append(",");
					}
				}
				authorizedForumIds = sb.deleteCharAt(sb.length() - 1)
						.toString();
			}
		}
	}

	/**
	 * Returns null for no user or a temporary one; otherwise the account trimmed, with an empty
	 * account returned unchanged and non-null.
	 */
	private String getPhoneNum() {
		AccountInfo2 userInfo = RequestDispatcher
				.getUserInfo();
		String phoneNum = null;
		if (userInfo != null && !userInfo.isTemporary()) {
			phoneNum = userInfo.getAccount();
			if (phoneNum != null && !"".equals(phoneNum)) {
				phoneNum = phoneNum.trim();
			}
		}
		return phoneNum;
	}

	/**
	 * Treats temporary accounts as logged out, the same test getPhoneNum uses.
	 */
	private boolean isNotLoggedIn() {
		AccountInfo2 userInfo = RequestDispatcher
				.getUserInfo();
		return userInfo == null || userInfo.isTemporary();
	}

	/**
	 * 获取论坛列表，并解析这些数据
	 */
	private void fetchForums() {
		// Any network or JSON error is printed and clears loaded so a later onForeground retries,
		// and forums is left as it was. On success the
		// parsed groups are appended to forums, and the rebuild is posted to the UI thread.
		try {
			Logger.d("PushMessage", "requestURl=" + forumListUrl);
			// This local forums shadows the field, which is why the field is reached as
			// this.forums below.
			String forums = HttpUtils.request(forumListUrl,
					requestParams.buildPhoneParams(),
					2);
			TitleGroupHolder holder;
			Logger.d("Gaocb", "forums=" + forums);
			holder = parseForumList(forums);
			if (this.forums == null) {
				this.forums = new ArrayList<TitleGroup>();
			}

			if (holder != null && holder.getGroups().size() > 0) {
				this.forums.addAll(holder.getGroups());
			}
			// The page rebuild runs on the UI thread through post, while this request runs on the
			// calling thread.
			post(new RetryPageRunnable(this));
			AppContext.getInstance().getCurrentState();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			loaded = false;
		} catch (IOException e) {
			e.printStackTrace();
			loaded = false;
		} catch (JSONException e) {
			e.printStackTrace();
			loaded = false;
		}
	}

	private void setForumTitle(String title) {
		if (title != null && !"".equals(title)) {
			titleView.setText(title);
		}
	}

	/**
	 * With zero or one forum the switcher is disabled and both arrows are hidden; a single forum
	 * is shown directly, and none leaves the title hidden.
	 */
	private void setupSelectedForum() {
		if (forums == null || forums.size() <= 1) {
			// 没有论坛可供切换
			upArrow.setVisibility(INVISIBLE);
			downArrow.setVisibility(INVISIBLE);
			titleView.setEnabled(false);

			if (forums != null && forums.size() != 0) {
				currentForum = forums.get(0);
				refreshTitle();
			}
		} else {
			forumAdapter = new TitleAdapter(this);
			forumListView.setAdapter(forumAdapter);
			int index = 0;
			// The forum whose code equals parentForumId is chosen, else the first; e.g. pforum "7"
			// with codes ["5","7"] picks index 1.
			if (!"".equals(parentForumId)) {
				for (int i = 0; i < forums.size(); i++) {
					String fid = forums.get(i).getCode();
					if (parentForumId.equals(fid)) {
						index = i;
						break;
					}
				}
			}
			currentForum = forums.get(index);
			ArrayList<TitleItem> tabs = currentForum
					.getItems();
			// If forumId matches no tab, currentIndex keeps its earlier value.
			for (int i = 0; i < tabs.size(); i++) {
				if (!"".equals(forumId) && tabs.get(i).getValue()
								.equals(forumId)) {
					currentIndex = i;
					break;
				}

			}
			refreshTitle();
		}
	}

	/**
	 * Tabs are built before pages, and buildPages sends onForeground to the list at currentIndex.
	 */
	private void refreshTitle() {
		setForumTitle(currentForum.getTitle());
		buildTabs(currentForum);
		buildPages(currentForum);
		if (separator.getVisibility() != VISIBLE) {
			separator.setVisibility(VISIBLE);
		}
		if (titleView.getVisibility() != VISIBLE) {
			titleView.setVisibility(VISIBLE);
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// Only a parameter of value type 12 is read, as a Bundle; its pforum and forum entries
		// preselect the forum and tab for the next setupSelectedForum.
		if (param != null
				&& param.getValueType() == 12) {

			Bundle bundle = (Bundle) param.getValue();
			parentForumId = bundle.getString("pforum");
			forumId = bundle.getString("forum");
		}
	}

	/**
	 * 解析论坛列表数据
	 */
	private TitleGroupHolder parseForumList(String list)
			throws JSONException {
		// Reuses the single forumListDataHolder, so each call starts from initDefaultGroups and
		// then appends the parsed groups to its group list.
		TitleGroupHolder forumListData = forumListDataHolder;
		forumListData.initDefaultGroups();
		ArrayList<TitleGroup> forumList = forumListData
				.getGroups();
		if (forumList == null) {
			forumList = new ArrayList<TitleGroup>();
		}

		if (list != null && !"".equals(list)) {
			JSONObject obj = new JSONObject(list);
			// A missing r reads as -1, so both a failure code and an absent field store msg as the
			// holder's name; getString throws JSONException if msg is absent.
			int r = obj.optInt(KEY_R, -1);
			if (r == -1) {
				forumListData.setName(obj.getString(KEY_MSG));
			} else {
				String data = obj.optString(KEY_DATA);
				// optString gives an empty string for a missing data field, and new JSONArray of
				// that throws JSONException, which fetchForums catches.
				JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					TitleGroup forum = new TitleGroup(this);
					JSONObject listObject = array.getJSONObject(i);
					String fid = listObject.optString(KEY_FID);
					forum.setCode(fid);
					forum.setTitle(listObject.optString(KEY_FNAME));
					ArrayList<TitleItem> items = forum.getItems();
					if (items == null) {
						items = new ArrayList<TitleItem>();
					}
					String cforum = listObject.optString(KEY_CFORUM);
					JSONArray cforumArray = new JSONArray(cforum);
					for (int j = 0; j < cforumArray.length(); j++) {
						TitleItem item = new TitleItem(this);
						JSONObject itemObject = cforumArray.getJSONObject(j);
						String id = itemObject.optString(KEY_FID);
						// 按完整ID匹配，避免部分ID被误判为有权限
						if (("," + this.authorizedForumIds + ",")
								.contains("," + id + ",")) {
							item.setType(HASAUTHORITY);
						} else {
							item.setType(NOAUTHORITY);
						}
						item.setValue(itemObject.optString(KEY_FID));
						item.setTitle(itemObject.optString(KEY_FNAME));
						// Each item keeps its parent forum's fid as param.
						item.setParam(fid);
						item.setExtra(READANDUNREAD);
						items.add(item);
					}
					forum.setItems(items);
					forumList.add(forum);
				}
				forumListData.setGroups(forumList);
			}
		}
		return forumListData;
	}

	/**
	 * Called with the new page index; moves the tab highlight and sends onForeground to that
	 * page's list.
	 */
	@Override
	public void onViewChange(int index) {
		Logger.d("PushMessage", "curIndex=" + index);
		selectTab(index);
		View view = (View)messageLists.get(index);
		if (view instanceof PageComponent) {
			((PageComponent) view).onForeground();
		}
	}

	/**
	 * Choosing the tab that is already selected changes nothing, currentIndex included.
	 */
	private void selectTab(int index) {
		Button tab = tabButtons.get(index);
		if (tab != selectedTab) {
			selectedTab.setSelected(false);
			tab.setSelected(true);
			selectedTab = tab;
			currentIndex = index;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			// The back button sends a NavigationRequest through RequestDispatcher.
			NavigationRequest request = new NavigationRequest(1);
			RequestDispatcher.dispatchPageState(request);
		} else if (downArrow == v || titleView == v) {
			showPopupView();
		} else if (v == selectedTab) {
		} else {
			// Clicks on the selected tab are ignored; for other views the index in tabButtons is
			// looked up and the scroller moves there, leaving selectedTab unchanged here.
			int index = tabButtons.indexOf(v);
			viewScroller.setCurrentView(index);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		hidePopupView();
		setImageDown();
		// The clicked position is used directly as an index into forums.
		currentForum = forums.get(position);
		// Picking the forum already shown only closes the popup; another forum resets to its first
		// tab and rebuilds tabs and pages.
		if (!parentForumId.equals(currentForum.getCode())) {
			// 设置新的论坛数据
			currentIndex = 0;
			parentForumId = currentForum.getCode();
			refreshTitle();
		}
	}

	/**
	 * The remaining PageComponent and PageLifecycle callbacks do nothing on this page.
	 */
	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onViewLocked(boolean locked) {

	}

	@Override
	public void onNotifyTabbarShouldChange(int index) {

	}

	@Override
	public void onPageFinishInflate() {
		
	}

}
