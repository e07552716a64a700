/*
 * Drives the bottom bar of a stock quote page: it wires the inflated child buttons, shows small
 * popups and an index overlay above them, and sends self-stock, trade, price-warning and zhengu
 * requests through MiddlewareProxy. onFinishInflate runs first, wiring children through initViews
 * and reading config flags; parseRuntimeParam then stores the StockInfo that onClick, onForeground
 * and the popups read. onForeground fills indexList, which buildOverLayData and request rely on,
 * and registers for self-stock changes once a StockInfo is set; onRemove unregisters that listener
 * along with both data requests. onBackground dismisses every popup field, and the static
 * accessors at the end let outside code read and write the same private state.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.curve.view.FenshiOverLayComponent;
import com.evtanix.android.component.fenshitab.FenshiOutScrollView;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;
import com.evtanix.android.component.fenshitab.view.SimpleIndexView;
import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.optimize.NetworkChecker;
import com.evtanix.optimize.OverLayDismissListener;
import com.evtanix.optimize.WarningClickListener;
import com.evtanix.optimize.BuyClickListener;
import com.evtanix.optimize.SellClickListener;
import com.evtanix.optimize.CancelOrderClickListener;
import com.evtanix.optimize.SelfStockChangeRunnable;
import com.evtanix.optimize.DownloadCancelListener;
import com.evtanix.optimize.DownloadOkListener;
import com.evtanix.optimize.ShareDialogOkListener;
import com.evtanix.optimize.RefreshRunnable;
import com.evtanix.optimize.MorePopupDismissListener;
import com.evtanix.optimize.MorePopupTouchListener;
import com.evtanix.optimize.OrderPopupTouchListener;
import com.evtanix.optimize.TixingPopupDismissListener;
import com.evtanix.optimize.TixingPopupTouchListener;
import com.evtanix.optimize.SubClickListener;
import com.evtanix.optimize.ShareClickListener;
import com.evtanix.optimize.NoteClickListener;
import com.evtanix.optimize.IndexData;
import com.evtanix.optimize.IndexDataRequest;
import com.evtanix.optimize.PriceRequest;
import com.evtanix.optimize.MessageHandler;
import com.evtanix.optimize.StockCodeUtils;
import com.evtanix.optimize.CurveData2;
import com.evtanix.optimize.DownloadTask;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.AlertDialogView;
import com.evtanix.optimize.TradeTask;
import com.evtanix.optimize.TradeTaskFactory;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.TradeRequestWithFlag;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.TradeRequestWithId;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.SelfStockListener;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the single click listener for every child it wires, so onClick switches on view ids; the
 * interface methods let the owning page drive its lifecycle (onForeground, onBackground, onRemove)
 * and deliver self-stock changes to it.
 */
public class GGButton extends LinearLayout implements View.OnClickListener, PageComponent, DataReceiver, SelfStockListener {
    public static final String GCX_NO_OPEN = "0";
    public static final String TAG = "baojia";

    /**
     * Id lists in the form buildIndexData takes: each id names one row of a DataTable, and only
     * the first string and first int of that row are kept.
     */
    public static final int[] DATAIDS_INDUSTRY = new int[]{55, 34818, 4, 34338};

    public static final int[] DATAIDS_DP_PRICE = new int[]{55, 10, 34318, 34315, 4};

    /**
     * Parallel to indexTypes: entry i of one pairs with entry i of the other when buildOverLayData
     * fills CurveData2.codes and values, and indexCodes[0] becomes the default stockCode in
     * request for non-hk markets.
     */
    private String[] indexCodes = {"1A0001", "399001", "399006"};
    private String[] indexTypes = {"16", "32", "32"};

    /**
     * Same pairing as indexCodes and indexTypes, used instead of them when isHkMarket is true
     * (index view market type 2).
     */
    private String[] hkIndexNames = {"HSI", "HSCEI", "HSCCI"};
    private String[] hkIndexValues = {"176", "176", "176"};

    /**
     * Created only by the two-argument constructor; showToast sends its messages here and drops
     * them while it is null.
     */
    protected MessageHandler handler = null;

    /**
     * Both request helpers are built with this view in onFinishInflate and unregistered from
     * InstanceRegistry in onRemove, so request, onStockChange and the static getter need
     * onFinishInflate to have run.
     */
    private PriceRequest priceRequest;

    private IndexDataRequest indexDataRequest;

    private Button addButton;

    private Button moreButton;

    /**
     * 指数View
     */
    private SimpleIndexView indexView;

    /**
     * Fixed-size list view over hkIndexNames or indexCodes, chosen in onForeground; it is null
     * until then, and buildOverLayData reads it, so onForeground must come before any overlay is
     * built.
     */
    private List<String> indexList;

    /**
     * Sector name and code are written through the static setters; an empty name makes request
     * fetch index data and makes buildOverLayData leave the sector entry out.
     */
    private String sectorName;

    private String sectorCode;

    /**
     * Cache of the id InstanceRegistry returns; getInstanceid keeps the old value (0 at start)
     * when the lookup throws.
     */
    private int instanceId;

    /**
     * Kept apart from stockInfo.stockCode: onStockChange, request and the static setter write it,
     * onActivity and onRemove clear it, while onClick and updateAddButtons read stockInfo instead.
     * buildOverLayData compares it with the index codes to pick the overlay's starting entry.
     */
    private String stockCode;

    private String stockExtra;

    /**
     * Text taken from a FenShiHeadLineComponent found under the page by refreshWeiXinData; null
     * when none is found.
     */
    private String weiXinData;
    private String weixinTextA = "";
    private String weixinTextB = "";
    private String weixinTextC = "";
    private String weixinTextD = "";

    /**
     * Child views found by id in initViews; any may be null when the layout lacks that id, and
     * those wired with a false flag are made INVISIBLE and get no click listener.
     */
    private View xiadanView;

    private View openAccountView;

    private View introductionView;

    private View stockTixingView;

    private View ssjpView;

    private View stockDiaryView;

    private View stockPrewarningView;

    private View mairuView;

    private View maichuView;

    private View chedanView;

    private View zhenguView;

    private View fangdaiView;

    /**
     * Set only by parseRuntimeParam when its value is a StockInfo; onClick, updateAddButtons and
     * refreshWeiXinData read its fields directly, so it must be set before those run.
     */
    private StockInfo stockInfo;

    /**
     * Replaced with a freshly inflated component on every showOverLayPopup and set to null in
     * onRemove.
     */
    private FenshiOverLayComponent overLayComponent;

    /**
     * Index data handed to each new overlay through FenshiOverLayComponent.parseIndexData; written
     * by the static setter and cleared by onActivity and onRemove.
     */
    private IndexData indexData;

    private PopupWindow tixingPopup;

    /**
     * Shared by showOverLayPopup and showXiadanPopup, so it refers to whichever of the two was
     * built last; showXiadanPopup builds nothing while either one is still showing.
     */
    private PopupWindow overLayPopup;

    private PopupWindow orderPopup;

    private PopupWindow morePopup;

    /**
     * Recomputed by parseRuntimeParam from isFangdaiEnabled when fangdaiView exists; a click on
     * fangdaiView opens the xiadan popup only while it is true.
     */
    private boolean hasFangdai = false;

    /**
     * True when the config holds 0 for hq_gg_ggbutton_is_show_bk, including when the key is absent
     * since 0 is the default; stays false when there is no config at all. While true, request
     * skips the index-data fetch and buildOverLayData never adds the sector entry.
     */
    private boolean hideBk = false;

    /**
     * Set only when hq_gg_ggbutton_is_support_flash_trade equals ConfigStore.ON.
     */
    private boolean flashTradeSupported = false;

    private Runnable refreshRunnable = new RefreshRunnable(this);
    private FenShiHeadLineComponent headLineComponent;

    /**
     * With this constructor handler stays null, so showToast does nothing.
     */
    public GGButton(Context context) {
        super(context);
    }

    /**
     * Used when inflating from XML; the layout's children are wired later in onFinishInflate.
     */
    public GGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler();
    }

    /**
     * 订单菜单内容
     */
    private View createXiadanView() {
        // Inflating with a null root means the layout's root gets no parent layout params; the
        // PopupWindow that receives this view sets its size instead.
        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.view_ggbutton_weituo, null);
        View ggbuy = view.findViewById(R.id.ggbutton_buy);
        // Each item gets its own listener object constructed with this view.
        ggbuy.setOnClickListener(new BuyClickListener(this));
        View ggsale = view.findViewById(R.id.ggbutton_sale);
        ggsale.setOnClickListener(new SellClickListener(this));
        View ggchedan = view.findViewById(R.id.ggbutton_chedan);
        ggchedan.setOnClickListener(new CancelOrderClickListener(this));
        ((ImageView) ggbuy.findViewById(R.id.buy_img)).setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.buy));
        ((ImageView) ggsale.findViewById(R.id.sale_img)).setImageResource(ResourceUtils.getDrawableRes(getContext(),
                R.drawable.sale));
        ((ImageView) ggchedan.findViewById(R.id.chedan_img)).setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.chedan));

        // The view is rebuilt on each showing, so colors and drawables are resolved again through
        // ResourceUtils every time.
        int textColor = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
        ((TextView) ggbuy.findViewById(R.id.buy_text)).setTextColor(textColor);
        ((TextView) ggsale.findViewById(R.id.sale_text)).setTextColor(textColor);
        ((TextView) ggchedan.findViewById(R.id.chedan_text)).setTextColor(textColor);

        int dividercolor = ResourceUtils.getColor(getContext(), R.color.wd_divider);
        view.findViewById(R.id.divider0).setBackgroundColor(dividercolor);
        view.findViewById(R.id.divider1).setBackgroundColor(dividercolor);
        // The PopupWindow's own background draws nothing, so this root background is the visible
        // frame of the popup.
        view.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.xiadan_dialog));
        return view;
    }

    /**
     * 更多弹框内容
     */
    private View createMoreView() {
        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.view_ggbutton_more, null);
        View ggsub = view.findViewById(R.id.ggbutton_sub);
        // Two items only, so one divider (divider0) separates them, against two in
        // createXiadanView.
        ggsub.setOnClickListener(new SubClickListener(this));

        View ggshare = view.findViewById(R.id.ggbutton_share);
        ggshare.setOnClickListener(new ShareClickListener(this));

        ((ImageView) ggsub.findViewById(R.id.sub_img)).setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.del_selfcode));
        ((ImageView) ggshare.findViewById(R.id.share_img)).setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.fenshi_share));

        int textColor = ResourceUtils.getColor(getContext(), R.color.text_dark_color);

        ((TextView) ggsub.findViewById(R.id.sub_text)).setTextColor(textColor);
        ((TextView) ggshare.findViewById(R.id.share_text)).setTextColor(textColor);

        int dividercolor = ResourceUtils.getColor(getContext(), R.color.wd_divider);
        view.findViewById(R.id.divider0).setBackgroundColor(dividercolor);
        view.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.xiadan_dialog));
        return view;
    }

    /**
     * 行情下方提醒弹框
     */
    private View createTixingView() {
        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.view_ggbutton_tixing, null);
        View ggBiji = view.findViewById(R.id.ggbutton_biji);
        // Same build as createMoreView, with NoteClickListener and WarningClickListener on its two
        // items.
        ggBiji.setOnClickListener(new NoteClickListener(this));

        View ggyujing = view.findViewById(R.id.ggbutton_yujing);
        ggyujing.setOnClickListener(new WarningClickListener(this));

        ((ImageView) ggBiji.findViewById(R.id.biji_img)).setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.stock_biji));
        ((ImageView) ggyujing.findViewById(R.id.yujing_img)).setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.stock_yujing));

        int textColor = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
        ((TextView) ggBiji.findViewById(R.id.biji_text)).setTextColor(textColor);
        ((TextView) ggyujing.findViewById(R.id.yujing_text)).setTextColor(textColor);

        int dividercolor = ResourceUtils.getColor(getContext(), R.color.wd_divider);
        view.findViewById(R.id.divider0).setBackgroundColor(dividercolor);
        view.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.xiadan_dialog));
        return view;
    }

    private void initViews() {
        // When the extra feature is off, the open-account, introduction, tixing, ssjp, diary and
        // prewarning views are hidden and left without a listener; the rest are wired whenever
        // they are present.
        boolean showExtra = MiddlewareProxy.isExtraFeatureEnabled();
        xiadanView = findViewById(R.id.xiadan);
        setViewClickable(xiadanView, true);
        zhenguView = findViewById(R.id.zhengu);
        setViewClickable(zhenguView, true);
        openAccountView = findViewById(R.id.openaccount);
        setViewClickable(openAccountView, showExtra);
        introductionView = findViewById(R.id.introduction);
        setViewClickable(introductionView, showExtra);
        stockTixingView = findViewById(R.id.stock_tixing);
        setViewClickable(stockTixingView, showExtra);
        // addButton is cast and wired without a null check, so the layout must contain R.id.add.
        addButton = (Button) findViewById(R.id.add);
        addButton.setOnClickListener(this);
        moreButton = (Button) findViewById(R.id.more);
        setViewClickable(moreButton, true);
        ssjpView = findViewById(R.id.ssjp);
        setViewClickable(ssjpView, showExtra);
        stockDiaryView = findViewById(R.id.stock_diary);
        setViewClickable(stockDiaryView, showExtra);
        stockPrewarningView = findViewById(R.id.stock_prewarning);
        setViewClickable(stockPrewarningView, showExtra);
        mairuView = findViewById(R.id.mairu);
        setViewClickable(mairuView, true);
        maichuView = findViewById(R.id.maichu);
        setViewClickable(maichuView, true);
        chedanView = findViewById(R.id.chedan);
        setViewClickable(chedanView, true);
        // The index view is optional; isHkMarket reports false while it is absent.
        indexView = (SimpleIndexView) findViewById(R.id.indexview);
        if (indexView != null) {
            indexView.setOnClickListener(this);
            indexView.setBackgroundResource(R.drawable.bg_stockbottom_click);
        }
        fangdaiView = findViewById(R.id.fangdai);
        setViewClickable(fangdaiView, true);
    }

    private void refreshWeiXinData() {
        // Cleared first so a value from an earlier stock does not survive when no headline
        // component is found.
        weiXinData = null;

        // Walks up to the enclosing GGBasePage, then looks only at FrameLayout children, inside
        // them at FenshiOutScrollView children, and searches each ViewGroup inside those.
        ViewGroup findView = findPageParent(this);
        if (findView != null) {
            int viewCount = findView.getChildCount();
            for (int i = 0; i < viewCount; i++) {
                View view = findView.getChildAt(i);
                if (view instanceof FrameLayout) {
                    int frameCount = ((FrameLayout) view).getChildCount();
                    for (int j = 0; j < frameCount; j++) {
                        View v = ((FrameLayout) view).getChildAt(j);
                        if (v instanceof FenshiOutScrollView) {
                            int count = ((FenshiOutScrollView) v).getChildCount();
                            for (int k = 0; k < count; k++) {
                                View innerV = ((FenshiOutScrollView) v).getChildAt(k);
                                if (innerV instanceof ViewGroup) {
                                    findWeiXinData((ViewGroup) innerV);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Requires stockInfo to be set; the share URL comes from stockInfo.marketId and
        // stockInfo.stockCode.
        String shareTitle = stockInfo.stockName + "  " + stockInfo.stockCode;
        String shareContent = weiXinData;
        MiddlewareProxy.getCurrentPageId();
        getWeixinShareUrl(stockInfo.marketId, stockInfo.stockCode);
    }

    private void showTixingPopup(View v) {
        // A new popup is built only when none is showing, so repeat clicks while it is open do not
        // stack windows.
        if (tixingPopup == null || !tixingPopup.isShowing()) {
            View view = createTixingView();
            tixingPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            // PopupWindow needs a non-null background drawable before outside touches can dismiss
            // it; a BitmapDrawable with no bitmap satisfies that while drawing nothing.
            tixingPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            tixingPopup.setOutsideTouchable(true);
            tixingPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            tixingPopup.setFocusable(true);
            tixingPopup.setTouchable(true);
            // With a null anchor the popup is built and stored but never shown.
            if (null != v) {
                try {
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    // x is the anchor's left edge minus an offset dimension, e.g. an anchor at
                    // 300px with a 20px offset gives x = 280; with bottom gravity, y = getHeight()
                    // lifts the popup's bottom edge by this bar's height above the window's
                    // bottom.
                    int x = location[0]
                            - getResources().getDimensionPixelSize(R.dimen.fenshi_bottom_poup_offestx);
                    tixingPopup.showAtLocation(this, Gravity.LEFT | Gravity.BOTTOM, x, getHeight());
                    tixingPopup.setOnDismissListener(new TixingPopupDismissListener(this));
                    tixingPopup.getContentView().setOnTouchListener(new TixingPopupTouchListener(this));
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showMorePopup(View v) {
        // Same guard, build and placement as showTixingPopup, with the more view and its own
        // dismiss and touch listeners.
        if (morePopup == null || !morePopup.isShowing()) {
            View view = createMoreView();
            morePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            morePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            morePopup.setOutsideTouchable(true);
            morePopup.setAnimationStyle(android.R.style.Animation_Dialog);
            morePopup.setFocusable(true);
            morePopup.setTouchable(true);
            if (null != v) {
                try {
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    int x = location[0]
                            - getResources().getDimensionPixelSize(R.dimen.fenshi_bottom_poup_offestx);
                    morePopup.showAtLocation(this, Gravity.LEFT | Gravity.BOTTOM, x, getHeight());
                    morePopup.setOnDismissListener(new MorePopupDismissListener(this));
                    morePopup.getContentView().setOnTouchListener(new MorePopupTouchListener(this));
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showOverLayPopup(View v, int marketType) {
        // Unlike the other popups, an open overlay is dismissed and rebuilt, so each click shows
        // fresh data.
        if (overLayPopup != null && overLayPopup.isShowing()) {
            overLayPopup.dismiss();
        }
        // Market type 2 is the same value isHkMarket tests, and picks the hk layout.
        if (marketType == 2) {
            overLayComponent = (FenshiOverLayComponent) LayoutInflater.from(getContext()).inflate(
                    R.layout.component_fenshi_hk_guzhi_overlay, null);
        } else {
            overLayComponent = (FenshiOverLayComponent) LayoutInflater.from(getContext()).inflate(
                    R.layout.component_fenshi_overlay, null);
        }
        // Order matters: the component gets this view, then the index data, then the runtime param
        // from buildOverLayData, and onForeground last; buildOverLayData needs the indexList that
        // onForeground of this view set.
        overLayComponent.setGGbutton(this);
        overLayComponent.setDataAndUpdateUI(FenshiOverLayComponent.parseIndexData(indexData));
        RuntimeParam param = new RuntimeParam(0, buildOverLayData(sectorName, sectorCode));
        overLayComponent.parseRuntimeParam(param);
        overLayComponent.onForeground();
        // This constructor leaves width and height at zero, so both are set explicitly below.
        overLayPopup = new PopupWindow(overLayComponent);
        overLayPopup.setWidth(LayoutParams.MATCH_PARENT);
        int height = getResources().getDimensionPixelSize(R.dimen.fenshi_overlay_height);
        overLayPopup.setHeight(height);
        overLayPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        overLayPopup.setOutsideTouchable(true);
        overLayPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        overLayPopup.setFocusable(true);
        overLayPopup.setTouchable(true);
        overLayPopup.setOnDismissListener(new OverLayDismissListener(this));
        try {
            // Shown only while the activity reports an active state; otherwise the popup is kept
            // in the field but never appears.
            if (MiddlewareProxy.getActivity() != null && MiddlewareProxy.getActivity().isStateActive()) {
                overLayPopup.showAsDropDown(v);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void showXiadanPopup(View v) {
        // Reuses overLayPopup, so nothing is built while an overlay from showOverLayPopup is still
        // open.
        if (overLayPopup == null || !overLayPopup.isShowing()) {
            View view = createXiadanView();
            overLayPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            overLayPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            overLayPopup.setOutsideTouchable(true);
            overLayPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            overLayPopup.setFocusable(true);
            overLayPopup.setTouchable(true);

            try {
                int[] location = new int[2];
                v.getLocationInWindow(location);
                int popupWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_bottom_xiadan_poup_width);
                int vWidth = v.getWidth();
                // Centres the popup over the anchor: anchor at 400px, 100px wide and a 300px popup
                // give left = 400 - (300 - 100) / 2 = 300, which then gets the offset dimension
                // added. A result of 0 or less, as near the screen edge, is pinned to 5px.
                int left = location[0] - (popupWidth - vWidth) / 2;
                if (left > 0) {
                    left += getResources().getDimensionPixelSize(R.dimen.fenshi_bottom_xiadan_poup_offest);
                } else {
                    left = 5;
                }
                // No dismiss listener is set here, unlike the tixing, more and overlay popups.
                overLayPopup.showAtLocation(this, Gravity.LEFT | Gravity.BOTTOM, left, getHeight());
                overLayPopup.getContentView().setOnTouchListener(new OrderPopupTouchListener(this));
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recurses upward through parents until one is a GGBasePage, so this view must be attached
     * beneath a GGBasePage when it is called.
     */
    private ViewGroup findPageParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent instanceof GGBasePage) {
            return parent;
        }
        return findPageParent(parent);
    }

    /**
     * Returns null unless the snapshot is a DataTable. For each id whose string row and int row
     * are both non-empty, it keeps the first element of each; e.g. ids {55, 4} where only row 55
     * holds ["A"] and [12] give an IndexData with just id 55. An empty ids array gives an empty
     * IndexData.
     */
    private IndexData buildIndexData(QuoteBase snapshot, int[] ids) {
        IndexData res = null;
        if (snapshot instanceof DataTable) {
            DataTable src = ((DataTable) snapshot);
            int size = ids.length;
            res = new IndexData();
            for (int i = 0; i < size; i++) {

                int id = ids[i];
                String[] names = src.getStringRow(id);
                int[] values = src.getIntRow(id);
                if (names != null && names.length != 0 && values != null && values.length != 0) {
                    res.putString(id, names[0]);
                    res.putInt(id, values[0]);
                }

            }
        }
        return res;
    }

    /**
     * Depth-first search over child ViewGroups; a FenShiHeadLineComponent counts only if it is
     * also a ViewGroup. The return ends only the current level, so callers higher up keep scanning
     * and a headline component visited later overwrites weiXinData.
     */
    private void findWeiXinData(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                if (view instanceof FenShiHeadLineComponent) {
                    weiXinData = ((FenShiHeadLineComponent) view).getWeiXinData();
                    return;
                }
                findWeiXinData((ViewGroup) view);
            }
        }
    }

    /**
     * Builds the index list for the overlay. With the sector shown and sectorName set, codes
     * become [sectorName, index1, index2, index3] and values [sectorCode, type1, type2, type3],
     * filling the 4-slot arrays exactly. Otherwise the fixed hk or non-hk arrays are used as they
     * are. count is then the position of stockCode in codes when stockCode is one of indexList,
     * else 0.
     */
    public CurveData2 buildOverLayData(String sectorName, String sectorCode) {
        CurveData2 res = new CurveData2();
        if (!hideBk && !TextUtils.isEmpty(sectorName)) {
            List<String> codes = new ArrayList<String>();
            List<String> values = new ArrayList<String>();
            codes.add(0, sectorName);
            values.add(0, sectorCode);
            codes.addAll(indexList);
            // Values follow the same market choice as indexList in onForeground, keeping codes and
            // values paired by position.
            values.addAll(Arrays.asList(isHkMarket() ? hkIndexValues : indexTypes));
            String[] codesArray = new String[4];
            String[] valuesArray = new String[4];
            res.codes = codes.toArray(codesArray);
            res.values = values.toArray(valuesArray);
            res.names = getResources().getStringArray(R.array.block_and_dp_name);
        } else if (isHkMarket()) {
            // The field arrays themselves are assigned, not copies, so writes to res.codes or
            // res.values would change this view's index arrays.
            res.codes = hkIndexNames;
            res.names = getResources().getStringArray(R.array.hk_dp_name);
            res.values = hkIndexValues;
            res.count = 0;
        } else {
            res.codes = indexCodes;
            res.values = indexTypes;
            res.names = getResources().getStringArray(R.array.dp_name);
            res.count = 0;
        }
        int length = res.codes.length;
        // Example: a non-hk stock with stockCode "399001" and no sector gives count 1; with the
        // sector entry first the same code gives count 2. A null or unlisted stockCode gives 0.
        if (indexList.contains(stockCode)) {
            for (int i = 0; i < length; i++) {
                if (stockCode.equals(res.codes[i])) {
                    res.count = i;
                    return res;
                }
            }
        }
        res.count = 0;
        return res;
    }

    private void onTradeDone(int flag, String stockName, String stockCode, int type, String qiQuanType) {
    }

    /**
     * Tries TradeTaskFactory first and runs its task if one exists. Otherwise a logged-in,
     * unrestricted user gets a 2607 request in one of two forms chosen by
     * StringUtils.supportsTradeTypeRequest; a restricted user gets a 2647 request instead; and
     * with no login the flag and stock are stored in the session as pending, unless flag is -1 or
     * there is no session, before a 2602 request is sent.
     */
    private void sendTradeOrder(int flag, String stockCode, String stockName, String hsname, int type) {
        TradeTask task = TradeTaskFactory.create(type, stockCode, stockName, hsname);
        if (task != null) {
            task.execute();
        } else {
            AppSettings userSession = MiddlewareProxy.getUserSession();
            if (userSession != null && userSession.isLoggedIn()) {
                if (!userSession.isRestrictedAccount()) {
                    if (StringUtils.supportsTradeTypeRequest()) {
                        // The first form carries type in the request itself; the second puts it
                        // into ExtraParams under KEY_PAGE.
                        RequestMessage reqm = new TradeRequestWithId(0, 2607, type);
                        ExtraParams params = new ExtraParams(stockName, stockCode, hsname);
                        reqm.addParam(new RequestParam2(21, params));
                        MiddlewareProxy.sendRequest(reqm);
                    } else {
                        TradeRequestWithFlag reqm = new TradeRequestWithFlag(1, 2607, (byte) 1, 0);
                        ExtraParams params = new ExtraParams(stockName, stockCode, hsname);
                        params.setPageParam(ExtraParams.KEY_PAGE, type);
                        reqm.addParam(new RequestParam2(21, params));
                        MiddlewareProxy.sendRequest(reqm);
                    }
                } else {
                    RequestMessage reqm = new RequestMessage(0, 2647);
                    reqm.addParam(new RequestParam2(0, "xyyyb"));
                    MiddlewareProxy.sendRequest(reqm);
                }
            } else {
                if (flag != -1 && userSession != null) {
                    userSession.setPendingFlag(flag);
                    StockInfo info = new StockInfo(stockName, stockCode, hsname);
                    userSession.setPendingStock(info);
                }
                RequestMessage reqm = new RequestMessage(1, 2602);
                reqm.addParam(new RequestParam2(0, new Integer(2021)));
                MiddlewareProxy.sendRequest(reqm);
            }
        }
    }

    /**
     * Does nothing without stockInfo or with an empty code. When the market fails
     * StringUtils.supportsPriceWarning a notice toast is shown; otherwise a 2104 request carrying
     * a new StockInfo is sent. A null stockName skips the support check and goes straight to the
     * request.
     */
    private void sendPriceWarning(boolean isQhTi) {
        if (stockInfo != null) {
            String stockCode = stockInfo.stockCode;
            String stockName = stockInfo.stockName;
            String hsName = stockInfo.marketId;
            if (stockCode == null || "".equals(stockCode)) {
                return;
            }
            if (stockName != null && stockCode != null && !StringUtils.supportsPriceWarning(hsName)) {
                showToast(getContext().getResources().getString(R.string.price_warning_notice17), false, false);
            } else {
                TradeRequestWithFlag reqm = new TradeRequestWithFlag(1, 2104, (byte) 1, 0);
                StockInfo info = new StockInfo(stockName, stockCode, hsName);
                reqm.addParam(new RequestParam2(21, info));
                MiddlewareProxy.sendRequest(reqm);
            }
        }
    }

    /**
     * Market type 2 of the index view marks hk; without an index view the result is false, so the
     * non-hk arrays are used.
     */
    private boolean isHkMarket() {
        return indexView != null && indexView.getMarketType() == 2;
    }

    /**
     * Returns null when there is no activity host or context. An empty market or code gives the
     * default URL string; otherwise the code is formatted into weixin_share_wap_url, so the market
     * only decides between the two.
     */
    private String getWeixinShareUrl(String stockMarket, String stockCode) {
        String wapMainUrl = null;
        if (MiddlewareProxy.getActivityHost() != null) {
            Context context = MiddlewareProxy.getActivityHost().getContext();
            if (context != null) {
                if (TextUtils.isEmpty(stockMarket) || TextUtils.isEmpty(stockCode)) {
                    wapMainUrl = context.getString(R.string.weixin_share_wap_default_url);
                } else {
                    wapMainUrl = String.format(context.getString(R.string.weixin_share_wap_url), stockCode);
                }
            }
        }
        return wapMainUrl;
    }

    /**
     * Valid only when both strings are non-empty and not both "--": ("--", "1.20") passes, ("--",
     * "--") and ("10.50", "") fail.
     */
    private boolean isValidPrice(String price, String change) {
        return (price != null && price.length() != 0 && change != null && change.length() != 0 && !("--".equals(price) && "--"
                .equals(change)));
    }

    public int OnNotifyProcess(String msg) {
        return 0;
    }

    /**
     * On a RequestException the field keeps its earlier value, 0 if no lookup ever succeeded.
     */
    private int getInstanceid() {
        try {
            instanceId = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    public void clear() {
    }

    @Override
    public void lock() {
    }

    /**
     * Clears per-stock state and blanks the index view's name and price before a new stock is
     * shown; stockInfo itself is kept.
     */
    @Override
    public void onActivity() {
        stockCode = "";
        stockExtra = "";
        sectorName = "";
        indexData = null;
        if (null != indexView) {
            indexView.setStockName(null);
            indexView.setCurrentPrice(null, 0);
        }
    }

    /**
     * Dismisses every popup field so no window stays attached while the page is in the background.
     */
    @Override
    public void onBackground() {
        if (orderPopup != null && orderPopup.isShowing()) {
            orderPopup.dismiss();
        }
        if (tixingPopup != null && tixingPopup.isShowing()) {
            tixingPopup.dismiss();
        }
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
        if (overLayPopup != null && overLayPopup.isShowing()) {
            overLayPopup.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The local stockCode and stockName come from stockInfo and shadow the field, so stockInfo
        // must be set before any click arrives.
        String stockCode = stockInfo.stockCode;
        String stockName = stockInfo.stockName;
        switch (viewId) {
            case R.id.xiadan:
                showXiadanPopup(view);
                break;
            case R.id.stock_tixing:
                showTixingPopup(view);
                break;
            case R.id.add:

                // Only a non-empty code is added; the instance id is passed along with the code,
                // name and market id.
                if (stockCode != null && !"".equals(stockCode)) {
                    int instanceId = getInstanceid();
                    MiddlewareProxy.addSelfStock(2205, instanceId, stockCode, stockName, stockInfo.marketId);
                }
                break;
            case R.id.indexview:
                // 指数View点击事件
                indexView.setArrowRes(R.drawable.index_arrow_down);
                // The arrow is switched before the overlay opens, and the overlay's dismiss
                // listener gets this view.
                showOverLayPopup(view, indexView.getMarketType());
                break;
            case R.id.more:
                showMorePopup(view);
                break;
            case R.id.mairu:
                onTradeDone(4, stockName, stockCode, 3616, getQiQuanType());
                break;
            case R.id.maichu:
                onTradeDone(5, stockName, stockCode, 3616, getQiQuanType());
                break;
            case R.id.fangdai:
                // The fangdai view opens the same xiadan popup, and only when the current stock
                // passed isFangdaiEnabled.
                if (hasFangdai) {
                    showXiadanPopup(view);
                }
                break;
            case R.id.zhengu:
                // Stock evaluation runs only for a non-empty code. When NetworkChecker.isNetworkAvailable() is
                // false, the network toast is shown instead. The session's price map holds price
                // at [0] and change at [1]. A missing entry or an invalid pair shows the
                // not-supported toast.
                if (stockCode != null && stockCode.length() > 0) {
                    if (NetworkChecker.isNetworkAvailable()) {
                        AppSettings settings = MiddlewareProxy.getUserSession();
                        String[] priceinfo = settings != null ? (String[]) settings.getPriceInfoMap().get(stockCode) : null;
                        if (priceinfo != null) {
                            String price = priceinfo[0];
                            String change = priceinfo[1];
                            if (isValidPrice(price, change)) {
                                String postUrl = getContext().getString(R.string.zhengu_url);
                                if (postUrl != null) {
                                    // replaceAll treats "%s" as a regex with no special
                                    // characters, so every "%s" becomes the code; then
                                    // "&price&change" is appended, e.g. code ABC, price 10.50 and
                                    // change 0.30 turn "x%s" into "xABC&10.50&0.30".
                                    StringBuffer urlBuffer = new StringBuffer(postUrl.replaceAll("%s", stockCode));
                                    urlBuffer.append("&").append(price).append("&").append(change);
                                    RequestParam2 reqParam = new RequestParam2(39, urlBuffer.toString());
                                    RequestMessage request = new RequestMessage(1, 2799);
                                    request.addParam(reqParam);
                                    MiddlewareProxy.sendRequest(request);
                                }
                            } else {
                                showToast(
                                        getContext().getResources().getString(R.string.zhengu_notsupport),
                                        false, false);
                            }
                        } else {
                            showToast(getContext().getResources().getString(R.string.zhengu_notsupport),
                                    false, false);
                        }
                    } else {
                        showToast(
                                getContext().getResources().getString(R.string.network_not_avaliable),
                                false, false);
                    }

                }
                break;
            case R.id.chedan:
                onTradeDone(6, stockName, stockCode, 3616, getQiQuanType());
                break;
            case R.id.stock_prewarning:
                sendPriceWarning(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run first so the child views exist before the requests and config flags
        // are set up.
        initViews();
        priceRequest = new PriceRequest(this);
        indexDataRequest = new IndexDataRequest(this);
        ConfigStore config = MiddlewareProxy.getConfig();
        if (config != null) {
            // getInt defaults to 0, so a missing key hides the sector entry; with no config at all
            // hideBk stays false.
            if (config.getInt("hq_gg_ggbutton_is_show_bk", 0) == 0) {
                hideBk = true;
            }
            if (config.getInt("hq_gg_ggbutton_is_support_flash_trade", 0) == ConfigStore.ON) {
                flashTradeSupported = true;
            }
        }
    }

    @Override
    public void onForeground() {
        // indexList follows the market type the index view reports at this moment.
        if (isHkMarket()) {
            indexList = Arrays.asList(hkIndexNames);
        } else {
            indexList = Arrays.asList(indexCodes);
        }

        // Self-stock registration and button updates need stockInfo, so a foreground before
        // parseRuntimeParam only refreshes backgrounds and colors.
        if (stockInfo != null) {
            MiddlewareProxy.addSelfStockListener(this);
            updateAddButtons();

            updateXiadanVisibility();
        }
        updateBackgrounds();
        setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.bg_stockprice_bottom));
        // Only those of the three views that are TextViews are recoloured; nulls and other view
        // types fail instanceof and are skipped.
        for (View label : new View[] {xiadanView, zhenguView, stockTixingView}) {
            if (label instanceof TextView) {
                ((TextView) label).setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
            }
        }

    }

    private void updateBackgrounds() {
        // moreButton, which updateAddButtons shows when the stock is already a self stock, takes
        // the sub_selfstockbtn drawable.
        int addDrawableId = ResourceUtils.getDrawableRes(getContext(), R.drawable.add_selfstockbtn);
        int subDrawableId = ResourceUtils.getDrawableRes(getContext(), R.drawable.sub_selfstockbtn);

        if (addButton != null) {
            addButton.setBackgroundResource(addDrawableId);
        }
        if (moreButton != null) {
            moreButton.setBackgroundResource(subDrawableId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        // Clears state the same way as onActivity, drops the overlay component, and unregisters
        // the self-stock listener added in onForeground along with both request helpers built in
        // onFinishInflate.
        stockCode = "";
        stockExtra = "";
        sectorName = "";
        indexData = null;
        if (overLayComponent != null) {
            overLayComponent = null;
        }

        MiddlewareProxy.removeSelfStockListener(this);
        InstanceRegistry.unregister(indexDataRequest);
        InstanceRegistry.unregister(priceRequest);
    }

    /**
     * Ignores a null stock or an empty code. Updates stockCode and stockExtra but not stockInfo,
     * resets the shown price, and asks priceRequest for new data; priceRequest exists only after
     * onFinishInflate.
     */
    public void onStockChange(StockInfo stockInfo) {
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.stockCode)) {
            stockCode = stockInfo.stockCode;
            stockExtra = stockInfo.marketId;
            if (null != indexView) {
                indexView.setStockName(stockInfo.stockName);
                indexView.setCurrentPrice(null, 0);
            }
            priceRequest.request();
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Values other than StockInfo are ignored.
        Object obj = param.getValue();
        if (obj instanceof StockInfo) {
            stockInfo = (StockInfo) obj;
            // When the fangdai view exists its visibility follows isFangdaiEnabled and the xiadan
            // view is left as is; only without it does the market decide whether xiadan is shown.
            if (fangdaiView != null) {
                hasFangdai = isFangdaiEnabled();
                if (!hasFangdai) {
                    // INVISIBLE keeps the slot so neighbouring buttons stay in place, while GONE
                    // on xiadanView frees its space.
                    fangdaiView.setVisibility(View.INVISIBLE);
                } else {
                    fangdaiView.setVisibility(View.VISIBLE);
                }
            } else {
                if (StockCodeUtils.isNonTradableMarket(stockInfo.marketId)) {
                    if (xiadanView != null) {
                        xiadanView.setVisibility(View.GONE);
                    }
                } else {
                    if (xiadanView != null) {
                        xiadanView.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (zhenguView != null) {
                ConfigStore config = MiddlewareProxy.getConfig();
                // Shown only when is_support_zhengu equals ConfigStore.ON; a missing config or key
                // hides it.
                if (config != null && config.getInt("is_support_zhengu", 0) == ConfigStore.ON) {
                    zhenguView.setVisibility(View.VISIBLE);
                } else {
                    zhenguView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * A true flag wires this view as the listener and leaves visibility untouched; false hides the
     * view and wires nothing. Null views are ignored.
     */
    private void setViewClickable(View view, boolean clickable) {
        if (view != null) {
            if (clickable) {
                view.setOnClickListener(this);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void receive(QuoteBase snapshot) {
    }

    @Override
    public void request() {
        // Fetches index data first while the market supports sector data, no sector name is known
        // yet and the sector is not hidden. Otherwise an empty stockCode falls back to the first
        // index code, e.g. "1A0001" outside hk, and prices refresh only while this bar is VISIBLE.
        if (stockInfo != null && StringUtils.supportsSectorData(stockInfo.marketId) && TextUtils.isEmpty(sectorName) && !hideBk) {
            indexDataRequest.request();
        } else {
            if (TextUtils.isEmpty(stockCode)) {
                if (isHkMarket()) {
                    stockCode = hkIndexNames[0];
                } else {
                    stockCode = indexCodes[0];
                }
            }
            if (getVisibility() == View.VISIBLE) {
                priceRequest.refresh();
            }
        }
    }

    @Override
    public void syncSelfStockSuccess() {

    }

    @Override
    public void unlock() {
    }

    @Override
    public void selfStockChange(boolean addFlag, String mstockCode) {
        // Ignored before stockInfo is set. post runs the update later on this view's UI thread
        // instead of inline, carrying the changed code, the current code and whether it was added.
        if (stockInfo != null) {
            String code = stockInfo.stockCode;
            post(new SelfStockChangeRunnable(this, mstockCode, code, addFlag));
        }
    }

    /**
     * Exactly one of add and more ends up visible: more when the stock is already a self stock,
     * add when not. Nothing changes for an empty code or a missing button.
     */
    private void updateAddButtons() {
        String stockCode = stockInfo.stockCode;
        String stockType = stockInfo.marketId;
        if (stockCode != null && !"".equals(stockCode) && addButton != null && moreButton != null) {
            boolean isExist = MiddlewareProxy.isSelfStock(stockCode, stockType);
            if (isExist) {
                addButton.setVisibility(View.INVISIBLE);
                moreButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setHeadLineComponent(FenShiHeadLineComponent headLineComponent) {
        this.headLineComponent = headLineComponent;
    }

    private void updateXiadanVisibility() {
        // Only page id 2360 is handled; on any other page xiadan visibility is left to
        // parseRuntimeParam.
        int funcId = MiddlewareProxy.getCurrentPageId();
        if (funcId == 2360 && xiadanView != null) {
            if (MiddlewareProxy.isTradeEnabled()) {
                xiadanView.setVisibility(View.VISIBLE);
            } else {
                xiadanView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Never returns null: a missing headline component or a null type both give "".
     */
    private String getQiQuanType() {
        String qiQuanTypeTag = null;
        if (headLineComponent != null) {
            qiQuanTypeTag = headLineComponent.getQiquanType();
        }
        if (qiQuanTypeTag == null) {
            qiQuanTypeTag = "";
        }
        return qiQuanTypeTag;
    }

    /**
     * True only for codes starting with "204" or "1318", e.g. "204001" and "131810" pass, "131900"
     * fails; a missing stockInfo or code gives false.
     */
    private boolean isFangdaiEnabled() {
        boolean result = false;
        if (stockInfo != null && stockInfo.stockCode != null) {
            String stockCode = stockInfo.stockCode;
            if (stockCode.startsWith("204") || stockCode.startsWith("1318")) {
                result = true;
            }
        }
        return result;
    }

    private void showDownloadDialog(final Context context, final DownloadTask downloadTask) {
        // Network type 1 selects dialog_loading_message_wifi, 2 selects dialog_loading_message,
        // and any other value keeps dialog_loading_nonetwork; the same type is passed to
        // DownloadOkListener.
        int option = StringUtils.getNetworkType(context);
        int mId = R.string.dialog_loading_nonetwork;
        switch (option) {
            case 1:
                mId = R.string.dialog_loading_message_wifi;
                break;
            case 2:
                mId = R.string.dialog_loading_message;
                break;
            default:
                break;
        }
        // The dialog is built on the middleware activity, not the passed context, and only while
        // that activity is active.
        if (MiddlewareProxy.getActivity() != null && MiddlewareProxy.getActivity().isStateActive()) {
            new AlertDialog.Builder(MiddlewareProxy.getActivity())
                    .setTitle(R.string.revise_notice)
                    .setMessage(mId)
                    .setPositiveButton(R.string.button_ok, new DownloadOkListener(option, downloadTask))
                    .setNegativeButton(R.string.button_cancel, new DownloadCancelListener())
                    .create().show();
        }
    }

    public void startDownloadApk(String loadUrl) {
        // Without external storage only the needSdcard toast is shown; otherwise the task from
        // StringUtils.createDownloadTask goes to the confirmation dialog, and any exception from
        // showing it is caught.
        if (StringUtils.getExternalStorage() != null) {
            DownloadTask downloadTask = new DownloadTask();
            String title = getContext().getResources().getString(R.string.mtitle_download);
            downloadTask = StringUtils.createDownloadTask(loadUrl, weixinTextD, title, null);
            try {
                showDownloadDialog(getContext(), downloadTask);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getContext(), R.string.needSdcard, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * alert弹框
     *
     * @param message 弹框的消息
     * @param title   弹框的标题
     * @param btnText 按钮的文字
     * @return dialog
     */
    public AlertDialogView showAlertDialog(String message, String title, String btnText) {
        // The dialog is already showing when returned; its ok button is wired to
        // ShareDialogOkListener with this view and the dialog.
        final AlertDialogView dialog = DialogFactory.createAlertDialog(getContext(), title, message, btnText);
        View okBtn = dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new ShareDialogOkListener(this, dialog));

        dialog.show();
        return dialog;
    }

    public void showToast(String msg, boolean lengthShort, boolean inCenter) {
        // The toast is not shown here: text, length and centring go into a Bundle under fixed keys
        // as message.what 2, and handler decides how to show it.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("toastBody", msg);
        bundle.putBoolean("toastLengthShort", lengthShort);
        bundle.putBoolean("toastInCenter", inCenter);
        message.obj = bundle;
        message.what = 2;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Static accessors give code outside the class read and write access to its private fields and
     * methods; each setter returns the value it stored.
     */
    public static FenshiOverLayComponent setOverLayComponent(GGButton obj, FenshiOverLayComponent p1) {
        obj.overLayComponent = p1;
        return p1;
    }

    public static SimpleIndexView getIndexView(GGButton obj) {
        return obj.indexView;
    }

    public static IndexData setIndexData(GGButton obj, IndexData p1) {
        obj.indexData = p1;
        return p1;
    }

    /**
     * Forwards to the private instance method with the same name.
     */
    public static IndexData buildIndexData(GGButton obj, QuoteBase p1, int[] p2) {
        return obj.buildIndexData(p1, p2);
    }

    public static String setStockCode(GGButton obj, String p1) {
        obj.stockCode = p1;
        return p1;
    }

    public static void refreshData(GGButton obj) {
        obj.refreshWeiXinData();
    }

    public static PopupWindow getMorePopup(GGButton obj) {
        return obj.morePopup;
    }

    /**
     * Forwards to sendTradeOrder with arguments in the same order: flag, code, name, market, type.
     */
    public static void sendTrade(GGButton obj, int p1, String p2, String p3, String p4, int p5) {
        obj.sendTradeOrder(p1, p2, p3, p4, p5);
    }

    /**
     * Forwards to sendPriceWarning.
     */
    public static void sendFlashTrade(GGButton obj, boolean p1) {
        obj.sendPriceWarning(p1);
    }

    public static String setStockExtra(GGButton obj, String p1) {
        obj.stockExtra = p1;
        return p1;
    }

    public static String setSectorName(GGButton obj, String p1) {
        obj.sectorName = p1;
        return p1;
    }

    public static PopupWindow getTixingPopup(GGButton obj) {
        return obj.tixingPopup;
    }

    public static FenshiOverLayComponent getOverLayComponent(GGButton obj) {
        return obj.overLayComponent;
    }

    public static PopupWindow getOverLayPopup(GGButton obj) {
        return obj.overLayPopup;
    }

    public static String setSectorCode(GGButton obj, String p1) {
        obj.sectorCode = p1;
        return p1;
    }

    public static int setInstanceId(GGButton obj, int p1) {
        obj.instanceId = p1;
        return p1;
    }

    public static StockInfo getStockInfo(GGButton obj) {
        return obj.stockInfo;
    }

    /**
     * Asks InstanceRegistry again and updates the cached field, while getInstanceId below returns
     * the cache without a lookup.
     */
    public static int getInstanceIdOf(GGButton obj) {
        return obj.getInstanceid();
    }

    public static Button getAddButton(GGButton obj) {
        return obj.addButton;
    }

    public static Button getMoreButton(GGButton obj) {
        return obj.moreButton;
    }

    public static View getSsjpView(GGButton obj) {
        return obj.ssjpView;
    }

    public static String getStockCode(GGButton obj) {
        return obj.stockCode;
    }

    public static String[] getIndexCodes(GGButton obj) {
        return obj.indexCodes;
    }

    public static String[] getIndexTypes(GGButton obj) {
        return obj.indexTypes;
    }

    public static String getSectorName(GGButton obj) {
        return obj.sectorName;
    }

    public static String getSectorCode(GGButton obj) {
        return obj.sectorCode;
    }

    public static boolean isHideBk(GGButton obj) {
        return obj.hideBk;
    }

    public static String getStockExtra(GGButton obj) {
        return obj.stockExtra;
    }

    public static PriceRequest getRequestHandler(GGButton obj) {
        return obj.priceRequest;
    }

    public static int getInstanceId(GGButton obj) {
        return obj.instanceId;
    }

    /**
     * Null until the first onForeground.
     */
    public static List getIndexList(GGButton obj) {
        return obj.indexList;
    }

}
