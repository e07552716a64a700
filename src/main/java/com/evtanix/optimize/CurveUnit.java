/*
 * Drives one chart area of a curve view. It holds a CurveConfig whose graph model (a start and end
 * index into the data) decides which slice of the data is drawn. That window moves on scroll, zoom
 * and newly received data, and setDrawRange is the only method here that writes the indices and
 * refreshes the items. Sizing and cursor questions (draw count per zoom level, window position,
 * stock info) go to the CurveSurfaceView, and each returns a neutral default while that view is
 * null. Touch and struct callbacks become window moves, tech switches or page requests sent
 * through RequestDispatcher. setStockType must run before bindStock, because the stock type picks
 * which listeners are registered and which period is used.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.curve.view.CurveSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CurveUnit extends CurveContainer implements StructCallback,
        KlineDataListener, CurveItemListener {

    /**
     * Tech ids that isSpecialTech matches. Touch operator 18 on one of them opens the special tech
     * view, and isShowXuanguButton shows its button for the same four ids whenever the data is
     * paid.
     */
    private static final int[] SPECIAL_TECH_IDS = new int[] { 7136, 7137, 7138, 7139 };

    /**
     * Chart period. bindStock replaces it with the configured default for kline types or -1
     * otherwise, and struct event 2 overwrites it. Several button checks in isShowXuanguButton
     * require it to equal 5.
     */
    protected int period = 5;

    /**
     * Stays -1 until a tech is chosen. changeTech sets it from techIdList at techIndex, and
     * setCurrentTechId also persists it.
     */
    protected int currentTechId = -1;

    /**
     * Assigned from instanceCounter in the constructor.
     */
    protected int instanceId = -1;

    /**
     * Decides the fenshi, kline and overlay branches through CurveResources. It is -1 until
     * setStockType is called.
     */
    protected int stockType = -1;

    /**
     * Only the value 0 is tested. It enables the cursor clamp in onConfigUpdated and the refresh
     * flag in setDrawRange.
     */
    protected int cursorMode = 0;

    /**
     * Key under which bindStock registers with the data store and under which changeTech sends its
     * event.
     */
    protected String tag;

    protected boolean dirty = false;

    /**
     * Source of the data object and graph model read by getCurveObj and getGraphModel. Window
     * moves and zooms do nothing while it is null.
     */
    protected CurveConfig curveData;

    /**
     * Ordered tech ids that nextTech and changeTech cycle through, with techIndex pointing into
     * it.
     */
    protected List<Integer> techIdList;

    protected int techIndex;

    protected CurveSurfaceView surfaceView;

    protected Context context;

    protected CurveContainer parentView;

    /**
     * Shown or hidden together with subPanel by setPanelVisibility, and only when both are set.
     */
    protected BitmapElement mainPanel;

    protected BitmapElement subPanel;

    /**
     * Receives WHAT_MEASURE after every info panel change in updatePanel.
     */
    protected Handler handler;
    
    protected CurveZoomToolBar selectionListener;
    
    protected CurveTipView tradeListener;
    
    protected ImageTextButton infoPanel;
    
    protected String[] titles;
    
    protected String[] subTitles;
    
    protected CurveColorTextView primaryIndicator;
    
    protected CurveColorTextView secondaryIndicator;
    
    /**
     * Chart group whose axes onConfigUpdated and refreshCurve configure. It is separate from the
     * graph model held in curveData.
     */
    protected CurveGraph curveGroup;
    
    /**
     * Set by setSecondaryListenerB; cancel empties its text.
     */
    protected CurveTipView clearListener;
    
    /**
     * Set by setClearListener.
     */
    protected CurveTipView secondaryListener;
    
    /**
     * cancel detaches this holder's data source.
     */
    protected QuotePanel stateHolder;
    
    protected CursorVisibleListener cursorListener;
    
    protected DrawNotifyListener drawListener;
    
    /**
     * Shared by all instances. It starts at -1, so the first constructed instance receives 0.
     */
    private static volatile int instanceCounter = -1;

    /**
     * The first instance is 0
     */
    public CurveUnit() {
        // Wraps back to 0 once the counter reaches Integer.MAX_VALUE, so it never steps past the
        // largest int.
        if (instanceCounter >= Integer.MAX_VALUE) {
            instanceCounter = 0;
        } else {
            instanceCounter = instanceCounter + 1;
        }
        instanceId = instanceCounter;
    }

    public List<int[]> getAxisPosList() {
        return surfaceView == null ? null : surfaceView.getAxisPosList();
    }
    
    public CurveGraph getCurveGroup() {
        return curveGroup;
    }
    
    public CurveConfig getCurveData() {
        return curveData;
    }
    
    public void clearDrawListener() {
        drawListener = null;
    }
    
    public CurveContainer getParentView() {
        return parentView;
    }
    
    public int getPeriod() {
        return period;
    }
    
    /**
     * 
     * 刷新交易栏文字，并按股票列表数量显示或隐藏面板
     * 
     */
    private void refreshOverlayVisibility() {
        // Sets the trade label to the current stock name. Both panels are shown only when the
        // shared curve params hold a name list with at least two stocks; no list, or a single
        // name, hides them. Nothing changes when no trade listener is set.
        if (tradeListener != null) {
            StockInfo stockInfo = getStockInfo();
            if (stockInfo != null) {
                tradeListener.setText(stockInfo.stockName);
            }
            CurveParams curveParam = RequestDispatcher.getCurveParams();
            boolean isNeedHideTrade = curveParam == null || curveParam.getNameList() == null
                    || curveParam.getNameList().size() <= 1;
            if (isNeedHideTrade) {
                setPanelVisibility(View.GONE);
            } else {
                setPanelVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * 
     * 获取指标配置中的默认周期
     * 
     * @return
     */
    private int getDefaultPeriod() {
        TradeConfig tradeConfig = RequestDispatcher.getTradeConfig();
        // Falls back to period 5 when no trade config has been loaded.
        return tradeConfig != null ? tradeConfig.getTechConfig().getDefaultPeriod() : 5;
    }
    
    private boolean isMarginEnabled() {
        // True only when a trade config exists and reports margin state 1.
        return RequestDispatcher.getTradeConfig() != null
                && RequestDispatcher.getTradeConfig().getMarginState() == 1;
    }

    public int getDataIndex(CurveCallback curveObj) {
        // With the cursor shown, returns the cursor's absolute data index (window position plus
        // start offset). Otherwise it returns the last data point, or 0 without a data object.
        // Example: cursor hidden with 300 points gives 299.
        return isCursorVisible() ? getTotalPos()
                : (curveObj == null ? 0 : curveObj.getDataCount() - 1);
    }

    public int clampIndex(CurveCallback curvedata, int index) {
        // Caps index at the last drawable slot, which is the smaller of the valid count and the
        // draw count minus one. Example: 80 valid points, draw count 60 and index 70 give 59. A
        // negative index, null data or non-positive counts return the index unchanged.
        int result = index;
        if (curvedata != null && index >= 0) {
            int dataCount = curvedata.getValidCount();
            int drawCount = getDrawCount(getZoomIndex());
            if (drawCount > 0 && dataCount > 0) {
                int count = Math.min(dataCount, drawCount);
                result = Math.min(index, count - 1);
            }
        }
        return result;
    }

    public RequestStruct buildRequest(int dataId, int cycleType,
            int requestType, StockInfo stockInfo, int cycleCount,
            boolean ignorePermission) {
        // Builds a request carrying stock code, market id and period as string params. klinecount
        // is added only for non-fenshi types and comes from getKlineCount, which also updates the
        // shared max width. This unit is set as the listener. stockInfo must not be null because
        // its fields are read directly.
        RequestStruct request = new RequestStruct();
        request.setRequestType(requestType);
        request.setCycleType(cycleType);
        request.setDataId(dataId);
        HashMap<String, String> qsParam = new HashMap<String, String>();
        qsParam.put("stockcode", stockInfo.stockCode);
        qsParam.put("marketid", stockInfo.marketId);
        qsParam.put("period", "" + cycleCount);
        if (!CurveResources.isFenshi(stockType)) {
            qsParam.put("klinecount", "" + getKlineCount());
        }
        if (ignorePermission) {
            request.setIgnorePermission(true);
        }
        request.setParams(qsParam);
        request.setListener(this);
        return request;
    }

    private boolean isShowXuanguButton(CurveConfig curveData,
            CurveCallback curvedata) {
        // Decides button visibility by tech id. Unpaid data never shows it. The first three listed
        // ids need period 5 and margin enabled, plus the xuangu flag for one id and absent xuangu
        // info for another. The four special ids show it, and any other id hides it.
        boolean result = false;
        if (curveData != null && curvedata != null) {
            if (curvedata.isNotPaid()) {
                Logger.debug("CurveUnit", "isShowXuanguButton():not pay");
            } else {
                int techId = curveData.getTechId();
                switch (techId) {
                case 7101:
                    result = curveData.isXuanguEnabled() && (period == 5)
                            && isMarginEnabled();
                    break;
                case 7131:
                    result = period == 5
                            && isMarginEnabled();
                    break;
                case 7140:
                    result = period == 5
                            && isMarginEnabled() && (curveData.getXuanguInfo() == null);
                    break;
                case 7136:
                case 7137:
                case 7138:
                case 7139:
                    result = true;
                    break;
                default:
                    break;
                }
            }
        }
        return result;
    }

    public List<Integer> getTechIdList(int stockType, int dataType,
            HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> currentTechIdList) {
        // Looks up the list by stock type and then by data type, and returns a new copy, so
        // callers such as filterDoubleTech can remove entries without changing the map. Returns
        // null when either level is missing.
        if (currentTechIdList != null) {
            HashMap<Integer, ArrayList<Integer>> hashtemp = currentTechIdList
                    .get(stockType);
            if (hashtemp != null) {
                ArrayList<Integer> techlist = hashtemp.get(dataType);
                if (techlist != null) {
                    ArrayList<Integer> list = new ArrayList<Integer>();
                    list.addAll(techlist);
                    return list;
                }
            }
        }
        return null;
    }

    public void setCurrentTechId(int techid) {
        // Unlike changeTech, this neither moves techIndex nor sends an event. It records the id
        // and persists it together with the fenshi and double-tech flags.
        currentTechId = techid;
        // save selected tech id
        TechIndicatorHelper.saveTechSetting(techid,
                CurveResources.isFenshi(stockType), isDoubleTechMode());
    }

    public int getCurrentTechId() {
        return currentTechId;
    }

    /**
     * 进行左移运算
     * 
     * @param step
     */
    protected void moveLeft(int step) {
        // Shifts the window left by step and keeps its width. When start is smaller than step, the
        // window is pinned to 0 and shifted by start instead: start 3, end 63 and step 10 give
        // 0..60. Nothing happens when start is already 0.
        CurveGroup graphModel = getGraphModel();
        if (graphModel != null) {
            int start = graphModel.getStartIndex();
            int end = graphModel.getEndIndex();
            // 判断是否还有左侧数据
            if (start > 0) {
                int realStart = 0;
                int realEnd = 0;
                // 判断左移动之后，起始索引是否小于0
                if (start >= step && end >= step) {
                    realStart = start - step;
                    realEnd = end - step;
                    Logger.debug("AM_CURVE", "CurveUnit moveLeft(), start > step, start="
                            + realStart + ", end=" + realEnd + ", step="
                            + step);
                } else if (end >= start) {
                    realStart = 0;
                    // 将moveStep=start
                    realEnd = end - start;
                    Logger.debug("AM_CURVE",
                            "CurveUnit moveLeft(), step >>>>>> start, start=0, end="
                                    + realEnd + ", moveStep=" + start);
                } else {
                    // Reached only when end lies below start, and the range is passed on as it is.
                    realStart = start;
                    realEnd = end;
                    Logger.error("AM_CURVE",
                            "moveLeft: calculate start,end error,end=" + end
                                    + ", step=" + start);
                }
                setDrawRange(graphModel, realStart, realEnd);
            }
        }
    }

    public void onStockChanged(StockInfo stock) {

    }

    public void setContext(Context context) {
        this.context = context;
    }
    
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceView(CurveSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void onConfigUpdated(CurveConfig configData) {
        // Applies a new config. The group takes the config's graph model, and each vertical axis
        // gets the divisor, scale type and decimal count, plus the scale count and hidden index
        // when the axis has a grid. Scale type 1 is used only when configured and when not in
        // double-tech mode.
        CurveGraph curveGroup = getCurveGroup();
        if (curveGroup != null && configData != null) {
            curveGroup.setGraphModel(configData.getGraphModel());
            List<CurveScale2> scaleList = curveGroup.getScales();
            if (scaleList != null) {
                int techid = configData.getTechId();
                for (CurveScale2 axis : scaleList) {
                    if (axis.getOrientation() == Orientation.VERTICAL) {
                        axis.setDiv(configData.getDiv());
                        if (configData.getScaleType() == 1 && !isDoubleTechMode()) {
                            axis.setScaleType(1);
                        } else {
                            axis.setScaleType(0);
                        }
                        axis.setDecimal(TechIndicatorHelper.resolveTechMode(stockType,
                                techid, configData.getDecimal(), getStockInfo()));
                        if (axis.hasGrid()) {
                            axis.setScaleCount(configData.getScaleCount());
                            axis.setHiddenIndex(configData.getHiddenIndex());
                        }
                        Logger.debug(
                                "AM_CURVE",
                                "CurveUnit_receiveData():scaleCount="
                                        + configData.getScaleCount() + ", hiddenIndex="
                                        + configData.getHiddenIndex());
                        Logger.debug(
                                "AM_CURVE",
                                "CurveUnit_receiveData()_decimal="
                                        + configData.getDecimal()
                                        + ", div=" + configData.getDiv()
                                        + ", scaletype=" + configData.getScaleType()
                                        + ", techid=" + configData.getTechId());
                    }
                }
            }
            // When the cursor sits past what the new data can draw, clampIndex pulls it back to
            // the last drawable slot. Example: window position 70 with 60 drawable points becomes
            // 59.
            if (cursorMode == 0) {
                int windowPos = getWindowPos();
                int refPos = clampIndex(configData.getCurveObj(), windowPos);
                // 如果十字光标可见并且参考的位置不等于当前的位置，则进行重置
                if (isCursorVisible() && refPos != windowPos) {
                    setWindowPos(refPos);
                }
            }
        }
    }

    public void setDrawRange(CurveGroup curveGroup, int start, int end) {
        // Only a window with 0 <= start < end is accepted, and anything else is ignored silently.
        // The refresh flag is set for fenshi types in cursor mode 0, and notify is set for the two
        // listed stock codes; both go to refreshItems.
        if (curveGroup != null && start >= 0 && end > 0 && end > start) {
            curveGroup.setStartIndex(start);
            curveGroup.setEndIndex(end);
            boolean isRefresh = (CurveResources.isFenshi(stockType) && (cursorMode == 0));
            StockInfo stockInfo = getStockInfo();
            boolean notify = stockInfo != null
                    && ("1A0001".equals(stockInfo.stockCode) || "399001"
                            .equals(stockInfo.stockCode));
            curveGroup.refreshItems(isRefresh, notify);
        }
    }

    public void setKlineRealData(CurveGroup curveGroup,
            CurveCallback curvedata, int dataIndex, int end) {
        // Fits a window that ends at end, capped to the data count. Example: 500 points, end 500
        // and draw count 120 give 380..500. When the end is below the draw count, start stays
        // dataIndex (floored at 0) and the window ends at the smaller of draw count and data
        // count. With draw count -1 only the data source is set.
        if (curveGroup != null && curvedata != null) {
            int windowEnd = end;
            int dataCount = curvedata.getDataCount();
            if (windowEnd >= dataCount) {
                windowEnd = dataCount;
            }
            int start = dataIndex;
            int end2 = 0;
            curveGroup.setDataSource(curvedata);
            int zoom = getZoomIndex();
            int drawCount = getDrawCount(zoom);
            if (drawCount != -1) {
                if (windowEnd >= drawCount) {
                    start = windowEnd - drawCount;
                    end2 = windowEnd;
                } else {
                    if (drawCount < dataCount) {
                        end2 = drawCount;
                    } else {
                        end2 = dataCount;
                    }
                }
                if (start <= 0) {
                    start = 0;
                }
                setDrawRange(curveGroup, start, end2);
                Logger.debug("AM_CURVE", "CurveUnitsetKlineRealDataGraphValue: start ="
                        + start + ", end=" + dataCount
                        + ", dataCount=" + dataCount);
            }
        }
    }

    public void setKlineReceiveData(CurveGroup curveGroup,
            CurveCallback curvedata, boolean isFromReceive) {
        // On fresh data the window ends at the last point and the group is marked incomplete;
        // otherwise it keeps the group's current end. Start is end minus draw count, floored at 0:
        // 300 points with draw count 120 give 180..300, and 50 points give 0..50.
        if (curveGroup != null && curvedata != null) {
            int start = 0;
            int end = 0;
            int dataCount = curvedata.getDataCount();
            if (isFromReceive) {
                end = dataCount;
                curveGroup.setComplete(false);
            } else {
                end = curveGroup.getEndIndex();
            }
            curveGroup.setDataSource(curvedata);
            int curZoom = getZoomIndex();
            int drawCount = getDrawCount(curZoom);
            Logger.debug(
                    "TMP",
                    "get draw count from klineunit isfromReceiveData:"
                            + isFromReceive + ",need draw count=" + drawCount
                            + ", currentzoom=" + curZoom);
            if (drawCount != -1) {
                start = 0;
                if (drawCount < end) {
                    start = end - drawCount;
                }
                // With no data, end is 0 and setDrawRange rejects the range, leaving the previous
                // indices.
                setDrawRange(curveGroup, start, end);
                Logger.debug("AM_CURVE", "CurveUnit_receiveData: start =" + start
                        + ", end=" + dataCount + ", dataCount="
                        + dataCount);
            }

        }
    }

    public void setInfoPanel(ImageTextButton infoPanel) {
        this.infoPanel = infoPanel;
    }
    
    private String getXgButtonText(int techId) {
        // Display name from techNameMap, or an empty string for an unmapped id.
        String result = CurveResources.techNameMap.get(techId);
        Logger.debug("CurveUnit", "getXGButtonText():techId=" + techId + ", displayName="
                + result);
        return result == null ? "" : result;
    }
    
    private int getXgTechCode(int stockType) {
        // Request type for the stock-picking page: one code for US stocks, another for HK stocks,
        // and -1 otherwise, which makes touch operator 15 do nothing.
        int result = -1;
        if (CurveResources.isUsStock(stockType)) {
            result = 2217;
        } else if (CurveResources.isHkStock(stockType)) {
            result = 2215;
        }
        return result;
    }

    /**
     * A null text keeps the panel's current text. WHAT_MEASURE goes to the handler after every
     * change, whether the panel is shown or hidden.
     */
    private void updatePanel(ImageTextButton panel, boolean showPanel,
            String btnString) {
        if (panel == null) {
            return;
        }
        if (showPanel) {
            if (btnString != null) {
                panel.setText(btnString);
            }
            panel.setVisibility(View.VISIBLE);
        } else {
            panel.setVisibility(View.GONE);
        }
        if (handler != null) {
            handler.sendEmptyMessage(CurveSurfaceView.WHAT_MEASURE);
        }
    }
    
    protected void updateInfoPanel(ImageTextButton panel,
            CurveConfig curveData2, CurveCallback curvedata) {
        // Shows the panel with the tech's display name when isShowXuanguButton allows it, and
        // hides it otherwise. The text passed on is never null, so a shown panel always has its
        // text replaced, possibly with an empty string.
        if (panel != null) {
            // get show or not value
            boolean showPanel = isShowXuanguButton(curveData2, curvedata);
            String btnText = "";
            // show btn then set button text
            if (showPanel) {
                int techId = curveData2.getTechId();
                btnText = getXgButtonText(techId);
            }
            updatePanel(panel, showPanel, btnText);
        }
    }
    
    public void setPrimaryIndicator(CurveColorTextView textview) {
        primaryIndicator = textview;
    }
    
    public void notifyIndicator(CurveColorTextView textview, int windowPos,
            CurveCallback curveobj) {
        // Pushes the value at windowPos into the text view's model. It is skipped for a negative
        // position, missing data or a view without a model.
        if (textview != null && curveobj != null && windowPos >= 0) {
            if (textview.getCurveModel() != null) {
                textview.getCurveModel().refreshWith(windowPos, curveobj);
            }
        }
    }
    
    public void setCurveGroup(CurveGraph curveGroup) {
        this.curveGroup = curveGroup;
    }

    public void setStateHolder(QuotePanel state) {
        this.stateHolder = state;
    }
    
    public void notifyState(QuotePanel state, int windowPos,
            CurveCallback curveobj) {
        // Same guards as notifyIndicator, applied to the state panel's data source.
        if (state != null && curveobj != null && windowPos >= 0) {
            if (state.getDataSource() != null) {
                state.getDataSource().applyCallback(windowPos, curveobj);
            }
        }
    }
    
    public void setMainPanel(BitmapElement panel) {
        this.mainPanel = panel;
    }
    
    public void setTradeListener(CurveTipView listener) {
        this.tradeListener = listener;
    }
    
    public void setCursorListener(CursorVisibleListener listener) {
        this.cursorListener = listener;
    }
    
    public void setDrawListener(DrawNotifyListener drawListener) {
        this.drawListener = drawListener;
    }

    @Override
    public void onItemTouch(CurveItem item, int eventOperate, MotionEvent event) {
        // Maps touch operators from chart items. 6 forwards the motion to the surface view, 19
        // asks it for a request, and 18 opens the tech detail. 13 and 14 step to the previous and
        // next stock in the shared list, and 15 opens the stock-picking page. Other operators are
        // ignored.
        switch (eventOperate) {
        case 6:
            if (surfaceView != null) {
                surfaceView.moveAction(event);
            }
            break;
        case 19:
            if (surfaceView != null) {
                surfaceView.notifyRequest();
            }
            break;
        case 18:
            if (isSpecialTech(currentTechId)) {
                CurveMessageCenter.getInstance().openSpecialTech(currentTechId);
            } else {
                // techPageMap is keyed by tech id and indexOfKey is negative for an absent key, so
                // only mapped ids open a page.
                if (CurveResources.techPageMap.indexOfKey(currentTechId) >= 0) {
                    CurveMessageCenter.getInstance().openTechPage(currentTechId, period);
                } else {
                    // not in the mapping, so we do nothing
                    Logger.error("CurveUnit", "current tech id=" + currentTechId
                            + " not in the mapping!");
                }
            }
            break;
        case 13:
            // 上一只股
            StockInfo lastStock = getNextStock(1);
            int reqId = RequestDispatcher.getCurrentPageId();
            // No request is sent when there is no current page id (-1), nor without a list to step through.
            if (reqId != -1 && lastStock != null) {
                sendTradeRequest(reqId, lastStock);
            }
            break;
        case 14:
            // 下一只股
            StockInfo nextStock = getNextStock(2);
            int reqId2 = RequestDispatcher.getCurrentPageId();
            if (reqId2 != -1 && nextStock != null) {
                sendTradeRequest(reqId2, nextStock);
            }
            break;
            
        case 15:
            // 选股按钮
            int requestType = getXgTechCode(stockType);
            if (requestType != -1) {
                StockInfo stockInfo = getStockInfo();
                if (stockInfo != null) {
                    // The request is keyed by the current stock's market id and carries the stock
                    // itself in its param.
                    HqPageRequest request = new HqPageRequest(
                            1, requestType,
                            (byte) 1, stockInfo.marketId);
                    request.setParam(new RequestParam2(1,
                            stockInfo));
                    RequestDispatcher.dispatch(request);
                }
            }
            break;
        default:
            break;
        }
    }

    private void sendTradeRequest(int requestType, StockInfo stockInfo2) {
        // Opens the given stock with auto refresh off, without saving history and replacing the
        // current page. build is called only after autoRefresh and the stock are set on the param.
        HqPageRequest request = new HqPageRequest(
                1, requestType,
                (byte) 1, stockInfo2.marketId);
        RequestParam2 param = new RequestParam2(1, null);
        param.autoRefresh = false;
        param.setStockInfo(stockInfo2);
        request.setSaveHistory(false);
        param.build();
        request.setParam(param);
        request.setReplaceCurrent(true);
        RequestDispatcher.dispatch(request);
    }

    private StockInfo getNextStock(int direction) {
        // Direction 1 steps back and 2 steps forward through the shared code list, wrapping at
        // both ends, and the new index is stored in the shared params. Example with 5 codes: back
        // from index 0 gives 4, forward from 4 gives 0. The name, code and optional market at that
        // index form the result, which is null without a current stock, params or lists.
        StockInfo stockInfo = getStockInfo();
        StockInfo result = null;
        if (stockInfo != null) {
            CurveParams radarParams = RequestDispatcher.getCurveParams();
            if (radarParams != null) {
                StringCollector codeList = radarParams.getCodeList();
                StringCollector nameList = radarParams.getNameList();
                StringCollector exchangeList = radarParams.getMarketList();
                if (codeList != null && nameList != null) {
                    int index = codeList.indexOf(stockInfo.stockCode);
                    // 上一只股(已选股下标减1)
                    if (direction == 1) {
                        if (index > 0 && index <= nameList.size()) {
                            index--;
                            radarParams.setIndex(index);
                        } else {
                            index = codeList.size() - 1;
                            radarParams.setIndex(index);
                        }
                    }
                    // 下一只股(已选股下标加1)
                    else if (direction == 2) {
                        if (nameList.size() - 1 > index) {
                            index += 1;
                            radarParams.setIndex(index);
                        } else {
                            index = 0;
                            radarParams.setIndex(0);
                        }
                    }
                    String name = nameList.getString(index);
                    String code = codeList.getString(index);
                    String exchange = null;
                    if (exchangeList != null) {
                        exchange = exchangeList.getString(index);
                    }
                    result = new StockInfo(name, code, exchange);
                }
            }
        }
        return result;
    }
    
    public void setParentView(CurveContainer container) {
        this.parentView = container;
    }
    
    public void setSelectionListener(
            CurveZoomToolBar selectionListener) {
        this.selectionListener = selectionListener;
    }
    
    public void saveOverlayData(String marketkey) {
        // When the overlay holder has at least two codes, they become fresh shared curve params.
        // Names come from RequestDispatcher, falling back to the holder's own names; markets come
        // from its values array. The index points at the code equal to marketkey: 0 if none
        // matches, the last match otherwise. The new params are not editable and replace the old
        // ones.
        if (surfaceView != null) {
            CurveData2 overlayData = surfaceView.getOverLayDataHolder();
            if (overlayData != null) {
                String[] codes = overlayData.codes;
                if (codes != null && codes.length > 1) {
                    CurveParams curveParams = new CurveParams();
                    StringCollector nameList = new StringCollector();
                    StringCollector codeList = new StringCollector();
                    StringCollector exchangeList = new StringCollector();
                    int count = codes.length;
                    int index = 0;
                    for (int i = 0; i < count; i++) {
                        String exchange2 = null;
                        if (overlayData.values != null
                                && i < overlayData.values.length) {
                            exchange2 = overlayData.values[i];
                        }
                        String stockName = RequestDispatcher.getStockName(codes[i], exchange2);
                        String temp = String.valueOf(stockName);
                        if (TextUtils.isEmpty(temp)
                                && overlayData.names != null
                                && i < overlayData.names.length) {
                            if (!TextUtils.isEmpty(overlayData.names[i])) {
                                stockName = overlayData.names[i];
                            }
                        }
                        nameList.add(stockName);
                        codeList.add(codes[i]);
                        exchangeList.add(exchange2);
                        if (TextUtils.equals(marketkey, codes[i])) {
                            index = i;
                        }
                    }
                    curveParams.setIndex(index);
                    curveParams.setNameList(nameList);
                    curveParams.setCodeList(codeList);
                    curveParams.setMarketList(exchangeList);
                    curveParams.setEditable(false);
                    RequestDispatcher.resetCurveParams();
                    RequestDispatcher.setCurveParams(curveParams);
                }
            }
        }
    }
    
    public void bindStock(String tag, CurveDataStore curveSource) {
        // Registers this unit under tag for data events, and for kline types also for kline and
        // struct events. For kline types the period becomes the configured default, and -1
        // otherwise. Calling this again with a new tag registers again.
        this.tag = tag;
        dirty = false;
        // register data receiver
        curveSource.registerDataListener(this.tag, this);
        if (CurveResources.isKline(stockType)) {
            curveSource.registerKlineListener(this.tag, this);
            curveSource.registerStructListener(this.tag, this);
            period = getDefaultPeriod();
        } else {
            period = -1;
        }
        if (CurveResources.hasTradeOverlay(stockType)) {
            refreshOverlayVisibility();
        }
    }
    
    @Override
    public void onStructChanged(int actionCode, CurveEvent actionEvent) {
        // Code 2 takes the period from the event. Code 11 applies a move or zoom, with the event
        // type as operator and the value as step, then rebuilds the scales and refreshes. Code 6
        // refreshes without rebuilding.
        switch (actionCode) {
        case 2:
            if (actionEvent != null) {
                period = actionEvent.getInt("period");
            }

            break;

        case 11:

            if (actionEvent == null) {
                Logger.error("AM_CURVE", "CurveUnit_onEventAction: actionCode="
                        + actionCode + "actionEvent is null!");
            } else {
                Logger.debug("AM_CURVE", "CurveUnit_onEventAction:actionCode="
                        + actionCode + ", value=" + actionEvent.value);
                layoutChildren(actionEvent.type, actionEvent.value);
                refreshCurve(true);
            }
            break;

        case 6:
            refreshCurve(false);
        default:
            break;
        }
    }

    public void refreshCurve(boolean isForceInit) {
        // Updates the primary indicator at the cursor's absolute data index. With isForceInit,
        // every axis is rebound to the current graph model and the scales are rebuilt before the
        // refresh. Then the x scale gets the window position and the group's own indicator view is
        // updated at the same index. Nothing runs without a graph model.
        CurveCallback curveobj = getCurveObj();
        CurveGroup curveGroup = getGraphModel();
        if (curveGroup != null) {
            int windowPos = getTotalPos();
            notifyIndicator(primaryIndicator, windowPos, curveobj);
            if (this.curveGroup != null) {
                if (isForceInit) {
                    List<CurveScale2> scaleList = this.curveGroup
                            .getScales();
                    for (CurveScale2 axis : scaleList) {
                        axis.setGraphModel(curveGroup);
                    }
                    this.curveGroup.initScales();
                }

                this.curveGroup.refresh();
                updateWindowPos(getWindowPos());
                CurveColorTextView indicator = this.curveGroup.getIndicatorView();
                if (indicator != null) {
                    notifyIndicator(indicator, windowPos, curveobj);
                }
            }
        }
    }
    
    public void addAxisPos(int[] xPos) {
        if (surfaceView != null) {
            surfaceView.addAxisPos(xPos);
        }
    }
    
    public int getDrawCount(int zoom) {
        // Returns -1 without a surface view; callers that get -1 leave the window alone.
        return surfaceView == null ? -1 : surfaceView.getDrawCount(zoom);
    }
    
    public void layoutFixedHeight(int height, int width) {
        if (surfaceView != null) {
            surfaceView.saveDrawCount(height,
                    width);
        }
    }
    
    public void setSecondaryIndicator(CurveColorTextView textview) {
        this.secondaryIndicator = textview;
    }
    
    public void setSubPanel(BitmapElement panel) {
        subPanel = panel;
    }
    
    public void setSecondaryListenerB(CurveTipView listener) {
        this.clearListener = listener;
    }
    
    public void setCursorVisible(boolean isVisible) {
        if (surfaceView != null) {
            surfaceView.setCursorVisible(isVisible);
        }
    }
    
    public void setPanelVisibility(int visibility) {
        // Both panels change together, and only when both are set.
        if (mainPanel != null && subPanel != null) {
            mainPanel.setVisibility(visibility);
            subPanel.setVisibility(visibility);
        }
    }
    
    /**
     * Operator 9 moves left, 10 moves right, 7 calls zoomUp and 8 calls zoomDown. step is used
     * only by the two moves.
     */
    public void layoutChildren(int operator, int step) {
        switch (operator) {
        case 9:
            moveLeft(step);
            break;
        case 10:
            moveRight(step);
            break;
        case 7:
            zoomUp();
            break;
        case 8:
            zoomDown();
            break;
        default:
            break;
        }
    }

    public void setClearListener(CurveTipView listener) {
        this.secondaryListener = listener;
    }
    
    public int getStartOffset() {
        // Data index of the window's first drawn point, or 0 when there is no config or graph
        // model.
        int result = 0;
        if (curveData != null) {
            CurveGroup graphModel = curveData.getGraphModel();
            if (graphModel != null) {
                result = graphModel.getStartIndex();
            }
        }
        return result;
    }

    public int getTotalPos() {
        // Converts the cursor's window-relative position into a data index: window position 10
        // with start 180 gives 190.
        return getWindowPos() + getStartOffset();
    }
    
    public void notifyCursorVisible(boolean show) {
        if (surfaceView != null) {
            surfaceView.notifyCursorVisible(show);
        }
    }
    
    public void cancel() {
        // Hides the cursor and detaches the primary indicator's model, then clears the chart
        // group, empties clearListener's text and drops the state holder's data source.
        setCursorVisible(false);
        notifyCursorVisible(false);
        if (primaryIndicator != null) {
            primaryIndicator.setCurveModel(null);
        }
        if (curveGroup != null) {
            curveGroup.clear();
        }
        if (clearListener != null) {
            clearListener.setText("");
        }
        if (stateHolder != null) {
            stateHolder.setDataSource(null);
        }
    }
    
    public void setPeriod(int period) {
        this.period = period;
    }
    
    public int getMaxCount(){
    	// Nonzero only for DoubleTechCurve instances with a tech config. Fenshi types get the
    	// fenshi limit; others get the double-tech or normal limit depending on the mode. Every
    	// other case returns 0.
    	int result = 0;
    	TradeConfig tradeConfig = RequestDispatcher.getTradeConfig();
    	if(tradeConfig != null){
    		TechConfig techConfig = tradeConfig.getTechConfig();
    		if(techConfig != null && (this instanceof DoubleTechCurve)){
    			result = CurveResources.isFenshi(stockType) ? techConfig.getFenshiMaxCount() : isDoubleTechMode()
                        ? techConfig.getDoubleMaxCount() : techConfig.getMaxCount();
    		}
    	}
		return result;
    }
    
    public void setZoomIndex(int zoomIndex) {
        if (surfaceView != null) {
            surfaceView.setZoomIndex(zoomIndex);
        } else {
            Logger.error("AM_CURVE",
                    "CurveUnit_setPageZoomIndex(): curveSurfaceView is null");
        }
    }
    
    public void notifyCursorVisibleListener(boolean visibility) {
        if (cursorListener != null) {
            cursorListener.onCursorVisible(visibility);
        }
    }
    
    public void notifyDraw() {
        if (drawListener != null) {
            drawListener.onNotifyDraw();
        } else {
            System.out.println("drawListener is null_notifyDraw()");
        }
    }
    
    public void changeTechById(int techId) {
        // Switches only when techId differs from the current id and appears in techIdList.
        // techIndex is set to its position and changeTech does the rest; an absent id is logged
        // and ignored.
        if (techId != currentTechId) {
            if (techIdList != null) {
                int index = techIdList.indexOf(techId);
                if (index != -1) {
                    techIndex = index;
                    changeTech();
                } else {
                    Logger.error("AM_CURVE",
                            "CurveUnit_changeTechById(): can not find techid="
                                    + techId + " in mTechList=" + techIdList);
                }
            } else {
                Logger.error("AM_CURVE",
                        "CurveUnit_changeTechById(): mTechidList is null!");
            }
        }
    }

    public void setNeedLoop(boolean needLoop) {
        if (surfaceView != null) {
            surfaceView.setNeedLoop(needLoop);
        }
    }
    
    public int getZoomIndex() {
        // Zoom level 0 is returned when no surface view exists.
        int result = 0;
        if (surfaceView != null) {
            result = surfaceView.getZoomIndex();
        } else {
            Logger.error("AM_CURVE",
                    "CurveUnit_getPageZoomIndex(): curveSurfaceView is null");
        }
        return result;
    }
    
    public void setWindowPos(int pos) {
        if (surfaceView != null) {
            surfaceView.setCurrentWindowPos(pos);
        }
    }

    public void setZoomNeedLoop(boolean isNeedLoop) {
        if (surfaceView != null) {
            surfaceView.setZoomneedLoop(isNeedLoop);
        }
    }
    
    public void changeTech() {
        // Wraps an out-of-range techIndex to 0, takes the id at that index and sends event 5 under
        // this unit's tag. techIdList must be non-null and non-empty before this is called.
        if (techIndex >= techIdList.size()) {
            techIndex = 0;
        }
        currentTechId = techIdList.get(techIndex);
        Logger.debug("AM_CURVE", "CurveUnit_changeTech():mCurrentTechId="
                + currentTechId + ", mCurrentIndex=" + techIndex);

        CurveMessageCenter.getInstance().sendEvent(tag,
                5,
                new CurveEvent(0));
    }
    
    protected void updateWindowPos(int pos) {
        // Passes the cursor position to the x scale only; nothing happens without a group or x
        // scale.
        if (curveGroup != null) {
            CurveScale2 scale = curveGroup.getXScale();
            if (scale != null) {
                scale.setWindowPos(pos);
            }
        }
    }

    public void nextTech() {
        // Advances techIndex by one and wraps from the last entry, or from any out-of-range index,
        // back to 0. With 3 ids: 0 -> 1 -> 2 -> 0.
        if (techIdList != null && !techIdList.isEmpty()) {
            if (techIndex >= 0 && techIndex < techIdList.size() - 1) {
                techIndex += 1;
            } else {
                techIndex = 0;
            }
            changeTech();
        }
    }
    
    protected void zoomUp() {
        // Refits the window to the draw count of the current zoom level and keeps the right edge:
        // end 300 with draw count 60 gives 240..300. When the end is below the draw count, the
        // window starts at 0 and spans the smaller of data count and draw count.
        int drawCount = getDrawCount(getZoomIndex());
        int start = 0;
        int end = 0;
        CurveGroup graph = getGraphModel();
        if (drawCount > 0 && graph != null) {
            end = graph.getEndIndex();
            if (end >= drawCount) {
                start = end - drawCount;
                setDrawRange(graph, start, end);
            } else {
                if (getCurveObj() != null) {
                    end = getCurveObj().getDataCount();
                    if (end >= drawCount) {
                        end = drawCount;
                    }
                    setDrawRange(graph, 0, end);
                }
            }
            Logger.error("AM_CURVE", "CurveUnit_zoomUp(): start=" + start + ",end="
                    + end + ", drawcount=" + drawCount);
        } else {
            Logger.error("AM_CURVE",
                    "CurveUnit_zoomUp(): drawCount must over 0,but now it="
                            + drawCount);
        }
    }
    
    protected void moveRight(int step) {
        // Shifts the window right by step and stops at the data count. Example: start 100, end
        // 160, step 20 with 170 points moves by only 10, to 110..170. If the end already reaches
        // the data count, onMoveEnd is called instead.
        CurveCallback curveobj = getCurveObj();
        CurveGroup graphModel = getGraphModel();
        if (curveobj != null && curveobj.getDataCount() > 0 && graphModel != null) {
            int start = graphModel.getStartIndex();
            int end = graphModel.getEndIndex();
            int realEnd = end;
            // 判断是否到底了
            if (end >= (realEnd = curveobj.getDataCount())) {
                onMoveEnd(step);
            } else {
                // 判断将要右移后的结束索引是否大于总的长度，如果大于，则按实际的长度处理
                int realMoveStep = (step + end) >= realEnd ? (realEnd - end)
                        : step;
                int realStart = start + realMoveStep;
                end = end + realMoveStep;
                setDrawRange(graphModel, realStart, end);
                Logger.debug("AM_CURVE", "CurveUnit moveRight(), start=" + realStart
                        + ", end=" + end + ", step=" + step + ", realStep="
                        + realMoveStep);
            }
        } else {
            Logger.error("AM_CURVE", "CurveUnit_moveRight():curveobj="
                    + curveobj + ", graphModel=" + graphModel);
        }
    }
    
    /**
     * 已移到数据末尾时调用，供子类处理
     * 
     * @param step
     */
    protected void onMoveEnd(int step) {
    }
    
    public int getWindowPos() {
        // Cursor position relative to the window's first drawn point, or 0 without a surface view.
        return surfaceView == null ? 0 : surfaceView.getCurrentWindowPos();
    }

    public boolean isSpecialTech(int techId) {
        boolean result = false;
        for (int id : SPECIAL_TECH_IDS) {
            if (techId == id) {
                result = true;
                break;
            }
        }
        return result;
    }
    public void moveWindowPosToEnd() {
        // Puts the cursor on the last drawable slot. That is the draw count minus one, the last
        // valid point when all valid data fits, or 0 without valid data. Example: draw count 60
        // with 40 valid points gives 39; with 100 valid points it gives 59.
        if (surfaceView != null) {
            int drawCount = getDrawCount(getZoomIndex());
            if (drawCount == -1) {
                Logger.error("CurveUnit",
                        "moveWindowPosToEnd():drawCount is error!");
            } else {
                int windowPos = drawCount - 1;
                CurveCallback curveobj = getCurveObj();
                if (curveobj != null) {
                    int dataCount = curveobj.getValidCount();
                    if (dataCount > 0 && drawCount >= dataCount) {
                        windowPos = dataCount - 1;
                    } else if (dataCount <= 0) {
                        windowPos = 0;
                    }
                }
                surfaceView.setCurrentWindowPos(windowPos);
            }
        }
    }
    
    public void setStockType(int stockType) {
        this.stockType = stockType;
    }
    
    public void applyKlineType() {
        // Only fenshi types get a kline type set on the group.
        if (curveGroup != null && CurveResources.isFenshi(stockType)) {
            curveGroup.setKlineType(
                    CurveResources.getKlineType(stockType));
        }
    }
    
    public void refreshInfoPanel() {
        // Hides the info panel and sends a re-measure; the empty text has no effect because hiding
        // leaves the text as it is.
        updatePanel(infoPanel, false, "");
    }
    
    protected void zoomDown() {

    }
    
    public StockInfo getStockInfo() {
        return surfaceView == null ? null : surfaceView.getStockInfo();
    }
    
    public boolean isCursorVisible() {
        return surfaceView == null ? false : surfaceView.isCursorVisible();
    }
    
    public boolean isLongPressState() {
        return (surfaceView == null ? false : surfaceView.isInLongPressState());
    }
    
    public boolean isScrollState() {
        return surfaceView == null ? false : surfaceView.isScrollState();
    }
    
    public int getKlineCount() {
        // The count is the anchor (the larger of 120 and max period plus 20) plus the number of
        // bars that fit the screen width at the current zoom spacing, or plus 75 when width or
        // spacing is unknown. Example: max period 250, width 1080 and spacing 9 give 270 + 120 =
        // 390. Each call also reports the result to updateMaxWidth.
        int result;
        int screenWidth = ScreenUtil.getScreenWidth();
        if (screenWidth > 0) {
            int stepWidth = KlineAxisConfig.getSpacing(getZoomIndex());
            if (stepWidth != -1) {
                result = applyAnchor(120, (screenWidth / stepWidth));
                CurveDataManager2.updateMaxWidth(result);
                return result;
            }
        }
        result = applyAnchor(120, 75);
        CurveDataManager2.updateMaxWidth(result);
        return result;
    }
    
    private int applyAnchor(int baseLineWidth, int stepWidth) {
        return Math.max(baseLineWidth, (AppConfig.getInstance().getMaxPeriod() + 20))
                + stepWidth;
    }
    
    public int getCurrentDrawCount() {
        // Returns the end index of the first KlineCurve among the parent's children that has a
        // graph model, or -1 when there is none.
        if (parentView != null) {
            for (CurveItem item : parentView.getChildren()) {
                if (item instanceof KlineCurve) {
                    CurveGroup graph = ((KlineCurve) item).getGraphModel();
                    if (graph != null) {
                        return graph.getEndIndex();
                    }
                }
            }
        }
        return -1;
    }

    public CurveCallback getCurveObj() {
        return curveData != null ? curveData.getCurveObj() : null;
    }

    public CurveGroup getGraphModel() {
        return curveData != null ? curveData.getGraphModel() : null;
    }
    
    public boolean isDoubleTechMode() {
        // True only for a DoubleTechCurve. In the surface view's double-tech mode it must also be
        // the root's second child; otherwise the stock type must be 35. Returns false without a
        // surface view.
        boolean result = false;
        if (surfaceView != null) {
            boolean isDouble = surfaceView.isDoubleTechMode();
            if (isDouble) {
                CurveContainer root = surfaceView.getCurveRootView();
                if (root != null) {
                    result = (root.getChildren().get(1) == this && (this instanceof DoubleTechCurve));
                }
            } else {
                result = (stockType == 35 && (this instanceof DoubleTechCurve));
            }
        }
        return result;
    }

    public void clearAxisPosList() {
        if (surfaceView != null) {
            surfaceView.clearAxisPosList();
        }
    }

    protected final void filterDoubleTech(List<Integer> techList) {
        // Removes the first occurrence of ids 7102 and 7108 from the list in place. This happens
        // only for a unit that is not itself the double-tech one while the surface is in
        // double-tech mode, on a large screen, and for stock types that need filtering. Every
        // other case leaves the list unchanged.
        if (techList == null || techList.size() == 0) {
            return;
        }
        if (isDoubleTechMode()) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        if (!surfaceView.isDoubleTechMode()) {
            return;
        }
        if (!ScreenUtil.isLargeScreen()) {
            return;
        }
        if (!CurveResources.needTechFilter(stockType)) {
            return;
        }
        int indexVal = techList.indexOf(7102);
        if (indexVal >= 0) {
            techList.remove(indexVal);
        }
        int indextValBb = techList.indexOf(7108);
        if (indextValBb >= 0) {
            techList.remove(indextValBb);
        }
    }

    @Override
    public void onKeysUpdated(Set<Integer> newKeyList) {
    }

    @Override
    public void onIndexMapUpdated(
            HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> newIndexMap) {
    }
}
