/*
 * Title bar for a stock page that holds an AnimationLabel with the stock list, plus back, right,
 * share and refresh buttons, and follows page lifecycle calls. parseRuntimeParam records the
 * current stock. onForeground loads the page-state StockList into the label and selects that
 * stock, inserting it when absent. It then applies theme images and registers for self-stock
 * changes, which onBackground removes again. The share button gathers price or headline text from
 * the parent's view tree, depending on the focused page id, and opens a share dialog.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.OnRefreshClickListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageQueueListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ScrollStatusListener;
import com.evtanix.optimize.SelfStockListener;
import com.evtanix.optimize.ShareConstants;
import com.evtanix.optimize.ShareInfoBuilder;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.StringCollector;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.ZhangDieListener;
import com.evtanix.optimize.ZhangDieRunnable;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.DecimalFormat;

public class AnimationLabelNaviBar extends RelativeLayout implements View.OnClickListener,
        ScrollStatusListener, ZhangDieListener, PageComponent, PageQueueListener, SelfStockListener {

    private AnimationLabel animationLabel;

    private ImageView titleRightButton;

    private ImageView backButton;

    /**
     * Lifecycle marker: 3 after onForeground, 2 after onBackground and 4 after onRemove.
     * parseRuntimeParam updates the label at once only while it is 3.
     */
    private int pageState;

    /**
     * Page id last reported by pageQueueFocusPageChange. It decides which views weixinShare reads,
     * and 0 is reported as 2205 in the share info.
     */
    private int focusPageId = 0;

    /**
     * StockList last taken from the page state, or the alternate state when only that one holds
     * the current stock.
     */
    private StockList animationLabelStruct;

    private ImageView shareButton;

    /**
     * Share text written by findHeadlineData or findPriceData during weixinShare; it stays null
     * when neither finds a source view.
     */
    private String weixinData;

    /**
     * Stock from the last runtime parameter of type 1 or 21; parseRuntimeParam may fill in its
     * name or set it to an empty string.
     */
    private StockInfo currentStock;

    private ImageView realtimeIcon;

    private ImageView refreshButton;

    private OnRefreshClickListener refreshListener;

    public AnimationLabelNaviBar(Context context) {
        super(context);
    }

    public AnimationLabelNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationLabelNaviBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static AnimationLabel getAnimationLabel(AnimationLabelNaviBar animationLabelNaviBar) {

        return animationLabelNaviBar.animationLabel;
    }

    /**
     * latestPrice is the latest price and refPrice the reference price. For example, 10.5 and 10 give
     * "最新价  10.5", "涨跌幅  5%" and "涨跌额  0.5". A reference of zero or less prints "--" instead of
     * dividing, but the change amount is still printed.
     */
    private String buildPriceText(double latestPrice, double refPrice) {
        // latestPrice is appended with Java's own double formatting, while the percentage and
        // change go through #.##, which keeps at most two decimals and drops trailing zeros. So
        // 10.0 against 10 prints the change as 0.
        StringBuffer stringBuffer = new StringBuffer();
        DecimalFormat df = new DecimalFormat("#.##");
        stringBuffer.append("最新价  ").append(latestPrice).append("\n").append("涨跌幅  ");
        if (refPrice > 0) {
            stringBuffer.append(df.format((latestPrice - refPrice) / refPrice * 100) + "%");
        } else {
            stringBuffer.append("--");
        }
        stringBuffer.append("\n").append("涨跌额  ").append(df.format(latestPrice - refPrice));

        return stringBuffer.toString();
    }

    /**
     * Formats the share link resource with the stock code, or uses the default link resource when
     * the code is null. Returns null when there is no activity host or context.
     */
    private String buildShareUrl(String code) {
        String url = null;
        if (MiddlewareProxy.getActivityHost() != null) {
            Context ctx = MiddlewareProxy.getActivityHost().getContext();
            if (ctx != null) {
                if (code != null) {
                    url = String.format(ctx.getString(R.string.weixin_share_wap_url), code);
                } else {
                    url = ctx.getString(R.string.weixin_share_wap_default_url);
                }
            }
        }
        return url;
    }

    /**
     * Copies the host title bar's background and resolves each button image through the theme, so
     * the bar follows the theme on each onForeground. Buttons missing from the layout are skipped.
     */
    private void updateTheme() {

        if (MiddlewareProxy.getActivityHost() != null
                && MiddlewareProxy.getActivityHost().getTitleBarView() != null) {
            this.setBackgroundDrawable(MiddlewareProxy.getActivityHost().getTitleBarView().getBackground());
        }

        if (backButton != null) {
            backButton.setBackgroundResource(ResourceUtils.getThemeResId(getContext(),
                    R.drawable.titlebar_item_bg));
            backButton.setImageResource(ResourceUtils.getThemeResId(getContext(),
                    R.drawable.titlebar_back_normal_img));
        }

        if (titleRightButton != null) {
            titleRightButton.setBackgroundResource(ResourceUtils.getThemeResId(getContext(),
                    R.drawable.titlebar_item_bg));
            titleRightButton.setImageResource(ResourceUtils.getThemeResId(getContext(),
                    R.drawable.title_bar_search_normal));
        }
        if (shareButton != null) {
            shareButton.setBackgroundResource(ResourceUtils.getThemeResId(getContext(),
                    R.drawable.titlebar_item_bg));
            shareButton.setImageResource(ResourceUtils.getThemeResId(getContext(),
                    R.drawable.weixin_share));
        }
        if (realtimeIcon != null) {
            realtimeIcon.setImageResource(R.drawable.hangqing_ggt_shishi_icon_night);
        }
    }

    /**
     * Depth-first search of nested ViewGroups for a StockHeadline or GuzhiHeadline, whose share
     * text goes into weixinData. A match returns only from the current level, so the caller's loop
     * continues and a later sibling match can overwrite weixinData.
     */
    private void findHeadlineData(ViewGroup tagetView) {
        int childCount = tagetView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = tagetView.getChildAt(i);
            if (view instanceof ViewGroup) {
                if (view instanceof StockHeadline) {
                    weixinData = ((StockHeadline) view).getWeiXinData();
                    return;
                } else if (view instanceof GuzhiHeadline) {
                    weixinData = ((GuzhiHeadline) view).getWeiXinData();
                    return;
                } else {
                    findHeadlineData((ViewGroup) view);
                }
            }
        }
    }

    /**
     * True when any String entry of the list's codes equals stockCode. An empty code, a null list
     * or null codes give false.
     */
    private boolean containsStock(String stockCode, StockList pageStruct) {
        boolean exist = false;
        if (!TextUtils.isEmpty(stockCode) && pageStruct != null) {
            StringCollector codes = pageStruct.getCodes();
            if (codes != null) {
                for (int i = 0; i < codes.size(); i++) {
                    Object object = codes.get(i);
                    if (object instanceof String) {
                        if (TextUtils.equals(codes.get(i), stockCode)) {
                            return true;
                        }
                    }
                }
            }
        }
        return exist;
    }

    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public void lock() {

    }

    public void notifyAnimationLabelInit() {
        // Picks the stock list for the label. The current page state is kept unless it lacks the
        // current stock and the alternate state has it; then the alternate is dispatched, the page
        // state is cleared, and the alternate is used. With no list at all, the label is reset to
        // empty lists with index -1.
        String stockCode = "";
        if (currentStock == null) {
            stockCode = "";
        } else {
            stockCode = currentStock.code;
        }
        animationLabelStruct = MiddlewareProxy.getPageState();
        if (!containsStock(stockCode, animationLabelStruct)) {
            if (!TextUtils.isEmpty(stockCode)) {
                StockList alt = MiddlewareProxy.getPageStateAlt();
                if (containsStock(stockCode, alt)) {
                    MiddlewareProxy.dispatchPageState(alt);
                    MiddlewareProxy.clearPageState();
                    animationLabelStruct = alt;
                }
            }
        }
        if (animationLabelStruct != null) {
            animationLabel.initStockListInfo(animationLabelStruct.getCodes(),
                    animationLabelStruct.getNames(),
                    animationLabelStruct.getIndex(),
                    animationLabelStruct.getMarkets(),
                    animationLabelStruct.isSimpleMode());
        } else {
            animationLabel.initStockListInfo(null, null, -1, null, false);
        }
    }

    @Override
    public void notifyScrollStatusChanged(boolean isScrolling) {
        if (animationLabel != null) {
            animationLabel.notifyScrollStatusChanged(isScrolling);
        }
    }

    @Override
    public void notifyZhangDieChanged(String[] zhangdieData) {
        // Posted so the label is updated on the UI thread.
        post(new ZhangDieRunnable(this, zhangdieData));

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {
        // Stops self-stock callbacks while hidden; onForeground adds the listener again.
        this.pageState = 2;
        MiddlewareProxy.removeSelfStockListener(this);

    }

    @Override
    public void onClick(View v) {
        // Back and share are matched by reference, the right title button by id. Refresh fires
        // only when a listener has been set.
        if (v == backButton) {
            MiddlewareProxy.sendEvent(new BackEvent(1));
        } else if (v.getId() == R.id.navi_title_right) {
            MiddlewareProxy.sendMessage(new RequestMessage(1, 2299));
        } else if (v == shareButton) {
            weixinShare();
        } else if (v == refreshButton && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        animationLabel = (AnimationLabel) this.findViewById(R.id.navi_animation_label);
        // The label starts with empty lists, so they exist before any click or lookup.
        animationLabel.initStockListInfo(null, null, -1, null, false);
        titleRightButton = (ImageView) this.findViewById(R.id.navi_title_right);
        shareButton = (ImageView) this.findViewById(R.id.imgbtn_weixin_share);
        realtimeIcon = (ImageView) this.findViewById(R.id.shishi_image);
        backButton = (ImageView) this.findViewById(R.id.backButton);
        refreshButton = (ImageView) this.findViewById(R.id.refreshButton);
        // The right, share and back buttons must be in the layout; only the refresh button may be
        // missing.
        titleRightButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(this);
        }
        // The share button stays visible only when the stored double_authentication value is not
        // 10000; a missing store counts as 10000.
        ConfigStore store = MiddlewareProxy.getSettingsStore();
        int type = 10000;
        if (store != null) {
            type = store.getInt("double_authentication", 10000);
        }
        if (type == 10000) {
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onForeground() {
        // The label list is loaded before the current stock is selected or inserted. With no
        // current stock, -1 keeps the label's stored selection.
        this.pageState = 3;
        notifyAnimationLabelInit();
        if (currentStock != null) {
            setAnimationLabelIndex(currentStock.code, currentStock.name, currentStock.market);
        } else {
            setDefaultAnimationLabelIndex();
        }
        updateTheme();
        MiddlewareProxy.addSelfStockListener(this);
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // The label is cleared only if the page reached foreground or background; a page removed
        // from its initial state keeps its label.
        if (this.pageState == 3 || this.pageState == 2) {
            animationLabel.clearLabel();
        }
        this.pageState = 4;
    }

    @Override
    public void pageQueueFocusPageChange(int direction, int newIndex, int oldIndex) {
        if (animationLabel != null) {
            // newIndex is stored as the focus page id and passed to the label only when it differs
            // from the stored one.
            if (focusPageId != newIndex) {
                focusPageId = newIndex;
                animationLabel.setFocusPageId(newIndex);
            }
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        if (runtimeParam != null) {
            // Only parameters of type 1 or 21 replace the current stock and hide the realtime
            // icon; other types keep the previous stock.
            if (runtimeParam.getType() == 1
                    || runtimeParam.getType() == 21) {
                currentStock = (StockInfo) runtimeParam.getData();
                if (realtimeIcon != null) {
                    realtimeIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
        // A stock with a code but incomplete info gets its name looked up through MiddlewareProxy.
        if (currentStock != null) {
            if (currentStock.code != null && !currentStock.isComplete()) {
                currentStock.name = MiddlewareProxy.getStockName(currentStock);
                // 获取名称失败，将name设置为空字符串
                if (!currentStock.isComplete()) {
                    currentStock.name = "";
                }
            }
        }
        // While the page is in the foreground the label moves to the new stock at once; otherwise
        // onForeground does it later.
        if (this.pageState == 3 && currentStock != null) {
            setAnimationLabelIndex(currentStock.code, currentStock.name, currentStock.market);
        }

    }

    public void setOnRefreshClickListener(OnRefreshClickListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void selfStockChange(boolean isAdd, String stockcode) {
        // Any add or removal only redisplays the label's stored selection; the stock list is not
        // reloaded.
        setDefaultAnimationLabelIndex();
    }

    /**
     * Builds share content from the curve price on pages 2216 and 2225, and from the headline on
     * 0, 2205 and 2210. weixinData is cleared first so text from an earlier share is not reused.
     * Does nothing while no stock is set.
     */
    public void weixinShare() {
        if (currentStock == null) {
            return;
        }
        ViewGroup dlControlView = (ViewGroup) this.getParent();
        String weixinTimeSharingPageData = null;
        weixinData = null;
        if (focusPageId == 2216 || focusPageId == 2225) {
            findPriceData(dlControlView);
            weixinTimeSharingPageData = weixinData;

        }
        if (focusPageId == 0 || focusPageId == 2205 || focusPageId == 2210) {
            // The headline search looks only inside ViewScroller children of the parent, one level
            // down, and skips the curve view.
            if (dlControlView != null) {
                int count = dlControlView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View weixinShareView = dlControlView.getChildAt(i);
                    if (weixinShareView instanceof ViewScroller) {
                        int childCount = ((ViewScroller) weixinShareView).getChildCount();
                        for (int k = 0; k < childCount; k++) {
                            View childView = ((ViewScroller) weixinShareView).getChildAt(k);
                            // 跳过分时曲线视图
                            if (childView instanceof RelativeLayout
                                    && !(childView instanceof CurveSurfaceView)) {
                                findHeadlineData((RelativeLayout) childView);
                            }
                        }
                    }
                }
            }
        }

        String name = currentStock.name + "  " + currentStock.code;
        // Headline text wins over price text when both exist; content stays null when no source
        // view was found.
        String content = weixinTimeSharingPageData;
        if (weixinData != null) {
            content = weixinData;
        }
        int pageId = 2205;
        if (focusPageId != 0) {
            pageId = focusPageId;
        }
        String url = buildShareUrl(currentStock.code);
        MiddlewareProxy.showDialogMessage(getContext(), ShareConstants.SHARE_TYPE, name, content, null, url,
                ShareInfoBuilder.build(currentStock.name, currentStock.code, pageId), "gg");
    }

    /**
     * Depth-first search for a CurveSurfaceView, whose current price and getZSPrice value go
     * through buildPriceText into weixinData. As in findHeadlineData, a match stops only the
     * current level.
     */
    private void findPriceData(ViewGroup tagetView) {
        int childCount = tagetView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = tagetView.getChildAt(i);
            if (view instanceof ViewGroup) {
                if (view instanceof CurveSurfaceView) {
                    double price = ((CurveSurfaceView) view).getCurrentNewPrice();
                    double zsPrice = ((CurveSurfaceView) view).getZSPrice();
                    weixinData = buildPriceText(price, zsPrice);
                    return;
                } else {
                    findPriceData((ViewGroup) view);
                }
            }
        }
    }

    /**
     * Selects the stock in the label and shows its name. When the stock is not in the list, insert
     * first replaces the list with that one stock. A null code or name does nothing.
     */
    public void setAnimationLabelIndex(String updateCode, String updateName, String updateMarket) {
        if (updateCode != null && updateName != null) {
            int index = animationLabel.getStockIndex(updateCode, updateMarket);
            if (index == -1) {
                index = animationLabel.insert(updateName, updateCode, updateMarket);
            }
            animationLabel.showStockName(index);
        }

    }

    public void setDefaultAnimationLabelIndex() {
        // -1 tells showStockName to redisplay the stored selection.
        animationLabel.showStockName(-1);
    }

    public void setStockName(String stockname) {
        // Only a name that passes isValidName is applied. The label renames the matching entry and
        // reselects the stock, and the stock record is saved with the new name.
        if (StringUtils.isValidName(stockname) && currentStock != null) {
            currentStock.name = stockname;
            if (currentStock != null) {
                currentStock.name = stockname;
            }
            if (this.animationLabel != null) {
                this.animationLabel.updata(currentStock);
            }
            setAnimationLabelIndex(currentStock.code, currentStock.name, currentStock.market);
            MiddlewareProxy.saveStockRecord(currentStock);
        }
    }

    @Override
    public void syncSelfStockSuccess() {

    }

    @Override
    public void unlock() {

    }
}
