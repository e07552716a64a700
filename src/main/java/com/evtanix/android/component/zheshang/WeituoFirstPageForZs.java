/*
 * Builds and drives a trading home page: a pull-to-refresh host area holding a paged grid of
 * entries and a list of entries, and a login view that replaces the host when an entry needs a
 * logged-in session. Entry data is parsed from FirstPageQsCache JSON (types 9 and 10) or, when
 * that yields nothing, from paired resource arrays; later remote config arrives through the notify
 * callbacks, goes through parseJson and is passed to the handler as messages. Clicks and runtime
 * params route through doClickEvent and doForLogin, which either dispatch a request when logged in
 * or show the login view with a forward target. The flags reLoad, needsReload and
 * returnedFromLogin carry state between doForLogin, onBackground and onForeground, so the login
 * view is reshown or hidden correctly across lifecycle changes. onPageFinishInflate binds the
 * views that the lifecycle, key and click methods use, so it has to run before them.
 */
package com.evtanix.android.component.zheshang;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evtanix.android.view.PageIndex;
import com.evtanix.android.view.WrapContentHeightViewPager;
import com.evtanix.android.view.WrapHeightVpContentGridview;
import com.evtanix.android.weituo.component.MultiAccountSwitch;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.optimize.RefreshListener;
import com.evtanix.optimize.BitmapCache;
import com.evtanix.optimize.FirstPageQsCache;
import com.evtanix.optimize.FirstPageListener;
import com.evtanix.optimize.ProductChannelManager;
import com.evtanix.optimize.BuriedPointManager;
import com.evtanix.optimize.WeituoFirstPageHandler;
import com.evtanix.optimize.PageChangeListener2;
import com.evtanix.optimize.DialogCancelListener2;
import com.evtanix.optimize.LogoutClickListener;
import com.evtanix.optimize.DialogDismissListener3;
import com.evtanix.optimize.ShowTipDialogTask;
import com.evtanix.optimize.BitmapLoadCallback;
import com.evtanix.optimize.GridPagerAdapter;
import com.evtanix.optimize.FirstPageGridAdapter2;
import com.evtanix.optimize.FirstPageListAdapter;
import com.evtanix.optimize.EntryItem2;
import com.evtanix.optimize.WeituoLoginListener;
import com.evtanix.optimize.MenuConfig;
import com.evtanix.optimize.ZsUtils;
import com.evtanix.optimize.AiParamUtils;
import com.evtanix.optimize.LoginDialogManager;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.KeyEventHandler;
import com.evtanix.optimize.AccountListener;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.DialogUtils;
import com.evtanix.optimize.AppContext;
import com.evtanix.optimize.Session;
import com.evtanix.optimize.TradeConfig;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ExtendInfo;
import com.evtanix.optimize.EQParamCarrier;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.MultiAccountListener;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.PageStatistics;
import com.evtanix.optimize.LoginManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class WeituoFirstPageForZs extends LinearLayout
        implements View.OnClickListener, RefreshListener, FirstPageListener, WeituoLoginListener, PageComponent,
        ComponentContainer, KeyEventHandler, MultiAccountListener {

    private ViewPager viewPager;
    private PageIndex pageIndex;

    /**
     * Placeholder for the login view; it is inflated on first use by showLoginView or
     * onMultiAccountLogin.
     */
    private ViewStub loginStub;

    private PullToRefreshScrollView scrollView;
    /**
     * Null until the stub is inflated; the code casts it to WeituoLoginForZs wherever it drives
     * the login flow.
     */
    private View loginView;

    /**
     * One grid per page of the view pager, filled by createWeituoFirstPage and exposed to the
     * pager adapter through getGridViews.
     */
    private ArrayList<GridView> gridViews;
    private GridPagerAdapter pagerAdapter;
    private FirstPageListAdapter listAdapter;

    private ListView listView;
    private Button logoutButton;
    private ImageView leftIcon;
    private TextView titleText;
    private ImageView rightIcon;
    private MultiAccountSwitch accountSwitch;

    private ProductChannelManager pendingTask;
    private LayoutInflater inflater = LayoutInflater.from(getContext());
    /**
     * Size for each entry cell, read from dimension resources; field initializers run after the
     * LinearLayout constructor, so getResources and getContext are usable here.
     */
    private AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(
            getResources().getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_width),
            getResources().getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_height));

    /**
     * Passed to the login view through setReLoad; set after a logout, a multi-account login,
     * runtime param 12 with value 2021, or a login prompt while the session is still valid.
     */
    private boolean reLoad = false;
    /**
     * Set when a runtime param opened the login view, so the next onForeground keeps that view on
     * screen instead of switching back to the host; onForeground clears it.
     */
    private boolean returnedFromLogin = false;
    /**
     * Tells onForeground to reopen the login view and send its request; set when the session was
     * expired at login time or the app went to background with the login view showing.
     */
    private boolean needsReload = false;
    private LoginDialogManager actionDispatcher = new LoginDialogManager(getContext());

    /**
     * Receives the parsed entry lists (what 2 and 3), the login notice (4) and the multi-account
     * notice (1); collaborators reach it through getHandler.
     */
    private Handler handler = new WeituoFirstPageHandler(this);

    public WeituoFirstPageForZs(Context context) {
        super(context);
    }

    public WeituoFirstPageForZs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The static accessors below let collaborator classes, each built with this page, read or
     * replace private fields.
     */
    public static View getLoginView(WeituoFirstPageForZs firstPage) {
        return firstPage.loginView;
    }

    public static GridPagerAdapter setPagerAdapter(WeituoFirstPageForZs firstPage, GridPagerAdapter adapter) {
        return firstPage.pagerAdapter = adapter;
    }

    /**
     * Requests a download only for urls not already in BitmapCache; the callback gets the whole
     * entry list so it can act once images arrive.
     */
    private void loadEntryImage(String imgUrl, ArrayList<EntryItem2> entryItems) {
        if (!isImageCached(imgUrl)) {
            BitmapCache.getInstance().loadBitmap(HexinApplication.getInstance(), imgUrl,
                    new BitmapLoadCallback(this, entryItems), true);
        }
    }

    /**
     * False when there is no user session at all, so callers need no null check of their own.
     */
    private boolean isLoggedIn() {
        return RequestDispatcher.getUserSession() != null ? RequestDispatcher.getUserSession().isLogin() : false;
    }

    public static boolean isNotAfterAccount(WeituoFirstPageForZs firstPage, String account) {
        return firstPage.isNotAfterAccount(account);
    }

    public static boolean isImageListCached(WeituoFirstPageForZs firstPage, ArrayList entryItems) {
        return firstPage.allImagesCached(entryItems);
    }

    /**
     * True for an empty account, or when the account sorts at or before the session account
     * ignoring case; for example "a100" against "A200" compares negative, so the result is true.
     */
    private boolean isNotAfterAccount(String account) {
        return TextUtils.isEmpty(account)
                || (account.compareToIgnoreCase(RequestDispatcher.getUserSession().getAccount()) <= 0);
    }

    // True when every item without an image url or with an already cached image
    private boolean allImagesCached(ArrayList<EntryItem2> entryItems) {
        // A null or empty list counts as fully cached, so no preload is started for it.
        if (entryItems == null || entryItems.size() <= 0) {
            return true;
        }

        Iterator<EntryItem2> iterator = entryItems.iterator();

        EntryItem2 entryItem;

        // The loop skips null items, items without an image url and items already cached; the
        // first item with an uncached url ends it with false.
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            entryItem = iterator.next();
        } while ((entryItem == null) || (TextUtils.isEmpty(entryItem.imgUrl))
                || (BitmapCache.getInstance().isCached(HexinApplication.getInstance(), entryItem.imgUrl)));

        return false;
    }

    public static int getItemIconId(WeituoFirstPageForZs firstPage, String imgUrl) {
        return firstPage.lookupItemIcon(imgUrl);
    }

    public static MultiAccountSwitch getAccountSwitch(WeituoFirstPageForZs firstPage) {
        return firstPage.accountSwitch;
    }

    /**
     * Hides the host, shows the back icon and hides the right icon before the login view appears.
     */
    private void showLoginView() {
        this.scrollView.setVisibility(View.GONE);
        this.leftIcon.setVisibility(View.VISIBLE);
        this.rightIcon.setVisibility(View.GONE);

        // The first call inflates the stub and registers this page as its login listener; later
        // calls set visibility on the stub, which ViewStub passes on to the view it inflated.
        if (this.loginStub != null) {
            if (this.loginView == null) {
                this.loginView = this.loginStub.inflate();
                ((WeituoLoginForZs) this.loginView).setWeituoLoginListener(this);
            } else {
                this.loginStub.setVisibility(View.VISIBLE);
            }
        }

        ((WeituoLoginForZs) this.loginView).notifyOnForground();
    }

    /**
     * Starts a load for each non-null item; loadEntryImage skips the urls that are already cached.
     */
    private void preloadImages(ArrayList<EntryItem2> entryItems) {
        if ((entryItems != null) && (entryItems.size() > 0)) {
            int count = entryItems.size();

            for (int i = 0; i < count; i++) {
                if (entryItems.get(i) != null) {
                    loadEntryImage(entryItems.get(i).imgUrl, entryItems);
                }
            }
        }
    }

    private boolean isImageCached(String imageUrl) {
        return BitmapCache.getInstance().isCached(HexinApplication.getInstance(), imageUrl);
    }

    /**
     * Looks up a drawable named "zs_item_" plus the url value in this package; getIdentifier
     * returns 0 when no such drawable exists.
     */
    private int lookupItemIcon(String imgUrl) {
        String prefix = "zs_item_";
        return getContext().getResources().getIdentifier(prefix + imgUrl, "drawable",
                getContext().getPackageName());
    }

    public static FirstPageListAdapter getListAdapter(WeituoFirstPageForZs firstPage) {
        return firstPage.listAdapter;
    }

    /**
     * Missing account info counts as expired, the same as an account that reports itself expired.
     */
    private boolean isSessionExpired() {
        AccountInfo2 accountInfo = RequestDispatcher.getUserInfo();
        return (accountInfo == null) || (accountInfo.isExpired());
    }

    public static ListView getListView(WeituoFirstPageForZs firstPage) {
        return firstPage.listView;
    }

    /**
     * Builds a confirm dialog from string resources; cancel gets DialogCancelListener2 and ok gets
     * LogoutClickListener, both given the dialog so they can close it.
     */
    private void showExitDialog() {

        String title = getResources().getString(R.string.system_info);
        String text = getResources().getString(R.string.weituo_firstpage_exit_msg_text);
        String cancelTxt = getResources().getString(R.string.button_cancel);
        String okTxt = getResources().getString(R.string.button_ok);
        Dialog exitDialog = DialogUtils.createConfirmDialog(getContext(), title, text, cancelTxt, okTxt);

        Button cancleBtn = (Button) exitDialog.findViewById(R.id.cancel_btn);
        cancleBtn.setOnClickListener(new DialogCancelListener2(this, exitDialog));
        Button okBtn = (Button) exitDialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new LogoutClickListener(this, exitDialog));

        if (exitDialog != null) {
            exitDialog.show();
        }
    }

    public static ArrayList getGridViews(WeituoFirstPageForZs firstPage) {
        return firstPage.gridViews;
    }

    public static ViewPager getViewPager(WeituoFirstPageForZs firstPage) {
        return firstPage.viewPager;
    }

    public static GridPagerAdapter getPagerAdapter(WeituoFirstPageForZs firstPage) {
        return firstPage.pagerAdapter;
    }

    public static PageIndex getPageIndex(WeituoFirstPageForZs firstPage) {
        return firstPage.pageIndex;
    }

    public static Handler getHandler(WeituoFirstPageForZs firstPage) {
        return firstPage.handler;
    }

    public static LayoutInflater getInflater(WeituoFirstPageForZs firstPage) {
        return firstPage.inflater;
    }

    public static AbsListView.LayoutParams getItemLayoutParams(WeituoFirstPageForZs firstPage) {
        return firstPage.itemLayoutParams;
    }

    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    public void afterMultiAccountLogin() {
        // The handler is told first; the session's multi-account flag is then cleared so later
        // logins are treated as normal ones.
        handler.sendEmptyMessage(1);
        RequestDispatcher.getUserSession().setMultiAccountLogin(false);
    }

    /**
     * Binds the list and the paged grid; each falls back to resource arrays when the cache holds
     * no parseable JSON for its type (10 for the list, 9 for the grid).
     */
    public void createWeituoFirstPage() {

        this.listView = ((ListView) findViewById(R.id.weituo_firstpage_lv));
        this.listAdapter = new FirstPageListAdapter(this);
        ArrayList<EntryItem2> items;
        items = parseJson(FirstPageQsCache.getInstance().getContentByType(10));
        if (items == null) {
            String[] listContent = getResources().getStringArray(R.array.zszq_weituo_lv_name);
            int[] linkIndexs = getResources().getIntArray(R.array.zszq_weituo_lv_link_pageid);
            items = new ArrayList<EntryItem2>();
            // Names and page ids are paired by index, so the id array must be at least as long as
            // the name array.
            for (int i = 0; i < listContent.length; i++) {
                EntryItem2 entryItem = new EntryItem2(this);
                entryItem.title = listContent[i];
                entryItem.pageId = linkIndexs[i];
                items.add(entryItem);
            }
        }
        this.listAdapter.setData(items);
        this.listView.setAdapter(this.listAdapter);


        // Fixes the list height to the sum of its rows, so the list shows every row inside the
        // scroll view instead of scrolling on its own.
        setListViewHeightBasedOnChildren(this.listView);


        this.pageIndex = ((PageIndex) findViewById(R.id.pageindex));
        this.pageIndex.setPosition(1);
        // Puts the indicator dots at half the indicator's layout height.
        this.pageIndex.setYPosition((int) (this.pageIndex.getLayoutParams().height * 0.5D));
        this.pageIndex.setType(2);
        this.pageIndex.setCurrentColor(Color.RED);
        this.pageIndex.setDefaultColor(Color.GRAY);
        this.gridViews = new ArrayList<GridView>();
        this.viewPager = ((WrapContentHeightViewPager) findViewById(R.id.viewpager));
        this.pagerAdapter = new GridPagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(new PageChangeListener2(this));

        ArrayList<EntryItem2> list;
        list = parseJson(FirstPageQsCache.getInstance().getContentByType(9));
        if (list == null) {
            String[] hostContent = getResources().getStringArray(R.array.zszq_weituo_host_name);
            int[] linkIndexs = getResources().getIntArray(R.array.zszq_weituo_host_link_pageid);
            list = new ArrayList<EntryItem2>();
            for (int i = 0; i < hostContent.length; i++) {
                EntryItem2 entryItem = new EntryItem2(this);
                entryItem.title = hostContent[i];
                entryItem.pageId = linkIndexs[i];
                list.add(entryItem);
            }
        }

        // Page count is the item count divided by 8, rounded up: 17 items give 17 / 8 = 2 with
        // remainder 1, so 3 pages.
        int pages = list.size() / 8;

        if (list.size() % 8 != 0) pages += 1;

        for (int i = 0; i < pages; i++) {
            WrapHeightVpContentGridview gridView = new WrapHeightVpContentGridview(getContext());
            gridView.setNumColumns(4);
            // Each four-column grid gets the full list and its page index i.
            gridView.setAdapter(new FirstPageGridAdapter2(this, list, i));
            gridView.setClipChildren(false);
            gridView.setClickable(true);
            gridView.setFocusable(true);
            gridView.setSelector(R.color.transparent);
            this.gridViews.add(gridView);
        }

        // Tells the pager the grid list has changed now that all pages are added, then sizes the
        // indicator to match.
        this.pagerAdapter.notifyDataSetChanged();
        pageIndex.setCount(pages);
    }

    /**
     * Pages that need no login are handled first whatever the session state; other pages run as
     * requests when logged in, or open the login view with the page id as the forward target.
     */
    public void doClickEvent(int pageId) {
        if (!doUnLoginEvent(pageId)) {
            if (isLoggedIn()) {
                actionDispatcher.getRequestFactory().createRequest(pageId, actionDispatcher).execute();
            } else {
                doForLogin(pageId);
            }
        }
    }

    /**
     * The argument decides what happens after login: an Integer is a page to forward to, a String
     * a callback url, and the other three types are passed to their own setters on the login view.
     */
    public void doForLogin(Object object) {
        PageStatistics.onPageEnd(RequestDispatcher.getActivityHost().getActivity(), "jiaoyi");
        showLoginView();

        if (this.loginView instanceof WeituoLoginForZs) {
            ((WeituoLogin) this.loginView).setReLoad(this.reLoad);
            ((WeituoLogin) this.loginView).removePassText();
            if (object instanceof Integer) {
                ((WeituoLoginForZs) this.loginView).setForwardWeituoPageId(((Integer) object).intValue());
                ((WeituoLoginForZs) this.loginView).setCallBackUrl(null);

                // Page 3401 also changes the title text and puts the login view in page type 2;
                // doPageBack and onBackground restore type 1.
                if (((Integer) object).intValue() == 3401) {
                    titleText.setText("添加帐号");
                    ((WeituoLoginForZs) this.loginView).setPageType(2);
                }
            } else if (object instanceof String) {
                ((WeituoLoginForZs) this.loginView).setCallBackUrl((String) object);
            } else if (object instanceof ExtendInfo) {
                ((WeituoLoginForZs) this.loginView).setEqActivityInfo((ExtendInfo) object);
            } else if (object instanceof ExtraParams) {
                ((WeituoLoginForZs) this.loginView).setEqTechStockInfo((ExtraParams) object);
            } else if (object instanceof EQParamCarrier) {
                ((WeituoLoginForZs) this.loginView).setEQParamCarrier((EQParamCarrier) object);
            }

            ((WeituoLoginForZs) this.loginView).request();

            // With a valid session reLoad is set for the next login view; with an expired one
            // needsReload is set so onForeground reopens the login view.
            if (!isSessionExpired()) {
                reLoad = true;
            } else {
                needsReload = true;
            }
        }
    }

    /**
     * Acts only while the login view is visible over an existing host.
     */
    public void doPageBack() {
        if ((this.loginView != null) && (this.loginView.getVisibility() == View.VISIBLE)
                && (this.scrollView != null)) {
            // When the login view holds an EQParamCarrier, back only marks that carrier as backed
            // out and drops it, leaving the login view on screen.
            if (((WeituoLoginForZs) this.loginView).getEQParamCarrier() != null) {
                ((WeituoLoginForZs) this.loginView).getEQParamCarrier().setBackPressed(true);
                ((WeituoLoginForZs) this.loginView).setEQParamCarrier(null);
            } else {
                // Otherwise restores the host, the icons and the title, returns the login view to
                // page type 1 and sends it to background.
                this.scrollView.setVisibility(View.VISIBLE);
                this.loginView.setVisibility(View.GONE);
                this.leftIcon.setVisibility(View.INVISIBLE);
                this.rightIcon.setVisibility(View.VISIBLE);
                this.titleText.setText("交易");
                ((WeituoLoginForZs) this.loginView).setPageType(1);
                ((WeituoLoginForZs) this.loginView).onBackground();

                // The logout button is blue and clickable only while logged in, grey and inert
                // otherwise; onForeground and onPageFinishInflate apply the same rule.
                if (isLoggedIn()) {
                    logoutButton.setBackgroundColor(getResources().getColor(R.color.new_blue));
                    logoutButton.setClickable(true);
                } else {
                    logoutButton.setBackgroundColor(getResources().getColor(R.color.new_gray_font));
                    logoutButton.setClickable(false);
                }

                PageStatistics.onPageStart(RequestDispatcher.getActivityHost().getActivity());
            }
        }
    }

    /**
     * Returns true when the page id was handled here, which stops doClickEvent from sending a
     * request or asking for a login.
     */
    public boolean doUnLoginEvent(int pageId) {
        boolean flag = true;

        // Page 3010 sends a notice carrying the mall string resource; page 3402 runs as an action
        // packet.
        if (pageId == 3010) {
            ProductChannelManager.sendNotice(3425, 52, getContext().getString(R.string.zs_mall_jsp));
        } else if (pageId == 3402) {
            RequestDispatcher.executeAction(new ActionPacket(0, pageId));
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * Does nothing unless logged in.
     */
    public void doWeituoLogout() {
        if (isLoggedIn()) {
            // After the logout command is sent, each login flag in the trade config is cleared,
            // the login type goes back to its default and the account name is removed.
            RequestDispatcher.sendCommand(2602, 20307, 10000, 1310720, "");

            Session session = AppContext.getSession();
            if (session != null) {
                TradeConfig tradeConfig = session.getTradeConfig();
                if (tradeConfig != null) {
                    tradeConfig.setLoggedIn(false);
                    tradeConfig.setCreditLoggedIn(false);
                    tradeConfig.setOptionLoggedIn(false);
                    tradeConfig.setMultiAccountLoggedIn(false);
                    tradeConfig.setLoginType(tradeConfig.getDefaultLoginType());
                    tradeConfig.setAccountName((String) null);

                    if (tradeConfig.getAccountListeners() != null) {

                        // Each account listener is told the account changed, with a JavaScript
                        // call string as its argument.
                        Iterator iterator = tradeConfig.getAccountListeners().iterator();
                        while (iterator.hasNext()) {
                            ((AccountListener) iterator.next())
                                    .notifyAccountChanged("javascript:loginAjaxOut()", true);
                        }
                    }
                }
            }

            this.reLoad = true;


            // Shows the logged-out notice, which also greys out the logout button.
            showExitedDialog();

            if (this.accountSwitch != null) {
                this.accountSwitch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    /**
     * Hides the shared title bar; this page shows its own title, left and right icons.
     */
    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitleBarVisible(false);
        return titleStruct;
    }

    /**
     * A network that is still connecting counts as connected; no ConnectivityManager or no active
     * network counts as offline.
     */
    public boolean isConnected(Context context) {

        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                isConnected = info.isConnectedOrConnecting();
            } else {
                isConnected = false;
            }
        }

        return isConnected;
    }

    @Override
    public void lock() {

    }

    /**
     * Only a non-empty string that parses into a list is forwarded, as handler message 3.
     */
    @Override
    public void notifyEntryListDataArrive(Object object) {

        if ((object instanceof String) && (!TextUtils.isEmpty((String) object))) {
            ArrayList<EntryItem2> list = parseJson((String) object);
            if (list != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * Image loads start before message 2 is sent, so downloads begin while the handler applies the
     * list.
     */
    @Override
    public void notifyListDataArrive(Object object) {
        if ((object instanceof String) && (!TextUtils.isEmpty((String) object))) {
            ArrayList<EntryItem2> list = parseJson((String) object);
            if (list != null) {
                // The cache check skips the preload pass when every image is already present.
                if (!allImagesCached(list)) {
                    preloadImages(list);
                }

                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Sends message 4 to the handler.
     */
    @Override
    public void notifyWeituoLogin() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(4);
        }
    }

    /**
     * Like the Integer path of doForLogin, without the page statistics call, the 3401 handling,
     * the request-object setters and the reload flags.
     */
    public void notifyWeituoLoginState(int pageId) {
        showLoginView();
        if ((this.loginView instanceof WeituoLoginForZs)) {
            ((WeituoLogin) this.loginView).setReLoad(this.reLoad);
            ((WeituoLogin) this.loginView).removePassText();
            ((WeituoLoginForZs) this.loginView).setForwardWeituoPageId(pageId);
            ((WeituoLoginForZs) this.loginView).request();
        }
    }

    @Override
    public void onActivity() {

    }

    /**
     * If the login view is showing, the host is restored before this page leaves the screen.
     */
    @Override
    public void onBackground() {
        if ((this.loginView != null) && (this.loginView.getVisibility() == View.VISIBLE)
                && (this.scrollView != null)) {
            this.scrollView.setVisibility(View.VISIBLE);
            this.loginView.setVisibility(View.GONE);
            this.leftIcon.setVisibility(View.INVISIBLE);
            ((WeituoLoginForZs) this.loginView).onBackground();
            // When the whole app went to background, needsReload is set so onForeground reopens
            // the login view, and the title and icons are left as they are.
            if (RequestDispatcher.getHexinInstance().isInBackground()) {
                this.needsReload = true;
            } else {
                this.rightIcon.setVisibility(View.VISIBLE);
                this.titleText.setText("交易");
                ((WeituoLoginForZs) this.loginView).setPageType(1);
            }
        } else {
            // With the host showing, only the page statistics end is recorded.
            PageStatistics.onPageEnd(RequestDispatcher.getActivityHost().getActivity(), "jiaoyi");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_container:
                doPageBack();
                break;
            case R.id.title_bar_right_container:
                ZsUtils.openXiaoAi(getContext());
                break;
            // Logs a click event, then either asks for confirmation or logs out at once, depending
            // on LoginManager.
            case R.id.weituo_logout:
                BuriedPointManager.getInstance(getContext()).onClickEvent("100000", "退出委托");
                if (LoginManager.needConfirmLogout()) {
                    showExitDialog();
                } else {
                    doWeituoLogout();
                }
                break;
        }
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    /**
     * Does nothing while the app is in background; onBackground has already recorded what to
     * restore.
     */
    @Override
    public void onForeground() {
        if ((RequestDispatcher.getHexinInstance() != null)
                && (RequestDispatcher.getHexinInstance().isInBackground())) {
            return;
        }

        // The pending reopen from needsReload wins over the other branches.
        if (this.needsReload) {
            this.needsReload = false;
            showLoginView();
            ((WeituoLoginForZs) this.loginView).request();
        } else if ((this.loginView != null) && (this.scrollView != null)
                && (this.scrollView.getVisibility() == View.GONE)
                && (!this.returnedFromLogin)) {
            // A hidden host with the login view present, and no runtime param having just opened
            // that view, means the host should show again.
            this.loginView.setVisibility(View.GONE);
            this.scrollView.setVisibility(View.VISIBLE);
            this.leftIcon.setVisibility(View.INVISIBLE);

            PageStatistics.onPageStart(RequestDispatcher.getActivityHost().getActivity());
        } else {
            PageStatistics.onPageStart(RequestDispatcher.getActivityHost().getActivity());
        }

        // Cleared every time, so the flag affects only the first onForeground after the runtime
        // param.
        this.returnedFromLogin = false;

        if (isLoggedIn()) {
            logoutButton.setBackgroundColor(getResources().getColor(R.color.new_blue));
            logoutButton.setClickable(true);
        } else {
            logoutButton.setBackgroundColor(getResources().getColor(R.color.new_gray_font));
            logoutButton.setClickable(false);
        }

        // The account switch shows only while logged in, and its accounts are refreshed each time
        // it shows.
        if (this.accountSwitch != null) {
            if (!isLoggedIn()) {
                this.accountSwitch.setVisibility(View.GONE);
            } else {
                this.accountSwitch.setVisibility(View.VISIBLE);
                this.accountSwitch.refreshAccount();
            }
        }

        // Logs a page event using the third tab's id and label.
        BuriedPointManager.getInstance(getContext())
                .onPageEvent(MenuConfig.TAB_IDS[2], MenuConfig.TAB_LABELS[2]);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        boolean flag = false;

        // The back key is consumed only while the login view is visible.
        if ((this.loginView != null) && (this.loginView.getVisibility() == View.VISIBLE) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            doPageBack();
            flag = true;
        }

        return flag;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Always returns true and sets reLoad before starting the add-account login.
     */
    @Override
    public boolean onMultiAccountLogin() {
        this.reLoad = true;

        // The login view must exist before the listener is set on it, so the stub is inflated here
        // when needed; an existing view is put into multi-account mode only while logged in.
        if (this.loginView == null) {
            this.loginView = this.loginStub.inflate();
            ((WeituoLoginForZs) this.loginView).setWeituoLoginListener(this);
        } else if (isLoggedIn()) {
            ((WeituoLoginForZs) this.loginView).setMultiAccountCase(true);
        }

        ((WeituoLoginForZs) this.loginView).setMultiAccountListener(this);

        // Page 3401 makes doForLogin set the add-account title and page type 2.
        doForLogin(Integer.valueOf(3401));

        return true;
    }

    /**
     * Builds the entry views first, then binds the host, the title bar views and the logout button
     * that later callbacks rely on.
     */
    @Override
    public void onPageFinishInflate() {
        this.createWeituoFirstPage();
        this.loginStub = ((ViewStub) findViewById(R.id.weituo_login));
        this.scrollView = ((PullToRefreshScrollView) findViewById(R.id.weituo_host));
        this.scrollView.setOnRefreshListener(this);
        this.scrollView.setScrollingWhileRefreshingEnabled(true);
        this.scrollView.setShowViewWhileRefreshing(true);
        logoutButton = (Button) findViewById(R.id.weituo_logout);
        logoutButton.setOnClickListener(this);
        if (isLoggedIn()) {
            logoutButton.setBackgroundColor(getResources().getColor(R.color.new_blue));
            logoutButton.setClickable(true);
        } else {
            logoutButton.setBackgroundColor(getResources().getColor(R.color.new_gray_font));
            logoutButton.setClickable(false);
        }
        leftIcon = (ImageView) findViewById(R.id.title_bar_left_container);
        leftIcon.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title_bar_midtext);
        rightIcon = (ImageView) findViewById(R.id.title_bar_right_container);
        rightIcon.setOnClickListener(this);

        accountSwitch = (MultiAccountSwitch) findViewById(R.id.multi_account_switch);
        accountSwitch.setMultiAccountListener(this);

        // Remote config is requested only when the host is visible.
        if ((this.scrollView != null) && (this.scrollView.getVisibility() == View.VISIBLE)) {

            FirstPageQsCache.getInstance().requestRemoteConfig(this);
        }
    }

    /**
     * Reloads remote config when a network is available, or shows a short toast when not.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (isConnected(getContext())) {
            FirstPageQsCache.getInstance().requestRemoteConfig(this);
        } else {
            String tipNetworkUnAvailable = getContext().getResources()
                    .getString(R.string.network_not_avaliable);
            CustomToast
                    .makeText(getContext(), tipNetworkUnAvailable, 2000, 4)
                    .show();
        }

        // Called in both paths, so the pull indicator closes right away instead of waiting for the
        // config to arrive.
        this.scrollView.onRefreshComplete();
    }

    /**
     * Clears any pending task and drops the reference.
     */
    @Override
    public void onRemove() {
        if (this.pendingTask != null) {
            this.pendingTask.clear();
            this.pendingTask = null;
        }
    }

    @Override
    public boolean onSwitchAccount() {
        return true;
    }

    /**
     * Returns 0 for empty text and for text that is not an integer, such as "abc".
     */
    public int parseInt(String text) {
        int result = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                result = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null for empty content, an empty array or a JSONException, and otherwise one entry
     * per array element, in array order.
     */
    public ArrayList<EntryItem2> parseJson(String content) {

        ArrayList<EntryItem2> itemList = null;
        JSONArray jsonArray;
        try {
            if (TextUtils.isEmpty(content)) {
                return itemList;
            }
            jsonArray = new JSONArray(content);
            if (jsonArray.length() <= 0) {
                return null;
            }
            itemList = new ArrayList<EntryItem2>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, which
                // makes the whole parse return null.
                if (jsonArray.getJSONObject(i) != null) {
                    EntryItem2 entryItem = new EntryItem2(this);
                    entryItem.title = jsonArray.getJSONObject(i).optString("title");
                    entryItem.imgUrl = jsonArray.getJSONObject(i).optString("imgurl");
                    entryItem.secondTitle = jsonArray.getJSONObject(i).optString("secondtitle");
                    entryItem.version = jsonArray.getJSONObject(i).optString("version"); //qs json 表示版本
                    // Only client-page urls give an entry its page id and extra params; other
                    // entries keep the page id EntryItem2 is created with.
                    String url = jsonArray.getJSONObject(i).optString("jumpurl");
                    if (AiParamUtils.isClientPage(url)) { //解析客户端url
                        Map<String, String> params = AiParamUtils.parseParamMap(url);
                        if (params != null) {
                            // A missing or non-numeric webid gives page id 0.
                            entryItem.pageId = parseInt(params.get("webid"));
                                entryItem.bcode = params.get("bcode");
                                entryItem.bname = params.get("bname");
                                entryItem.notice = params.get("notice");
                        }
                    }
                    itemList.add(entryItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


        return itemList;
    }

    /**
     * A null param is ignored; unlisted value types do nothing.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param == null) {
            return;
        }
        int type = param.getValueType();
        switch (type) {
            // An Integer other than 3401 opens the login view with that forward page; 3401 is
            // ignored here because onMultiAccountLogin handles it.
            case 5:
                Object obj = param.getValue();
                if ((obj instanceof Integer) && (((Integer) obj).intValue() != 3401)) {
                    doForLogin(obj);
                    this.returnedFromLogin = true;
                }
                break;
            // Only the Integer 2021 sets reLoad.
            case 12:
                Object object = param.getValue();
                if ((object instanceof Integer) && (((Integer) object).intValue() == 2021)) {
                    this.reLoad = true;
                }
                break;
            case 21:
                // Logged in, the trading frame opens the page its parameter names (key 2607), as after a login.
                if (isLoggedIn() && param.getValue() instanceof ExtraParams && ((ExtraParams) param.getValue()).getPageId() > 0) {
                    final RequestMessage open = new RequestMessage(0, ((ExtraParams) param.getValue()).getPageId());
                    open.setParam(new RequestParam2(21, param.getValue()));
                    this.handler.post(new Runnable() { public void run() { RequestDispatcher.gotoPage(open); } });
                    break;
                }
            // Also reached from case 21 when the page is not opened there, so that value is passed
            // to doForLogin as the login target.
            case 52:
            case 54:
                doForLogin(param.getValue());
                this.returnedFromLogin = true;
                break;
            case 35:
                doForLogin(param.getValue());
                this.returnedFromLogin = true;
                break;
            // The value must be an Integer, because it is cast without a check.
            case 50:
                doClickEvent(((Integer) param.getValue()).intValue());
                break;
        }

    }

    /**
     * Shows the account switch and refreshes its accounts only while logged in, and hides it
     * otherwise.
     */
    public void refreshMutiAccount() {
        if (this.accountSwitch != null) {
            if (!isLoggedIn()) {
                this.accountSwitch.setVisibility(View.GONE);
            } else {
                this.accountSwitch.setVisibility(View.VISIBLE);
                this.accountSwitch.refreshAccount();
            }
        }
    }

    /**
     * Each row is measured with no size limit, and the dividers between rows are added: five rows
     * of 100 px with 2 px dividers give 500 + 2 * 4 = 508 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View itemView = listAdapter.getView(i, null, listView);
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = (totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
    }

    /**
     * View.post runs the task on the UI thread, so callers on other threads can ask for a tip
     * dialog.
     */
    public void showDialog(String message) {
        post(new ShowTipDialogTask(this, message));
    }

    /**
     * Shows the logged-out notice, then greys out the logout button and makes it unclickable.
     */
    public void showExitedDialog() {
        Dialog dialog = DialogUtils.createTipDialog(getContext(), "提示",
                "您已退出委托", "确定");
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new DialogDismissListener3(this, dialog));
        dialog.show();
        logoutButton.setBackgroundColor(getResources().getColor(R.color.new_gray_font));
        logoutButton.setClickable(false);
    }

    @Override
    public void unlock() {

    }
}
