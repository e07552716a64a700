/*
 * Holds the state of one curve request, shared by CurveDataManager, the unit requests, the worker
 * tasks and DataHandler: request info (indexInfo), stock, tech name and type, data type, paging
 * marker, counts and the latest response. Many accessors are aliases over the same fields.
 * setNeedCount and setKlineCount both write klineCount; setCacheRequest and setPageMarker both
 * write pageMarker; isCacheActive reads forceRefresh. A write through one name is therefore seen
 * through all of them. The constructor starts state at 1 and klineCount at 150.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.HashMap;

public class CurveRequest
{
    /**
     * Fixed at construction; never reassigned.
     */
    final CurveDataManager owner;
    public String marketId;
    public StockInfo target;
    public String techName;
    public int techType;
    public int dataType;
    public QuoteBase response;
    /**
     * 1 after construction; MainUnitRequest.requestByParams sets 2 before it sends.
     */
    public int state;
    public int dataCount;
    public RequestStruct indexInfo;
    public RequestStruct pageMarker;
    public int pageIndex;
    public int pageSize;
    /**
     * The view model; both unit requests' dispatchRequest return false while it is null.
     */
    public CurveRequest2 requestParams;
    public int quanLevel;
    public int klineCount;
    public boolean forceRefresh;
    /** Request id the units were sent under (-1 before sending); replies and groups match on it. */
    public int groupId = -1;
    /** The update type the store built this request with (0..4; 3 keeps existing models). */
    public int loadMode;
    /** Copy of the request info for the cache request. */
    public RequestStruct parentStruct;
    public boolean parentReady;
    public int receivedCount;
    /** Struct kept from an earlier request, replayed once the model exists. */
    public StuffCurveStruct lastStruct;

    public CurveRequest(CurveDataManager dataManger, int type, String name, int techType, RequestStruct indexStruct, StockInfo baseStockInfo)
    {
        owner = dataManger;
        state = 1;
        dataCount = 0;
        pageIndex = 0;
        klineCount = 150;
        quanLevel = 0;
        forceRefresh = false;
        dataType = type;
        techName = name;
        this.techType = techType;
        indexInfo = indexStruct;
        target = baseStockInfo;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(int i)
    {
        pageSize = i;
    }

    public void setRequestParams(CurveRequest2 request2)
    {
        requestParams = request2;
    }

    public void setResponse(QuoteBase response)
    {
        this.response = response;
    }

    public void setForceRefresh(boolean forceRefresh)
    {
        this.forceRefresh = forceRefresh;
    }

    public boolean matchesIndex(RequestStruct other)
    {
        // Compares only cycle type and tech id, and is false when either side has no info.
        return other != null && indexInfo != null && other.getCycleType() == indexInfo.getCycleType() && other.getTechId() == indexInfo.getTechId();
    }

    public int getQuanLevel()
    {
        return quanLevel;
    }

    public void setQuanLevel(int i)
    {
        quanLevel = i;
    }

    public void setPageMarker(RequestStruct marker)
    {
        pageMarker = marker;
    }

    public RequestStruct getIndexInfo()
    {
        return indexInfo;
    }

    public void setTechType(int i)
    {
        techType = i;
    }

    public int getDataType()
    {
        return dataType;
    }

    public void setDataCount(int i)
    {
        dataCount = i;
    }

    public StockInfo getTarget()
    {
        return target;
    }

    public void setKlineCount(int i)
    {
        klineCount = i;
    }

    public String getTechName()
    {
        return techName;
    }

    public void setPageIndex(int i)
    {
        pageIndex = i;
    }

    public int getTechType()
    {
        return techType;
    }

    public int getIndexType()
    {
        // -1 when there is no request info, otherwise the info's stock market.
        return indexInfo == null ? -1 : indexInfo.getStockMarket();
    }

    public CurveRequest2 getRequestParams()
    {
        return requestParams;
    }

    public QuoteBase getResponse()
    {
        return response;
    }

    public int getDataCount()
    {
        return dataCount;
    }

    public RequestStruct getPageMarker()
    {
        return pageMarker;
    }

    public int getPageIndex()
    {
        return pageIndex;
    }

    public int getKlineCount()
    {
        return klineCount;
    }

    /**
     * Starts from the session's default quan and replaces it with the "quan" param parsed as an
     * integer; returns 0 without a session. With a session, indexInfo and its params must be
     * non-null, and a non-numeric "quan" throws NumberFormatException.
     */
    public int getQuanStatus()
    {
        int quan = 0;
        AppSettings compass = MiddlewareProxy.getUserSession();
        if (compass == null)
        {
            Logger.warn("curvedata", "curvedata_getQuanStatus:getmRuntimeDataManager NULL");
        }
        else
        {
            quan = compass.getTechParams().getDefaultQuan();
            HashMap<String, String> technicalParams = indexInfo.getParams();
            if (technicalParams.containsKey("quan"))
            {
                quan = Integer.valueOf(technicalParams.get("quan")).intValue();
            }
        }
        return quan;
    }

    public boolean isForceRefresh()
    {
        return forceRefresh;
    }

    // The engine's callers name the same state differently: the store reads the request info as
    // getRequest, the manager as getRequestStruct; the stock code and period are passed in as
    // techName and techType (see CurveDataStore2.updateRequestInfo).

    public RequestStruct getRequest() { return indexInfo; }

    /**
     * Same value as getRequest and getParams.
     */
    public RequestStruct getRequestStruct() { return indexInfo; }

    /** The curve reply held as the response, null when there is none. */
    public StuffCurveStruct getResponseStruct() { return response instanceof StuffCurveStruct ? (StuffCurveStruct) response : null; }

    public RequestStruct getParams() { return indexInfo; }

    public CurveRequest2 getModel() { return requestParams; }

    public void setModel(CurveRequest2 model) { requestParams = model; }

    public StockInfo getStockInfo() { return target; }

    public String getStockCode() { return techName; }

    public int getPeriod() { return techType; }

    public void setPeriod(int period) { techType = period; }

    /** 0 K-line, 1 time-share. */
    public int getRequestType() { return dataType; }

    /**
     * Same field as getRequestType.
     */
    public int getCurveKind() { return dataType; }

    /**
     * getInstanceId and getGroupId both read groupId, which setRequestId writes.
     */
    public int getInstanceId() { return groupId; }

    public int getGroupId() { return groupId; }

    public void setRequestId(int id) { groupId = id; }

    /**
     * 150 unless changed by setNeedCount or setKlineCount.
     */
    public int getNeedCount() { return klineCount; }

    public void setNeedCount(int count) { klineCount = count; }

    /**
     * setTotalCount and setTotalKlineCount both write dataCount, which getNeedPlusKlineCount
     * returns.
     */
    public void setTotalCount(int count) { dataCount = count; }

    public void setTotalKlineCount(int count) { dataCount = count; }

    public int getNeedPlusKlineCount() { return dataCount; }

    public void setReceivedCount(int count) { receivedCount = count; }

    public int getReceivedKlineCount() { return receivedCount; }

    public void setUpdateType(int type) { loadMode = type; }

    /**
     * Same field as getPageMarker.
     */
    public RequestStruct getCacheRequest() { return pageMarker; }

    public void setCacheRequest(RequestStruct request) { pageMarker = request; }

    /**
     * Shares forceRefresh, so turning the cache on also lets MainUnitRequest.dispatchRequest add
     * the request id pass.
     */
    public boolean isCacheActive() { return forceRefresh; }

    public void setCacheActive(boolean active) { forceRefresh = active; }

    /**
     * No setter for parentStruct here; it is assigned directly on the field.
     */
    public boolean hasParent() { return parentStruct != null; }

    public RequestStruct getParentStruct() { return parentStruct; }

    public void setParentReady(boolean ready) { parentReady = ready; }

    public void setLastStruct(StuffCurveStruct struct) { lastStruct = struct; }

    public StuffCurveStruct getPendingData() { return lastStruct; }

    /** The curve id (rid) of the frame the request belongs to, -1 without request info. */
    public int getFrameId() { return indexInfo == null ? -1 : indexInfo.getPropNames(); }

    /**
     * The request info's param map, or null without info.
     */
    public HashMap<String, String> getExtraParams() { return indexInfo == null ? null : indexInfo.getParams(); }

    /** Same request info: same id and tech, and equal params. */
    public boolean isSameRequest(RequestStruct other)
    {
        // Params are compared with equals, and two null maps count as equal. Example: same id and
        // tech id, {quan=1} against {quan=1} gives true; {quan=1} against null gives false.
        return other != null && indexInfo != null && other.getId() == indexInfo.getId() && other.getTechId() == indexInfo.getTechId()
                && (indexInfo.getParams() == null ? other.getParams() == null : indexInfo.getParams().equals(other.getParams()));
    }
}
