/*
 * Sends main curve requests and routes their replies. dispatchRequest takes the model's count as
 * the data source, plus the model's request id when a forced refresh is on. Sources 0 and 1 build
 * a line-based text request in requestByParams and send it through MiddlewareProxy.sendDelayed;
 * source 4 subscribes a tech from the index map. receive matches reply structs to requests through
 * requestManager, stores the reply and passes it to sendRealData. Error responses become a
 * CurveConfig reported to dataListener under the request's cycle type.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

class MainUnitRequest implements DataReceiver
{
    final CurveDataManager manager;

    public MainUnitRequest(CurveDataManager manager)
    {
        this.manager = manager;
    }

    /**
     * Returns false without a user session or without a "stockcode" param; otherwise it sends and
     * returns true.
     */
    private boolean requestByParams(CurveRequest request, CurveRequest2 r)
    {
        AppSettings compass = MiddlewareProxy.getUserSession();
        if (compass == null)
        {
            Logger.warn("curvedata", "curvedata_requestCustom:getmRuntimeDataManager NULL");
            return false;
        }
        else
        {
            TechParams techParams = compass.getTechParams();
            // Requires request info with a non-null param map.
            HashMap<String, String> technicalParams = request.getIndexInfo().getParams();
            String stockCode = null;
            String marketCode = null;
            long endTime = 0L;
            if (technicalParams.containsKey("date"))
            {
                // "date" must be numeric, or parseLong throws; without it, endTime stays 0 and no
                // end time is sent.
                endTime = Long.parseLong(technicalParams.get("date"));
            }
            if (technicalParams.containsKey("stockcode"))
            {
                stockCode = technicalParams.get("stockcode");
            }
            if (technicalParams.containsKey("marketid"))
            {
                marketCode = technicalParams.get("marketid");
            }
            if (stockCode == null)
            {
                return false;
            }
            if (TextUtils.isEmpty(marketCode))
            {
                // Falls back to request.marketId when the param is missing or empty.
                marketCode = request.marketId;
            }
            StringBuilder os = new StringBuilder();
            if (request.getDataType() == 0)
            {
                int klineCount = request.getKlineCount();
                // A count of 0 means the default from StringUtils.
                if (klineCount == 0)
                {
                    klineCount = StringUtils.getDefaultKlineCount();
                }
                int period = techParams.getPeriod();
                if (technicalParams.containsKey("period"))
                {
                    period = Integer.valueOf(technicalParams.get("period")).intValue();
                    // Writes the period back into the shared TechParams, so later requests default
                    // to it.
                    techParams.setPeriod(period);
                }
                // manager.defaultKlineCount is set to the quan value here (session default,
                // replaced by "quan"), and getFuquanParam reads it.
                manager.defaultKlineCount = techParams.getDefaultQuan();
                if (technicalParams.containsKey("quan"))
                {
                    manager.defaultKlineCount = Integer.valueOf(technicalParams.get("quan")).intValue();
                }
                String quan = "";
                // A period that fails isValidPeriod appends an empty quan string.
                if (ScreenUtil.isValidPeriod(period))
                {
                    quan = CurveDataMerger.getFuquanParam(manager.defaultKlineCount);
                }
                // Example: stock "600000", count 150, period 16, no date, invalid market gives
                // "\r\nstockcode=600000\r\nklinecount=-150\r\nklineperiod=16\r\naddid=19,\r\n" +
                // quan + "\r\nssis=1\r\nnopush=0"; the count is sent negated.
                os.append("\r\nstockcode=");
                os.append(stockCode);
                os.append("\r\nklinecount=");
                os.append((new StringBuilder()).append("-").append(klineCount).toString());
                os.append("\r\nklineperiod=");
                os.append(period);
                os.append("\r\naddid=");
                os.append(19);
                os.append(",");
                os.append("\r\n");
                os.append(quan);
                os.append(endTime == 0L ? "" : (new StringBuilder()).append("\r\nklineendtime=").append(endTime).toString());
                os.append("\r\nssis=1");
                os.append("\r\nnopush=0");
                String head = os.toString();
                // A valid market code is appended after all other fields.
                if (ScreenUtil.isValidMarketId(marketCode))
                {
                    head = (new StringBuilder()).append(head).append("\r\nmarketcode=").append(marketCode).toString();
                    os = new StringBuilder(head);
                }
                Logger.info("curvedata", (new StringBuilder()).append("U1").append("_____").append("klineCount =").append(klineCount).append(" ").append("quan=").append(quan).append(" ").append("code =").append(stockCode).append(" ").append("period=").append(period).toString());
            }
            else if (request.getDataType() == 1)
            {
                // Data type 1 sends only the stock code and an optional market code.
                os.append((new StringBuilder()).append("\r\nstockcode=").append(stockCode).toString());
                if (ScreenUtil.isValidMarketId(marketCode))
                {
                    os.append((new StringBuilder()).append("\r\nmarketcode=").append(marketCode).toString());
                }
            }
            request.state = 2;
            Logger.info("curvedata", (new StringBuilder()).append("CurveMainUintRequest_requestText = ").append(os.toString()).toString());
            // Sent on the manager's market id and type, with the response code taken from
            // klineHandler.
            MiddlewareProxy.sendDelayed(manager.marketId, manager.marketType, manager.parseResponseCode(manager.klineHandler), os.toString());
            return true;
        }
    }

    public boolean dispatchRequest(CurveRequest request)
    {
        boolean flag = false;
        CurveRequest2 r = request.getRequestParams();
        if (r == null)
        {
            return false;
        }
        // The model count is tried first, then the request id when refresh is forced and the id is
        // not -1.
        Vector<Integer> dataTypes = new Vector();
        dataTypes.add(Integer.valueOf(r.getCount()));
        if (request.isForceRefresh() && r.getRequestId() != -1)
        {
            dataTypes.add(Integer.valueOf(r.getRequestId()));
        }
        Iterator iterator = dataTypes.iterator();
        while (iterator.hasNext())
        {
            int dataFrom = ((Integer)iterator.next()).intValue();
            Logger.debug("curvedata", "CurveMainUintRequest_requestType:dataFrom == " + dataFrom);
            switch (dataFrom)
            {
                case 4:
                    Hashtable<Integer, Integer> indexMap = r.getIndexMap();
                    // No subscription when the model has no index map.
                    if (indexMap != null)
                    {
                        Integer integer = indexMap.get(Integer.valueOf(dataFrom));
                        manager.subscribeTech(request, integer.intValue());
                    }
                    break;

                case 1:
                    flag = requestByParams(request, r);
                    // continue and break both move to the next source. flag ends as the result of
                    // the last source 0 or 1, and is false if neither ran.
                    continue;

                case 0:
                    flag = requestByParams(request, r);
                    break;
            }
        }

        return flag;
    }

    @Override
    public void request()
    {
    }

    @Override
    public void receive(QuoteBase notifyStruct)
    {
        Logger.info("curvedata", "CurveMainUintRequest_receive:come = true");
        CurveRequest request;
        if (notifyStruct instanceof com.evtanix.middleware.data.mobile.StuffCurveStruct)
        {
            if (Logger.enabled)
            {
                Logger.info("curvedata", (new StringBuilder()).append("MainUintRequest_stuffBase():").append("packageId=").append(notifyStruct.getStatus()).append(", ").append("reqquestId=").append(notifyStruct.getType()).toString());
            }
            // Passes true, where SubUnitRequest passes false.
            request = manager.requestManager.findRequest((com.evtanix.middleware.data.mobile.StuffCurveStruct)notifyStruct, true);
            if (request != null)
            {
                request.setResponse(notifyStruct);
                manager.sendRealData(notifyStruct, request);
            }
        }
        else if (notifyStruct instanceof NetErrorResponse)
        {
            request = manager.requestManager.findRequest((NetErrorResponse)notifyStruct, true);
            NetErrorResponse error = (NetErrorResponse)notifyStruct;
            Logger.info("curvedata", (new StringBuilder()).append("curvedata").append("CurveMainUintRequest_receive").append("_").append("StuffTextStruct():").append(error.getSubtitle()).toString());
            // A fixed fallback text is used when the error has no subtitle.
            String errText = error.getSubtitle() != null ? error.getSubtitle() : "错误提示";
            CurveConfig config = new CurveConfig(new CurveKey(2, errText));
            // Reported only when a request is matched and has request info.
            if (request != null && request.getIndexInfo() != null)
            {
                manager.dataListener.onTaskUpdated(request.getIndexInfo().getCycleType(), config);
            }
        }
    }
}
