/*
 * Base class for a themed page that shows quote groups in an ExpandableListView under a header and
 * builds a custom title bar. After inflation, onFinishInflate calls the subclass's initData, which
 * must create the adapter and the groupData, groupExpanded and groupVisible arrays. initHeader
 * then inflates the header, and initList wires the list, which needs all of these; every group
 * starts expanded. Subclasses decide whether the expand and more buttons show, and they create and
 * release their own data requests. Data updates and refreshes are posted as tasks to the page's
 * Handler, and applyTheme reloads every color and drawable field and refreshes the adapter.
 */
package com.evtanix.android.component.hangqing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.optimize.MoreItemData;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.ExpandableGroupClickListener;
import com.evtanix.optimize.ExpandableScrollListener;
import com.evtanix.optimize.ExpandableTouchListener;
import com.evtanix.optimize.ExpandableDataUpdateTask;
import com.evtanix.optimize.ExpandableRefreshTask;
import com.evtanix.optimize.ExpandableMoreClickListener;
import com.evtanix.optimize.ExpandableCallback;
import com.evtanix.optimize.ExpandableMoreActionListener;
import com.evtanix.optimize.PageConfig;
import com.evtanix.optimize.ExpandItemHolder;
import com.evtanix.optimize.AnalysisManager;
import com.evtanix.optimize.AnalysisItem2;
import com.evtanix.optimize.ExpandLabels;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.AppCallback;
import com.evtanix.optimize.PageRequester;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.BitmapCacheManager;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ExpandablePage extends FrameLayout implements ComponentContainer {
    public static final int CONSTANTNUM = 2;
    public static final String STR_CACULATE = "morepage.1";
    public static final String STR_CAPITAL = "morepage.0";
    public static final String STR_MORECLICK = ".navi.3";
    protected static boolean isLoaded = false;
    protected static String pathPrefix = "";
    /**
     * Placed between a config path and a page key when a subclass builds morePageFormat.
     */
    protected static String separator = ".";
    protected int bgColor;
    protected int moreBackground;
    public BaseExpandableListAdapter adapter;
    /**
     * Per-group arrays indexed by group position and sized by subclasses in initData; initList
     * assumes groupExpanded and groupVisible are at least as long as groupData.
     */
    protected boolean[] groupExpanded;
    protected int[] groupFlags;
    public ExpandItemHolder[] groupData;
    protected View headerView;
    public ExpandableListView listView;
    protected LinearLayout headerContainer;
    /**
     * Looked up from the header layout and may be null, so subclasses check it before adding
     * views.
     */
    protected FrameLayout guzhiContainer;
    protected ViewScroller scroller;
    protected TitleBarLeftPopMoreView moreView;
    protected int textColor;
    public int stockCodeColor;
    public int darkTextColor;
    protected int listDivideColor;
    protected int divideColor;
    public int gridItemBackground;
    protected int labelBackground;
    protected int hotAttentionBackground;
    protected int itemButtonBackground;
    /**
     * -1 means there is no list position to restore.
     */
    public int selectedIndex = -1;
    /**
     * Created with the page, so posted tasks run on the looper of the thread that built the view.
     */
    protected Handler handler = new Handler();
    /**
     * Pattern with one %s slot for the page key; subclasses may prefix it with a config path.
     */
    protected String morePageFormat = "morepage.%s";
    private boolean isMoreShown = false;
    /**
     * Set in initList; navigateTo dereferences it, so navigation must not run before initList.
     */
    private PageRequester navigator = null;
    private boolean scrollerVisible = true;
    protected boolean[] groupVisible;
    public boolean mIsReceiveNewDatas = true;
    /**
     * Maps a group position to its expanded flag; updateExpandState writes it and allCollapsed
     * reads it.
     */
    protected SparseArray<Boolean> expandStates = new SparseArray();


    public ExpandablePage(Context context) {
        super(context);
    }

    public ExpandablePage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExpandablePage(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Parses a hex RGB string and forces full alpha with 0xff000000; for example, "ff0000" gives
     * 0xffff0000. Null, empty or unparsable input returns -1, which is the same int as opaque
     * white, 0xffffffff.
     */
    private int parseColor(String str) {
        int i = -1;
        if (!(str == null || str.length() <= 0)) {
            try {
                i = Integer.parseInt(str, 16) | 0xff000000;
            } catch (Exception e) {
            }
        }
        return i;
    }

    private void updateExpandState(int i, boolean z) {
        // Removes any existing entry for key i and then stores the new flag, so each group keeps
        // at most one entry.
        for (int i2 = 0; i2 < this.expandStates.size(); i2++) {
            if (i == this.expandStates.keyAt(i2)) {
                this.expandStates.delete(i);
            }
        }
        this.expandStates.put(i, Boolean.valueOf(z));
    }

    /**
     * Walks up the parent chain recursively and keeps the nearest ViewScroller; if there is none,
     * scroller keeps its previous value.
     */
    private void findScroller(ViewParent viewParent) {
        if (viewParent != null) {
            if (viewParent instanceof ViewScroller) {
                this.scroller = (ViewScroller) viewParent;
            } else {
                findScroller(viewParent.getParent());
            }
        }
    }

    public static void setExpandState(ExpandablePage expandablePage, int i, boolean z) {
        expandablePage.updateExpandState(i, z);
    }

    public static void startNavigation(ExpandablePage expandablePage, String str) {
        expandablePage.navigateTo(str);
    }

    public static boolean isScrollerVisible(ExpandablePage expandablePage) {
        return expandablePage.scrollerVisible;
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setScrollerVisible(ExpandablePage expandablePage, boolean z) {
        expandablePage.scrollerVisible = z;
        return z;
    }

    public static int getGotoFrameId(ExpandablePage expandablePage) {
        return expandablePage.getGotoRealFrameId();
    }

    private void navigateTo(String str) {
        if (str != null) {
            // Only non-null page keys navigate; the context is cast to Activity, so the page must
            // be hosted in one.
            this.navigator.gotoPage(null, str, null, null, (Activity) getContext(), null, true, "");
        }
    }

    /**
     * Builds the centered title text in code, with its size in pixels taken from the dimension
     * resource and with the title_bar_middle id.
     */
    private View getDefaultMiddleView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setId(R.id.title_bar_middle);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.titlebar_title_size));
        textView.setTextColor(ResourceUtils.getColor(getContext(), R.color.titlebar_title_color));
        textView.setBackgroundResource(0);
        textView.setClickable(true);
        textView.setText(R.string.hangqing_title);
        textView.setContentDescription(getResources().getString(R.string.hangqing_title));
        return textView;
    }

    /**
     * Maps the current page id to a frame id. 2311, 2312 and 2314 give 2246, 2313 gives 2247, and
     * any other id gives -1; for example, current page 2313 returns 2247.
     */
    private int getGotoRealFrameId() {
        AppCallback appCallback = MiddlewareProxy.getAppCallback();
        int i = -1;
        switch (appCallback.getCurrentPageId()) {
            case 2311:
            case 2312:
            case 2314:
                i = 2246;
                break;
            case 2313:
                i = 2247;
                break;
        }
        return i;
    }

    private TitleBarLeftPopMoreView getTitleBarLeftMoreView() {
        TitleBarLeftPopMoreView titleBarLeftPopMoreView = (TitleBarLeftPopMoreView) LayoutInflater.from(getContext()).inflate(R.layout.view_title_left_more_poup, null);
        titleBarLeftPopMoreView.setText(getResources().getString(R.string.more_txt));
        // The yellow dot shows until the stored is_more_showed flag becomes true.
        this.isMoreShown = SharedPrefHelper.getBoolean(getContext(), "_sp_config_hangqing_more", "is_more_showed", false);
        titleBarLeftPopMoreView.showOrHideYellowPoint(this.isMoreShown ? false : true);
        ExpandableCallback expandableCallback = new ExpandableCallback(this);
        List<MoreItemData> titleBarMoreItemModels = getTitleBarMoreItemModels();
        ExpandableMoreActionListener expandableMoreActionListener = new ExpandableMoreActionListener(this);
        // getTitleBarMoreItemModels always returns at least its two fixed entries, so listeners
        // and items are always attached here.
        if (titleBarMoreItemModels != null && titleBarMoreItemModels.size() > 0) {
            titleBarLeftPopMoreView.setLeftViewClickListener(expandableCallback);
            titleBarLeftPopMoreView.setListener(expandableMoreActionListener);
            titleBarLeftPopMoreView.setItemModels(titleBarMoreItemModels);
        }
        return titleBarLeftPopMoreView;
    }

    private List<MoreItemData> getTitleBarMoreItemModels() {
        // Two fixed entries come first, followed by one dynamic entry per analysis item, but only
        // when the manager is enabled and its data is ready.
        List<MoreItemData> arrayList = new ArrayList();
        MoreItemData moreItemData = new MoreItemData(BitmapCacheManager.getInstance().getResourceBitmap(getContext(), R.drawable.capital), getResources().getString(R.string.capitalname), getResources().getString(R.string.capitaldetail), false);
        arrayList.add(moreItemData);
        MoreItemData moreItemData2 = new MoreItemData(BitmapCacheManager.getInstance().getResourceBitmap(getContext(), R.drawable.hangqing_more_wencai_icon), getResources().getString(R.string.hangqing_more_wencai_select_stock_text), getResources().getString(R.string.hangqing_more_wencai_select_stock_detailtext), false);
        arrayList.add(moreItemData2);
        AnalysisManager manager = AnalysisManager.getInstance();
        if (manager.isEnabled() && manager.isDataReady()) {
            ArrayList<AnalysisItem2> items = manager.getItems();
            if (items != null) {
                Iterator<AnalysisItem2> it = items.iterator();
                while (it.hasNext()) {
                    AnalysisItem2 analysisItem2 = it.next();
                    Bitmap icon = manager.getIcon(analysisItem2.getIconName());
                    // Falls back to the bundled analysis icon when the manager has no icon for
                    // that name; any non-null icon is then passed through transformBitmap.
                    if (icon == null) {
                        icon = BitmapFactory.decodeResource(HexinApplication.getInstance().getResources(), R.drawable.analysis);
                    }
                    if (icon != null) {
                        icon = ResourceUtils.transformBitmap(icon);
                    }
                    moreItemData2 = new MoreItemData(icon, analysisItem2.getTitle(), analysisItem2.getDetail(), true);
                    moreItemData2.setDynamic(true);
                    moreItemData2.setLink(analysisItem2.getLink());
                    // A missing or malformed color string gives -1 from parseColor.
                    moreItemData2.setTitleColor(parseColor(analysisItem2.getColor()));
                    arrayList.add(moreItemData2);
                }
            }
        }
        return arrayList;
    }

    /**
     * Called from onFinishInflate before initHeader; it must set the adapter and the group arrays
     * that initList reads.
     */
    protected abstract void initData();

    /**
     * i and i2 index PageConfig.names, and z is the expanded state. The expand icon shows only
     * when showExpandButton is true. The right-hand more area shows only when showMoreButton is
     * true and the group is expanded; otherwise it is INVISIBLE, so it keeps its space.
     */
    public void bindGroupView(View view, int i, int i2, boolean z) {
        view.setBackgroundResource(this.labelBackground);
        ((TextView) view.findViewById(R.id.showtext)).setText(PageConfig.names[i][i2]);
        ((TextView) view.findViewById(R.id.showtext)).setTextColor(this.textColor);
        ImageView imageView = (ImageView) view.findViewById(R.id.expand_button);
        int expandRes = z ? ResourceUtils.getDrawableRes(getContext(), R.drawable.label_expand) : ResourceUtils.getDrawableRes(getContext(), R.drawable.label_close);
        if (showExpandButton()) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(expandRes);
        } else {
            imageView.setVisibility(View.GONE);
            imageView.setBackgroundResource(0);
        }
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rightCklick);
        ((TextView) relativeLayout.findViewById(R.id.moretext)).setTextColor(this.textColor);
        if (showMoreButton() && z) {
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the same layout as a group header, but the label comes from ExpandLabels.labels and is
     * set only when i3 is 0; other i3 values leave the existing text.
     */
    protected void bindChildRow(View view, int i, int i2, boolean z, int i3) {
        view.setBackgroundResource(this.labelBackground);
        TextView textView = (TextView) view.findViewById(R.id.showtext);
        if (i3 == 0) {
            textView.setText(ExpandLabels.labels[i][i2]);
            ((TextView) view.findViewById(R.id.showtext)).setTextColor(this.textColor);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.expand_button);
        int expandRes = z ? ResourceUtils.getDrawableRes(getContext(), R.drawable.label_expand) : ResourceUtils.getDrawableRes(getContext(), R.drawable.label_close);
        if (showExpandButton()) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(expandRes);
        } else {
            imageView.setVisibility(View.GONE);
            imageView.setBackgroundResource(0);
        }
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rightCklick);
        ((TextView) relativeLayout.findViewById(R.id.moretext)).setTextColor(this.textColor);
        if (showMoreButton() && z) {
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.INVISIBLE);
        }
    }

    protected abstract void bindMoreButton(View view, int i, boolean z);

    /**
     * Posts the update instead of applying it, so callers on any thread reach the views on the
     * handler's thread.
     */
    public void setData(ExpandItemHolder expandItemHolder, int i) {
        this.handler.post(new ExpandableDataUpdateTask(this, i, expandItemHolder));
    }

    public void onPageChanged(boolean z, int i) {
    }

    public abstract void onRefresh(boolean z, boolean z2);

    /**
     * Returns true only when the map holds exactly i entries and none of them is true. For
     * example, i = 2 with {0:false, 1:false} gives true, while the same i with one stored entry
     * gives false. Values are read by keys 0 to size-1, so those keys must be present.
     */
    protected boolean allCollapsed(int i) {
        if (i != this.expandStates.size()) {
            return false;
        }
        for (int i2 = 0; i2 < this.expandStates.size(); i2++) {
            if (this.expandStates.get(i2).booleanValue()) {
                return false;
            }
        }
        return true;
    }

    public abstract boolean hasRequests();

    public abstract boolean showExpandButton();

    protected abstract boolean showMoreButton();

    protected abstract void createRequests();

    protected abstract void releaseRequests();

    /**
     * Must run after initList, because it writes to listView and headerContainer; notifying the
     * adapter makes visible rows rebind with the new colors.
     */
    protected void applyTheme() {
        this.divideColor = ResourceUtils.getColor(getContext(), R.color.more_divide_color);
        this.bgColor = ResourceUtils.getColor(getContext(), R.color.global_bg);
        this.moreBackground = ResourceUtils.getDrawableRes(getContext(), R.drawable.morebackgroud);
        this.labelBackground = ResourceUtils.getDrawableRes(getContext(), R.drawable.labelbackgroud);
        this.gridItemBackground = ResourceUtils.getDrawableRes(getContext(), R.drawable.hangqing_gride_item);
        this.hotAttentionBackground = ResourceUtils.getDrawableRes(getContext(), R.drawable.hotattention);
        this.itemButtonBackground = ResourceUtils.getDrawableRes(getContext(), R.drawable.hangqing_item_btn);
        this.listView.setBackgroundColor(this.bgColor);
        this.listView.setCacheColorHint(this.bgColor);
        this.headerContainer.setBackgroundColor(this.bgColor);
        this.listDivideColor = ResourceUtils.getColor(getContext(), R.color.list_divide_color);
        this.textColor = ResourceUtils.getColor(getContext(), R.color.textblack);
        this.stockCodeColor = ResourceUtils.getColor(getContext(), R.color.hangqing_table_stockcode_color);
        this.darkTextColor = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        ConfigStore settingsStore = MiddlewareProxy.getSettingsStore();
        // The simple left title with ExpandableMoreClickListener is the default; the popup more
        // view is used only when hq_titlebar_is_show_more is ON, and it is kept in moreView so
        // going to background can close it.
        if (settingsStore == null || settingsStore.getInt("hq_titlebar_is_show_more", 0) != ConfigStore.ON) {
            titleStruct.setLeftView(TitleBarViewFactory.createLeftTitle(getContext(), "看资金", 3, new ExpandableMoreClickListener(this)));
        } else {
            this.moreView = getTitleBarLeftMoreView();
            titleStruct.setLeftView(this.moreView);
        }
        LinearLayout linearLayout = (LinearLayout) TitleBarViewFactory.createSearchView(getContext());
        titleStruct.setRightView(linearLayout);
        titleStruct.setMiddleView(getDefaultMiddleView());
        titleStruct.setCustomView(true);
        return titleStruct;
    }

    protected void initHeader() {
        // Inflated without a parent; both containers are looked up inside it before initList adds
        // it to the list as a header.
        this.headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_header, null);
        this.headerContainer = (LinearLayout) this.headerView.findViewById(R.id.headbackgroud);
        this.guzhiContainer = (FrameLayout) this.headerView.findViewById(R.id.guzhi_layout);
        initList();
    }

    protected void initList() {
        this.navigator = new PageRequester();
        this.listView = (ExpandableListView) findViewById(R.id.showcontent);
        // The header is added before setAdapter, which older Android list views require.
        this.listView.addHeaderView(this.headerView);
        this.listView.setAdapter(this.adapter);
        this.listView.setGroupIndicator(null);
        this.listView.setCacheColorHint(ResourceUtils.getColor(getContext(), R.color.global_bg));
        this.listView.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        // With the group indicator removed and its bounds zeroed, no space is reserved for the
        // default arrow.
        this.listView.setIndicatorBounds(0, 0);
        this.listView.setClickable(true);
        this.listView.setOnGroupClickListener(new ExpandableGroupClickListener(this));
        this.listView.setOnScrollListener(new ExpandableScrollListener(this));
        this.listView.setOnTouchListener(new ExpandableTouchListener(this));
        // Every group starts expanded and visible; the loop length comes from groupData, so both
        // flag arrays must be at least that long.
        for (int i = 0; i < this.groupData.length; i++) {
            this.listView.expandGroup(i);
            this.groupExpanded[i] = true;
            this.groupVisible[i] = true;
        }
    }

    /**
     * True when the array is missing or any holder is null or has zero rows; false only when every
     * group has data.
     */
    protected boolean hasEmptyGroup() {
        if (this.groupData != null) {
            for (int i = 0; i < this.groupData.length; i++) {
                if (this.groupData[i] == null || this.groupData[i].count == 0) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    public void onDataChanged() {
    }

    public void reloadData() {
        // Posted through the same handler as setData, so the refresh runs after any data updates
        // that are already queued.
        this.handler.post(new ExpandableRefreshTask(this));
    }

    public void notifyScrollerVisibleChanged(boolean z) {
        if (this.scroller != null) {
            this.scroller.visibleChanged(z);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent chain is complete only once the view is attached, so the scroller is looked
        // up here rather than at inflate time.
        findScroller(getParent());
    }

    @Override
    public void onComponentContainerBackground() {
        // Closes the popup and drops the view; getTitleStruct creates a new one when it is called.
        if (this.moreView != null) {
            this.moreView.closePoupWin();
            this.moreView = null;
        }
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    protected void onFinishInflate() {
        // initData must come before initHeader, because initList reads the adapter and group
        // arrays it creates.
        super.onFinishInflate();
        initData();
        initHeader();
    }
}
