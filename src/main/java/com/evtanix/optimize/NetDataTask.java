/*
 * Worker task that loads a K-line curve from CurveRepository for one request. It posts the result
 * to the manager's handler as message type 1, which leads to onNetDataReceived. When
 * manager.supportsKlinePeriod is false, it posts type 2 instead, which leads to
 * rejectUnsupportedStock.
 */
package com.evtanix.optimize;

class NetDataTask implements Runnable
{
    final CurveDataManager manager;
    final CurveRequest request;
    final int techType;
    final int needTotalKlineCount;
    final int extraFlag;

    NetDataTask(CurveDataManager manager, CurveRequest request, int techType, int needTotalKlineCount, int extraFlag)
    {
        this.manager = manager;
        this.request = request;
        this.techType = techType;
        this.needTotalKlineCount = needTotalKlineCount;
        this.extraFlag = extraFlag;
    }

    public void run()
    {
        if (manager.supportsKlinePeriod(request))
        {
            // With no tech name, no message is posted, so the handler never hears of this request.
            if (request.getTechName() == null)
            {
                return;
            }
            String name = request.getTechName();
            int type = request.getTechType();
            CurveRepository repo = CurveRepository.getInstance();
            // requestParams must be non-null here.
            String title = request.getRequestParams().getTitle();
            String subTitle = request.getRequestParams().getSubTitle();
            CurveRequest2 r = request.getRequestParams();
            Logger.info("curvedata", (new StringBuilder()).append("_____requestNetData:in_techType = ").append(techType).append(" needTotalKlineCount=").append(needTotalKlineCount).toString());
            CurveNetModel item = repo.loadCurve(title, name, type, techType, subTitle, needTotalKlineCount, extraFlag, r);
            // Runs on this worker thread before the loaded curve is posted.
            manager.requestKlineIfNeeded(request, techType);
            android.os.Message msg = manager.handler.obtainMessage();
            DataMessage msgObj = new DataMessage(manager);
            msgObj.request = request;
            msgObj.techData = item;
            msgObj.techType = techType;
            msgObj.msgType = 1;
            msg.obj = msgObj;
            msg.sendToTarget();
        }
        else
        {
            android.os.Message msg = manager.handler.obtainMessage();
            DataMessage msgObj = new DataMessage(manager);
            msgObj.request = request;
            msgObj.msgType = 2;
            msg.obj = msgObj;
            msg.sendToTarget();
        }
    }
}
