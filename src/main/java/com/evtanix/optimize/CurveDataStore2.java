/*
 * Keeps the shared queue of curve requests for a CurveDataManager owner and answers lookups
 * against it. updateRequestInfo is the main entry point. Depending on the update type, it clears,
 * prunes or keeps the queue, then wraps each incoming RequestStruct in a CurveRequest. It fills in
 * period, quan and kline counts, and appends the curve to both the queue and the returned batch.
 * The find methods scan curveList in order and return the first match, so queue order decides
 * ties. Several lookups iterate curveList without a null check, so getCurvesByType or
 * updateRequestInfo must create it first.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 针对曲线state处理的曲线缓存
 **/
class CurveDataStore2 {

    /**
     * Iterators over this list walk a snapshot, so a scan does not see curves added or removed
     * during it and never throws ConcurrentModificationException. getCurvesByType may replace the
     * list when it is empty.
     */
    public CopyOnWriteArrayList<CurveRequest> curveList;//曲线请求队列
    /**
     * Holds the type passed to the last updateRequestInfo call that had a non-empty list;
     * getCurveType reads it back.
     */
    public int curveType;


    /**
     * True only when all of these hold: the curve kind is 0, its request is cacheable, the period
     * text is 5 or 6 or the curve's own period is 3 or 4, the owner treats the stock as main
     * board, and the session quan level is 1. With no session the level stays 2, which rules
     * caching out. Once the first two tests pass, period must parse as an int or parseInt throws.
     */
    private boolean shouldUseCachedCurve(CurveRequest curveRequest, String stockCode, String period) {
        int quanlevel = 2;
        if (MiddlewareProxy.getUserSession() != null)
            quanlevel = MiddlewareProxy.getUserSession().getQuanLevel();

        return curveRequest.getCurveKind() == 0 && curveRequest.getRequest().isCacheable() && (Integer.parseInt(period) == 5 || Integer.parseInt(period) == 6 || curveRequest.getPeriod() == 3 || curveRequest.getPeriod() == 4)
                && this.owner.isMainBoardStock(stockCode)
                && quanlevel == 1;
    }


    /**
     * Builds a new RequestStruct with the source's id, property names and extra, marks it as
     * copied, and stamps it with the application's current session tag. Params are not set on the
     * copy.
     */
    private RequestStruct copyRequestInfo(RequestStruct source) {
        RequestStruct copy = new RequestStruct();
        copy.setId(source.getId());
        copy.setPropNames(source.getPropNames());
        copy.setCopied(true);
        copy.setSessionTag(HexinApplication.getInstance().getSessionTag());
        copy.setExtra(source.getExtra());
        return copy;
    }


    /**
     * Stock code is compared exactly and period as text, so "5" matches a curve with period 5 but
     * "05" does not. Any null argument gives false.
     */
    private boolean matchesCurve(CurveRequest curve, String stockCode, String period) {
        if (curve != null && stockCode != null && period != null) {
            String id = String.valueOf(curve.getPeriod());
            boolean isMatch = stockCode.equals(curve.getStockCode()) && period.equals(id);
            if (isMatch) {
                return true;
            }
        }

        return false;
    }


    /**
     * Matches on RequestStruct.getId(), which removeRequests and removeMatchedRequests take from
     * each incoming request. Curves with no request are skipped, the first match wins, and null
     * means none matched.
     */
    CurveRequest findByTechId(int id) {
        Iterator iterator = this.curveList.iterator();

        CurveRequest curve;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            curve = (CurveRequest)iterator.next();
        } while(curve.getRequest() == null || curve.getRequest().getId() != id);

        return curve;
    }

    /**
     * For kind-0 curves with a cacheable request, attaches a copy from copyRequestInfo as the
     * cache request and turns the cache flag on. Returns the same instance, so the caller's
     * reassignment keeps the same curve.
     */
    private CurveRequest activateCurve(CurveRequest curve) {
        if (curve.getCurveKind() == 0 && curve.getRequest().isCacheable()) {
            curve.setCacheRequest(this.copyRequestInfo(curve.getRequest()));
            curve.setCacheActive(true);
        }

        return curve;
    }


    /**
     * Supplies stock classification, tech classification, subscription clearing and the handlers
     * swapped during type 1 updates.
     */
    final CurveDataManager owner;

    CurveDataStore2(CurveDataManager owner){
        this.owner = owner;
    }


    /**
     * Keeps the largest klinecount param across the requests. The running max is updated in the
     * for-update clause after each body, so it compares the value read in that pass. Example:
     * counts "300" then "120" give 300. A null or empty list gives 0, and a non-numeric count
     * throws NumberFormatException.
     */
    public int maxKlineCount(ArrayList<RequestStruct> reqList) {
        int maxkCount = 0;
        int kCount = 0;
        if (reqList != null && reqList.size() != 0) {
            for(Iterator iterator = reqList.iterator(); iterator.hasNext(); maxkCount = maxkCount < kCount ? kCount : maxkCount) {
                RequestStruct requestInfo = (RequestStruct)iterator.next();
                HashMap mRequestParams = requestInfo.getParams();
                if (mRequestParams != null && mRequestParams.containsKey("klinecount")) {
                    kCount = Integer.parseInt((String)mRequestParams.get("klinecount"));
                }
            }
        }

        return maxkCount;
    }

    /**
     * Same scan over queued curves, skipping those with no request; for example, curves with
     * klinecount 80 and 200 yield 200.
     */
    public int maxKlineCountInCurves(CopyOnWriteArrayList<CurveRequest> reqList) {
        int maxkCount = 0;
        int kCount = 0;
        if (reqList != null && reqList.size() != 0) {
            for(Iterator iterator = reqList.iterator(); iterator.hasNext(); maxkCount = maxkCount < kCount ? kCount : maxkCount) {
                CurveRequest requestInfo = (CurveRequest)iterator.next();
                if (requestInfo.getRequest() != null) {
                    HashMap mRequestParams = requestInfo.getRequest().getParams();
                    if (mRequestParams != null && mRequestParams.containsKey("klinecount")) {
                        kCount = Integer.parseInt((String)mRequestParams.get("klinecount"));
                    }
                }
            }
        }

        return maxkCount;
    }



    /**
     * Among queued cacheable curves with this stock code and period text, picks the response
     * struct with the highest kline count. Only a strictly larger count replaces the current pick,
     * so the first one seen wins ties. Returns null when the list is null or no matching curve has
     * a response.
     */
    public StuffCurveStruct findLargestStuffCurve(String stockCode, String period) {
        StuffCurveStruct largest = null;
        if (this.curveList != null) {
            Iterator iterator = this.curveList.iterator();

            while(true) {
                CurveRequest curve;
                do {
                    do {
                        do {
                            if (!iterator.hasNext()) {
                                return largest;
                            }

                            curve = (CurveRequest)iterator.next();
                        } while(curve.getRequest() == null);
                    } while(!curve.getRequest().isCacheable());
                } while(!this.matchesCurve(curve, stockCode, period));

                if (curve.getResponseStruct() != null) {
                    if (largest == null) {
                        largest = curve.getResponseStruct();
                    } else if (largest.getKlineCount() < curve.getResponseStruct().getKlineCount()) {
                        largest = curve.getResponseStruct();
                    }
                }
            }
        } else {
            return largest;
        }
    }



    /**
     * Returns the first curve with the same stock code, period and instance id whose tech id fits.
     * If the curve's cache is active, its request must be cacheable, and either the request's tech
     * id or the cache request's tech id may equal techId. Otherwise the request's tech id must
     * equal techId. A negative techId or period, or an empty stockCode, returns null without
     * scanning.
     */
    public CurveRequest findCurve(int techId, int period, String stockCode, int instanceId) {
        if (techId >= 0 && period >= 0 && !TextUtils.isEmpty(stockCode)) {
            Iterator iterator = this.curveList.iterator();

            CurveRequest curve;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                curve = (CurveRequest)iterator.next();
            } while(!stockCode.equals(curve.getStockCode()) || curve.getPeriod() != period || curve.getInstanceId() != instanceId || (curve.isCacheActive()
                    ? !curve.getRequest().isCacheable() || curve.getRequest().getTechId() != techId && (curve.getCacheRequest() == null || curve.getCacheRequest().getTechId() != techId || instanceId != curve.getInstanceId())
                    : curve.getRequest().getTechId() != techId || instanceId != curve.getInstanceId()));

            return curve;
        } else {
            return null;
        }
    }


    /**
     * Reads three values from the struct. The Integer under 32769 becomes the period, or -1 if
     * absent or of another type. The String under 4 becomes the stock code, or stays empty. The
     * String under 33282 becomes the tech text. Returns the first queued curve matching all three.
     */
    public CurveRequest findCurveForStruct(StuffCurveStruct struct, boolean cached) {
        if (struct != null) {
            int period;
            if (struct.hasValue(32769) && struct.getValue(32769) instanceof Integer) {
                period = (Integer)struct.getValue(32769);
            } else {
                period = -1;
            }

            String stockCode = "";
            if (struct.hasValue(4) && struct.getValue(4) instanceof String) {
                stockCode = (String)struct.getValue(4);
            }

            String techParam = "";
            if (struct.hasValue(33282) && struct.getValue(33282) instanceof String) {
                techParam = (String)struct.getValue(33282);
                // Prefixed with "tech=" because the whole string is compared with the result of
                // CurveDataMerger.getTechParam for each curve.
                techParam = "tech=" + techParam;
            }

            Iterator iterator = this.curveList.iterator();

            while(iterator.hasNext()) {
                CurveRequest curve = (CurveRequest)iterator.next();

                String curveTechParam = "";
                if (curve.getRequest() != null) {
                    curveTechParam = CurveDataMerger.getTechParam(curve.getRequest().getTechId());
                }

                int curveInstanceId = curve.getInstanceId();
                // Instance ids must be equal, except that push data with instance id -1 matches a
                // curve with any instance id. When cached is true only cacheable requests qualify;
                // when false, only non-cacheable ones.
                if (stockCode.equals(curve.getStockCode()) && techParam.equals(curveTechParam) && curve.getPeriod() == period
                        && (struct.getInstanceId() == curveInstanceId || struct.isPushData() && struct.getInstanceId() == -1)
                        && (cached && curve.getRequest().isCacheable() || !cached && !curve.getRequest().isCacheable())) {
                    return curve;
                }
            }

            return null;
        } else {
            return null;
        }
    }
    /* 根据请求数据确定请求队列中所对应的请求数据*/
    public CurveRequest findCurveForRequest(RequestStruct req) {
        // Equality is decided by CurveRequest.isSameRequest, and null entries are skipped. A null
        // list or request returns null. For type 3, updateRequestInfo uses this to reuse an
        // existing curve.
        if (this.curveList != null && req != null) {
            Iterator iterator = this.curveList.iterator();

            CurveRequest curve;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                curve = (CurveRequest)iterator.next();
            } while(curve == null || !curve.isSameRequest(req));

            return curve;
        } else {
            return null;
        }
    }


    /**
     * Returns the first curve with the item's instance id whose request cacheability equals
     * cached. The outer loop keeps scanning exactly when the two differ.
     */
    public CurveRequest findCurveByQuote(NamedItem item, boolean cached) {
        Iterator iterator = this.curveList.iterator();

        CurveRequest curve;
        do {
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                curve = (CurveRequest)iterator.next();
            } while(item.getInstanceId() != curve.getInstanceId());
        } while((!cached || !curve.getRequest().isCacheable()) && (cached || curve.getRequest().isCacheable()));

        return curve;
    }



    /**
     * Compares the type argument with each curve's instance id. A null or empty queue is first
     * replaced by a new empty list, so the result is empty and later lookups have a list to
     * iterate. The result is a new list, so adding to it leaves curveList unchanged.
     */
    public CopyOnWriteArrayList<CurveRequest> getCurvesByType(int type) {
        if (this.curveList == null || this.curveList.size() == 0) {
            this.curveList = new CopyOnWriteArrayList();
        }

        CopyOnWriteArrayList result = new CopyOnWriteArrayList();
        Iterator iterator = this.curveList.iterator();

        while(iterator.hasNext()) {
            CurveRequest curve = (CurveRequest)iterator.next();
            if (curve.getInstanceId() == type) {
                result.add(curve);
            }
        }

        return result;
    }



    /**
     * Returns only the curves queued by this call, or null when reqList is null or empty. Types 0
     * and 2 clear the queue and subscriptions, with state 1. Type 1 swaps handler registration and
     * drops changed curves, with state 3. Type 3 keeps the queue and reuses matching curves. Type
     * 4 measures the previous largest kline count, removes matching curves, then clears
     * everything, with state 3. Any other type leaves the queue as is, with state 1.
     */
    public CopyOnWriteArrayList<CurveRequest> updateRequestInfo(ArrayList<RequestStruct> reqList, int type) {
        CopyOnWriteArrayList targetList = null;
        String stockCode = "";
        // "-1" means no period has been seen yet; a kind-0 curve later replaces it with the
        // session's default period.
        String period = "-1";
        String maxkCount = "-1";
        // Kline count already held for the same stock and period. It is added to the new count so
        // that totals include data loaded earlier.
        int preKcount = 0;
        int state = 1;


        int existSize = 0;
        if (reqList != null && reqList.size() != 0) {
            Logger.debug("curvedata", "curvedata_updateReqInfo:reqList.size=" + reqList.size() + " type=" + type);
            if (this.curveList == null) {
                this.curveList = new CopyOnWriteArrayList();
            }


            // Tracker entries are cleared on every non-empty update, whatever the type.
            owner.stateTracker.getEntries().clear();
            switch(type) {
                case 0:
                    state = 1;
                    this.curveList.clear();/** 默认清空上次请求*/
                    this.owner.clearSubscriptions();
                    break;
                case 1:
                    // existSize is reused here for the result of unregistering owner.klineHandler.
                    // When that result is not -1, owner.fenShiHandler is registered under the same
                    // id.
                    existSize = InstanceRegistry.unregister(owner.klineHandler);
                    if (existSize != -1) {
                        MiddlewareProxy.registerWithId(owner.fenShiHandler, existSize);
                    }
                    // Drops queued curves whose request id matches an incoming request but whose
                    // content differs, and unsubscribes their tech.
                    this.removeRequests(reqList);
                    state = 3;
                    break;
                case 2:
                    this.curveList.clear();
                    this.owner.clearSubscriptions();
                    state = 1;
                    break;
                case 3:
                    state = 3;
                    break;
                case 4:
                    stockCode = "";
                    Iterator reqIterator = reqList.iterator();

                    // stockCode and period carry over to later requests that lack them. preKcount
                    // is overwritten whenever a struct is found, so the last request that finds
                    // one sets it.
                    while(reqIterator.hasNext()) {
                        RequestStruct requestInfo = (RequestStruct)reqIterator.next();
                        if (requestInfo.getParams().containsKey("stockcode")) {
                            stockCode = requestInfo.getParams().get("stockcode");
                        }

                        if (requestInfo.getParams().containsKey("period")) {
                            period = requestInfo.getParams().get("period");
                        }

                        StuffCurveStruct struct = this.findLargestStuffCurve(stockCode, period);
                        if (struct != null) {
                            preKcount = struct.getKlineCount();
                        }
                    }

                    // Must run before the clear: removeMatchedRequests finds curves through the
                    // queue to unsubscribe each matched tech, and after the clear findByTechId
                    // would find nothing.
                    this.removeMatchedRequests(reqList);
                    state = 3;
                    this.curveList.clear();
                    this.owner.clearSubscriptions();
            }

            this.curveType = type;
            targetList = new CopyOnWriteArrayList();

            // stockCode and period carry over from one request to the next when a later request
            // lacks those params, so a batch can state them once.
            for(Iterator iterator = reqList.iterator(); iterator.hasNext(); ) {
                RequestStruct requestInfo = (RequestStruct)iterator.next();
                StockInfo stockInfo = null;
                if (requestInfo.getParams().containsKey("stockcode")) {
                    stockCode = requestInfo.getParams().get("stockcode");
                    String stockName = requestInfo.getParams().get("stockname");
                    String marketid = requestInfo.getParams().get("marketid");
                    stockInfo = new StockInfo(stockName, stockCode, marketid);
                }

                if (requestInfo.getParams().containsKey("period")) {
                    period = requestInfo.getParams().get("period");
                }

                // The last marketid seen is kept in maxkCount, and every curve built afterwards
                // gets it as marketId below.
                if (requestInfo.getParams().containsKey("marketid")) {
                    maxkCount = requestInfo.getParams().get("marketid");
                }
                /** 封装请求结构体 */
                CurveRequest curveRequest = new CurveRequest(owner, this.owner.classifyTech(requestInfo.getPropNames()), stockCode, Integer.parseInt(period), requestInfo, stockInfo);
                // For type 3, an already queued curve for the same request replaces the new
                // wrapper. It is taken out of the queue so it is re-added at the end with updated
                // fields.
                if (type == 3) {
                    CurveRequest ori_requestInfo = this.findCurveForRequest(requestInfo);
                    if (ori_requestInfo != null) {
                        curveList.remove(ori_requestInfo);
                        curveRequest = ori_requestInfo;
                    }
                }

                curveRequest.marketId = maxkCount;
                if (curveRequest.getCurveKind() == 0) {

                    // A kind-0 curve with no period gets the session's default period. The period
                    // is then written back into the request params, together with the session's
                    // quan setting, so the outgoing request carries both.
                    if (TextUtils.equals("-1", period) && MiddlewareProxy.getUserSession() != null) {
                        period = MiddlewareProxy.getUserSession().getCurveSetting().getDefaultPeriod() + "";
                    }

                    curveRequest.setPeriod(Integer.parseInt(period));
                    requestInfo.getParams().put("period", period);
                    if (MiddlewareProxy.getUserSession() != null) {
                        // existSize is reused again, here to hold the quan value.
                        existSize = MiddlewareProxy.getUserSession().getCurveSetting().getQuan();
                        requestInfo.getParams().put("quan", existSize + "");
                    }
                }

                curveRequest.setUpdateType(type);
                curveRequest.state = state;
                // Cacheable requests under type 1 are neither queued nor returned, though the
                // kline counts below are still set on the wrapper.
                if (type != 1 || !requestInfo.isCacheable()) {
                    // When caching does not apply, the flag is reset explicitly, which matters for
                    // a curve reused under type 3.
                    if (this.shouldUseCachedCurve(curveRequest, stockCode, period)) {
                        curveRequest = activateCurve(curveRequest);
                    } else {
                        curveRequest.setCacheActive(false);
                    }

                    targetList.add(curveRequest);
                    this.curveList.add(curveRequest);
                    Logger.debug("curvedata", "curvedata_new add  requestInfo.techid=" + curveRequest.getRequest().getTechId());
                    requestInfo.onAdded();
                }

                StuffCurveStruct oldStruct = this.findLargestStuffCurve(stockCode, period);
                // For type 4, preKcount keeps the value measured before the queue was cleared.
                if (oldStruct != null && type != 4) {
                    preKcount = oldStruct.getKlineCount();
                }

                // Example: klinecounts 300 and 120 with preKcount 500 give a total of 800. The
                // kline count is 300 for other types and 800 for type 4.
                existSize = this.maxKlineCount(reqList);
                curveRequest.setTotalKlineCount(existSize + preKcount);
                if (type != 4) {
                    curveRequest.setKlineCount(existSize);
                } else {
                    curveRequest.setKlineCount(existSize + preKcount);
                }

                // A non-cacheable type 1 curve keeps the largest cached struct for its stock and
                // period as its last struct.
                if (!requestInfo.isCacheable() && 1 == type) {
                    curveRequest.setLastStruct(oldStruct);
                }



            }
        } else {
            Logger.debug("curvedata", "curvedata_updateReqInfo:reqList == NULL");
        }

        return targetList;
    }



    /**
     * Empties the queue only; subscriptions are not touched.
     */
    public void clearCurves() {
        if (this.curveList != null) {
            this.curveList.clear();
        }

    }


    /**
     * Rejects only on a present value of the expected type that differs from the curve's. A struct
     * with no stock code or period, or with a value of another type, still matches. A null struct
     * or curve gives false.
     */
    public boolean isStructMatching(StuffCurveStruct struct, CurveRequest curve) {
        if (struct != null && curve != null) {
            String stockCode = curve.getStockCode();
            if (struct.hasValue(4)) {
                Object value = struct.getValue(4);
                if (value instanceof String && !stockCode.equals((String)value)) {
                    return false;
                }
            }

            int period = curve.getPeriod();
            if (struct.hasValue(32769)) {
                Object periodValue = struct.getValue(32769);
                if (periodValue instanceof Integer && (Integer)periodValue != period) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }


    /**
     * Reads the Integer under 32772 as a file data id. Non-push data always writes it into the
     * model and passes. Push data passes only if the id equals the model's, except that a
     * differing id is adopted first when it equals the session's id. Example: model 7, push 9,
     * session 9 passes with model set to 9; with session 8 it fails. Null or empty structs and
     * non-Integer values pass unchanged.
     */
    public boolean checkRealPackageId(StuffCurveStruct struct, CurveRequest2 model) {
        if (struct != null && !struct.isEmpty()) {
            Object value = struct.getValue(32772);
            if (value instanceof Integer) {
                int fileDataId = (Integer)value;
                AppSettings session;
                if (struct.isPushData()) {
                    int modelFileDataId = model.getFileDataId();
                    if (modelFileDataId != fileDataId && (session = MiddlewareProxy.getUserSession()) != null && fileDataId == session.getFileDataId()) {
                        model.setFileDataId(fileDataId);
                        modelFileDataId = fileDataId;
                    }

                    Logger.info("RealdataId", "checkVaildRealPackgeId_fileDataId = " + fileDataId + "modelFileDataId = " + modelFileDataId + "return = " + (modelFileDataId == fileDataId));
                    if (modelFileDataId != fileDataId) {
                        return false;
                    }
                } else {
                    model.setFileDataId(fileDataId);
                }
            }
        }

        return true;
    }


    /**
     * 请求参数中 quan 为 10（缺省按 10 处理）且 period 为 5 时返回 true
     *
     * @param curve 请求参数
     */
    public boolean isQuan10Period5(CurveRequest curve) {
        // A missing period, or a quan or period key mapped to null, gives false. Non-numeric
        // values throw NumberFormatException. The curve and its request must be non-null.
        HashMap params = curve.getRequest().getParams();
        if (params != null) {
            String quan;
            if (params.containsKey("quan")) {
                quan = (String)params.get("quan");
            } else {
                quan = "10";
            }

            String period;
            if (params.containsKey("period")) {
                period = (String)params.get("period");
            } else {
                period = null;
            }

            if (quan != null && Integer.parseInt(quan) == 10 && period != null && Integer.parseInt(period) == 5) {
                return true;
            }
        }

        return false;
    }

    /* 获取数据类型*/
    public int getCurveType() {
        return this.curveType;
    }

    /* 获取请求标识*/
    public int getRequestId(CurveRequest curve) {
        // Returns -1 when the curve or its request is null.
        int techId = -1;
        if (curve != null) {
            RequestStruct request = curve.getRequest();
            if (request != null) {
                techId = request.getTechId();
            }
        }

        return techId;
    }


    /* 通过指标标识移除订阅*/
    public void removeTech(int techId) {
        // Acts only when the owner reports techId as registered and a subscriber exists in the
        // shared static map. It sends the unsubscribe command first, then removes the map entry
        // and unregisters the subscriber.
        if (this.owner.isRegisteredCode(techId)) {
            TechOrderSubscriber subscriber = CurveDataManager.subscriptions.get(techId);
            if (subscriber != null) {
                subscriber.unsubscribe();
                CurveDataManager.subscriptions.remove(Integer.valueOf(techId));
                InstanceRegistry.unregister(subscriber);
            }

        }
    }

    /* 移除所有不匹配的请求数据*/
    public void removeRequests(ArrayList<RequestStruct> reqList) {
        // For each incoming request, finds the queued curve with the same id and removes it when
        // isSameRequest says they differ. For a kind-0 curve it also drops the tech subscription.
        // For a charge tech request with an instance id other than -1, it sets that instance's
        // connection state through MiddlewareProxy.
        if (this.curveList != null && reqList != null) {
            Iterator iterator = reqList.iterator();

            while(true) {
                RequestStruct requestInfo;
                CurveRequest curve;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return ;
                        }

                        requestInfo = (RequestStruct)iterator.next();
                        curve = this.findByTechId(requestInfo.getId());
                    } while(curve == null);
                } while(curve.isSameRequest(requestInfo));

                this.curveList.remove(curve);
                if (curve.getCurveKind() == 0) {
                    this.removeTech(curve.getRequest().getTechId());
                    if (this.owner.isChargeTechRequest(curve) && curve.getInstanceId() != -1) {
                        MiddlewareProxy.setConnectionState(false, curve.getInstanceId(), true);
                    }
                }
            }
        }
    }



    public CopyOnWriteArrayList<CurveRequest> getCurves() {
        // Returns the live queue itself, so changes made through the result affect the store.
        return this.curveList;
    }

    /* 移除所有匹配的数据*/
    public void removeMatchedRequests(ArrayList<RequestStruct> reqList) {
        // The reverse of removeRequests: removes a curve only when isSameRequest says it equals
        // the incoming request, and unsubscribes using the incoming request's tech id.
        if (this.curveList != null && reqList != null) {
            Iterator iterator = reqList.iterator();

            while(true) {
                RequestStruct curveRequest;
                CurveRequest curve;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        curveRequest = (RequestStruct)iterator.next();
                        curve = this.findByTechId(curveRequest.getId());
                    } while(curve == null);
                } while(!curve.isSameRequest(curveRequest));

                this.removeTech(curveRequest.getTechId());
                this.curveList.remove(curve);
            }
        }
    }

    /* 返回请求数据的标记状态*/
    public boolean isRequestFlagged(CurveRequest curve) {
        // Returns false when the curve or its request is null.
        if (curve != null) {
            RequestStruct request = curve.getRequest();
            if (request != null) {
                return request.isFlagged();
            }
        }

        return false;
    }

    // Names the manager and the unit requests use for the members above.

    public CopyOnWriteArrayList<CurveRequest> getAllRequests() {
        return getCurves();
    }

    public CopyOnWriteArrayList<CurveRequest> getRequests(int groupId) {
        // Returns a new filtered list; the instance id rule and empty-queue reset of
        // getCurvesByType apply.
        return getCurvesByType(groupId);
    }

    public int getTechId(CurveRequest curve) {
        return getRequestId(curve);
    }

    public boolean isValidData(StuffCurveStruct struct, CurveRequest2 model) {
        return checkRealPackageId(struct, model);
    }

    public boolean isValidForRequest(StuffCurveStruct struct, CurveRequest curve) {
        return isStructMatching(struct, curve);
    }

    public CurveRequest findRequest(int techId, int period, String stockCode, int instanceId) {
        return findCurve(techId, period, stockCode, instanceId);
    }

    public CurveRequest findRequest(StuffCurveStruct struct, boolean cached) {
        return findCurveForStruct(struct, cached);
    }

    public CurveRequest findRequest(NamedItem item, boolean cached) {
        return findCurveByQuote(item, cached);
    }
}
