/*
 * Runs DataMessage hand-offs on the looper given at construction and routes each to
 * CurveDataManager by msgType. Type 1 is net tech data, 0 is curve or realtime data, 2 rejects an
 * unsupported stock, 3 is cloud tech results, 4 is a JiTu update, and 5 refreshes the curve cache.
 * Other types are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.ArrayList;
import java.util.HashMap;

class DataHandler extends Handler
{
    final CurveDataManager manager;

    public DataHandler(CurveDataManager manager, Looper looper)
    {
        super(looper);
        this.manager = manager;
    }

    public void dispatchMessage(android.os.Message msg)
    {
        // super runs first, so any Handler callback or handleMessage sees the message before it is
        // routed; msg.obj must be a DataMessage or the cast throws.
        super.dispatchMessage(msg);
        DataMessage msgObj = (DataMessage)msg.obj;
        int msgType = msgObj.msgType;
        CurveRequest request = msgObj.request;
        switch (msgType)
        {
            case 1:
                CurveNetModel item = msgObj.techData;
                int techType = msgObj.techType;
                manager.onNetDataReceived(item, request, techType);
                break;

            case 0:
                Logger.info("curvedata", "CurveDataManager_dispatchMessage():DISPATCH_NORMAL");
                StuffCurveStruct curveData = msgObj.curveStruct;
                // Data type 1 is routed as fenshi data, and pushed data (header flag -1) of either type to the same call,
                // which merges it into what the view holds. Everything else is routed as curve data.
                if (request.getDataType() == 1 || curveData.isPushData())
                {
                    manager.mergeRealtimeData(curveData, false, request);
                } else
                {
                    manager.dispatchCurveData(curveData, false, request);
                }
                break;

            case 2:
                manager.rejectUnsupportedStock(request);
                break;

            case 3:
                ArrayList<String> dates = msgObj.itemDates;
                ArrayList<String> types = msgObj.itemTypes;
                Logger.debug("curvedata", "DISPATCH_WEBTECH Itemdate:" + (dates != null ? Integer.valueOf(dates.size()) : "null") + " ItemType:" + (types != null ? Integer.valueOf(types.size()) : "null"));
                manager.transformWebTechData(request, dates, types);
                break;

            case 4:
                HashMap<String, String> param = msgObj.paramMap;
                int count = msgObj.count;
                // Type 4 acts only for data type 1; for other requests it is dropped.
                if (request.getDataType() == 1)
                {
                    manager.handleJituUpdate(param, count, false, request);
                    break;
                }
                break;

            case 5:
                // techData must be set for type 5; its curveData goes to the cache.
                CurveData netCurveData = msgObj.techData.curveData;
                manager.updateCurveCache(netCurveData, request);
                break;
        }
    }
}
