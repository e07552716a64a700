package com.evtanix.optimize;

import java.util.HashMap;

/**
 * State of one curve request. The state starts at 1, and MainUnitRequest sets it to 2 once the
 * command is sent.
 */
public class CurveRequest
{
    final CurveDataManager owner;
    public String marketId;
    public StockInfo target;
    public String techName;
    public int techType;
    public int dataType;
    public QuoteBase response;
    public int state;
    public int dataCount;
    public RequestStruct indexInfo;
    public RequestStruct pageMarker;
    public int pageIndex;
    public int pageSize;
    public CurveRequest2 requestParams;
    public int quanLevel;
    public int klineCount;
    public boolean forceRefresh;

    public CurveRequest(CurveDataManager dataManger, int type, String name, int techType, RequestStruct indexStruct, StockInfo baseStockInfo)
    {
        owner = dataManger;
        state = 1;
        dataCount = 0;
        pageIndex = 0;
        // The default kline count is 150. A count set to 0 makes MainUnitRequest fall back to the
        // default count.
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

    /**
     * Matches on cycle type and tech id. It is false when either side has no index info.
     */
    public boolean matchesIndex(RequestStruct other)
    {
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

    /**
     * Returns -1 when there is no index info.
     */
    public int getIndexType()
    {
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
     * Returns 0 without a user session. Otherwise the "quan" param overrides the default quan. It
     * needs non-null indexInfo, and a non-numeric "quan" throws.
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
                quan = Integer.valueOf((String)technicalParams.get("quan")).intValue();
            }
        }
        return quan;
    }

    public boolean isForceRefresh()
    {
        return forceRefresh;
    }
}
