/*
 * Connects a cache read of curve data with CurveDataManager. load reads curve data through
 * CurveDataMerger.loadCurveData for the first waiting request and returns it in a RequestResult
 * whose url is the cache key. onComplete marks that data as coming from cache and hands it, with
 * the waiting list, to manager.requestCurveData. onResult stores a reply in the MobileDataCache
 * from MiddlewareProxy.getStockDataHolder: a K-line curve for data type 0, or fenshi bytes for
 * data type 1.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.HexinApplication;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cache callback for curve requests. In load and onComplete, extra is the list of
 * waiting requests. In onResult it is a single CurveRequest.
 */
class CacheReadCallback implements DataCallback<RequestResult>
{
    /**
     * Set once in the constructor; onComplete reports every cache read to it.
     */
    final CurveDataManager manager;

    CacheReadCallback(CurveDataManager manager)
    {
        this.manager = manager;
    }

    @Override
    public RequestResult load(String key, int index, Object extra, boolean sufficient)
    {
        // The list must hold at least one request, because get(0) throws on an empty list; only
        // the first request's settings shape the load.
        CopyOnWriteArrayList<CurveRequest> requests = (CopyOnWriteArrayList)extra;
        CurveRequest firstRequest = requests.get(0);
        com.evtanix.middleware.data.mobile.StuffCurveStruct stuffCurveStruct = CurveDataMerger.loadCurveData(key, firstRequest, sufficient);
        RequestResult params = new RequestResult();
        params.setExtra(stuffCurveStruct);
        params.setUrl(key);
        return params;
    }

    @Override
    public void onComplete(int index, RequestResult params, Object extra)
    {
        com.evtanix.middleware.data.mobile.StuffCurveStruct stuffCurveStruct = null;
        // A null result, or an extra that is not a StuffCurveStruct, leaves the struct null;
        // requestCurveData is still called, so the waiting requests go on without cached data.
        if (params != null && (params.getExtra() instanceof com.evtanix.middleware.data.mobile.StuffCurveStruct))
        {
            stuffCurveStruct = (com.evtanix.middleware.data.mobile.StuffCurveStruct)params.getExtra();
            stuffCurveStruct.setFromCache(true);
        }
        CopyOnWriteArrayList<CurveRequest> requests = (CopyOnWriteArrayList)extra;
        Logger.info("curvedata", "readCacheCallback_callBack");
        manager.requestCurveData(stuffCurveStruct, requests);
    }

    @Override
    public void onResult(String key, int index, RequestResult params, Object extra)
    {
        com.evtanix.middleware.data.mobile.StuffCurveStruct stuffCurveStruct = null;
        CurveRequest request = (CurveRequest)extra;
        if (params != null && (params.getExtra() instanceof com.evtanix.middleware.data.mobile.StuffCurveStruct))
        {
            stuffCurveStruct = (com.evtanix.middleware.data.mobile.StuffCurveStruct)params.getExtra();
        }
        MobileDataCache dataHolder = MiddlewareProxy.getStockDataHolder();
        if (dataHolder != null)
        {
            // Nothing is stored when the data holder, the request or the struct is missing.
            if (request == null || stuffCurveStruct == null)
            {
                return;
            }
            if (request.getDataType() == 0)
            {
                // The merger's id is the default; an Integer stored under 32769 replaces it, and a
                // value of any other type there is ignored.
                int curveId = CurveDataMerger.getCurveId(stuffCurveStruct);
                if (stuffCurveStruct.hasValue(32769))
                {
                    Object value = stuffCurveStruct.getValue(32769);
                    if (value instanceof Integer)
                    {
                        curveId = ((Integer)value).intValue();
                    }
                }
                // Only curve id 5 with getKlineCount() of at least 10 is saved as a kline curve.
                if (curveId == 5 && stuffCurveStruct.getKlineCount() >= 10)
                {
                    dataHolder.saveKlineCurve(HexinApplication.getInstance(), key, request.getTarget(), curveId, stuffCurveStruct, params.isSuccess());
                }
            }
            else if (request.getDataType() == 1)
            {
                byte aryData[] = stuffCurveStruct.getContent();
                if (aryData != null)
                {
                    // arraycopy gives the cache its own array, so later changes to the struct's
                    // content do not reach the stored bytes.
                    byte buffer[] = new byte[aryData.length];
                    System.arraycopy(aryData, 0, buffer, 0, buffer.length);
                    if (dataHolder != null && buffer != null)
                    {
                        // Stored under the request's target stock; an empty content array is still
                        // stored.
                        dataHolder.saveFenshiBytes(request.getTarget(), buffer);
                    }
                }
            }
        }
    }
}
