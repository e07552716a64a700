/*
 * Builds a Hong Kong stock time-share page and fetches a buy/sell status string for market types
 * "73" and "153". initView builds two groups under rootView, weighted 65 and 35. The upper
 * FenshiUnit has a header row, a title/subtitle tip row, and a refresh icon beside a FenshiGraph;
 * the lower DoubleTechCurve has a price curve. For type-1 params, parseRuntimeParam sets component
 * visibility from the StockInfo, then calls super. request registers the page in InstanceRegistry
 * and sends command 1345; receive posts row 34406 of a DataTable reply to the handler;
 * onBackground unregisters. The label and icon fields are created in initView and used by
 * setComponentVisiable, so initView has to run before a type-1 param arrives.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.BitmapCacheManager;
import com.evtanix.optimize.BitmapElement;
import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveImageView;
import com.evtanix.optimize.CursorStyle;
import com.evtanix.optimize.CurveFloater;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.CurveTipView;
import com.evtanix.optimize.CurveContainer;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.CurveItemListener;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.FenshiGraph;
import com.evtanix.optimize.FenshiUnit;
import com.evtanix.optimize.FenshiPageUpdater;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.DoubleTechCurve;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.ParamProvider;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 港股分时界面
 */
public class HKFenshiHorizontalPage extends CurveSurfaceView implements DataReceiver {

    /**
     * Set by every getInstanceid call. It stays 0 until a registration succeeds and keeps its old
     * value if registration throws.
     */
    public int instanceid;
    /**
     * Kept as a field because setComponentVisiable re-points this group's clear and secondary
     * listeners.
     */
    private FenshiUnit rootLayout;
    /**
     * The title, subtitle and refresh icon below are the items whose visibility
     * setComponentVisiable switches.
     */
    private CurveTipView titleLabel;
    private CurveTipView subtitleLabel;
    private BitmapElement refreshIcon;

    public HKFenshiHorizontalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKFenshiHorizontalPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HKFenshiHorizontalPage(Context context) {
        super(context);
    }

    public static CurveTipView getSubtitleLabel(HKFenshiHorizontalPage pageView) {
        // Returns null if initView has not run yet.
        return pageView.subtitleLabel;
    }

    /**
     * 获取港股行情状态对应的说明文字
     */
    public static String formatTradeStatus(HKFenshiHorizontalPage pageView, String tradeStatus) {
        // A static route to the private tradeStatusText for code outside this class.
        return pageView.tradeStatusText(tradeStatus);
    }

    /**
     * Character 0 equal to '1' means buying is normal and character 1 equal to '1' means selling
     * is normal; any other character counts as restricted. Thus "11" gives 正常交易, "10" gives 限制卖出,
     * "01" gives 限制买入, and "00" or "x9" gives 限制买卖. Characters after the second are ignored. The
     * four branches cover every combination, so "--" comes back only for null or strings shorter
     * than 2.
     */
    private String tradeStatusText(String s) {
        String desc = "--"; // 默认值
        boolean status1 = false; // 第1位：买入是否正常
        boolean status2 = false; // 第2位：卖出是否正常
        if (s != null && s.length() >= 2) {
            if (s.charAt(0) == '1') {
                status1 = true;
            } else {
                status1 = false;
            }
            if (s.charAt(1) == '1') {
                status2 = true;
            } else {
                status2 = false;
            }
            if (status1 == true && status2 == true) {
                desc = "正常交易";
            } else if (status1 == true && status2 == false) {
                desc = "限制卖出";
            } else if (status1 == false && status2 == true) {
                desc = "限制买入";
            } else if (status1 == false && status2 == false) {
                desc = "限制买卖";
            }
        }
        return desc;
    }

    /**
     * 是否有港股实时行情权限
     */
    private boolean hasRealtimePermission() {
        boolean hasPermission = false;
        // The result is true only when user info exists, is not invalid, and its account type
        // contains flag 22 as tested by StringUtils.containsFlag. It is false in every other case.
        AccountInfo2 userinfo = MiddlewareProxy.getUserInfo();
        if (userinfo != null) {
            if (!userinfo.isInvalid()) {
                int accountType = userinfo.getAccountType();
                hasPermission = StringUtils.containsFlag(accountType, 22);
            }
        }
        return hasPermission;
    }

    /**
     * 是否港股通开户
     */
    private boolean hasTradeFlag() {
        boolean hasTradeFlag = false;
        // A null session gives false; otherwise the session flag string is judged by
        // StringUtils.isTrue.
        if (MiddlewareProxy.getUserSession() != null) {
            hasTradeFlag = StringUtils.isTrue(MiddlewareProxy.getUserSession().getFlag());
        }
        return hasTradeFlag;
    }

    /**
     * 根据股票信息设置组件可见性
     */
    private void setComponentVisiable(StockInfo stockInfo) {
        // A null stockInfo changes nothing, so the previous visibility stays.
        if (stockInfo != null) {
            // 有港股实时行情权限？
            boolean hasRealtimePermission = hasRealtimePermission();
            // 已开通港股通？
            boolean hasHGTFlag = hasTradeFlag();

            // For markets "73" and "153", the title and subtitle show and the refresh icon hides.
            // The title reads 港股通沪市 for "73" and 港股通深市 for "153", and both rootLayout listeners
            // are cleared.
            if (TextUtils.equals("73", stockInfo.marketType)
                    || TextUtils.equals("153", stockInfo.marketType)) {
                titleLabel.visibility = View.VISIBLE;
                subtitleLabel.visibility = View.VISIBLE;
                refreshIcon.visibility = View.GONE;

                titleLabel.setText(TextUtils.equals("73", stockInfo.marketType) ? "港股通沪市"
                        : "港股通深市");
                rootLayout.setSecondaryListenerB((CurveTipView) null);
                rootLayout.setClearListener(null);

            } else {

                // With realtime permission, all three items hide and the listeners are cleared.
                // Without it, all three show and the labels are re-registered, restoring the links
                // initView sets up.
                if (hasRealtimePermission) {
                    titleLabel.visibility = View.GONE;
                    refreshIcon.visibility = View.GONE;
                    subtitleLabel.visibility = View.GONE;
                    rootLayout.setSecondaryListenerB((CurveTipView) null);
                    rootLayout.setClearListener(null);

                } else {
                    titleLabel.visibility = View.VISIBLE;
                    refreshIcon.visibility = View.VISIBLE;
                    subtitleLabel.visibility = View.VISIBLE;

                    rootLayout.setSecondaryListenerB(subtitleLabel);
                    rootLayout.setClearListener(titleLabel);
                }

            }
        }
    }

    /**
     * 注册到实例表并返回实例id
     */
    public int getInstanceid() {
        // Registers again on every call, and request calls this each time it sends. On
        // RequestException the trace is printed and the earlier id (0 at first) is returned.
        try {
            instanceid = InstanceRegistry.register(this);
        } catch (RequestException e1) {
            e1.printStackTrace();
        }
        return instanceid;
    }

    /**
     * 初始化分时图
     */
    @Override
    public void initView() {
        int[] resource = CurveResources.dimensions;

        // The two arrows come from the bitmap cache, while the symbol and refresh images are
        // loaded through ResourceUtils.getTypedBitmap with type 0.
        Bitmap btn = BitmapCacheManager.getInstance().getResourceBitmap(getContext(), R.drawable.horizon_left_click_bar); // 左箭头
        Bitmap btnRi = BitmapCacheManager.getInstance().getResourceBitmap(getContext(), R.drawable.horizon_right_click_bar); // 右箭头
        Bitmap pic1 = ResourceUtils.getTypedBitmap(getContext(), 0, R.drawable.kline_symbol_pressed);
        Bitmap pic2 = ResourceUtils.getTypedBitmap(getContext(), 0, R.drawable.fenshi_refresh); // 刷新按钮
        float density = DensityUtil.density;

        rootLayout = new FenshiUnit();
        rootLayout.setLayoutMode(1);
        rootLayout.setStockType(rid);

        LayoutParams params = new LayoutParams();
        // Weight 65 against 35 for the lower group.
        params.weight = 65;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        rootLayout.setLayoutParams(params);


        // The header row; its children are added in order: left arrow, tip text, right arrow,
        // indicator text, icon.
        CurveContainer group = new CurveContainer();
        params = new LayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        group.setLayoutParams(params);


        BitmapElement imageBtn = new BitmapElement(btn);
        params = new LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.marginLeft = 20;
        // Each clickable element gets its own item id (13, 14, 15 and 19 here, 6 for the graph)
        // and rootLayout as listener.
        imageBtn.setItemId(13);
        imageBtn.setListener((CurveItemListener) rootLayout);
        imageBtn.setLayoutParams(params);
        imageBtn.setParent((CurveItem) rootLayout);

        // The left arrow is also the group's main panel, as the right arrow below is its sub
        // panel.
        rootLayout.setMainPanel(imageBtn);


        CurveTipView textView = new CurveTipView();
        textView.setTextSize(resource[4]);
        params = new LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.marginLeft = 10;
        params.marginBottom = 10;
        params.marginRight = 5;
        textView.setLayoutParams(params);
        textView.setParent((CurveItem) rootLayout);

        // This tip text is registered as the trade listener of rootLayout.
        rootLayout.setTradeListener(textView);

        BitmapElement rightBtn = new BitmapElement(btnRi);
        params = new LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        rightBtn.setItemId(14);
        rightBtn.setListener((CurveItemListener) rootLayout);
        rightBtn.setLayoutParams(params);
        rightBtn.setParent((CurveItem) rootLayout);

        rootLayout.setSubPanel(rightBtn);

        CurveColorTextView curveTextView2 = new CurveColorTextView();
        params = new LayoutParams();
        // This width is a fixed 500 pixels, not scaled by density, unlike the right margin:
        // density 3 gives 24.
        params.width = 500;
        params.height = LayoutParams.WRAP_CONTENT;
        params.marginLeft = 20;
        params.marginBottom = 5;
        params.marginRight = (int) (8 * density);
        curveTextView2.setLayoutParams(params);
        curveTextView2.setParent((CurveItem) rootLayout);
        curveTextView2.setTextSize(resource[4]);
        rootLayout.setPrimaryIndicator(curveTextView2);

        BitmapElement imageIcon = new BitmapElement(pic1);
        params = new LayoutParams();
        params.width = resource[12];
        params.height = resource[13];
        params.marginRight = (int) (5 * density);
        params.marginBottom = 10;
        params.expand = true;
        imageIcon.setLayoutParams(params);
        imageIcon.setItemId(15);
        imageIcon.setListener((CurveItemListener) rootLayout);
        imageIcon.setParent((CurveItem) rootLayout);


        group.addChild(imageBtn);
        group.addChild(textView);
        group.addChild(rightBtn);
        group.addChild(curveTextView2);
        group.addChild(imageIcon);


        // titleLabel & subtitleLabel
        CurveContainer tipGroup = new CurveContainer();
        params = new LayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.marginTop = (int) (5 * density);
        tipGroup.setLayoutParams(params);

        titleLabel = new CurveTipView();
        params = new LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.marginLeft = resource[21];
        titleLabel.setLayoutParams(params);
        titleLabel.setParent((CurveItem) rootLayout);
        // Default text, replaced by setComponentVisiable for markets "73" and "153".
        titleLabel.setText("实时港股免费版");
        titleLabel.setTextSize(resource[4]);

        // These listener links at creation match the no-permission branch of setComponentVisiable.
        rootLayout.setClearListener(titleLabel);


        subtitleLabel = new CurveTipView();
        params = new LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.marginRight = (int) (2 * density);
        params.marginLeft = (int) (10 * density);
        subtitleLabel.setLayoutParams(params);
        subtitleLabel.setParent((CurveItem) rootLayout);
        // The subtitle is drawn 3 units smaller than the title.
        subtitleLabel.setTextSize(resource[4] - 3);

        rootLayout.setSecondaryListenerB(subtitleLabel);


        tipGroup.addChild(titleLabel);
        tipGroup.addChild(subtitleLabel);

        // 曲线绘图
        CurveGraph graph = new FenshiGraph(CursorStyle.Cursor, 4, 4);
        params = new LayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        params.marginBottom = 10;
        params.marginRight = (int) (2 * density);
        graph.setLayoutParams(params);
        graph.setTickModel(CurveResources.getCurveTypeData(rid));
        graph.setItemId(6);
        graph.setListener((CurveItemListener) rootLayout);

        // The graph has rootLayout as parent but is added as a child of graphGroup, not of
        // rootLayout directly.
        graph.setParent((CurveItem) rootLayout);

        rootLayout.setCurveGroup(graph);

        // 纵轴刻度
        CurveScale2 axis = new CurveScale2(3, Orientation.VERTICAL, true, false);
        params = new LayoutParams();
        // resource[0] is both the width of this vertical scale and the left margin of graphGroup,
        // the cursor text and the price curve, so both groups keep the same left offset.
        params.width = resource[0];
        params.height = LayoutParams.WRAP_CONTENT;
        axis.setLayoutParams(params);
        axis.setParent((CurveItem) rootLayout);
        axis.setTextAlign(Paint.Align.RIGHT);
        axis.setTextSize(resource[3]);
        graph.addAxis(axis);

        // The upper graph gets floater type 0; the lower price curve gets type 1 as its second
        // floater.
        CurveFloater floater = new CurveFloater(0);
        floater.setParent((CurveItem) rootLayout);
        floater.setTextSize(resource[5]);
        graph.setFloater(floater);

        // 刷新按钮
        refreshIcon = new BitmapElement(pic2);
        params = new LayoutParams();
        // A square icon of side resource[11], with weight 1 and both expand and stretch set inside
        // graphGroup.
        params.width = resource[11];
        params.height = resource[11];
        params.weight = 1;
        params.expand = true;
        params.stretch = true;
        params.marginBottom = (int) (2 * density);
        refreshIcon.setLayoutParams(params);
        refreshIcon.setItemId(19);
        refreshIcon.setListener((CurveItemListener) rootLayout);

        // 刷新按钮与曲线所在区域
        CurveContainer graphGroup = new CurveContainer();
        params = new LayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.marginLeft = resource[0];
        graphGroup.setLayoutParams(params);
        graphGroup.addChild(refreshIcon);
        graphGroup.addChild(graph);

        // Rows stack in this order: header, tips, then the refresh icon and graph.
        rootLayout.addChild(group);
        rootLayout.addChild(tipGroup);
        rootLayout.addChild(graphGroup);

        DoubleTechCurve curveGroup3 = new DoubleTechCurve(rid);
        curveGroup3.setLayoutMode(1);
        curveGroup3.setStockType(rid);

        params = new LayoutParams();
        params.weight = 35;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        curveGroup3.setLayoutParams(params);


        CurveColorTextView cursor = new CurveColorTextView();
        params = new LayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.marginRight = (int) (7 * density);
        params.marginLeft = resource[0];
        cursor.setLayoutParams(params);
        cursor.setParent((CurveItem) curveGroup3);
        cursor.setTextSize(resource[4]);
        // The cursor text is the lower group's primary indicator and is also added as its first
        // child.
        curveGroup3.setPrimaryIndicator(cursor);


        // 分时曲线
        CurveGraph priceCurveUnit = new PriceCurveUnit(CursorStyle.Line, 2, 4);
        params = new LayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        params.marginRight = 5;
        params.marginTop = 10;
        params.marginLeft = resource[0];
        // The bottom margin is 8 density units plus resource[6], the room of the time labels below.
        // For example, density 3 gives 24 + resource[6].
        params.marginBottom = (int) (density * 8) + resource[6];
        priceCurveUnit.setTickModel(CurveResources.getCurveTypeData(rid));
        priceCurveUnit.setItemId(4);
        priceCurveUnit.setLayoutParams(params);
        priceCurveUnit.setParent((CurveItem) curveGroup3);
        priceCurveUnit.setListener((CurveItemListener) curveGroup3);
        // The price curve is registered as the group's curve before being added as the second
        // child.
        curveGroup3.setCurveGroup(priceCurveUnit);


        curveGroup3.addChild((CurveItem) cursor);
        curveGroup3.addChild(priceCurveUnit);

        // 左侧刻度
        CurveScale2 leftScale = new CurveScale2(1, Orientation.VERTICAL, true, false);
        params = new LayoutParams();
        params.width = resource[0];
        params.height = LayoutParams.WRAP_CONTENT;
        leftScale.setLayoutParams(params);
        leftScale.setParent((CurveItem) curveGroup3);
        leftScale.setTextSize(resource[3]);
        priceCurveUnit.addAxis(leftScale);

        // A horizontal scale of type 2, set below the price curve in the room made by its bottom
        // margin.
        CurveScale2 scale = new CurveScale2(2, Orientation.HORIZONTAL, true, false);
        scale.setLayoutParams(new LayoutParams());
        scale.setParent((CurveItem) curveGroup3);
        scale.setTextSize(resource[3]);

        priceCurveUnit.addAxis(scale);

        CurveFloater secondaryFloater = new CurveFloater(1);
        secondaryFloater.setParent((CurveItem) curveGroup3);
        secondaryFloater.setTextSize(resource[5]);
        priceCurveUnit.setSecondFloater(secondaryFloater);

        CurveImageView sprite = new CurveImageView();
        sprite.setParent((CurveItem) curveGroup3);
        sprite.setLayoutParams(new LayoutParams());
        priceCurveUnit.setHighlighter(sprite);

        this.rootView.setLayoutMode(1);

        params = new LayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        this.rootView.setLayoutParams(params);
        this.rootView.addChild(rootLayout);
        this.rootView.addChild(curveGroup3);
    }

    @Override
    public void onBackground() {
        // Runs the base handling first, then drops the registration made by getInstanceid.
        super.onBackground();
        removeFromQueue();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // A null param returns early, so super is not called either.
        if (param == null) return;
        int type = param.getParamType();

        // For type 1, the value is cast to StockInfo, and any other value type throws
        // ClassCastException. Visibility is set before super handles the param.
        if (type == 1) {
            setComponentVisiable((StockInfo) param.getParamValue());
        }
        super.parseRuntimeParam(param);

        // The value is also copied into the runtime param of the host's current page. This happens
        // only when the host and its current page exist and the host is a ParamProvider.
        if (type == 1 && MiddlewareProxy.getActivityHost() != null
                && MiddlewareProxy.getActivityHost().getCurrentPage() != null
                && MiddlewareProxy.getActivityHost() instanceof ParamProvider) {
            RuntimeParam runTimeParam = ((ParamProvider) (MiddlewareProxy.getActivityHost()))
                    .getRuntimeParam(MiddlewareProxy.getActivityHost().getCurrentPage().getPageId());
            if (runTimeParam != null) {
                runTimeParam.setParamValue(param.getParamValue());
            }

        }
    }

    @Override
    public void receive(BaseResponse response) {
        // Only DataTable replies are read. A missing or empty row 34406 is ignored, and only its
        // first value is used.
        if (response instanceof DataTable) {
            DataTable dataTable = (DataTable) response;
            String[] data = dataTable.getStringRow(34406); // 港股买卖状态
            if (data != null && data.length > 0) {
                final String subTip = data[0];
                // The UI update goes through the handler rather than running inside receive.
                handler.post(new FenshiPageUpdater(this, subTip));
            }
        }
    }

    /**
     * 从实例表中移除
     */
    public void removeFromQueue() {
        InstanceRegistry.unregister(this);
    }


    @Override
    public void request() {
        // Nothing is sent when stockInfo is null, when the market type is not "73" or "153", or
        // when hasTradeFlag is false.
        if (stockInfo != null) {
            if (TextUtils.equals("73", stockInfo.marketType)
                    || TextUtils.equals("153", stockInfo.marketType)) {
                // 开通港股通的
                boolean hasHGTFalg = hasTradeFlag();
                if (hasHGTFalg) {
                    // The page id stays 0 when there is no host or current page.
                    int currentPageId = 0;
                    if (MiddlewareProxy.getActivityHost() != null && MiddlewareProxy.getActivityHost().getCurrentPage() != null) {
                        currentPageId = MiddlewareProxy.getActivityHost().getCurrentPage().getPageId();
                    }
                    // For stock code 00001 on market 73, this builds
                    // "\r\nstockcode=00001\r\nmarket=73".
                    String requestString = "\r\n" + "stockcode=" + stockInfo.stockCode + "\r\n" + "market="
                            + stockInfo.marketType;
                    MiddlewareProxy.sendCommand(currentPageId, 1345, getInstanceid(), requestString);
                }
            }
        }
    }


}
