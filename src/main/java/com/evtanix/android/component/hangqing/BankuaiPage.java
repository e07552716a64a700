/*
 * Shows a two-group expandable quote page whose rows come from two ExpandableDataReceiver objects,
 * and can add a fund-flow component to the list header. onFinishInflate reads two settings. One
 * switches to the new style, which uses three columns and no child click listener. The other adds
 * the fund-flow view to the header container that the base class looked up. On foreground the page
 * registers for theme changes, creates both receivers, applies the theme, restores the list
 * selection and sends one table request per receiver. On background it releases the receivers, and
 * on remove it unregisters the theme listener. fillFundFlowData turns a group's rows into a
 * StockList of names, codes and markets and passes it to MiddlewareProxy.dispatchPageState.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.view.HexinRectView;
import com.evtanix.optimize.BankuaiChildClickListener;
import com.evtanix.optimize.BankuaiSortClickListener;
import com.evtanix.optimize.BankuaiListAdapter;
import com.evtanix.optimize.ExpandableDataReceiver;
import com.evtanix.optimize.PageConfig;
import com.evtanix.optimize.ExpandItemHolder;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.StringCollector;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class BankuaiPage extends ExpandablePage implements ThemeChangeListener, DataReceiver {
    /**
     * Null unless the fund-flow setting was ON at inflate time, so every lifecycle and theme
     * forward checks it first.
     */
    private BanKuaiFundFlowComponent fundFlowComponent;
    /**
     * 1 by default and set to 3 when the new style is on; other classes read it through
     * getColumnCount.
     */
    private int columnCount = 1;
    /**
     * Both receivers are null while the page is in the background; createRequests sets them and
     * releaseRequests clears them.
     */
    private ExpandableDataReceiver firstReceiver = null;
    private ExpandableDataReceiver secondReceiver = null;
    private boolean newStyle = false;

    public BankuaiPage(Context context) {
        super(context);
    }

    public BankuaiPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BankuaiPage(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Static accessors expose private members to other classes; showFundFlowData and pushData do
     * the same thing.
     */
    public static void showFundFlowData(BankuaiPage page, ExpandItemHolder expandItemHolder, int i) {
        page.fillFundFlowData(expandItemHolder, i);
    }

    public static boolean isNewStyle(BankuaiPage page) {
        return page.newStyle;
    }

    public static int getColumnCount(BankuaiPage page) {
        return page.columnCount;
    }

    public static void pushData(BankuaiPage page, ExpandItemHolder holder, int index) {
        page.fillFundFlowData(holder, index);
    }

    /**
     * Runs after super.onFinishInflate, so initHeader has already looked up guzhiContainer. If
     * that container is null, the component is still created and gets lifecycle calls, but it is
     * never attached. Height WRAP_CONTENT lets the container grow to fit the component.
     */
    private void addFundFlowView() {
        // Inflates with guzhiContainer as the parent for layout params but does not attach; if the
        // container is null, the parent passed is null as well.
        this.fundFlowComponent = (BanKuaiFundFlowComponent) LayoutInflater.from(getContext()).inflate(R.layout.view_bankuai_fund_flow, this.guzhiContainer, false);
        if (this.guzhiContainer != null) {
            this.guzhiContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.guzhiContainer.addView(this.fundFlowComponent);
            this.guzhiContainer.setVisibility(View.VISIBLE);
        }
    }

    private void fillFundFlowData(ExpandItemHolder expandItemHolder, int i) {
        // A null holder or one with no rows still dispatches, but with a null StockList rather
        // than an empty one.
        if (expandItemHolder == null || expandItemHolder.count <= 0) {
            MiddlewareProxy.dispatchPageState((StockList) null);
            return;
        }
        StockList stockList = new StockList();
        StringCollector stringCollector = new StringCollector();
        StringCollector stringCollector2 = new StringCollector();
        StringCollector stringCollector3 = new StringCollector();
        // Builds three parallel lists with one entry per row, so position k in names, codes and
        // markets always refers to row k; the column ids are passed to getValue as they stand.
        for (int i2 = 0; i2 < expandItemHolder.count; i2++) {
            stringCollector.add(expandItemHolder.getValue(i2, 55));
            stringCollector2.add(expandItemHolder.getValue(i2, 4));
            stringCollector3.add(expandItemHolder.getValue(i2, 34338));
        }
        // The index is stored as given, with no check against count.
        stockList.setIndex(i);
        stockList.setNames(stringCollector);
        stockList.setCodes(stringCollector2);
        stockList.setMarkets(stringCollector3);
        stockList.setEditable(false);
        MiddlewareProxy.dispatchPageState(stockList);
    }

    @Override
    protected void initData() {
        // Runs from the base onFinishInflate before initHeader, so initList can loop over
        // groupData.length, which is 2 here, to expand both groups.
        this.adapter = new BankuaiListAdapter(this, null);
        this.groupData = new ExpandItemHolder[2];
        this.groupFlags = new int[3];
        this.groupExpanded = new boolean[2];
        this.groupVisible = new boolean[2];
    }

    @Override
    public void bindGroupView(View view, int i, int i2, boolean z) {
        super.bindGroupView(view, i, i2, z);
        // Adds the red rectangle marker to the base binding; layouts without that view are left
        // alone.
        HexinRectView hexinRectView = (HexinRectView) view.findViewById(R.id.red_rect);
        if (hexinRectView != null) {
            hexinRectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindMoreButton(View view, int i, boolean z) {
        // Each bind installs a new sort listener for group i, replacing any earlier listener on a
        // recycled view.
        view.findViewById(R.id.rightCklick).setOnClickListener(new BankuaiSortClickListener(this, i));
    }

    @Override
    public boolean hasRequests() {
        // True only between createRequests and releaseRequests, when both receivers exist.
        return (this.firstReceiver == null || this.secondReceiver == null) ? false : true;
    }

    @Override
    public boolean showExpandButton() {
        return false;
    }

    @Override
    protected boolean showMoreButton() {
        return true;
    }

    @Override
    protected void createRequests() {
        // The two receivers get the same arguments except the third, which is 0 for one and 1 for
        // the other.
        this.firstReceiver = new ExpandableDataReceiver(this, 2, 0, PageConfig.ids);
        this.secondReceiver = new ExpandableDataReceiver(this, 2, 1, PageConfig.ids);
    }

    @Override
    protected void releaseRequests() {
        // Each receiver is unregistered and then nulled, so a second call does nothing and
        // hasRequests turns false.
        if (this.firstReceiver != null) {
            InstanceRegistry.unregister(this.firstReceiver);
            this.firstReceiver = null;
        }
        if (this.secondReceiver != null) {
            InstanceRegistry.unregister(this.secondReceiver);
            this.secondReceiver = null;
        }
    }

    @Override
    public void onRefresh(boolean z, boolean z2) {
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        // Set after super.applyTheme, so this value is the one that stays.
        this.labelBackground = ResourceUtils.getDrawableRes(getContext(), R.drawable.labelbackgroud);
    }

    @Override
    public void notifyThemeChanged() {
        // applyTheme also notifies the adapter, so visible rows rebind with the new resources
        // before the fund-flow view restyles itself.
        applyTheme();
        if (this.fundFlowComponent != null) {
            this.fundFlowComponent.notifyThemeChanged();
        }
    }

    @Override
    public void onComponentContainerBackground() {
        // super closes any open title-bar popup; the receivers are then dropped so no table
        // requests stay registered while the page is hidden.
        super.onComponentContainerBackground();
        releaseRequests();
        if (this.fundFlowComponent != null) {
            this.fundFlowComponent.onBackground();
        }
    }

    @Override
    public void onComponentContainerForeground() {
        ResourceUtils.addThemeChangeListener(this);
        // Must come before the two sendTableRequest calls below, which dereference both receivers.
        createRequests();
        applyTheme();
        if (this.scroller != null) {
            this.scroller.visibleChanged(true);
        }
        // -1 means no saved position; otherwise the list jumps back to the stored one.
        if (this.selectedIndex != -1) {
            this.listView.setSelection(this.selectedIndex);
        }
        this.firstReceiver.sendTableRequest(1);
        this.secondReceiver.sendTableRequest(1);
        // Joins the third config path and the page key with separator; for example, a path "p"
        // gives "p.morepage.%s".
        this.morePageFormat = PageConfig.paths[2] + separator + "morepage.%s";
        if (this.fundFlowComponent != null) {
            this.fundFlowComponent.onForeground();
        }
    }

    @Override
    public void onComponentContainerRemove() {
        ResourceUtils.removeThemeChangeListener(this);
        if (this.fundFlowComponent != null) {
            this.fundFlowComponent.onRemove();
        }
    }

    @Override
    protected void onFinishInflate() {
        // super runs initData and initHeader first, so listView and guzhiContainer exist before
        // they are used here.
        super.onFinishInflate();
        ConfigStore settingsStore = MiddlewareProxy.getSettingsStore();
        // A missing settings store keeps the defaults: old style, one column and no fund-flow
        // view.
        if (settingsStore != null && settingsStore.getInt("hq_bk_style", 0) == ConfigStore.ON) {
            this.newStyle = true;
            this.columnCount = 3;
        }
        if (!this.newStyle) {
            // Only the old style handles child clicks through BankuaiChildClickListener.
            this.listView.setOnChildClickListener(new BankuaiChildClickListener(this));
        }
        if (settingsStore != null && settingsStore.getInt("hq_bk_is_show_zjlx", 0) == ConfigStore.ON) {
            addFundFlowView();
        }
        // Skipped when the fund-flow setting is off, because the component was never created.
        if (this.fundFlowComponent != null) {
            this.fundFlowComponent.onPageFinishInflate();
        }
    }

    @Override
    public void request() {
    }

    @Override
    public void receive(QuoteBase quoteBase) {
    }
}
