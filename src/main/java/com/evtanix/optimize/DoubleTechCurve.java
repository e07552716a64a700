/*
 * Runs a technical-indicator pane for one stock. bindStock builds the list of indicator ids and
 * registers a data request, and refreshOverlayVisibility and the update callbacks pick
 * currentTechId from that list. onConfigUpdated installs arriving data, sets the visible window
 * and refreshes titles, indicator panels, the highlight icon and info panels. An indicator switch
 * goes through struct event 5, which saves the choice, sends a new request and notifies the
 * TechChangeListener. The visible window is kept as start and end indices on a CurveGroup and is
 * recomputed from the zoom's point count when data grows and on zoomDown.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class DoubleTechCurve extends CurveUnit implements
        KlineDataListener, StructCallback {
    /**
     * 技术指标监听
     */
    private TechChangeListener techChangeListener;



    private boolean firstLoad = true;
    private int lastTechIndex = -1;
    private int lastPeriodIndex = -1;
    private StringBuilder paramBuilder = null;


    /**
     * cursorMode 1 is passed to getTechIdList when the list is built; period starts at -1 and goes
     * as is into buildRequest.
     */
    public DoubleTechCurve(int stockType) {
        cursorMode = 1;
        this.stockType = stockType;
        period = -1;
    }


    /**
     * 设置参数
     *
     * @param c DataReceiver
     */
    private void setParamText(StockParamList c) {
        // The subtitle is always set. The title becomes the indicator name followed by its
        // parameter values in key order; e.g. name X with keys a and b holding 12 and 26 gives
        // "X(12,26)", and a missing value appends "null".
        if (c != null){
            String title = ScreenUtil.getDisplayText(-1, context);
            c.setSubTitle(title);// 设置副标题
            IndexSelection sel = IndexConfigHelper.getSelection(currentTechId);
            if (sel != null) {
                RequestData req = sel.request;
                if (req != null && sel.keys != null) {
                    int size = sel.keys.size();
                    if (size > 0) {
                        HashMap<String, String> params = req.getParams();
                        if (params != null && params.size() > 0 && size > 0) {
                            String techName = getNextStock(currentTechId);
                            StringBuilder sbParams = new StringBuilder(
                                    techName == null ? "" : techName);
                            sbParams.append("(");
                            // Each key adds a value and a comma; because size is above 0 there is
                            // always a trailing comma for the delete below to drop, never the
                            // opening parenthesis.
                            for (int i = 0; i < size; i++) {
                                String key = sel.keys.get(i);
                                sbParams.append(params.get(key))
                                        .append(",");
                            }
                            // 删除最后的","逗号
                            sbParams.delete(sbParams.length() - 1,
                                    sbParams.length());
                            sbParams.append(")");
                            c.setTitle(sbParams.toString());
                        }
                    }
                }
            }else{
                // Without a selection the title is "云参数" for special indicators and the plain name
                // otherwise; with a selection but no request, keys or params, the title is left as
                // it was.
                if (isSpecialTech(currentTechId)){
                    c.setTitle("云参数");
                }else{
                    c.setTitle(getNextStock(currentTechId));
                }

            }
        }

    }
    /**
     * 根据数据是否就绪更新高亮图标
     *
     * @param curveObj
     */
    private void updateBackground(CurveCallback curveObj) {
        CurveGraph curveView = getCurveGroup();
        if (curveView != null) {
            if (curveObj != null) {
                // The icon id comes from getXgTechCode only when the source reports ready; a null
                // source leaves the icon untouched.
                if (curveObj.isReady()) {
                    curveView.setHighlightIndex(getXgTechCode(currentTechId));
                } else {
                    curveView.setHighlightIndex(0);  //  隐藏
                }
            }
        }
    }

    /**
     * 根据技术指标获取高亮图标资源
     *
     * @param techId
     */
    private int getXgTechCode(int techId) {
        int resId;
        // 根据技术指标的不同设置不同的图标
        switch (techId) {
            case 7134:
            case 7135:
                resId = BitmapLoader.loadResource(context,
                        R.drawable.curvecover_radiowave);
            break;
            case 7136:
            case 7137:
            case 7138:
            case 7139:
                resId = BitmapLoader.loadResource(context,
                        R.drawable.curvecover_cloud);
                break;

            case 7030:
            case 7031:
            case 7032:
            case 7130:
            case 7131:
            case 7132:
                resId = BitmapLoader.loadResource(context,
                        R.drawable.curvecover_level2);
                break;

            case 7006:
                resId = BitmapLoader.loadResource(context,
                        R.drawable.curvecover_fsby);
                break;

            case 7140:
                resId = BitmapLoader.loadResource(context,
                        R.drawable.curvecover_dxb);
                break;

            default:
                resId = BitmapLoader.loadResource(context,
                        R.drawable.curvecovericon);
                break;
        }
        if(resId==0){
            // 资源加载失败时使用默认图标
            resId = R.drawable.premium;
        }
        return resId;
    }

    /**
     * 获取技术指标名称
     *
     * @param currentTech 当前技术指标ID
     * @return 技术指标显示名称
     */
    private String getNextStock(int currentTech) {
        String name = null;
        // Types without bit 1 look the name up in the app's indicator map, giving null for unknown
        // ids; the others use the fenshi label helper.
        if (CurveResources.lacksBit1(stockType)) {
            HashMap<Integer, IndicatorDef> techIdMap = AppConfig.getInstance()
                    .getTechIdMap();
            if (techIdMap != null) {
                IndicatorDef def = techIdMap.get(currentTech);
                name = (def == null ? null : def.getName());
            }
        } else {
            name = TechIndicatorHelper.getFenshiLabel(currentTech);
        }
        return name;
    }
	
    /**
     * 根据已保存的技术指标设置当前技术指标，列表中不存在时取第一个
     */
    public void refreshOverlayVisibility() {
        // The stored indicator for this stock type wins when it is non-zero and present in
        // techIdList. Otherwise the first entry is taken and stored back, so the next call finds
        // it. The list must be non-empty here, as get(0) throws on an empty one.
        if (techIdList != null) {
            boolean isSysFirstTech = isDoubleTechMode();
            int firstTech = TechIndicatorHelper.getTechIndexById(stockType,
                    isSysFirstTech);
            int firstTechIndex = techIdList.indexOf(firstTech);
            if (firstTech != 0 && firstTechIndex != -1) {
                currentTechId = firstTech;
                techIndex = firstTechIndex;
            } else {
                techIndex = 0;
                currentTechId = techIdList.get(techIndex);
                TechIndicatorHelper.setTechByType(currentTechId, stockType, isSysFirstTech);
            }
        }

    }

    public void clearTechChangeListener() {
        techChangeListener = null;
    }


    @Override
    public void onStructChanged(int structVersion, CurveEvent event) {
        super.onStructChanged(structVersion, event);
        // super runs first; only version 5 is acted on, and only when the stock has a code.
        switch (structVersion) {
            case 5:
                StockInfo stockInfo = getStockInfo();
                if (stockInfo == null || stockInfo.code == null) {
                    return;
                }
                // 更新技术指标
                TechIndicatorHelper.saveTechSetting(currentTechId, CurveResources.hasBit1(stockType), isDoubleTechMode());
                // 指标线切换更新数据
                RequestStruct req = buildRequest(currentTechId, instanceId, stockType,
                        stockInfo, period, dirty);
                // The request for the new indicator, carrying the current dirty flag, is passed to
                // the message center under this unit's tag before the listener is told of the
                // change.
                CurveMessageCenter.getInstance().update(tag, req);
                if (techChangeListener != null) {
                    // 通知技术指标已切换
                    techChangeListener.onTechChange(currentTechId);
                }
                // 通知重绘
                notifyDraw();
                Logger.info("TechUnit", "TechUnit_onEventAction "
                        + "ACTION_TECH_CHANGED, mCurrentTechId="
                        + currentTechId);
                break;
        }
    }


    @Override
    public void onConfigUpdated(CurveConfig curveObj) {
        super.onConfigUpdated(curveObj);
        // A null config only triggers a redraw.
        if (curveObj == null) {
            notifyDraw();
            return;
        }
        Logger.info("TechUnit",
                "TechUnit_receiveData: tech data coming!" + " techid="
                        + curveObj.getDataId() + ", isNew="
                        + curveObj.isVisible());
        if (curveObj.isVisible()) {
            int axisStart = 0;
            int axisEnd = 0;
            boolean isRealData = true;
            // For a smooth config on a type without bit 1, isRealData stays true only if the old
            // window was valid and reached the end of the old data, e.g. oldCount 200 with oldEnd
            // 200. An oldEnd of 150 makes it false, and the old start and end then go to
            // setKlineRealData.
            if (curveObj.isSmooth() && CurveResources.lacksBit1(stockType)) {
                CurveGroup oldGraphModel = getGraphModel();
                CurveCallback oldCurveObj = getCurveObj();
                if (oldCurveObj != null && oldGraphModel != null) {
                    // 将目前图层显示的起始位置和初始数据对应
                    int oldCount = oldCurveObj.getCount();
                    int oldStart = oldGraphModel.getStartIndex();
                    int oldEnd = oldGraphModel.getEndIndex();
                    axisStart = oldStart;
                    axisEnd = oldEnd;
                    if (oldStart >= 0 && oldEnd >= 0 && oldCount > 0 && oldEnd >= oldCount) {
                        isRealData = true;
                    } else {
                        isRealData = false;
                    }
                } else {
                    isRealData = false;
                }
            } else {
                isRealData = true;
            }
            this.curveData = curveObj;
            StockParamList dataListener = this.curveData.getPrimaryParams();
            CurveCallback curveObject = this.curveData.getDataSource();
            CurveGroup curveGroup = this.curveData.getCurveGroup();
            // Titles are updated before the null checks below, so they change even when the config
            // brings no group or source.
            setParamText(dataListener);


            if (curveGroup != null && curveObject != null) {
                curveGroup.setDataSource(curveObject);
                int count = curveObject.getCount();
                // Types with bit 1 always show the whole series, 0 to count.
                if (CurveResources.hasBit1(stockType)) {
                    // 分时处理,直接使用全部数据范围
                    Logger.info("TechUnit", "receiveData():" +
                            "fenshi graph start=0" + ", end=" + count +
                            ", techid=" + currentTechId);
                    setDrawRange(curveGroup, 0, count);
                }
                else {
                    // k线处理
                    if (!isRealData) {
                        // 不是实数据
                        setKlineRealData(curveGroup, curveObject, axisStart, axisEnd);
                    } else {
                        // 是实数据
                        setKlineReceiveData(curveGroup, curveObject, true);
                    }
                }
                int pos = getDataIndex(curveObject);
                // For non-real data the indicator panels are fed at getTotalPos rather than
                // getDataIndex.
                if (!isRealData) {
                    pos = getTotalPos();
                }
                CurveGraph curveGraph = getCurveGroup();
                if (curveGraph != null) {
                    // 这里要把 graphModel赋值给指标
                    for (CurveScale2 item : curveGraph.getAxes()) {
                        // Every axis receives the new group before floaters and panels are
                        // refreshed.
                        item.setData(curveGroup);
                    }
                    // 更新浮层
                    curveGraph.updateFloaters();
                    ImageTextButton scaleHelper = curveGraph.getScaleHelper();
                    if (scaleHelper != null) {
                        this.updateInfoPanel(scaleHelper, curveData,
                                curveObject);
                    }

                    // 设置其他指标
                    if (dataListener != null) {
                        CurveColorTextView indicatorPanel = curveGraph.getHelper();
                        if (indicatorPanel != null) {
                            indicatorPanel.syncHorizontalIndicator(dataListener, false);
                            notifyIndicator(indicatorPanel, pos, curveObject);
                        }
                    }
                }
                if (dataListener != null) {
                    if (primaryIndicator != null) {
                        primaryIndicator.setCurveModel(dataListener);
                        notifyIndicator(primaryIndicator, pos, curveObject);
                    }
                }
                // 更新背景
                updateBackground(curveObject);
                // 显示面板
                updateInfoPanel(infoPanel, curveData, curveObject);
            }

        } else {
            //请求更新数据
            CurveGroup oldGraphModel = getGraphModel();
            // An invisible config is handled as an incremental update: the previous and new source
            // and group must all exist, otherwise only an error is logged.
            CurveCallback oldCurveObj = getCurveObj();
            if (oldCurveObj != null && oldGraphModel != null) {
                //原创 old
                int oldCount = oldCurveObj.getCount();
                int oldStart = oldGraphModel.getStartIndex();
                int oldEnd = oldGraphModel.getEndIndex();
                //新创 new
                CurveCallback newCurveObj = curveObj.getDataSource();
                CurveGroup newGraphModel = curveObj.getCurveGroup();
                if (newCurveObj != null && newGraphModel != null) {
                    // With no more rows than before, a non-empty new source is swapped in but the
                    // old start and end are reused; a count of 0 keeps the previous curveData.
                    int newCount = newCurveObj.getCount();
                    // 按同周期数据设置图边界
                    if (newCount <= oldCount) {
                        // 没有新的数据时不需要更新
                        if (newCount != 0) {
                            // 初始化数据设置
                            this.curveData = curveObj;
                            // 更新图状态,告诉图有新的数据进入,重绘图
                            newGraphModel.setComplete(false);
                            newGraphModel.setDataSource(newCurveObj);
                            // 新的数据接收后,图边界重新设置,保持接收一条数据之前的边界不变
                            setDrawRange(newGraphModel, oldStart, oldEnd);
                            Logger.info("AM_CURVE", "TechUnit_receiveData()--0  :new Count="
                                    + newCurveObj.getCount() +
                                    ",oldCount=" + oldCount +
                                    ", oldStart=" + oldStart +
                                    ", oldEnd=" + oldEnd);
                        }
                    } else {
                        // 初始化数据设置
                        this.curveData = curveObj;
                        // 更新图状态,告诉图有新的数据进入,重绘图
                        newGraphModel.setComplete(false);
                        newGraphModel.setDataSource(newCurveObj);
                        // 接受到多条数据后,根据当前缩放的显示点数更新图边界
                        int length = curveObj.getDataSource().getCount() - oldCount;
                        int pointSize = getDrawCount(getZoomIndex());
                        if (pointSize != -1) {
                            // The window ends at the current draw count. With 60 points per zoom,
                            // an end of 250 gives 190..250; an end below 60 gives 0..newCount when
                            // all data fits, else 0..60.
                            int endIndex = getCurrentDrawCount();
                            int startIndex = 0;
                            if (endIndex != -1) {
                                if (endIndex >= pointSize) {
                                    startIndex = endIndex - pointSize;
                                } else if (pointSize >= newCount) {
                                    startIndex = 0;
                                    endIndex = newCount;
                                } else {
                                    startIndex = 0;
                                    endIndex = pointSize;
                                }
                            }
                            // 新的数据接收后,图边界重新设置
                            setDrawRange(newGraphModel, startIndex, endIndex);
                            Logger.info("AM_CURVE", "TechUnit_receiveData()---1  :new Count="
                                    + curveData.getDataSource().getCount() +
                                    ",oldCount=" + oldCount +
                                    ", oldStart=" + oldStart +
                                    ", oldEnd=" + oldEnd +
                                    ", receiveCOunt=" + length +
                                    ", newStart = " + (endIndex - pointSize) +
                                    ", newEnd=" + (oldEnd + length));
                        }

                    }
                    // Runs whenever both new objects exist, even when nothing was swapped in.
                    refreshCurve(true);
                } else {
                    Logger.error("AM_CURVE", "TechUnit" + "newCurveObj== null || newGraphModel == null");
                }
            } else {
                Logger.error("AM_CURVE", "TechUnit" + "oldCurveObj== null || oldGraphModel == null");
            }
        }
        // 通知重绘
        notifyDraw();
    }

    @Override
    public void setKlineReceiveData(CurveGroup curveModel, CurveCallback klineData,
                                    boolean isSetEnd) {
        if( curveModel == null|| klineData == null){
            return;
        }
        // Same window rule anchored at getCurrentDrawCount: with 60 points, 40 rows and an end of
        // 40 it gives 0..40; with 100 rows it gives 0..60; an end of 150 gives 90..150. An end of
        // -1 only logs and leaves the range alone.
        int pointSize = getDrawCount(getZoomIndex());
        int startIndex;
        int endIndex = getCurrentDrawCount();
        if (endIndex != -1) {
            if (endIndex >= pointSize) {
                startIndex = endIndex - pointSize;
            } else if (pointSize > klineData.getCount()) {
                startIndex = 0;
                endIndex = klineData.getCount();
            }else{
                startIndex = 0;
                endIndex = pointSize;
            }
            // 新的数据接收后,图边界重新设置
            setDrawRange(curveModel, startIndex, endIndex);
        }else{
            Logger.error("AM_CURVE", "TechUnit_setGraphValue():get kline end = -1");
        }
    }

    /**
     * 触摸事件，用于区分点击或按下的是图标还是曲线
     * @param source    触屏事件由哪个Source引发
     * @param type      触屏事件类型
     * @param event     触屏具体事件参数
     */
    @Override
    public void onItemTouch(CurveItem source, int type, MotionEvent event) {
        // super handles the touch first. Type 4 moves to the next indicator, and 17, sent by
        // PriceCurveUnit for the highlight icon, asks for a trade with the current indicator;
        // other types such as 18 get nothing more here.
        super.onItemTouch(source, type, event);
        if (source == null || context == null){
            return;
        }
        switch(type){
            // 普通点击事件
            case 4:
                // 点击直接切换技术指标
                nextTech();
                break;
            // 高亮图标的点击事件
            case 17:
                CurveMessageCenter.getInstance().sendTradeRequest(currentTechId, getStockInfo());
                break;
        }
    }

    /**
     * 设置技术指标变化监听
     *
     * @param listener listener
     */
    public void setTechChangeListener(TechChangeListener listener) {
        this.techChangeListener = listener;
    }

    @Override
    public void onStockChanged(StockInfo info) {
        if (info == null || info.code == null) {
            return;
        }
        // Builds a request for the given stock and current indicator, with the same fields
        // onStructChanged uses, and removes it under this unit's tag.
        RequestStruct req = buildRequest(currentTechId, instanceId,
                stockType, info, period, dirty);
        CurveMessageCenter.getInstance().remove(tag, req);
    }

    @Override
    public void bindStock(String channel, CurveDataStore stockBinder) {
        // stockBinder must not be null: right after super it registers this unit for incoming
        // data.
        super.bindStock(channel, stockBinder);
        // 监听数据到来
        stockBinder.tryAdd(tag, this);
        // In double-indicator mode the list is fixed to ids 7102 and 7108 and titles are not
        // rebuilt; otherwise the list comes from the binder's index map and is filtered before
        // titles and the selection are set.
        if (isDoubleTechMode()) {// 双技术指标模式
            techIdList = new ArrayList<>();
            techIdList.add(7102);
            techIdList.add(7108);
            refreshOverlayVisibility();
        } else {
            HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> indexMap = stockBinder.getIndexMap();
            if (indexMap != null) {
                techIdList = getTechIdList(stockType, cursorMode, indexMap);
                if (techIdList != null && !techIdList.isEmpty()) {
                    filterDoubleTech(techIdList);
                    titles = TechIndicatorHelper.getTechNames(techIdList, false);
                    subTitles = TechIndicatorHelper.getTechNames(techIdList, true);
                    refreshOverlayVisibility();
                }
            }
        }
        // The indicator is chosen above before this request is built, so the request carries the
        // selected currentTechId; nothing is requested while the stock has no code.
        StockInfo info = getStockInfo();
        if (info != null && info.code != null) {
            RequestStruct dataReq = new RequestStruct();
            dataReq.setCycleType(instanceId);
            dataReq.setStockMarket(stockType);
            dataReq.setTechId(currentTechId);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("stockcode", info.code);
            params.put("stockname", info.name);
            params.put("marketid", info.marketId);
            dataReq.setParams(params);
            dataReq.setCallback(this);
            stockBinder.tryAddNode(channel, dataReq);
            Logger.info("TechUnit", "TechUnit_notifyCurveCtrlInitComplete():RID="
                    + stockType + ", mCurrentPeriod=" + period
                    + ", mCurrentTechId=" + currentTechId);
        }
    }

    @Override
    public void onIndexMapUpdated(HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> indexMap) {
        super.onIndexMapUpdated(indexMap);
        // 双指标模式下不更新技术指标列表
        if (indexMap != null && !isDoubleTechMode()) {
            techIdList = getTechIdList(stockType, cursorMode, indexMap);
            if (techIdList != null && !techIdList.isEmpty()) {
                // Unlike in bindStock, filtering here runs only for types with bit 2 and without
                // bit 1.
                if (CurveResources.hasBit2OnlyNoBit1(stockType)) {
                    filterDoubleTech(techIdList);
                }
                titles = TechIndicatorHelper.getTechNames(techIdList, false);
                subTitles = TechIndicatorHelper.getTechNames(techIdList, true);
                // 当前技术指标不在列表中时指向第一个
                int index = techIdList.indexOf(currentTechId);
                // A current indicator missing from the new list resets techIndex to 0 and calls
                // changeTech before currentTechId is read back at techIndex and stored.
                techIndex = (index >= 0) ? index : 0;
                if (index < 0) {
                    changeTech();
                }
                currentTechId = techIdList.get(techIndex);
                TechIndicatorHelper.setTechByType(currentTechId, stockType, isDoubleTechMode());
                // Types without bit 1 hand the new list to the surface view.
                if (CurveResources.lacksBit1(stockType)) {
                    if (surfaceView != null) {
                        surfaceView.setPeroidTechL2Values(techIdList);
                    }
                }
            }
        }
    }

    @Override
    public void onKeysUpdated(Set<Integer> keys) {
        super.onKeysUpdated(keys);
        // Each key is an indicator id to drop; indexOf finds it and only that first occurrence is
        // removed, by position.
        if (techIdList != null && keys != null && !keys.isEmpty()) {
            for (Integer key : keys) {
                // 在指标线列表中移除已经移除服务接口的指标线
                int index = techIdList.indexOf(key);
                if (index != -1) {
                    techIdList.remove(index);
                }
            }
            titles = TechIndicatorHelper.getTechNames(techIdList, false);
            subTitles = TechIndicatorHelper.getTechNames(techIdList, true);
            // 若隐藏过多指标,现在列表不存在任一技术指标,则设置为默认技术指标
            if (techIdList.isEmpty() && (subTitles == null || subTitles.length == 0)) {
                // When nothing is left, types with bit 1 fall back to indicator 7003; techIndex 0
                // and dirty true are set, and event 5, the version onStructChanged acts on, is
                // dispatched.
                if (CurveResources.hasBit1(stockType)) {
                    currentTechId = 7003;
                    TechIndicatorHelper.setTechByType(currentTechId, stockType, isDoubleTechMode());
                }
                techIndex = 0;
                dirty = true;
                CurveMessageCenter.getInstance().dispatchEvent(tag,
                        5, new CurveEvent(0));
            } else {//其它情况下检查还在列表的指标
                // 现在列表不存在当前技术指标,则设置为切换后技术指标
                int index = techIdList.indexOf(currentTechId);
                // A removed current indicator triggers a fresh selection and the same event.
                // Otherwise only techIndex is updated, since removals shift positions: in [a, b,
                // c] on c, removing a moves c from 2 to 1.
                if (-1 == index) {
                    refreshOverlayVisibility();
                    CurveMessageCenter.getInstance().dispatchEvent(tag,
                            5, new CurveEvent(0));
                } else {
                    techIndex = index;
                }
            }
            if (CurveResources.lacksBit1(stockType)) {
                if (surfaceView != null && !isDoubleTechMode()) {
                    surfaceView.setPeroidTechL2Values(techIdList);
                }
            }
            // 双指标模式下移除了7102时，重新设置权重值并重新测量
            if (surfaceView != null && surfaceView.isDoubleTechMode()) {
                // Removing 7102 in double mode re-measures only when changeVerticalWeight returns
                // true.
                if (keys.contains(7102)) {
                    if (surfaceView.changeVerticalWeight()) {
                        surfaceView.forceMeasure();
                    }
                }
            }
        }
    }

    @Override
    protected void zoomDown() {
        // After super changes the zoom, the window keeps its old end under the new point count.
        // With 80 points and oldEnd 200 it becomes 120..200; an oldEnd below 80 gives 0..oldCount
        // when all data fits, else 0..80.
        super.zoomDown();
        CurveGroup oldGraphModel = getGraphModel();
        CurveCallback oldCurveObj = getCurveObj();
        int zoomIndex = getZoomIndex();
        if (oldGraphModel != null && oldCurveObj != null) {
            int oldCount = oldCurveObj.getCount();
            int pointSize = getDrawCount(zoomIndex);
            int oldEnd = oldGraphModel.getEndIndex();
            int startIndex = 0;
            int endIndex = 0;
            if (oldEnd >= pointSize) {
                startIndex = oldEnd - pointSize;
                endIndex = oldEnd;
            } else if (pointSize >= oldCount) {
                startIndex = 0;
                endIndex = oldCount;
            } else {
                startIndex = 0;
                endIndex = pointSize;
            }
            setDrawRange(oldGraphModel, startIndex, endIndex);
            Logger.error("AM_CURVE", "TechUnit_zoomDown():start="
                    + startIndex + ", end =" + endIndex + ", zoomindex="
                    + (zoomIndex) + ", axisLen=" + pointSize);
        }
    }

    @Override
    public void applyKlineType() {
        super.applyKlineType();
        // Only types without bit 1 outside double mode follow the stored indicator, and only when
        // it is non-zero and differs from the current one.
        if (CurveResources.lacksBit1(stockType) && !isDoubleTechMode()) {
            int tmptech = TechIndicatorHelper.getTechIndexById(stockType,
                    isDoubleTechMode());
            if (currentTechId != tmptech && tmptech != 0) {
                changeTechById(tmptech);
            }
        }
    }


    @Override
    public void refreshInfoPanel() {
        super.refreshInfoPanel();
        // The highlight icon is hidden after super has refreshed the panel.
        CurveGraph curveGroup = getCurveGroup();
        if (curveGroup != null){
            // 隐藏高亮图标
            curveGroup.setHighlightIndex(0);
        }
    }
}
