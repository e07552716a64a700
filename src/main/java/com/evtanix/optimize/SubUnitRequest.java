/*
 * Sends indicator sub-curve requests. dispatchRequest routes by the model's count: 2 and 3 go to
 * manager.requestChargeTech on fenShiHandler, and 4 and 5 go to requestTech with r.getMarket() as
 * the tech type. Types 7136 to 7139 are cloud indicators. They may first go through
 * AuthBuyRequest.requestOrder, whose callback notifyDataReceive resumes through requestByTechType,
 * which starts a CloudTechTask on TaskExecutor. Other types are subscribed directly. receive
 * mirrors MainUnitRequest but does not store the response.
 */
package com.evtanix.optimize;

class SubUnitRequest implements AuthBuyCallback, DataReceiver
{
    final CurveDataManager manager;

    public SubUnitRequest(CurveDataManager manager)
    {
        this.manager = manager;
    }

    /**
     * Maps each of the four cloud types to its param name; any other type requests nothing.
     */
    private void requestByTechType(int techType, CurveRequest request)
    {
        String techName = null;
        switch (techType)
        {
            case 7136:
                techName = "macd";
                break;

            case 7137:
                techName = "kdj";
                break;

            case 7138:
                techName = "wr";
                break;

            case 7139:
                techName = "rsi";
                break;

            default:
                break;
        }
        if (techName != null)
        {
            requestCloudTech(request, techName, techType);
        }
    }

    private void requestCloudTech(CurveRequest request, String cloudParam, int techType)
    {
        String name = request.getTechName();
        int globalTechType = request.getTechType();
        // The request's own tech type becomes techKind, and CloudTechTask loads only when it is 5;
        // cloudParam becomes the task's paramKey.
        TaskExecutor.getInstance().execute(new CloudTechTask(this, globalTechType, name, cloudParam, request));
    }

    private void requestTech(CurveRequest request, int techType)
    {
        if (request == null)
        {
            return;
        }
        if (techType != 7136 && techType != 7137 && techType != 7138 && techType != 7139)
        {
            manager.subscribeTech(request, techType);
        }
        else
        {
            AccountInfo2 accountInfo2 = MiddlewareProxy.getUserInfo();
            // Without user info, nothing is requested.
            if (accountInfo2 != null)
            {
                String accountId = accountInfo2.getAccountId();
                // A null account id, an "mt_" prefix or a missing session skips the permission
                // check and requests directly.
                if (accountId != null && !accountId.startsWith("mt_"))
                {
                    AppSettings compass = MiddlewareProxy.getUserSession();
                    if (compass != null)
                    {
                        // Cloud indicators without permission go through an order first
                        AuthBuyRequest buy = new AuthBuyRequest();
                        // An order is needed only when the session switch is off and the account
                        // lacks that indicator. Example: 7137 with isKdjEnabled false and hasKdj
                        // false gives 213, so an order is placed and the method returns.
                        boolean isFree;
                        int errorCode = -1;
                        switch (techType)
                        {
                            case 7136:
                                isFree = !compass.isMacdEnabled();
                                if (isFree && !accountInfo2.hasMacd())
                                {
                                    errorCode = 206;
                                }
                                break;

                            case 7137:
                                isFree = !compass.isKdjEnabled();
                                if (isFree && !accountInfo2.hasKdj())
                                {
                                    errorCode = 213;
                                }
                                break;

                            case 7138:
                                isFree = !compass.isWrEnabled();
                                if (isFree && !accountInfo2.hasWr())
                                {
                                    errorCode = 215;
                                }
                                break;

                            case 7139:
                                isFree = !compass.isRsiEnabled();
                                if (isFree && !accountInfo2.hasRsi())
                                {
                                    errorCode = 214;
                                }
                                break;
                        }
                        if (errorCode != -1)
                        {
                            // This object is the callback; notifyDataReceive treats its code as
                            // the tech type.
                            buy.requestOrder(this, errorCode, request, techType);
                            Logger.info("curvedata", "authBuy_requestOrder");
                            return;
                        }
                    }
                }
                requestByTechType(techType, request);
                Logger.info("curvedata", "U2_____requestCloundTech=cloud");
            }
        }
    }

    @Override
    public void notifyDataReceive(CurveRequest request, int code)
    {
        Logger.info("curvedata", "authBuy_notifyDataReceive:come");
        requestByTechType(code, request);
    }

    public boolean dispatchRequest(CurveRequest request)
    {
        boolean flag = false;
        CurveRequest2 r = request.getRequestParams();
        if (r == null)
        {
            return false;
        }
        int dataFrom = r.getCount();
        Logger.debug("curvedata", "CurveSubUintRequest_requestType:dataFrom == " + dataFrom);
        switch (dataFrom)
        {
            case 2:
            case 3:
                // Only this path sets flag; sources 4 and 5 always return false.
                flag = manager.requestChargeTech(request, r.getMarket(), manager.fenShiHandler);
                break;

            case 4:
            case 5:
                requestTech(request, r.getMarket());
                break;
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
        Logger.info("curvedata", "CurveSubUintRequest_receive:come = true");
        CurveRequest request;
        if (notifyStruct instanceof com.evtanix.middleware.data.mobile.StuffCurveStruct)
        {
            if (Logger.enabled)
            {
                Logger.info("curvedata", (new StringBuilder()).append("SubUintRequest_stuffBase():").append("packageId=").append(notifyStruct.getStatus()).append(", ").append("reqquestId=").append(notifyStruct.getType()).toString());
            }
            // false selects sub-unit matching, where MainUnitRequest passes true; the reply is
            // forwarded without setResponse.
            request = manager.requestManager.findRequest((com.evtanix.middleware.data.mobile.StuffCurveStruct)notifyStruct, false);
            if (request != null)
            {
                manager.sendRealData(notifyStruct, request);
            }
        }
        else if (notifyStruct instanceof NetErrorResponse)
        {
            NetErrorResponse error = (NetErrorResponse)notifyStruct;
            request = manager.requestManager.findRequest((NetErrorResponse)notifyStruct, false);
            String errText = error.getSubtitle() != null ? error.getSubtitle() : "错误提示";
            CurveConfig config = new CurveConfig(new CurveKey(2, errText));
            if (request != null && request.getIndexInfo() != null)
            {
                // Reported under the request's cycle type, as in MainUnitRequest.
                manager.dataListener.onTaskUpdated(request.getIndexInfo().getCycleType(), config);
                Logger.info("curvedata", (new StringBuilder()).append("curvedata").append("CurveSubUintRequest_receive").append("_").append("StuffTextStruct").toString());
            }
        }
    }
}
