/*
 * Turns per-request chart configuration into curve objects, merges incoming quote packets into
 * them, and reports the rebuilt results to a CurveTaskListener in batches. query builds or reuses
 * a model for each request and then starts either a cache read or network requests. Replies come
 * back through receiveFenShiData, dispatchFenShiData and mergeRealtimeData. These join new packets
 * with older ones, rebuild a CurveCallback in processCurveResponse and hand the resulting
 * CurveConfig to pushCurveData. Work from other threads is posted as DataMessage objects to a
 * DataHandler on a dedicated HandlerThread, which lives from the constructor until removeData.
 * query has to run before the data paths, because it sets marketConfigs, techConfigMap and
 * techFilter, which findCurveObj and filterTechSet read.
 */
package com.evtanix.optimize;

import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.plat.android.CommunicationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance starts its own HandlerThread in the constructor, and that thread keeps running
 * until removeData quits it.
 */
public class CurveDataManager {
    /**
     * The only tech types that isRegisteredCode accepts, so subscribeTech ignores every other
     * type.
     */
    public static final int[] TECH_CODES;
    /**
     * Static, so it is shared by every instance. It maps a tech type to its single
     * TechOrderSubscriber: subscribeTech creates entries lazily and clearSubscriptions
     * unsubscribes and removes them.
     */
    public static final HashMap<Integer, TechOrderSubscriber> subscriptions;

    static {
        TECH_CODES = new int[]{1000, 1001};
        subscriptions = new HashMap();
    }

    /**
     * Started in the constructor and quit in removeData; its looper runs the DataHandler.
     */
    private HandlerThread handlerThread;
    /**
     * Stored by query. While it is null, updateSubscribeFlag disables every curve and
     * filterTechSet hides every restricted tech.
     */
    private TechFilter techFilter;
    /**
     * Set to null by removeData. After that, sendRealData, sendCurveMessage and onReceiveJituData
     * drop their messages without posting.
     */
    DataHandler handler;
    /**
     * Its registered instance id goes with the JiTu command sent at the end of requestCurveData.
     */
    private JiTuRequest dataStore;

    /**
     * The same tracker object is given to every CurveCallback built here, so a mode set in
     * processCurveResponse applies to all of them.
     */
    protected CurveModel stateTracker;
    /**
     * The last non-empty signal map from handleJituUpdate. It is reapplied to the main request's
     * curve after each processCurveResponse call that had a packet.
     */
    private HashMap<String, String> jituSignals;
    /**
     * Set from the stockcode param in query. JiTu JSON whose stockcode differs from it is ignored
     * by parseJituSignals and handleJituJson.
     */
    private String stockCode;
    /**
     * The last main-unit request seen by query. It is the target of JiTu messages and decides
     * whether requestCurveData sends the JiTu command.
     */
    private CurveRequest mainRequest;
    /**
     * isSupportedTech compares each entry with equals against the whole stock code, so a code must
     * match an entry exactly.
     */
    private String[] supportedStockPrefixes;
    DataCallback<RequestResult> netCallback;
    int defaultKlineCount;

    /**
     * sendUnitRequest routes main-unit requests to klineHandler and every other request to
     * fenShiHandler.
     */
    MainUnitRequest klineHandler;
    SubUnitRequest fenShiHandler;
    /**
     * marketId and marketType are copied from the frame in query (its frame id and page id) and
     * become the first two arguments of sendDelayed in requestChargeTech.
     */
    int marketId;
    int marketType;
    /**
     * Maps page id to an inner map. filterTechSet reads the inner key 1 as the tech list of sub
     * units. query replaces the whole map.
     */
    public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> techConfigMap;
    /**
     * Null until query stores it, and findCurveObj iterates it without a null check.
     */
    public List<MarketGroup> marketConfigs;
    public CurveDataStore2 requestManager;
    /**
     * pushCurveData, pushCurveResult, transformWebTechData and dispatchFenShiData call it without
     * a null check, so setDataListener must be called before any data arrives.
     */
    public CurveTaskListener dataListener;

    /**
     * These static methods let other classes in the package reach the methods below; each
     * one only forwards its arguments.
     */
    static int parseResponseCode(CurveDataManager manager, DataReceiver receiver) {
        return manager.parseResponseCode(receiver);
    }

    static void requestCurveData(CurveDataManager manager, StuffCurveStruct struct, CopyOnWriteArrayList requests) {
        manager.requestCurveData(struct, requests);
    }

    static void dispatchCurveData(CurveDataManager manager, StuffCurveStruct struct, boolean isPush, CurveRequest request) {
        manager.dispatchCurveData(struct, isPush, request);
    }

    static void requestKlineIfNeeded(CurveDataManager manager, CurveRequest request, int type) {
        manager.requestKlineIfNeeded(request, type);
    }

    static void updateCurveCache(CurveDataManager manager, CurveData netData, CurveRequest request) {
        manager.updateCurveCache(netData, request);
    }

    static void sendRealData(CurveDataManager manager, QuoteBase data, CurveRequest request) {
        manager.sendRealData(data, request);
    }

    static void handleJituUpdate(CurveDataManager manager, HashMap signals, int signalType, boolean isPush, CurveRequest request) {
        manager.handleJituUpdate(signals, signalType, isPush, request);
    }

    static void handleJituJson(CurveDataManager manager, JSONObject object, String key, int type) {
        manager.handleJituJson(object, key, type);
    }

    static boolean isChargeTechRequest(CurveDataManager manager, CurveRequest request) {
        return manager.isChargeTechRequest(request);
    }

    static boolean requestChargeTech(CurveDataManager manager, CurveRequest request, int techType, DataReceiver receiver) {
        return manager.requestChargeTech(request, techType, receiver);
    }

    static void mergeRealtimeData(CurveDataManager manager, StuffCurveStruct struct, boolean isPush, CurveRequest request) {
        manager.mergeRealtimeData(struct, isPush, request);
    }

    static void subscribeTech(CurveDataManager manager, CurveRequest request, int techType) {
        manager.subscribeTech(request, techType);
    }

    static int classifyTech(CurveDataManager manager, int techId) {
        return manager.classifyTech(techId);
    }

    /**
     * Each helper gets this manager, so their callbacks come back into the package-level methods
     * above.
     */
    public CurveDataManager() {
        this.klineHandler = new MainUnitRequest(this);
        this.fenShiHandler = new SubUnitRequest(this);
        this.dataStore = new JiTuRequest(this);
        this.supportedStockPrefixes = new String[]{"TJAG00", "TJAL00", "TJCU00"};
        this.defaultKlineCount = 10;
        this.techConfigMap = new HashMap();
        this.marketConfigs = null;
        this.stateTracker = new CurveModel();
        this.requestManager = new CurveDataStore2(this);
        this.stockCode = null;
        this.mainRequest = null;
        this.jituSignals = null;
        this.netCallback = new CacheReadCallback(this);
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that is not alive, and DataHandler needs a real looper.
        this.handlerThread = new HandlerThread("handler_thread");
        this.handlerThread.start();
        this.handler = new DataHandler(this, this.handlerThread.getLooper());
    }

    /**
     * The two bit tests are checked in order. Example: if lacksBit1 is true the result is 0
     * without testing hasBit1. If neither holds, -1 comes back.
     */
    int classifyTech(int techId) {
        int type = -1;
        if (CurveResources.lacksBit1(techId)) {
            type = 0;
        } else if (CurveResources.hasBit1(techId)) {
            type = 1;
        }

        return type;
    }

    /**
     * Returns the instance id registered for the receiver. If the lookup throws RequestException,
     * the trace is printed and -1 is returned, and callers send that -1 as the reply id.
     */
    int parseResponseCode(DataReceiver receiver) {
        int instanceId = -1;

        try {
            instanceId = InstanceRegistry.getInstanceId(receiver);
        } catch (RequestException e) {
            e.printStackTrace();
        }

        return instanceId;
    }

    /**
     * The plain packet path: no web items, no net data, and source 1, so the web-analysis branch
     * in processCurveResponse is never taken.
     */
    private CurveConfig processCurveData(StuffCurveStruct struct, CurveRequest request) {
        return this.processCurveResponse(struct, null, null, null, request, 1);
    }

    /**
     * Returns null unless the request, its model and the packet are all non-null. Net data is
     * still stored in the model when only the packet is missing. Source 2 comes only from
     * transformWebTechData and selects the web-item branch for analysis techs.
     */
    private CurveConfig processCurveResponse(StuffCurveStruct struct, ArrayList<String> itemDates, ArrayList<String> itemTypes, CurveData netData, CurveRequest request, int source) {
        CurveConfig result = null;
        if (request != null) {
            CurveRequest2 model = request.getModel();
            if (model != null) {
                // Stored under the requestManager's tech id so that later calls without net data
                // (for example a fresh packet) can fetch it again at the net-data lookup below.
                if (netData != null) {
                    int netTechId = this.requestManager.getTechId(request);
                    model.putNetData(netTechId, netData);
                    Logger.debug("curvedata", "netTech_httpData:Techid=" + netTechId + "set");
                }

                if (struct != null) {
                    List<CurveView> views = model.getViews();
                    StuffCurveStruct cachedStruct = model.getCachedStruct();
                    CurveCallback oldCurveObj = model.getCurveObj();
                    int techId = model.getTechId();
                    // A packet carrying data item 33282 that is not flagged as a supplement is
                    // layered onto the curve instead of replacing its base data.
                    if (struct.hasDataItem(33282) && !struct.isSupplement()) {
                        // With an existing curve, only techs for which needsSubscription holds get
                        // a rebuilt curve: state is copied, the cached struct is reloaded, then
                        // the packet is merged as a supplement. For other techs the model keeps
                        // its old curve unchanged.
                        if (oldCurveObj != null) {
                            if (this.needsSubscription(techId)) {
                                CurveCallback curveObj = new CurveCallback(techId, this.stateTracker);
                                CurveCallback.copyState(oldCurveObj, curveObj);
                                curveObj.setMarketCode(request.marketId);
                                if (cachedStruct != null) {
                                    curveObj.loadData(cachedStruct, views);
                                }

                                curveObj.mergeSupplement(struct, views);
                                model.setCurveObj(curveObj);
                            }
                        } else {
                            CurveCallback curveObj = new CurveCallback(techId, this.stateTracker);
                            curveObj.setMarketCode(request.marketId);
                            curveObj.setSupplementStruct(struct);
                            model.setCurveObj(curveObj);
                            this.updateSubscribeFlag(curveObj, techId);
                        }
                    } else {
                        // Checked before the rebuild. When it is true, the new curve's supplement
                        // struct is merged again after the base data and net data are applied, but
                        // only for subscription techs.
                        boolean hadSupplement = oldCurveObj != null && oldCurveObj.getSupplementStruct() != null
                                && oldCurveObj.getSupplementStruct().hasDataItem(33282);
                        CurveCallback curveObj = new CurveCallback(techId, this.stateTracker);
                        curveObj.setMarketCode(request.marketId);
                        if (oldCurveObj != null) {
                            CurveCallback.copyState(oldCurveObj, curveObj);
                        }

                        // Picks the shared tracker mode: analysis techs on the web path get mode 1
                        // plus the web items, tech 7135 gets mode 2, and data type 1 gets mode 0.
                        // In any other case the mode stays as earlier calls left it.
                        if (this.isAnalysisTech(techId) && source == 2) {
                            this.stateTracker.setMode(1);
                            curveObj.setWebItems(itemDates, itemTypes);
                            curveObj.setFromWeb(true);
                        } else if (techId == 7135) {
                            this.stateTracker.setMode(2);
                        } else if (request.getDataType() == 1) {
                            this.stateTracker.setMode(0);
                        }

                        // Carries the model's cached struct into the new curve, so the prepend and
                        // realtime paths can find it through the curve later.
                        curveObj.setCachedStruct(model.getCachedStruct());
                        this.updateSubscribeFlag(curveObj, techId);
                        model.setCurveObj(curveObj);
                        curveObj.setExtraParams(request.getExtraParams());
                        curveObj.loadData(struct, views);
                        // Net data already stored in the model wins over the argument. The
                        // argument is used only when nothing is stored, and it may be null, in
                        // which case mergeCurveData skips applyNetData.
                        int netTechId = this.requestManager.getTechId(request);
                        CurveData techData;
                        if (model.getNetData(netTechId) != null) {
                            techData = model.getNetData(netTechId);
                            Logger.debug("curvedata", "netTech_httpData:Techid=" + netTechId + "  get");
                            if (oldCurveObj != null && oldCurveObj.getBaseStruct() != null) {
                                Logger.debug("curvedata", "oldCurveObj.getBaseFile()!=null");
                            }
                        } else {
                            techData = netData;
                        }

                        this.mergeCurveData(curveObj, views, model, techData, request);
                        if (hadSupplement) {
                            StuffCurveStruct supplementStruct = curveObj.getSupplementStruct();
                            if (this.needsSubscription(techId)) {
                                curveObj.mergeSupplement(supplementStruct, views);
                            }
                        }
                    }

                    // A result is built on every packet path, including the supplement case where
                    // the curve object was left unchanged.
                    result = this.buildCurveResult(model, request.getDataType());
                    // Reapplies the stored JiTu marks to the main request's curve, which may
                    // belong to a different request than the one just processed.
                    if (this.mainRequest != null && this.jituSignals != null) {
                        this.applyJituSignals(this.mainRequest, this.jituSignals);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Copies the model's series and layout fields into a new CurveConfig. Data types 3 and 4 give
     * an invisible result and all others a visible one. The result is stored on the model so
     * dispatchFenShiData and updateCurveCache can reach it through getResult.
     */
    private CurveConfig buildCurveResult(CurveRequest2 model, int dataType) {
        CurveConfig result;
        if (model == null) {
            result = null;
        } else {
            result = new CurveConfig();
            result.setDataSource(model.getCurveObj());
            result.setCurveGroup(model.getIndicatorSeries());
            result.setPrimaryParams(model.getPriceSeries());
            result.setSecondaryParams(model.getAuxSeries());
            result.setTertiaryParams(model.getExtraSeries());
            result.setStyleConfig(model.getSeriesSet());
            result.setDataId(model.getTechId());
            result.setLineType(model.getSpan());
            result.setLineWidth(model.getTimeType());
            result.setScale(model.getTimeUnit());
            result.setAnchor(model.getRangeEnd());
            result.setOffsetIndex(model.getOffset());
            result.setTitle(model.getTitle());
            result.setKey(model.getListener());
            if (dataType != 3 && dataType != 4) {
                result.setVisible(true);
            } else {
                result.setVisible(false);
            }

            model.setResult(result);
        }

        return result;
    }

    /**
     * findCurveObj returns only a model whose group the user is permitted for, and it has already
     * reset that model, so the reset here is a second one. A new model takes its count from the
     * tech's data-from value. Uses marketConfigs through findCurveObj, which is why query stores
     * the configs before calling this.
     */
    private CurveRequest2 getOrCreateCurveObj(int unitId, int pageId, CurveRequest request, CurveTech tech, int period) {
        int techId = tech.getTechId();
        CurveRequest2 model = this.findCurveObj(techId);
        if (model == null) {
            model = new CurveRequest2(techId, tech, period, true);
            model.setCount(tech.getDataFrom());
        } else {
            model.reset();
        }

        model.setUnitId(unitId);
        model.setPageId(pageId);
        // Display mode 0 is set only for the techs and exact stock codes that isSupportedTech
        // accepts; other models keep their own mode.
        if (this.isSupportedTech(techId, request)) {
            model.setDisplayMode(0);
        }

        // A child request is merged with its parent's model for the same period. If the parent
        // model is not found yet, the request is flagged as parent-not-ready and the unmerged
        // model is returned.
        if (request.hasParent()) {
            CurveRequest2 parentModel = this.findCurveObj(request.getParentStruct().getTechId());
            if (parentModel != null) {
                model = CurveDataMerger.mergeDataBlock(model, parentModel, period);
            } else {
                request.setParentReady(false);
            }
        }

        return model;
    }

    /**
     * Returns null when curveObj is null. An existing array only grows, never shrinks, and the old
     * values are kept at the front. Example: values [a, b, c] with length 5 becomes [a, b, c, 0,
     * 0]. A requested length of 2 leaves the three values untouched.
     */
    private CurveSeriesItem getOrCreateSeries(CurveCallback curveObj, int seriesId, int length) {
        CurveSeriesItem series = null;
        if (curveObj != null) {
            TechSeriesMap seriesMap = curveObj.seriesMap;
            if (seriesMap.contains(seriesId)) {
                series = seriesMap.get(seriesId);
                if (series.values == null) {
                    series.values = new double[length];
                } else {
                    double[] oldValues = series.values;
                    int oldLength = oldValues.length;
                    if (length > oldLength) {
                        double[] newValues = new double[length];
                        System.arraycopy(oldValues, 0, newValues, 0, oldLength);
                        series.values = newValues;
                    }
                }
            } else {
                series = new CurveSeriesItem(seriesId);
                series.values = new double[length];
                seriesMap.put(seriesId, series);
            }
        }

        return series;
    }

    /**
     * Expects a JiTu array whose first element names the current stock and holds, as a string, a
     * JSON array of time and signal pairs. It returns null when that array is missing or empty,
     * the code differs, or the value text fails to parse. An empty point list gives an empty map.
     * A repeated time keeps the last signal.
     */
    private HashMap<String, String> parseJituSignals(JSONObject object) {
        HashMap<String, String> signals = null;
        if (object != null) {
            JSONArray items = object.optJSONArray("JiTu");
            if (items != null && items.length() >= 1) {
                JSONObject item = items.optJSONObject(0);
                if (item != null) {
                    String code = item.optString("stockcode");
                    if (!TextUtils.isEmpty(code) && code.equals(this.stockCode)) {
                        String value = item.optString("value");
                        if (value != null) {
                            try {
                                JSONArray points = new JSONArray(value);
                                HashMap<String, String> parsed = new HashMap<>();
                                int length = points.length();

                                for (int index = 0; index < length; ++index) {
                                    JSONObject point = points.optJSONObject(index);
                                    if (point != null) {
                                        String time = point.optString("time");
                                        String signal = point.optString("signal");
                                        if (time != null && signal != null) {
                                            parsed.put(time, signal);
                                        }
                                    }
                                }

                                signals = parsed;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        return signals;
    }

    /**
     * Loading runs as a NetDataTask on the shared ThreadPool, off the calling thread. A null
     * request is ignored.
     */
    private void scheduleKlineLoad(int type, int klineCount, int pageSize, CurveRequest request) {
        if (request != null) {
            ThreadPool.getInstance().execute(new NetDataTask(this, request, type, klineCount, pageSize));
        }

    }

    /**
     * Only sub units are adjusted. Packet content is applied first and the permission filter
     * second, so for restricted techs the filter has the final say.
     */
    private void updateTechSet(StuffCurveStruct struct, RequestStruct requestStruct, StockInfo stockInfo, int requestType, Set<Integer> hiddenTechs) {
        if (!requestStruct.isMainUnit()) {
            this.updateTechSet(stockInfo, struct, requestType, hiddenTechs, requestStruct);
            this.filterTechSet(stockInfo, requestStruct, hiddenTechs);
        }

    }

    /**
     * Needs a known period (not -1) and an existing curve. A packet passing isRealtimeStruct is
     * merged with the curve's supplement struct; any other packet is merged with its base struct.
     * Nothing happens when the stored struct's period differs from the packet's. Realtime merges
     * go to the request's group and base merges go to all requests.
     */
    private void dispatchRealTimeData(StuffCurveStruct struct, CurveRequest request, int period, String techName) {
        if (request != null && period != -1 && request.getModel() != null && request.getModel().getCurveObj() != null) {
            // The realtime-packet warning is logged and the packet is dropped when the
            // requestManager rejects it for this model.
            if (!this.requestManager.isValidData(struct, request.getModel())) {
                Logger.critical("curvedata", "实时数据包异常");
            } else {
                boolean isRealtime = this.isRealtimeStruct(struct);
                StuffCurveStruct oldStruct;
                if (isRealtime) {
                    oldStruct = request.getModel().getCurveObj().getSupplementStruct();
                } else {
                    oldStruct = request.getModel().getCurveObj().getBaseStruct();
                }

                if (oldStruct != null && CurveDataMerger.getPeriod(oldStruct) == period) {
                    // For non-intraday base data the start index is rewound to the base start
                    // before merging, and after the merge the base start is recomputed and the
                    // result flagged as merged. Intraday and realtime merges skip both steps.
                    if (!isRealtime && !ScreenUtil.isIntradayPeriod(period)) {
                        oldStruct.startIndex = oldStruct.baseStartIndex;
                    }

                    StuffCurveStruct mergedStruct = CurveDataMerger.mergeStruct(struct, oldStruct, isRealtime);
                    if (!ScreenUtil.isIntradayPeriod(period) && mergedStruct != null && !isRealtime) {
                        mergedStruct.baseStartIndex = CurveDataMerger.calcStartIndex(mergedStruct, false);
                        mergedStruct.setMerged(true);
                    }

                    CopyOnWriteArrayList<CurveRequest> requests;
                    if (isRealtime) {
                        requests = this.requestManager.getRequests(request.getGroupId());
                    } else {
                        requests = this.requestManager.getAllRequests();
                    }

                    if (mergedStruct != null && requests != null && requests.size() > 0) {
                        // Pushed with isPush false and isRealtime true, so in pushCurveData type 0
                        // results become visible and smooth and are never highlighted.
                        this.pushCurveData(mergedStruct, requests, false, true);
                    }
                }
            }

        }
    }

    /**
     * Writes the packet into the stock data cache instead of fetching anything; the packet travels
     * as the RequestResult extra. The request type picks the cache key, page, group type and
     * count. Types other than 0 and 1 use no key at all. Nothing is written when the cache holder
     * is null.
     */
    private void requestTechData(StuffCurveStruct struct, StockInfo stockInfo, String period, int requestType, CurveRequest request) {
        MobileDataCache cache = MiddlewareProxy.getStockDataHolder();
        if (cache != null) {
            int pageId;
            int groupType;
            String cacheKey;
            int count;
            if (requestType == 0) {
                cacheKey = CurveDataMerger.buildCacheKey(stockInfo, period);
                pageId = 352;
                groupType = 1;
                count = 4;
            } else if (requestType == 1) {
                cacheKey = CurveDataMerger.buildStockCacheKey(stockInfo);
                pageId = 416;
                groupType = 2;
                count = 8;
            } else {
                pageId = 288;
                groupType = 1;
                cacheKey = null;
                count = 4;
            }

            RequestResult requestResult = new RequestResult();
            requestResult.setUrl(cacheKey);
            requestResult.setExtra(struct);
            cache.putCache(cacheKey, MobileDataCache.makeGroupKey(groupType, pageId, count), this.netCallback, requestResult, request);
        }

    }

    /**
     * Every request gets the same new request id. Type 0 requests may receive the cached packet
     * first and may shrink their count to an incremental fetch. The packet is handed over at most
     * once for sub units. sent becomes true once any unit request is dispatched, and only then are
     * the connection state and the JiTu command sent.
     */
    void requestCurveData(StuffCurveStruct struct, CopyOnWriteArrayList<CurveRequest> requests) {
        Logger.debug("curvedata", "requestData:reqInfoList.size=" + requests.size() + ",stuffCurveStruct=" + struct);
        MiddlewareProxy.reconnect();
        // Starts as the largest count across the requests. It is overwritten inside the loop, so a
        // later request's check against the packet's data count uses the value narrowed for an
        // earlier one.
        int klineCount = this.requestManager.maxKlineCountInCurves(requests);
        int requestId = StringUtils.nextRequestId();
        boolean structDispatched = false;
        boolean sent = false;

        for (CurveRequest request : requests) {
            request.setRequestId(requestId);
            if (request.getRequestType() == 0) {
                if (struct != null && this.requestManager.getCurveType() != 3) {
                    // Main units always receive the packet, while sub units receive it only if
                    // nothing has been handed over yet. receiveFenShiData pushes it to the whole
                    // list each time.
                    if (request.getRequestStruct().isMainUnit() || !structDispatched) {
                        this.receiveFenShiData(struct, requests, true);
                        structDispatched = true;
                    }

                    // The incremental path applies only when isQuan10Period5 holds, the model
                    // exists and the cached packet already has at least klineCount points.
                    if (this.requestManager.isQuan10Period5(request) && request.getModel() != null
                            && klineCount <= struct.getDataCount()) {
                        double[] times = struct.getData(1);
                        if (times != null && times.length > 0) {
                            // The last value of data item 1 is taken as a time. A negative elapsed
                            // count falls through to the full request below.
                            int elapsedCount = ScreenUtil.getElapsedCount((long) times[times.length - 1]);
                            if (elapsedCount >= 0) {
                                // request only the periods after the cached data, plus a small overlap
                                klineCount = elapsedCount + 5;
                                // Example: 3 elapsed periods give a needCount of 8 and, with 200
                                // cached points, a totalCount of 203. The total never ends up
                                // below needCount.
                                int totalCount = times.length + elapsedCount;
                                if (klineCount <= 0) {
                                    klineCount = StringUtils.getDefaultKlineCount();
                                }

                                if (klineCount > totalCount) {
                                    totalCount = klineCount;
                                }

                                CurveRequest2 model = request.getModel();
                                if (model != null) {
                                    // Caching the packet on the model lets mergeRealtimeData
                                    // prepend it to the short reply when the curve has no base
                                    // struct yet.
                                    model.setCachedStruct(struct);
                                }

                                request.setNeedCount(klineCount);
                                request.setTotalCount(totalCount);
                                Logger.info("curvedata", "requestData:needCount=" + klineCount + ",totalCount=" + totalCount);
                                boolean requested = this.sendUnitRequest(request);
                                if (!sent) {
                                    sent = requested;
                                }
                                // Skips the full request below, so this request is sent only once.
                                continue;
                            }
                        }
                    }
                }

                // Full request for type 0 requests that did not take the incremental path.
                boolean requested = this.sendUnitRequest(request);
                if (!sent) {
                    sent = requested;
                }
            }

            // Checked separately after the type 0 block; a request has a single type, so at most
            // one block sends it.
            if (request.getRequestType() == 1) {
                if (struct != null && !structDispatched) {
                    // dispatchFenShiData is used instead of receiveFenShiData so realtime packets
                    // go to the intraday curves.
                    this.dispatchFenShiData(struct, requests, true);
                    structDispatched = true;
                }

                boolean requested = this.sendUnitRequest(request);
                if (!sent) {
                    sent = requested;
                }
            }

            Logger.info("curvedata", "requestData:klineCount3=" + klineCount + ",needCount=" + request.getNeedCount());
        }

        if (sent) {
            MiddlewareProxy.setConnectionState(false, requestId, false);
            if (MiddlewareProxy.getUserInfo() != null) {
                // The JiTu command needs bit 19 of the user rights, a known stock code, and a type
                // 1 main request in a market that isSpecialMarketCode accepts.
                boolean hasJituRight = ScreenUtil.hasBit(MiddlewareProxy.getUserInfo().getRights(), 19);
                boolean supportsJitu = !TextUtils.isEmpty(this.stockCode) && this.mainRequest != null
                        && this.isSpecialMarketCode(this.mainRequest.marketId);

                if (hasJituRight && supportsJitu && this.mainRequest != null && this.mainRequest.getRequestType() == 1) {
                    // Fields are separated by CRLF, and marketcode is appended only when the main
                    // request has a market id.
                    String baseText = "key=JiTu\r\nstockcode=" + this.stockCode;
                    String requestText = baseText;
                    if (!TextUtils.isEmpty(this.mainRequest.marketId)) {
                        requestText = baseText + "\r\nmarketcode=" + this.mainRequest.marketId;
                    }

                    // The reply is routed by the dataStore's registered instance id, which is -1
                    // if that lookup failed.
                    MiddlewareProxy.sendCommand(6001, 1002, this.parseResponseCode(this.dataStore), CommunicationService.TYPE_CURVE, requestText);
                }
            }
        }

    }

    /**
     * Invalid or null input is ignored. A packet that is ready and supported for the stock is
     * first written to the cache, then dispatched to every request in the same group.
     */
    void dispatchCurveData(StuffCurveStruct struct, boolean isPush, CurveRequest request) {
        if (struct != null && request != null && this.requestManager.isValidForRequest(struct, request)) {
            if (CurveDataMerger.isCurveReady(struct) && CurveDataMerger.isCurveSupported(struct, request.getStockInfo())) {
                this.requestTechData(struct, request.getStockInfo(), "" + request.getPeriod(), request.getRequestType(), request);
            }

            this.dispatchFenShiData(struct, this.requestManager.getRequests(request.getGroupId()), isPush);
        }

    }

    /**
     * Only type 0 requests load more data. A need count of zero or less falls back to the default
     * count, and the load runs asynchronously with the standard page size.
     */
    void requestKlineIfNeeded(CurveRequest request, int type) {
        if (request.getRequestType() == 0) {
            int needCount = request.getNeedCount();
            if (needCount <= 0) {
                needCount = StringUtils.getDefaultKlineCount();
            }

            this.scheduleKlineLoad(type, needCount, StringUtils.getPageSize(), request);
        }

    }

    /**
     * Writes marks into series 33007, sized to the time series (1) of the curve. Keys that fail to
     * parse are skipped with a printed trace.
     */
    private void applyJituSignals(CurveRequest request, HashMap<String, String> signals) {
        if (request != null && signals != null) {
            CurveRequest2 model = request.getModel();
            if (model != null) {
                CurveCallback curveObj = model.getCurveObj();
                if (curveObj != null) {
                    CurveSeriesItem timeSeries = curveObj.getSeries(1);
                    if (timeSeries != null) {
                        double[] times = timeSeries.values;
                        double[] marks = this.getOrCreateSeries(curveObj, 33007, times.length).values;

                        // Example: key "570" becomes 9 * 100 + 30 = 930, which is compared with
                        // the values of the time series.
                        for (String key : signals.keySet()) {
                            try {
                                int minutes = Integer.parseInt(key);
                                // minutes of the day as HHMM
                                double time = (double) (minutes / 60 * 100 + minutes % 60);

                                // The scan stops at the first time greater than the target, which
                                // relies on the times being ascending. A signal whose time is
                                // absent writes nothing.
                                for (int index = 0; index < times.length; ++index) {
                                    int compare = Double.compare(times[index], time);
                                    if (compare == 0) {
                                        // Ji is stored as 5, Tu as 6, and any other text as 0.
                                        marks[index] = "Ji".equals(signals.get(key)) ? 5.0D : ("Tu".equals(signals.get(key)) ? 6.0D : 0.0D);
                                        break;
                                    }

                                    if (compare > 0) {
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Posts the net data to the handler thread as message type 5. Nothing is posted when the
     * handler has been cleared or the data is null.
     */
    private void sendCurveMessage(CurveData netData, CurveRequest request) {
        if (this.handler != null && netData != null) {
            Message message = this.handler.obtainMessage();
            DataMessage netMessage = new DataMessage(this);
            netMessage.request = request;
            netMessage.msgType = 5;
            CurveNetModel netModel = new CurveNetModel();
            netModel.curveData = netData;
            netMessage.techData = netModel;
            message.obj = netMessage;
            message.sendToTarget();
        }

    }

    /**
     * Without a filter, every curve is disabled. With a filter, a curve is disabled only when its
     * tech is both not permitted and restricted; for example, a tech that is not permitted but not
     * restricted stays enabled.
     */
    private void updateSubscribeFlag(CurveCallback curveObj, int techId) {
        boolean enabled = true;
        if (this.techFilter != null) {
            if (!this.techFilter.isPermitted(techId) && this.techFilter.isRestricted(techId)) {
                enabled = false;
            }
        } else {
            enabled = false;
        }

        curveObj.setTechEnabled(enabled);
    }

    /**
     * Views are bound only for type 0 sub units. Net values are applied only when net data exists,
     * and the curve is then stored on the model again.
     */
    private void mergeCurveData(CurveCallback curveObj, List<CurveView> views, CurveRequest2 model, CurveData techData, CurveRequest request) {
        if (request.getRequestType() == 0 && !request.getRequestStruct().isMainUnit()) {
            curveObj.bindViews(views);
        }

        if (techData != null) {
            curveObj.applyNetData(views, techData.getValues());
        }

        model.setCurveObj(curveObj);
    }

    /**
     * Null or realtime packets leave the set as it is. pushCurveData passes a new empty set, so a
     * remove here only undoes an add made earlier in the same call.
     */
    private void updateTechSet(StockInfo stockInfo, StuffCurveStruct struct, int requestType, Set<Integer> hiddenTechs, RequestStruct requestStruct) {
        if (struct != null && !struct.isRealtime()) {
            // The tech mapped from data item 33541 and the request type is hidden when the packet
            // carries that item, together with 7005 for 7003 and 7108 for 7102.
            int techId = CurveDataMerger.mapCurveKey(33541, requestType);
            if (struct.hasDataItem(33541)) {
                if (techId == 7003) {
                    hiddenTechs.add(7005);
                }

                hiddenTechs.add(techId);
                if (techId == 7102) {
                    hiddenTechs.add(7108);
                }
            } else {
                if (techId == 7003) {
                    hiddenTechs.remove(7005);
                }

                hiddenTechs.remove(techId);
            }

            String market = null;
            if (stockInfo != null) {
                market = stockInfo.marketId;
            }

            // For type 1, tech 7033 stays visible only for main-board stock codes and tech 7006
            // only for markets that isSpecialMarketCode accepts. Market 217 also hides the mapped
            // tech.
            if (requestType == 1) {
                if (stockInfo != null && this.isMainBoardStock(stockInfo.stockCode)) {
                    hiddenTechs.remove(7033);
                } else {
                    hiddenTechs.add(7033);
                }

                if (this.isSpecialMarketCode(market)) {
                    hiddenTechs.remove(7006);
                } else {
                    hiddenTechs.add(7006);
                }

                if (market != null && !"".equals(market) && market.equals("217")) {
                    if (techId == 7003) {
                        hiddenTechs.add(7005);
                    }

                    hiddenTechs.add(techId);
                }
            } else if (market != null && market.equals(String.valueOf(217))) {
                hiddenTechs.add(7108);
            }
        }

    }

    /**
     * Skips filtering when the stock code is empty or the market id is not numeric. The page must
     * have an entry in techConfigMap, because the inner get is called on it directly.
     */
    private void filterTechSet(StockInfo stockInfo, RequestStruct requestStruct, Set<Integer> hiddenTechs) {
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.stockCode)) {
            String market = stockInfo.marketId;

            int marketValue;
            try {
                marketValue = Integer.parseInt(market);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

            int[] allowedTechs = null;
            if (this.techFilter != null) {
                allowedTechs = this.techFilter.getAllowedTechs(stockInfo.stockCode, marketValue);
            }

            // With no allowed list, every restricted tech in the page list is hidden.
            boolean noFilter = allowedTechs == null;

            if (!requestStruct.isMainUnit()) {
                ArrayList<Integer> techIds = this.techConfigMap.get(requestStruct.getPageId()).get(1);
                if (techIds == null) {
                    Logger.warn("curvedata", "subUnit techlist is null when doTechFilter2()");
                } else {
                    // Restriction is tested with the TechFilter singleton, while the allowed list
                    // comes from the filter stored by query. Example: with A allowed and both A
                    // and B restricted, A is shown and B hidden. Unrestricted techs are left as
                    // they are.
                    for (int index = 0; index < techIds.size(); ++index) {
                        int techId = techIds.get(index).intValue();
                        if (TechFilter.getInstance().isRestricted(techId)) {
                            if (!noFilter && this.techFilter.isAllowed(allowedTechs, techId)) {
                                hiddenTechs.remove(techId);
                            } else {
                                hiddenTechs.add(techId);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The cast assumes the data is a StuffCurveStruct. It is posted as message type 0 so it is
     * processed on the handler thread. A null request only logs an error.
     */
    void sendRealData(QuoteBase data, CurveRequest request) {
        if (request == null) {
            Logger.error("curvedata", "revceiveData::requestInfo == null");
        } else {
            if (this.handler != null) {
                Message message = this.handler.obtainMessage();
                DataMessage netMessage = new DataMessage(this);
                netMessage.request = request;
                netMessage.msgType = 0;
                netMessage.curveStruct = (StuffCurveStruct) data;
                message.obj = netMessage;
                message.sendToTarget();
            }

        }
    }

    /**
     * Only signal type 1 is handled: the map replaces the stored signals, and the curve's base
     * struct is dispatched again so the rebuild in processCurveResponse reapplies the marks. An
     * empty map is ignored and the older signals stay.
     */
    void handleJituUpdate(HashMap<String, String> signals, int signalType, boolean isPush, CurveRequest request) {
        if (signals != null && request != null && !signals.isEmpty()) {
            switch (signalType) {
                case 1: {
                    this.jituSignals = signals;
                    CurveRequest2 model = request.getModel();
                    if (model != null) {
                        CurveCallback curveObj = model.getCurveObj();
                        if (curveObj != null) {
                            StuffCurveStruct baseStruct = curveObj.getBaseStruct();
                            if (baseStruct != null) {
                                this.dispatchCurveData(baseStruct, isPush, request);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }

        }
    }

    /**
     * The cache read matching requestTechData, but the results are delivered to netCallback
     * together with the whole request list. For types other than 0 and 1 it reads with a null key
     * and page 0, unlike the write path.
     */
    private void requestTechBatch(CopyOnWriteArrayList<CurveRequest> requests, StockInfo stockInfo, int period, int requestType) {
        int groupType = 1;
        MobileDataCache cache = MiddlewareProxy.getStockDataHolder();
        String cacheKey = null;
        if (cache != null) {
            int pageId = 0;
            int count = 4;
            if (requestType == 0) {
                pageId = 352;
                cacheKey = CurveDataMerger.buildCacheKey(stockInfo, "" + period);
            } else if (requestType == 1) {
                cacheKey = CurveDataMerger.buildStockCacheKey(stockInfo);
                pageId = 416;
                count = 8;
                groupType = 2;
            }

            cache.getCache(cacheKey, MobileDataCache.makeGroupKey(groupType, pageId, count), this.netCallback, requests);
        }

    }

    /**
     * An empty array makes items.get(0) throw JSONException, which is caught together with the
     * other parse failures below. The value must be JSON object text.
     */
    void handleJituJson(JSONObject object, String key, int type) {
        try {
            JSONArray items = object.optJSONArray(key);
            JSONObject item = null;
            if (items != null && items.get(0) != null) {
                item = items.getJSONObject(0);
            }

            if (item != null) {
                String code = item.optString("stockcode");
                if (!TextUtils.isEmpty(code) && code.equals(this.stockCode) && item.has("value")) {
                    String value = item.optString("value");
                    if (!TextUtils.isEmpty(value)) {
                        JSONObject valueObject = new JSONObject(value);
                        if (valueObject != null && key.indexOf("_") != -1) {
                            // key format: tech_<techId>_<period>
                            String[] parts = key.split("_");
                            if (parts != null && parts.length == 3) {
                                String techText = parts[1];
                                String periodText = parts[2];
                                if (ScreenUtil.isNumeric(techText) && ScreenUtil.isNumeric(periodText)) {
                                    int techId = Integer.parseInt(techText);
                                    int period = Integer.parseInt(periodText);
                                    // Example: key "tech_1000_5" gives tech 1000 and period 5,
                                    // matching the topic that subscribeTech builds. The reply is
                                    // posted only when both a matching request and parsed data
                                    // exist.
                                    CurveData netData = CurveDataMerger.parseCurveJson(valueObject, techId);
                                    CurveRequest request = this.requestManager.findRequest(techId, period, code, type);
                                    if (request != null && netData != null) {
                                        this.sendCurveMessage(netData, request);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only techs 7001, 7002 and 7101 can qualify, and only for stock codes equal to one of the
     * configured entries.
     */
    private boolean isSupportedTech(int techId, CurveRequest request) {
        boolean supported = false;
        if ((techId == 7001 || techId == 7002 || techId == 7101) && request != null) {
            String code = request.getStockCode();
            for (int index = 0; index < this.supportedStockPrefixes.length; index++) {
                if (this.supportedStockPrefixes[index].equals(code)) {
                    return true;
                }
            }

            return supported;
        }
        return supported;
    }

    /**
     * Stricter than struct.isRealtime alone: data items 33282 and 1 must also be present. That is
     * why a realtime packet missing either item is merged with the base struct in
     * dispatchRealTimeData.
     */
    private boolean isRealtimeStruct(StuffCurveStruct struct) {
        return struct != null && struct.isRealtime() && struct.hasDataItem(33282) && struct.hasDataItem(1);
    }

    /**
     * Returns false without sending when the tech has neither key nor params, or when the request
     * type is not 0 or 1. The market comes from the marketid param first, then request.marketId,
     * and is sent only if isValidMarket accepts it. klinecount is written with a leading minus;
     * for example, needCount 120 gives klinecount=-120.
     */
    boolean requestChargeTech(CurveRequest request, int techType, DataReceiver receiver) {
        String techText = CurveDataMerger.getTechKey(techType) + CurveDataMerger.getTechParams(techType);
        boolean sent;
        // An empty combined text means the tech has nothing to request.
        if (techText.equals("")) {
            sent = false;
        } else {
            HashMap<String, String> params = request.getRequestStruct().getParams();
            String market = null;
            if (params != null && params.containsKey("marketid")) {
                market = params.get("marketid");
            }

            if (TextUtils.isEmpty(market)) {
                market = request.marketId;
            }

            String requestText;
            if (request.getRequestType() == 0) {
                int klineCount = request.getNeedCount();
                if (klineCount <= 0) {
                    klineCount = StringUtils.getDefaultKlineCount();
                }

                requestText = "\r\nstockcode=" + request.getStockCode() + "\r\nklinecount=-" + klineCount + "\r\n" + techText + "\r\nklineperiod=" + request.getPeriod() + "\r\nnopush=0";
                Logger.debug("curvedata", "U2_____klineCount =" + klineCount + " code =" + request.getStockCode() + " period=" + request.getPeriod());
            } else {
                if (request.getRequestType() != 1) {
                    return false;
                }

                requestText = "\r\nstockcode=" + request.getStockCode() + "\r\n" + techText;
            }

            // When the market fails isValidMarket, the text is sent without a marketcode line.
            if (ScreenUtil.isValidMarket(market)) {
                requestText = requestText + "\r\nmarketcode=" + market;
            }

            Logger.debug("curvedata", "CurveSubUintRequest_requestChargeTech:requestText =" + requestText);
            // Uses the frame ids stored by query and routes the reply by the receiver's instance
            // id, which is -1 if that lookup failed.
            MiddlewareProxy.sendDelayed(this.marketId, this.marketType, this.parseResponseCode(receiver), requestText);
            sent = true;
        }

        return sent;
    }

    /**
     * Looks up the request's tech id, as the requestManager computes it, in the hidden set.
     */
    private boolean containsTech(Set<Integer> hiddenTechs, CurveRequest request) {
        return hiddenTechs.contains(this.requestManager.getTechId(request));
    }

    /**
     * Requires marketConfigs, which query sets. Groups are scanned in list order, and the first
     * group that holds techId and where the user sid has any of its permission bits wins. A group
     * with the model but no matching bit, or with an empty bit list, is skipped. The returned
     * model is reset.
     */
    private CurveRequest2 findCurveObj(int techId) {
        for (MarketGroup group : this.marketConfigs) {
            CurveRequest2 model = group.getCurveMap().get(techId);
            if (model != null) {
                int[] permissionBits = group.getPermissionBits();
                // The sid is read again for each group that contains the model.
                String sid = MiddlewareProxy.getUserSid();
                boolean permitted = false;
                for (int bit : permissionBits) {
                    if (ScreenUtil.hasBit(sid, bit)) {
                        permitted = true;
                        break;
                    }
                }

                if (permitted) {
                    model.reset();
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * Marks the packet complete only when items 33282, 1, 13 and 10 are all present. Otherwise the
     * flag is left as it was, not cleared.
     */
    private void finalizeStruct(StuffCurveStruct struct) {
        if (struct != null && struct.hasDataItem(33282) && struct.hasDataItem(1) && struct.hasDataItem(13) && struct.hasDataItem(10)) {
            struct.setComplete(true);
        }

    }

    /**
     * Clearing the subscriptions empties the static map, which also affects other instances. Once
     * the thread has quit and the handler is null, later messages are dropped. stockCode and
     * jituSignals keep their values.
     */
    public void removeData() {
        Logger.info("curvedata", "curvedata_removeData");
        this.requestManager.clearCurves();
        this.clearSubscriptions();
        if (this.handlerThread != null) {
            this.handlerThread.quit();
        }

        this.handler = null;
        this.mainRequest = null;
    }

    /**
     * Removal goes through the iterator so the map can shrink while it is being iterated. A key
     * whose subscriber is null stays in the map.
     */
    final void clearSubscriptions() {
        if (subscriptions != null) {
            Iterator<Integer> iterator = subscriptions.keySet().iterator();

            while (iterator.hasNext()) {
                int techType = iterator.next().intValue();
                TechOrderSubscriber subscriber = subscriptions.get(techType);
                if (subscriber != null) {
                    subscriber.unsubscribe();
                    InstanceRegistry.release(subscriber);
                    iterator.remove();
                }
            }
        }

    }

    /**
     * First, every type 0 model across all requests caches a cacheable packet. Then each request
     * in the list gets its hidden-tech set and is skipped if its own tech is hidden. Results for
     * valid packets are collected and sent in one batch, even when that batch is empty.
     */
    public void pushCurveData(StuffCurveStruct struct, CopyOnWriteArrayList<CurveRequest> requests, boolean isPush, boolean isRealtime) {
        for (CurveRequest request : this.requestManager.getAllRequests()) {
            CurveRequest2 model = request.getModel();
            if (model != null && request.getRequestType() == 0 && struct.isCacheable()) {
                model.setCachedStruct(struct);
            }
        }

        ArrayList<Integer> unitIds = new ArrayList<>();
        ArrayList<CurveConfig> results = new ArrayList<>();

        for (CurveRequest request : requests) {
            Set<Integer> hiddenTechs = new HashSet<>(5);
            this.updateTechSet(struct, request.getRequestStruct(), request.getStockInfo(), request.getRequestType(), hiddenTechs);
            int unitId = request.getRequestStruct().getUnitId();
            // The listener hears about hidden techs only when the set is non-empty and the
            // requestManager has not flagged the request.
            if (hiddenTechs.size() > 0 && !this.requestManager.isRequestFlagged(request)) {
                this.dataListener.onKeysUpdated(unitId, hiddenTechs);
                if (this.containsTech(hiddenTechs, request)) {
                    continue;
                }
            }

            CurveRequest2 model = request.getModel();
            if (model != null && this.requestManager.isValidData(struct, model)) {
                CurveConfig result = this.processCurveData(struct, request);
                if (result != null) {
                    if (request.getRequestType() == 0 && isRealtime) {
                        result.setVisible(isRealtime);
                        result.setSmooth(isRealtime);
                    }

                    // Example: needing 300 extra candles with 120 received, on a reply that is
                    // neither pushed nor realtime, highlights the result.
                    if (request.getRequestType() == 0 && request.getNeedPlusKlineCount() > request.getReceivedKlineCount() && !isPush && !isRealtime) {
                        result.setHighlight(true);
                    }

                    Logger.debug("kilne_data", "requestInfo.getneedPlusKlineCount() = " + request.getNeedPlusKlineCount() + "requestInfo" + ".getReceivedKlineCount() = " + request.getReceivedKlineCount());
                    unitIds.add(Integer.valueOf(unitId));
                    results.add(result);
                }
            }
        }

        this.dataListener.onBatchUpdated(unitIds, results);
    }

    public void setDataListener(CurveTaskListener listener) {
        this.dataListener = listener;
    }

    /**
     * Always marked as non-realtime, so type 0 results are not forced visible or smooth.
     */
    public void receiveFenShiData(QuoteBase data, CopyOnWriteArrayList<CurveRequest> requests, boolean isPush) {
        this.pushCurveData((StuffCurveStruct) data, requests, isPush, false);
    }

    /**
     * Adds the result at most once, and only if the group holds a request with the same unit id. A
     * null result, or no match, sends the listener empty lists.
     */
    public void pushCurveResult(CurveConfig result, CurveRequest request) {
        CopyOnWriteArrayList<CurveRequest> requests = this.requestManager.getRequests(request.groupId);
        ArrayList<Integer> unitIds = new ArrayList<>();
        ArrayList<CurveConfig> results = new ArrayList<>();

        for (CurveRequest other : requests) {
            if (other.getRequestStruct().getUnitId() != request.getRequestStruct().getUnitId()) {
                continue;
            }

            int unitId = request.getRequestStruct().getUnitId();
            if (result != null) {
                unitIds.add(Integer.valueOf(unitId));
                results.add(result);
                break;
            }
        }

        this.dataListener.onBatchUpdated(unitIds, results);
    }

    /**
     * Source 2 makes analysis techs use the web items. Each matching iteration reprocesses the
     * request argument from its cached packet, and the loop stops at the first non-null result.
     */
    public void transformWebTechData(CurveRequest request, ArrayList<String> itemDates, ArrayList<String> itemTypes) {
        CopyOnWriteArrayList<CurveRequest> requests = this.requestManager.getRequests(request.groupId);
        ArrayList<Integer> unitIds = new ArrayList<>();
        ArrayList<CurveConfig> results = new ArrayList<>();
        Logger.info("curvedata", new StringBuilder().append("transformWebTechData Itemdate:")
                .append(itemDates != null ? (Object) Integer.valueOf(itemDates.size()) : "null").append(" ItemType:")
                .append(itemTypes != null ? (Object) Integer.valueOf(itemTypes.size()) : "null").toString());

        for (CurveRequest other : requests) {
            if (other.getRequestStruct().getUnitId() != request.getRequestStruct().getUnitId()) {
                continue;
            }

            Logger.debug("curvedata", "requestMacdCloudAndWorkTask=" + request.getRequestStruct().getTechId());
            int unitId = request.getRequestStruct().getUnitId();
            CurveConfig result = this.processCurveResponse(request.getModel().getCachedStruct(), itemDates, itemTypes, null, request, 2);
            if (result != null) {
                unitIds.add(Integer.valueOf(unitId));
                results.add(result);
                break;
            }
        }

        this.dataListener.onBatchUpdated(unitIds, results);
    }

    /**
     * A reply with no data only logs an error. A count of zero sets a failure notice on net-tech
     * sub units, or marks a net-tech parent not ready. Data clears that notice or marks the parent
     * ready. Response info then replaces the notice at level 0. Only net-tech requests, or
     * children of a net-tech parent, are rebuilt and pushed.
     */
    public void onNetDataReceived(CurveNetModel netModel, CurveRequest request, int techType) {
        if (netModel.getNetData() == null) {
            Logger.error("curvedata", "mCurveNetModel.DataValues()== null");
        } else {
            if (netModel.getReceivedCount() == 0) {
                if (CurveDataMerger.isNetTechRequest(request) && !request.getRequestStruct().isMainUnit()) {
                    request.getModel().setNotice(new CurveKey(2, "指标数据请求失败!"));
                } else if (request.getParentStruct() != null && CurveDataMerger.isNetTechStruct(request.getParentStruct())) {
                    request.setParentReady(false);
                }
            } else if (CurveDataMerger.isNetTechRequest(request) && !request.getRequestStruct().isMainUnit()) {
                request.getModel().setNotice((CurveKey) null);
            } else if (request.getParentStruct() != null && CurveDataMerger.isNetTechStruct(request.getParentStruct())) {
                request.setParentReady(true);
            }

            Logger.debug("curvedata", "_____requestNetData:out_techType = " + techType + "receivedTotalKlineCount=" + netModel.getReceivedCount());
            if (netModel != null && netModel.getResponseInfo() != null) {
                request.getModel().setNotice(new CurveKey(0, netModel.getResponseInfo()));
            }

            RequestStruct parentStruct = request.getParentStruct();
            if (CurveDataMerger.isNetTechRequest(request) || CurveDataMerger.isNetTechStruct(parentStruct)) {
                Logger.debug("curvedata", "requestNetData_techId=" + request.getRequestStruct().getTechId());
                CurveConfig result = this.processCurveResponse(request.getModel().getCachedStruct(), null, null, netModel.getNetData(), request, 1);
                this.pushCurveResult(result, request);
            }

        }
    }

    /**
     * Realtime packets are appended to every type 1 request across all groups whose model is not
     * data-from 5 and already has a result with a curve. An invalid packet skips only that
     * request. Other packets are marked complete when possible and pushed to the given list.
     */
    public void dispatchFenShiData(QuoteBase data, CopyOnWriteArrayList<CurveRequest> requests, boolean isPush) {
        StuffCurveStruct struct = (StuffCurveStruct) data;
        if (struct.isRealtime()) {
            ArrayList<Integer> unitIds = new ArrayList<>();
            ArrayList<CurveConfig> results = new ArrayList<>();
            CopyOnWriteArrayList<CurveRequest> allRequests = this.requestManager.getAllRequests();
            Logger.debug("curvedata", "curvedata_dispatchFenShiRealData_Real data com_reqlist:Size = " + allRequests.size());

            for (CurveRequest request : allRequests) {
                if (request.getRequestType() == 1) {
                    CurveRequest2 model = request.getModel();
                    if (model != null && model.getDataFrom() != 5) {
                        CurveConfig result = model.getResult();
                        if (result != null) {
                            CurveCallback curveObj = result.getDataSource();
                            if (curveObj != null) {
                                if (!this.requestManager.isValidData(struct, model)) {
                                    Logger.critical("curvedata", "实时数据包异常");
                                    continue;
                                }

                                // Main-unit packets are marked complete before the curve is
                                // updated, so the completeness check sees the final flag.
                                this.finalizeForRequest(struct, request);
                                curveObj.updateRealStruct(struct);
                                curveObj.appendRealData(struct, model.getViews());
                                Logger.debug("curvedata", "curvedata_dispatchFenShiRealData_appendRealData:Count = " + struct.getDataCount());
                                unitIds.add(Integer.valueOf(model.getUnitId()));
                                results.add(result);
                            }
                        }
                    }
                }
            }

            // The listener is called only when at least one curve was updated.
            if (unitIds.size() > 0) {
                this.dataListener.onBatchUpdated(unitIds, results);
            }
        } else {
            Logger.debug("curvedata", "curvedata_dispatchFenShiData():not real data");
            this.finalizeStruct(struct);
            this.pushCurveData(struct, requests, isPush, false);
        }

    }

    /**
     * Only the first request's frame is used, and it supplies the ids and tech maps for the whole
     * list. The stockcode, period and marketid params accumulate across requests, so the last one
     * present wins. The load mode of the last request that had a tech decides the final step: 1
     * reads the cache and 3 requests from the network without a packet.
     */
    public void query(ArrayList<RequestStruct> requestStructs, HashMap<Integer, CurveFrame> frames, HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> techConfigMap, List<MarketGroup> marketConfigs, int type, TechFilter techFilter) {
        CopyOnWriteArrayList<CurveRequest> requests = this.requestManager.updateRequestInfo(requestStructs, type);
        if (requests != null && requests.size() != 0) {
            Logger.debug("curvedata", "curvedataCurveDataManager_query:req.size ==" + requests.size() + "CurveDataManager_query:reqtotal.size ==" + this.requestManager.getAllRequests().size());
            CurveRequest firstRequest = requests.get(0);
            if (firstRequest != null && firstRequest.getFrameId() != -1) {
                CurveFrame frame = frames.get(firstRequest.getFrameId());
                this.marketId = frame.getFrameId();
                this.marketType = frame.getPageId();
                this.techFilter = techFilter;
                this.techConfigMap = techConfigMap;
                this.marketConfigs = marketConfigs;
                int requestType = -1;
                String code = null;
                int dataSource = -1;
                String market = null;
                // Parsed with Integer.parseInt, so the default of -1 is used until some request
                // supplies a period, and a non-numeric period throws.
                String period = "-1";

                for (CurveRequest request : requests) {
                    RequestStruct requestStruct = request.getRequestStruct();
                    int pageId = requestStruct.getPageId();
                    int unitId = requestStruct.getUnitId();
                    int techId = requestStruct.getTechId();
                    HashMap<String, String> params = requestStruct.getParams();
                    if (params.containsKey("stockcode")) {
                        code = params.get("stockcode");
                        this.stockCode = code;
                    }

                    if (params.containsKey("period")) {
                        period = params.get("period");
                    }

                    if (params.containsKey("marketid")) {
                        market = params.get("marketid");
                    }

                    boolean isMainUnit = requestStruct.isMainUnit();
                    // Main units look up techs in frame map 0 and sub units in map 1. A missing
                    // tech skips the request before its state or type are recorded.
                    CurveTech tech = frame.getMap(isMainUnit ? 0 : 1).get(techId);
                    if (tech == null) {
                        Logger.error("curvedata", "query():Failed to get CurveConfig where techId=" + techId);
                        continue;
                    }

                    // With curveType 3 an existing model on the same page is kept, and only its
                    // unit id changes. Otherwise a model is fetched or built again.
                    if (this.requestManager.curveType != 3) {
                        request.setModel(this.getOrCreateCurveObj(unitId, pageId, request, tech, Integer.parseInt(period)));
                    } else {
                        CurveRequest2 model = request.getModel();
                        if (model != null && model.getPageId() == pageId) {
                            model.setUnitId(unitId);
                        } else {
                            request.setModel(this.getOrCreateCurveObj(unitId, pageId, request, tech, Integer.parseInt(period)));
                        }
                    }

                    // Data that arrived before the model existed is replayed now: data type 0
                    // through receiveFenShiData and type 1 through dispatchFenShiData.
                    if (request.getPendingData() != null) {
                        if (request.getDataType() == 0) {
                            this.receiveFenShiData(request.getPendingData(), requests, true);
                        } else if (request.getDataType() == 1) {
                            this.dispatchFenShiData(request.getPendingData(), requests, true);
                        }
                    }

                    // Load mode 3 seeds the model with the largest cached curve for the code and
                    // period gathered so far.
                    if (request.loadMode == 3) {
                        StuffCurveStruct cachedStruct = this.requestManager.findLargestStuffCurve(code, period);
                        if (cachedStruct != null && request.getModel() != null) {
                            request.getModel().setCachedStruct(cachedStruct);
                        }
                    }

                    dataSource = request.state;
                    requestType = request.getRequestType();
                    if (isMainUnit) {
                        this.mainRequest = request;
                    }
                }

                if (dataSource == 1) {
                    this.requestTechBatch(requests, new StockInfo(null, this.stockCode, market), Integer.parseInt(period), requestType);
                } else if (dataSource == 3) {
                    this.requestCurveData(null, requests);
                }
            }
        }
    }

    /**
     * Both branches test the same period and stock conditions and differ only in the main-unit
     * flag, so the result is true exactly for periods 3 to 6 on main-board codes.
     */
    public boolean supportsKlinePeriod(CurveRequest request) {
        return request.getRequestStruct().isMainUnit() && (request.getPeriod() == 6 || request.getPeriod() == 5 || request.getPeriod() == 3 || request.getPeriod() == 4) && this.isMainBoardStock(request.getStockCode())
                || !request.getRequestStruct().isMainUnit() && (request.getPeriod() == 6 || request.getPeriod() == 5 || request.getPeriod() == 3 || request.getPeriod() == 4) && this.isMainBoardStock(request.getStockCode());
    }

    /**
     * Example: "600000" is true, "688001" is false, and the five-character "60000" is false.
     */
    public boolean isMainBoardStock(String code) {
        boolean mainBoard;
        if (code != null && code.length() == 6) {
            if (code.startsWith("00")) {
                mainBoard = true;
            } else if (code.startsWith("60")) {
                mainBoard = true;
            } else {
                mainBoard = code.startsWith("30");
            }
        } else {
            mainBoard = false;
        }

        return mainBoard;
    }

    public JiTuRequest getDataStore() {
        return this.dataStore;
    }

    private boolean sendUnitRequest(CurveRequest request) {
        return request.getRequestStruct().isMainUnit() ? this.klineHandler.dispatchRequest(request) : this.fenShiHandler.dispatchRequest(request);
    }

    /**
     * A linear scan of TECH_CODES.
     */
    final boolean isRegisteredCode(int techType) {
        boolean registered = false;
        int[] codes = TECH_CODES;
        for (int code : codes) {
            if (techType == code) {
                registered = true;
                break;
            }
        }

        return registered;
    }

    private boolean isAnalysisTech(int techId) {
        return techId == 7136 || techId == 7137 || techId == 7139 || techId == 7138;
    }

    /**
     * Restricted techs, per the TechFilter singleton, plus 7115 and 7006 get their curve rebuilt
     * when a supplement arrives.
     */
    private boolean needsSubscription(int techId) {
        return TechFilter.getInstance().isRestricted(techId) || techId == 7115 || techId == 7006;
    }

    /**
     * True only for models with data-from 2 or 3 whose tech has a non-empty key and params text. A
     * null request or model gives false.
     */
    boolean isChargeTechRequest(CurveRequest request) {
        if (request == null) {
            return false;
        } else {
            CurveRequest2 model = request.getModel();
            if (model == null) {
                return false;
            } else {
                int dataFrom = model.getDataFrom();
                Logger.info("curvedata", "CurveSubUintRequest_requestType:dataFrom == " + dataFrom);
                switch (dataFrom) {
                    case 2:
                    case 3:
                        return !TextUtils.isEmpty(CurveDataMerger.getTechKey(model.getTechId()) + CurveDataMerger.getTechParams(model.getTechId()));
                    default:
                        return false;
                }
            }
        }
    }

    /**
     * A request without a request struct is treated as a sub unit and its packet is left unmarked.
     */
    private void finalizeForRequest(StuffCurveStruct struct, CurveRequest request) {
        boolean isMainUnit = false;
        if (request.getRequestStruct() != null) {
            isMainUnit = request.getRequestStruct().isMainUnit();
        }

        if (isMainUnit) {
            this.finalizeStruct(struct);
        }

    }

    /**
     * Realtime packets go to dispatchRealTimeData. A non-pushed reply without extra text is
     * prepended with the curve's base struct, or the model's cached struct when there is none. If
     * that merge gives null, nothing is pushed. The received count records the packet's own count,
     * not the merged one.
     */
    void mergeRealtimeData(StuffCurveStruct struct, boolean isPush, CurveRequest request) {
        int mergedCount = 0;
        if (struct != null && request != null && this.requestManager.isValidForRequest(struct, request)) {
            boolean isRealtime = struct.isRealtime();
            int period = CurveDataMerger.getPeriod(struct);
            String techName = CurveDataMerger.getCurveExtraText(struct);
            if (isRealtime) {
                this.dispatchRealTimeData(struct, request, period, techName);
            } else {
                int revDataCount = struct.getDataCount();
                Logger.debug("curvedata", "------------revDataCount =" + revDataCount + ",period=" + period + ",techname=" + techName);
                int bakCount;
                if (!isPush && techName.length() <= 0) {
                    StuffCurveStruct bakStruct = null;
                    if (request.getModel() != null && request.getModel().getCurveObj() != null) {
                        bakStruct = request.getModel().getCurveObj().getBaseStruct();
                    }

                    if (bakStruct == null && request.getModel() != null) {
                        bakStruct = request.getModel().getCachedStruct();
                    }

                    if (!ScreenUtil.isIntradayPeriod(period) && bakStruct != null) {
                        bakStruct.startIndex = bakStruct.baseStartIndex;
                    }

                    bakCount = bakStruct != null ? bakStruct.getDataCount() : 0;
                    StuffCurveStruct mergedStruct = CurveDataMerger.prependCurveData(struct, bakStruct);
                    if (!ScreenUtil.isIntradayPeriod(period) && mergedStruct != null) {
                        mergedStruct.baseStartIndex = CurveDataMerger.calcStartIndex(mergedStruct, false);
                        mergedStruct.setMerged(true);
                    }

                    if (mergedStruct == null) {
                        return;
                    }

                    // A merged period-5 packet without tech data is written to the cache.
                    if (period == 5 && !mergedStruct.hasTechData()) {
                        this.requestTechData(mergedStruct, request.getStockInfo(), "" + request.getPeriod(), request.getRequestType(), request);
                    }

                    mergedCount = mergedStruct.getDataCount();
                    struct = mergedStruct;
                } else {
                    bakCount = 0;
                }

                Logger.debug("curvedata", "bakCount =" + bakCount + ",revDataCount =" + revDataCount + ",mergedDataCount=" + mergedCount + ",period=" + period + ",techname=" + techName);
                // The append flag follows isPush, so pushed packets are appended instead of
                // replacing the data.
                struct.setAppend(isPush);
                if (!isPush) {
                    request.setReceivedCount(revDataCount);
                }

                this.pushCurveData(struct, this.requestManager.getRequests(request.getGroupId()), isPush, isRealtime);
            }

        }

    }

    /**
     * Needs a non-negative period, a stock code or a non-negative type, and a type listed in
     * TECH_CODES. Example: type 1000 and period 5 give topic "tech_1000_5". One subscriber per
     * type is shared through the static map.
     */
    void subscribeTech(CurveRequest request, int techType) {
        if (request != null && request.getPeriod() >= 0 && (!TextUtils.isEmpty(request.getStockCode()) || techType >= 0) && this.isRegisteredCode(techType)) {
            String topic = "tech_" + techType + "_" + request.getPeriod();
            TechOrderSubscriber subscriber = subscriptions.get(techType);
            if (subscriber == null) {
                subscriber = new TechOrderSubscriber(this);
                subscriptions.put(techType, subscriber);
            }

            String market = request.getStockInfo() != null ? request.getStockInfo().marketId : null;
            subscriber.subscribe(topic, request.getStockCode(), "subscribe", request.getGroupId(), market);
        }
    }

    /**
     * Marks the model unsupported and picks the notice by stock: codes that are not main-board get
     * the main-board notice, and main-board codes get the period notice. Net-tech requests get
     * level 2 and children of a net-tech parent get level 0. The curve is then rebuilt from the
     * cached packet and pushed.
     */
    public void rejectUnsupportedStock(CurveRequest request) {
        if (!this.isMainBoardStock(request.getStockCode())) {
            Logger.debug("curvedata", "mCurveNetModel =该指标只支持主板股票！");
            RequestStruct parentStruct = request.getParentStruct();
            request.getModel().setSupported(false);
            if (CurveDataMerger.isNetTechRequest(request)) {
                request.getModel().setNotice(new CurveKey(2, "该指标只支持主板股票！"));
            } else if (CurveDataMerger.isNetTechStruct(parentStruct)) {
                request.getModel().setNotice(new CurveKey(0, "该指标只支持主板股票！"));
            }
        } else {
            Logger.debug("curvedata", "mCurveNetModel =该指标只支持日线和周线！");
            RequestStruct parentStruct = request.getParentStruct();
            request.getModel().setSupported(false);
            if (CurveDataMerger.isNetTechRequest(request) && !request.getRequestStruct().isMainUnit()) {
                request.getModel().setNotice(new CurveKey(2, "该指标只支持周线,日线和60、30分钟线！"));
            } else if (CurveDataMerger.isNetTechStruct(parentStruct)) {
                request.getModel().setNotice(new CurveKey(0, "该指标只支持周线,日线和60、30分钟线！"));
            }
        }

        CurveConfig result = this.processCurveResponse(request.getModel().getCachedStruct(), null, null, null, request, 1);
        this.pushCurveResult(result, request);
    }

    /**
     * Uses the request that findByTechId returns for this request's unit id. The stored net data
     * is applied to the views only when mergeKlineSeries reports a change and stored data exists.
     */
    void updateCurveCache(CurveData netData, CurveRequest request) {
        if (request != null) {
            CurveRequest unitRequest = this.requestManager.findByTechId(request.getRequestStruct().getUnitId());
            if (unitRequest != null) {
                CurveRequest2 model = unitRequest.getModel();
                if (model != null) {
                    CurveConfig result = model.getResult();
                    if (result != null) {
                        CurveCallback curveObj = result.getDataSource();
                        if (curveObj != null) {
                            List<CurveView> views = model.getViews();
                            int techId = this.requestManager.getTechId(unitRequest);
                            boolean updated = CurveDataMerger.mergeKlineSeries(model, netData, techId);
                            CurveData storedData = model.getNetData(techId);
                            if (updated && storedData != null) {
                                curveObj.applyNetData(views, storedData.getValues());
                            }
                        }
                    }
                }
            }
        }

    }

    public void onReceiveJituData(byte[] data) {
        try {
            // new String(byte[]) decodes with the platform default charset.
            JSONObject object = new JSONObject(new String(data));
            Logger.debug("jitu_data", "onReceiveJituDate: " + object);
            HashMap<String, String> signals = this.parseJituSignals(object);
            // Posted as message type 4 with count 1 for the main request. The error is logged when
            // there is no main request or no signals.
            if (this.mainRequest != null && signals != null && !signals.isEmpty()) {
                if (this.handler != null) {
                    Message message = this.handler.obtainMessage();
                    DataMessage netMessage = new DataMessage(this);
                    netMessage.request = this.mainRequest;
                    netMessage.msgType = 4;
                    netMessage.paramMap = signals;
                    netMessage.count = 1;
                    message.obj = netMessage;
                    message.sendToTarget();
                }
            } else {
                Logger.error("curvedata", "revceiveData::requestInfo == null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isSpecialMarketCode(String market) {
        return StockCodeUtils.isSpecialMarket(market);
    }

    public MainUnitRequest getKlineHandler() {
        return this.klineHandler;
    }

    public SubUnitRequest getFenShiHandler() {
        return this.fenShiHandler;
    }
}
