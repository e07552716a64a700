/*
 * Shows entry icons as pages of four-column GridViews inside a ViewPager, with a page indicator
 * drawn over the content. fetchContent parses the entity's JSON into EntryItems and hands a
 * non-empty result to the listener. handleData copies and sorts that result with
 * EntryItemComparator, then builds one GridView per page, each with an EntryGridAdapter over the
 * shared sorted list and its page number. Clicks either go to nodeEventListener or are routed
 * through handleItemClick, which has special handling for certain statistic ids. onFinishInflate
 * must run first, since it creates the pager, adapter, indicator and navigator used everywhere
 * else.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.evtanix.android.view.PageIndex;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.CbasSender;
import com.evtanix.optimize.EntryGridAdapter;
import com.evtanix.optimize.EntryGridViewHolder;
import com.evtanix.optimize.EntryItem;
import com.evtanix.optimize.EntryItemComparator;
import com.evtanix.optimize.EntryListPageListener;
import com.evtanix.optimize.EntryListPagerAdapter;
import com.evtanix.optimize.EntryListResetTask;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.FirstPageEntry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.QsNodeStatusListener;
import com.evtanix.optimize.PageRequester;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StatisticsManager;
import com.evtanix.optimize.TradeConfig;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页图标列表节点，以分页的GridView展示入口图标。
 */
public class EntryListQs extends AbsFirstpageNodeQs implements View.OnClickListener {

    /**
     * 控制gridview分页的viewpager
     */
    private ViewPager viewPager = null;

    /**
     * 分页点指示控件
     */
    private PageIndex pageIndex = null;

    /**
     * layoutInflater
     */
    private LayoutInflater inflater = null;

    /**
     * 存储排序后的图标条目
     */
    private ArrayList<EntryItem> entries = null;

    /**
     * 列表的pager
     */
    private ArrayList<GridView> gridViews = null;

    /**
     * viewpager的适配器
     */
    private EntryListPagerAdapter pagerAdapter = null;

    /**
     * 按跳转地址打开页面
     */
    private PageRequester navigator = null;
    /**
     * Match-parent parameters created in onFinishInflate and handed to pager helpers through
     * getPageLayoutParams.
     */
    private ViewGroup.LayoutParams layoutParams = null;

    /**
     * gridview中item的参数
     */
    private AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(getResources()
            .getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_width), getResources()
            .getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_height));

    /**
     * 排序用的Comparator
     */
    private Comparator<EntryItem> itemComparator =  new EntryItemComparator(this);

    /**
     * The only constructor takes an AttributeSet, so the node is built from a layout.
     */
    public EntryListQs(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public PageIndex getPageIndex() {
        return pageIndex;
    }

    /**
     * 刷新所有的adapter
     */
    private void refreshAdapters() {
        // Needs pagerAdapter from onFinishInflate. The cast holds because handleData gives every
        // grid an EntryGridAdapter.
        pagerAdapter.notifyDataSetChanged();
        if (gridViews != null) {
            for (int i = 0; i < gridViews.size(); i++) {
                GridView gv = gridViews.get(i);
                EntryGridAdapter adapter = (EntryGridAdapter) gv.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 绘制分页指示控件
     *
     * @param canvas
     */
    private void drawPageIndex(Canvas canvas) {
        // Falls back to a default indicator if one does not exist yet.
        if (pageIndex == null) {
            pageIndex = new PageIndex(getContext());
        }

        // Shifting by scrollX keeps the indicator fixed in view while content scrolls, and y sits
        // at 95% of the height (a height of 200 gives offy 190). Translating back restores the
        // canvas for any later drawing.
        int offx = getScrollX();
        int offy = (int) (getHeight() * 0.95);

        canvas.translate(offx, offy);
        pageIndex.draw(canvas);
        canvas.translate(-offx, -offy);
    }

    /**
     * 处理每一个图标的点击事件
     *
     * @param item
     */
    private void handleItemClick(EntryItem item) {
        // A null item or url does nothing. An invalid jump url skips the special cases and
        // statistics but still reaches requestPage below.
        if (item != null) {
            String url = item.jumpUrl;
            if (url != null) {
                if (PageRequester.isValidJumpUrl(url)) {
                    String id = StatisticsManager.getStatId(url);
                    //跳转至交易的情况另作处理
                    if (TextUtils.equals(id, "2602")) {
                        ActionPacket action = new ActionPacket(1, 2602);
                        TradeConfig config = MiddlewareProxy.getUserSession();
                        if (config != null && config.isCreditMode()) {
                            //信用模式下跳转至2647页面
                            action = new ActionPacket(0, 2647);
                            RequestParam2 param = new RequestParam2(0, "xyyyb");
                            action.setParam(param);
                        } else if (config != null && config.isSpecialMode()) {
                            if (WeiTuoActionbarFrame.curFrameid == 0) {
                                //这种情况下直接显示界面即可
                                WeiTuoActionbarFrame.lastPosition = 0;
                                action = new ActionPacket(0, 2607);
                            } else {
                                //其他情况下使用weituoframeid
                                action = new ActionPacket(0, 2607);
                                ExtraParams params = new ExtraParams("", "");
                                //以当前的frameID跳转
                                params.setValue(ExtraParams.KEY_PAGE, WeiTuoActionbarFrame.curFrameid);
                                RequestParam2 param = new RequestParam2(21, params);
                                action.setParam(param);
                            }
                        }
                        // The statistic key appends the item's tjid, so a tjid of "12" gives
                        // "2790.1.1.1.12.weituo".
                        MiddlewareProxy.getTradeManager().sendStatistic("2790.1.1.1." + item.tjid + ".weituo", 1, CbasSender
                                        .getSessionId(),
                                100, 100);
                        MiddlewareProxy.dispatchAction(action);
                        return;
                    } else if (TextUtils.equals(id, "2203")) {
                        // Resets the market preferences, then falls through to the statistic and
                        // navigation.
                        resetMarketSettings();
                    }
                    //发送统计
                    MiddlewareProxy.getTradeManager().sendStatistic("2790.1.1.1." + item.tjid + "." + id, 1, CbasSender.getSessionId(),
                            100, 100);
                }
                // The context is cast to Activity, so the node must sit in an Activity. Appending
                // "" turns a null title into the text "null".
                navigator.requestPage(null, url, null, null, (Activity) getContext(), null, true, item.title + "");
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 重设市场设置
     */
    private void resetMarketSettings() {
        // Writes market id 0, a default market name and sort order 0 into the same preference
        // table.
        SharedPrefHelper.put(getContext(), "_sp_hexin_table", "gg_market_id", 0);
        SharedPrefHelper.put(getContext(), "_sp_hexin_table", "market_name", "沪深A");
        SharedPrefHelper.put(getContext(), "_sp_hexin_table", "market_sort_order_id", 0);
    }

    public ArrayList getGridViews() {
        return gridViews;
    }

    public ViewGroup.LayoutParams getPageLayoutParams() {
        return layoutParams;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public AbsListView.LayoutParams getItemLayoutParams() {
        return itemLayoutParams;
    }

    /**
     * 解析图标数据
     *
     * @param data 待解析的数据
     * @return 解析出的数据集，数据为空或解析失败时返回null
     */
    public static ArrayList<EntryItem> parseAndFilterItems(String data) {
        // Keeps every element without filtering. Missing keys keep the EntryItem defaults, tjid
        // becomes "" when absent, and any JSONException discards the partial list and returns
        // null.
        ArrayList<EntryItem> items = new ArrayList<EntryItem>();
        // The list allocated above is dropped in this case, so null and "" both return null.
        if (data == null || "".equals(data)) {
            return null;
        }
        try {
            JSONArray datas = new JSONArray(data);
            for (int i = 0; i < datas.length(); i++) {
                JSONObject jo = datas.getJSONObject(i);
                EntryItem item = new EntryItem();
                if (jo.has("title")) {
                    item.title = jo.getString("title");
                }
                if (jo.has("imgurl")) {
                    item.imgUrl = jo.getString("imgurl");
                }
                if (jo.has("pic")) {
                    item.pic = jo.getString("pic");
                }
                if (jo.has("jumpurl")) {
                    item.jumpUrl = jo.getString("jumpurl");
                }
                if (jo.has("position")) {
                    item.position = jo.optInt("position");
                }
                if (jo.has("version")) {
                    item.version = jo.optString("version");
                }
                if (jo.has("sversion")) {
                    item.sversion = jo.optInt("sversion");
                }
                if (jo.has("eversion")) {
                    item.eversion = jo.optInt("eversion");
                }
                item.tjid = jo.optString("tjid");
                items.add(item);
            }
        } catch (JSONException e) {
            items = null;
            e.printStackTrace();
        }

        return items;
    }

    @Override
    protected void fetchContent(FirstPageEntry entity, QsNodeStatusListener eventListener) {
        if (entity != null && entity.content != null) {
            ArrayList<EntryItem> items = parseAndFilterItems(entity.content);
            // Parse failures and empty lists produce no callback.
            if (items != null && items.size() != 0) {
                eventListener.notifyNodeDataArrive(items);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleData(Object data) {
        if (!(data instanceof ArrayList)) {
            setVisibility(View.GONE);
        }

        // The grid list is reused across calls and cleared, so pages are always rebuilt from
        // scratch.
        if (gridViews == null) {
            gridViews = new ArrayList<GridView>();
        }
        gridViews.clear();

        // 准备Entry内容，构造Page

        ArrayList<EntryItem> items = (ArrayList<EntryItem>) data;
        // Sorting a copy leaves the caller's list in its original order.
        entries = new ArrayList<EntryItem>();
        for (EntryItem item : items) {
            entries.add(item);
        }

        // 排序
        Collections.sort(entries, itemComparator);

        // 准备分页内容
        int pageCount = entries.size() / 8;

        // Rounds the page count up: 17 items give 17 / 8 = 2 plus one for the remainder, so 3
        // pages, while 16 items give 2.
        if (entries.size() % 8 != 0) {
            pageCount++;
        }
        
        // 准备多个GridView
        for (int page = 0; page < pageCount; page++) {
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(4);
            // Every adapter shares the same sorted list and differs only in its page number.
            gridView.setAdapter(new EntryGridAdapter(this, entries, page));
            gridView.setClipChildren(false);
            gridView.setClickable(true);
            gridView.setFocusable(true);
            gridView.setSelector(R.color.transparent);
            gridViews.add(gridView);
        }

        // Relies on the pageIndex created in onFinishInflate.
        pageIndex.setCount(pageCount);

        // 更新pager
        pagerAdapter.notifyDataSetChanged();

        // The flag defaults to false. Until setAutoScrollComplete stores true, a multi-page grid
        // jumps to page 0 and posts EntryListResetTask to run after 5000 ms.
        boolean firstScroll = SharedPrefHelper.getBoolean(getContext(), "sp_firstpage",
                "sp_key_firstpage_entrylist_autoscroll" ,false);
        // 多页且尚未完成过自动滚动时，回到第一页并延时处理
        if (pageCount > 1 && !firstScroll) {
            viewPager.setCurrentItem(0);
            postDelayed(new EntryListResetTask(this), 5000);
        }
    }

    @Override
    protected void updateContent(FirstPageEntry entity, QsNodeStatusListener eventListener) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The indicator is drawn after the children, so it appears on top of the pages.
        super.dispatchDraw(canvas);
        drawPageIndex(canvas);
    }

    @Override
    public void notifyThemeChanged() {
        refreshAdapters();
    }

    @Override
    public void onClick(View view) {
        // Each clickable view's tag must be an EntryGridViewHolder. The item's version must pass
        // MiddlewareProxy's check, and when nodeEventListener is set it receives the jump url
        // instead of handleItemClick.
        EntryGridViewHolder holder = (EntryGridViewHolder) view.getTag();
        EntryItem item = holder.item;
        if (MiddlewareProxy.checkVersionSupported(item.version)) {

            if (item != null) {
                if (nodeEventListener != null) {
                    nodeEventListener.onItemShown(item.jumpUrl, null);
                } else {
                    handleItemClick(item);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Creates everything that handleData, drawing and clicks use, including an indicator
        // styled as type 2 at position 1, the pager adapter with its page listener, and the
        // navigator.
        inflater = LayoutInflater.from(getContext());
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        pageIndex = new PageIndex(getContext());
        pageIndex.setPosition(1);
        pageIndex.setType(2);
        pageIndex.setCurrentColor(Color.parseColor("#a0ff6666"));
        pageIndex.setDefaultColor(Color.parseColor("#a0cccccc"));

        pagerAdapter = new EntryListPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new EntryListPageListener(this));

        navigator = new PageRequester();
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onForeground() {
        super.onForeground();
    }

    @Override
    public void onPageFinishInflate() {

    }

    /**
     * Once this flag is stored, later handleData calls skip the jump to page 0 and the delayed
     * reset.
     */
    public void setAutoScrollComplete(){
        SharedPrefHelper.putBoolean(getContext(), "sp_firstpage",
                "sp_key_firstpage_entrylist_autoscroll" ,true);
    }

    // Accessors for the node's pager helpers.
    public static ArrayList getGridViews(EntryListQs qs) { return qs.gridViews; }
    public static ViewGroup.LayoutParams getPageLayoutParams(EntryListQs qs) { return qs.layoutParams; }
    public static LayoutInflater getInflater(EntryListQs qs) { return qs.inflater; }
    public static AbsListView.LayoutParams getItemLayoutParams(EntryListQs qs) { return qs.itemLayoutParams; }
    /**
     * Returns the field directly, so it is null before onFinishInflate.
     */
    public static PageIndex getPageIndex(EntryListQs qs) { return qs.pageIndex; }
    public static ViewPager getViewPager(EntryListQs qs) { return qs.viewPager; }
}
