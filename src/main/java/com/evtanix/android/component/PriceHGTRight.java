/*
 * Implements a side panel on the price page that switches between an order-book page (mode 1,
 * StockSDMM inside a scroll view) and a trade-detail page (mode 2, StockCJMX). For users without
 * trade permission it can swap in one-level views instead. A tap on the panel, the order book, the
 * detail list or a detail row moves the mode from 1 to 2 or back to 1; each switch stores the mode
 * in HexinApplication, removes both children's requests and reveals the chosen page.
 * onAttachedToWindow restores a stored mode when the user has trade permission. The panel
 * registers as a UserSessionListener and posts PriceHGTRightTask when the user's name or sid
 * changes; width and the one-level views follow refreshLayout, which runs after setStockInfo.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PriceHGTRightCenterScroller;
import com.evtanix.optimize.PriceHGTRightHideListener;
import com.evtanix.optimize.PriceHGTRightTapListener;
import com.evtanix.optimize.PriceHGTRightTapListenerAlt;
import com.evtanix.optimize.PriceHGTRightTask;
import com.evtanix.optimize.PriceHGTRightView;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockCodeUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.UserSessionListener;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PriceHGTRight extends FrameLayout implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, UserSessionListener
{
    private StockInfo stockInfo;
    /**
     * One task instance is created and reused by both session callbacks.
     */
    private Runnable refreshTask = new PriceHGTRightTask(this);
    /**
     * Static, so one value is shared by every instance; setPermissionGranted is the only writer in
     * this class.
     */
    private static boolean permissionGranted = false;
    private StockSDMM sdmmView; // 买卖盘
    private StockCJMX cjmxView; // 成交明细
    private StockYDMM oneBuySaleView; // 一档买卖盘
    private StockCJMX oneCjmxView; // 一档成交明细
    private TextView wudangHeader ; // 五档买卖、十档买卖
    private TextView mingxiHeader; // 成交明细
    /**
     * Holds 1 or 2; onClick and onItemClick keep it in that range, and getIndicator returns null
     * for any other value.
     */
    private int displayMode = 1;
    /**
     * Read from a dimension resource while the object is constructed, since field initializers run
     * inside the constructor; it is the width given when either the full or the one-level views
     * are shown.
     */
    private int panelWidth = getResources().getDimensionPixelSize(R.dimen.stock_wd_mx_tj_width);
    private ScrollView scrollView;
    private LinearLayout cjmxContainer;
    private View wdIndicator;
    private View mxIndicator;
    private View frameLayout; // 整体布局
    private BorderContainer yidangContainer = null;
    private BorderContainer level2Container = null;
    private View divider;
    /** 按钮容器 */
    private View buttonBarContainer;
    /** 按钮栏 */
    private View buttonBar;
    /** 解锁查看完整五档内容按钮容器 */
    private View sdgetContainer;
    /** 点击掉解锁查看完整五档面板 */
    private ImageView sdgetButton;
    /** 文本区域 */
    private View sdgetText;

    public PriceHGTRight(Context context)
    {
        super(context);
    }

    public PriceHGTRight(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // 有交易权限时，恢复记录的页面
        if (hasTradePermission())
        {

            // Only stored modes 1 and 2 are restored. The stored mode is set to -1, but showPage
            // goes through switchMode, which stores the same mode again.
            if (HexinApplication.getInstance().getPriceTabMode() == 1)
            {
                HexinApplication.getInstance().setPriceTabMode(-1);
                displayMode = 1;
                showPage(displayMode);
            }
            else if (HexinApplication.getInstance().getPriceTabMode() == 2)
            {
                HexinApplication.getInstance().setPriceTabMode(-1);
                displayMode = 2;
                showPage(displayMode);
            }
        }
        // Posted 200 ms after each attach, with or without trade permission.
        postDelayed(new PriceHGTRightCenterScroller(this), 200);
    }

    public static ScrollView getScrollView(PriceHGTRight component)
    {
        return component.scrollView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        AccountInfo2 ai = MiddlewareProxy.getUserInfo();
        // With no user, registration is skipped, so name and sid changes will not post refreshTask
        // for this panel.
        if (ai != null) {
            ai.addUserSessionListener(this);
        }
        initViews();
        // initViews runs before PriceHGTRightView is added, at index 0 with width and height 0, so
        // its lookups do not see that view.
        addView(new PriceHGTRightView(this, getContext()), 0, 0);
    }

    /**
     * 初始化界面内的view对象
     */
    private void initViews()
    {
        // The panel itself is a click target; onClick treats a tap on it like a tap on the order
        // book.
        setOnClickListener(this);

        frameLayout = findViewById(R.id.frame_layout);
        wdIndicator = findViewById(R.id.indicator_wd);
        mxIndicator = findViewById(R.id.indicator_mx);
        divider = findViewById(R.id.divider0);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        sdmmView = (StockSDMM) findViewById(R.id.sdmm);
        sdmmView.setOnClickListener(this);
        // Long clicks on the order book are passed to sdmmView.handleLongClickEvent through
        // onLongClick.
        sdmmView.setOnLongClickListener(this);

        // 成交明细部分
        cjmxContainer = (LinearLayout) findViewById(R.id.cjmx_container);
        cjmxView = (StockCJMX) findViewById(R.id.cjmx_component);
        cjmxView.setOnItemClickListener(this);

        buttonBarContainer = findViewById(R.id.button_bar_container);
        buttonBar = findViewById(R.id.button_bar);
        
        wudangHeader = (TextView) findViewById(R.id.head_wudang);
        mingxiHeader = (TextView) findViewById(R.id.head_mingxi);

        yidangContainer = (BorderContainer) findViewById(R.id.page_gg_price_button_yidang);
        level2Container = (BorderContainer) findViewById(R.id.page_gg_price_button_level2);

        oneBuySaleView = (StockYDMM) findViewById(R.id.one_buy_sale_new);
        oneCjmxView = (StockCJMX) findViewById(R.id.one_cjmx_component);

        /* 添加解锁查看完整五档的点击事件*/
        sdgetContainer = findViewById(R.id.sdget_container);
        sdgetButton = (ImageView) findViewById(R.id.sdget_button);
        sdgetText = findViewById(R.id.sdget_text);

        // Three separate listener classes, each given this panel, handle the container, its close
        // button and its text.
        sdgetContainer.setOnClickListener(new PriceHGTRightTapListener(this));

        sdgetButton.setOnClickListener(new PriceHGTRightHideListener(this));

        sdgetText.setOnClickListener(new PriceHGTRightTapListenerAlt(this));
        // setBgStyle uses every view assigned above, so it must come last; with the initial
        // displayMode of 1 it lights wdIndicator.
        setBgStyle();
    }

    @Override
    public void onClick(View v)
    {
        if (v == this || v == sdmmView || v == cjmxView)
        {
            // For example, starting at 1 a tap shows the detail page and a second tap returns to
            // the order book; any value of 2 or more goes back to 1.
            displayMode = displayMode >= 2 ? 1 : displayMode + 1;
            showPage(displayMode);
        }
    }

    @Override
    public void onNameChanged(String oldName, String newName)
    {
        // post queues the shared refreshTask on the view's message queue instead of running it
        // inside the callback.
        post(refreshTask);
    }

    @Override
    public void onSidChanged(String oldSid, String newSid)
    {
        post(refreshTask);
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Returning false for other views leaves the long click unconsumed.
        return v == sdmmView ? sdmmView.handleLongClickEvent() : false;
    }

    @Override
    public String getUserLicense()
    {
        return "GGBasePageButton";
    }

    @Override
    public boolean isMultiable()
    {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id)
    {
        // Every row acts the same, regardless of location or id, and advances the mode like
        // onClick.
        displayMode = displayMode >= 2 ? 1 : displayMode + 1;
        showPage(displayMode);
    }

    public void setBgStyle()
    {

        // 主体背景色
        int bgColor = ResourceUtils.getColor(getContext(), R.color.curve_bg);
        frameLayout.setBackgroundColor(bgColor);
        setBackgroundColor(bgColor);

        // 下面是按钮部分
        buttonBarContainer.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.bg_stock_button));
        buttonBar.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.bg_stock_button));
        sdgetContainer.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.level2_ad_bg));

        sdgetButton.setImageResource(R.drawable.close_icon);

        yidangContainer.setBgStyle();
        level2Container.setBgStyle();

        divider.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.curve_grid));

        // 设置文字颜色
        updateTextColors();

        // 设置Tab指示线背景
        hideIndicators();
        // getIndicator returns null for modes other than 1 and 2, so displayMode must be 1 or 2
        // here.
        getIndicator(displayMode).setVisibility(View.VISIBLE);
        getIndicator(displayMode).setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.wd_red));
    }

    private void hideIndicators()
    {
        mxIndicator.setVisibility(View.INVISIBLE);
        wdIndicator.setVisibility(View.INVISIBLE);
    }

    private void updateTextColors()
    {
        int c = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
        wudangHeader.setTextColor(c);
        mingxiHeader.setTextColor(c);
    }

    /**
     * 显示界面
     * 
     * @param mode
     */
    private void showPage(int mode)
    {
        // Both indicators are hidden first, so for mode 1 or 2 exactly one ends up visible.
        hideIndicators();

        getIndicator(mode).setVisibility(View.VISIBLE);
        getIndicator(mode).setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.wd_red));

        switchMode(mode);
    }

    private View getIndicator(int mode)
    {
        View indicator = null;
        switch (mode)
        {
        case 1:
            indicator = wdIndicator;
            break;
        case 2:
            indicator = mxIndicator;
            break;
        }
        return indicator;
    }

    private void switchMode(int mode)
    {
        // The mode is stored before anything else; onAttachedToWindow reads this value on the next
        // attach.
        HexinApplication.getInstance().setPriceTabMode(mode);

        updateTextColors();

        // 切换界面，移除正在进行的请求
        removeRequests();

        // 隐藏所有视图
        setAllViewVisible(View.GONE);

        // Mode 1 resets the header text to 十档; mode 2 leaves the header text as it was.
        switch (mode)
        {
        case 1:
            wudangHeader.setText("十档");
            scrollView.setVisibility(View.VISIBLE);

            sdmmView.setVisibility(View.VISIBLE);
            sdmmView.requestOnClickToVisible();
            break;
        case 2:
            cjmxContainer.setVisibility(View.VISIBLE);
            cjmxView.setVisibility(View.VISIBLE);
            cjmxView.requestOnClickToVisible();
            break;
        }
    }

    private void removeRequests()
    {
        // Clears the requests of both children, whichever page was showing.
        sdmmView.removeRequestStruct();
        cjmxView.removeRequestStruct();
    }

    private void openGangguTips()
    {
        // Builds request 1/2804 with a RequestParam2 of kind 19 that wraps a browser entity made
        // from the tips and URL string resources, then runs it through MiddlewareProxy.
        RequestMessage request = new RequestMessage(1, 2804);
        request.setParam(new RequestParam2(19,
                CommonBrowserLayout.createCommonBrowserEnity(getResources().getString(R.string.ganggu_level2_get_tips),
                        getResources().getString(R.string.ganggu_get_url))));
        MiddlewareProxy.executeRequest(request);
    }

    public void checkPermissionAndSetStyle()
    {
        scrollView.setVisibility(View.VISIBLE);

        wudangHeader.setText("十档");
        // setBgStyle also lights the indicator of the current displayMode, whichever page that is.
        setBgStyle();
        sdgetContainer.setVisibility(View.GONE);
    }

    private void setAllViewVisible(int visibility)
    {
        // Covers every view switchMode can reveal, so the chosen page starts from a fully hidden
        // state.
        scrollView.setVisibility(visibility);

        sdmmView.setVisibility(visibility);

        cjmxContainer.setVisibility(visibility);
        cjmxView.setVisibility(visibility);
    }

    private boolean hasTradePermission()
    {
        AccountInfo2 account = MiddlewareProxy.getUserInfo();
        // Same rule as checkTradeEnabled in PriceHGTBottom: a null account is a visitor, and
        // permission 22 is required.
        boolean isVistor = account == null || account.isVisitor();

        boolean isEnableTrade = !isVistor && StringUtils.hasPermission(account.getPermissions(), 22);//判断是否有交易权限
        if (!isVistor && isEnableTrade) {
            return true;
        }
        return false;
    }
    
    private void updateLayoutForPermission()
    {
        // With no stock stored, neither the layout nor the visibility changes.
        if (stockInfo == null)
        {
            return;
        }
        
        if (hasTradePermission()) {
            // yidangContainer is set to GONE and level2Container to VISIBLE only in this branch;
            // the branch below leaves level2Container as it was.
            yidangContainer.setVisibility(View.GONE);
            level2Container.setVisibility(View.VISIBLE);
            // Width changes go straight through getLayoutParams, which must be non-null; that
            // holds once the panel sits in a parent.
            getLayoutParams().width = panelWidth;
            sdmmView.setVisibility(View.VISIBLE);
            cjmxView.setVisibility(View.VISIBLE);

            oneCjmxView.setVisibility(View.INVISIBLE);
            oneBuySaleView.setVisibility(View.INVISIBLE);
        } else {
            sdmmView.setVisibility(View.INVISIBLE);
            cjmxView.setVisibility(View.INVISIBLE);
            // Markets that pass neither isCode73 nor isCode153 collapse the panel to width 0,
            // while those two show the one-level views at panelWidth.
            if (!StockCodeUtils.isCode73(stockInfo.marketId) && !StockCodeUtils.isCode153(stockInfo.marketId)) {
                getLayoutParams().width = 0;

                oneCjmxView.setVisibility(View.INVISIBLE);
                oneBuySaleView.setVisibility(View.INVISIBLE);
            } else {
                yidangContainer.setVisibility(View.VISIBLE);
                getLayoutParams().width = panelWidth;
                oneCjmxView.setVisibility(View.VISIBLE);
                oneBuySaleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void refreshLayout(PriceHGTRight component)
    {
        component.updateLayoutForPermission();
    }

    public static void showLevel2Tips(PriceHGTRight component)
    {
        component.openGangguTips();
    }

    public static StockInfo setStockInfo(PriceHGTRight component, StockInfo stockInfo)
    {
        component.stockInfo = stockInfo;
        return stockInfo;
    }

    public static boolean setPermissionGranted(boolean permissionGranted)
    {
        // Writes the flag shared by all instances and returns the value written.
        PriceHGTRight.permissionGranted = permissionGranted;
        return permissionGranted;
    }

    public static View getSdgetContainer(PriceHGTRight component)
    {
        return component.sdgetContainer;
    }

    public static void initViewsFor(PriceHGTRight component)
    {
        component.initViews();
    }

    public static StockSDMM getSdmmView(PriceHGTRight component)
    {
        return component.sdmmView;
    }
}
