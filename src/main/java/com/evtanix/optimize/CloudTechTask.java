/*
 * Runs on a worker thread to fetch cloud indicator parameters, apply them to the request's curve
 * views and post the outcome to CurveDataManager's handler as a type 3 DataMessage. A URL is
 * loaded only when techKind is 5 and a name is present; otherwise getIndicatorParams works from a
 * null item. Views with sync param names are hidden when the params hold "NONE", or otherwise
 * receive integer tech params. Item dates and types go into new lists, so the handler gets its own
 * copies.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CloudTechTask implements Runnable
{
    final SubUnitRequest owner;
    final int techKind;
    final String techName;
    final String paramKey;
    final CurveRequest request;

    CloudTechTask(SubUnitRequest owner, int techKind, String techName, String paramKey, CurveRequest request)
    {
        this.owner = owner;
        this.techKind = techKind;
        this.techName = techName;
        this.paramKey = paramKey;
        this.request = request;
    }

    public void run()
    {
        CloudIndicator cloudItem = null;
        if (techKind == 5 && techName != null)
        {
            String baseUrl = HexinApplication.getInstance().getResources().getString(R.string.macd_cloud_param_request_url);
            // Path is <first three chars>/<rest>/<name>.txt
            StringBuffer sb = new StringBuffer();
            String dir = techName;
            String subDir = null;
            // Example: "600000" gives "600/000/600000.txt"; a name of three characters or fewer,
            // such as "abc", gives "abc/abc.txt".
            if (techName.length() > 3)
            {
                dir = techName.substring(0, 3);
                subDir = techName.substring(3);
            }
            sb.append(dir).append("/");
            if (subDir != null)
            {
                sb.append(subDir).append("/");
            }
            sb.append(techName).append(".txt");
            String url = sb.toString();
            cloudItem = CloudIndicatorLoader.load((new StringBuilder()).append(baseUrl).append(url).toString(), paramKey);
        }
        // cloudItem can still be null here, when no load ran or the load returned nothing.
        HashMap<String, String> params = CurveDataMerger.getIndicatorParams(cloudItem, paramKey);
        ArrayList<String> itemDates = null;
        ArrayList<String> itemTypes = null;
        // If either list is missing, both are sent as null.
        if (cloudItem != null && cloudItem.itemDates != null && cloudItem.itemTypes != null)
        {
            itemDates = new ArrayList();
            itemTypes = new ArrayList();
            itemDates.addAll(cloudItem.itemDates);
            itemTypes.addAll(cloudItem.itemTypes);
        }
        else
        {
            Logger.warn("curvedata", "itemDate_cloud = null &&  itemType_cloud = null");
        }
        List<CurveView> views = request.getRequestParams().getItems();
        if (views != null)
        {
            for (CurveView view : views)
            {
                CurveUnitDesc unit = view.getUnit();
                String syncParmsNames[] = unit.getSyncParamNames();
                // "NONE" wins: the view is hidden even when the other keys would match.
                if (syncParmsNames != null && params.containsKey("NONE"))
                {
                    view.setHidden(true);
                }
                else if (syncParmsNames != null && params.size() != 0 && CurveDataMerger.containsAllKeys(params, syncParmsNames))
                {
                    int parmsArray[] = new int[syncParmsNames.length];
                    for (int i = 0; i < syncParmsNames.length; i++)
                    {
                        String value = params.get(syncParmsNames[i]);
                        // A missing value, or one containing "null", leaves that slot at 0; a
                        // non-numeric value throws NumberFormatException from parseInt, and run
                        // ends without posting a message.
                        if (value != null && !value.contains("null"))
                        {
                            parmsArray[i] = Integer.parseInt(params.get(syncParmsNames[i]));
                        }
                    }
                    unit.setTechParams(parmsArray);
                }
            }
        }
        // The message comes from the manager's handler, so DataHandler handles it on that looper
        // and calls transformWebTechData.
        android.os.Message msg = owner.manager.handler.obtainMessage();
        DataMessage msgObj = new DataMessage(owner.manager);
        msgObj.request = request;
        msgObj.itemDates = itemDates;
        msgObj.itemTypes = itemTypes;
        msgObj.msgType = 3;
        msg.obj = msgObj;
        msg.sendToTarget();
    }
}
