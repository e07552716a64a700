package com.evtanix.optimize;

import com.evtanix.android.component.CommonBrowserLayout;

import java.util.Map;

/** Click statistics of home-page entries and data-center items, recorded through the CBAS sender. */
public class StatisticsManager {

    /** The page id (webid) a client jump url opens, or null for other urls. */
    public static String getStatId(String url) {
        if (!AiParamUtils.isClientPage(url)) {
            return null;
        }
        Map<String, String> params = AiParamUtils.parseParamMap(url);
        return params == null ? null : params.get("webid");
    }

    /** Records a click on the item named name with the url, then opens url in frame frameId (the browser page) under the title name. */
    public static void sendStatistic(String url, String name, int frameId) {
        CbasSender sender = MiddlewareProxy.getTradeManager();
        if (sender != null) {
            String id = getStatId(url);
            sender.sendCbas(frameId + "." + (id != null ? id : url) + "." + name, 1, CbasSender.currentTime());
        }
        RequestMessage open = new RequestMessage(1, frameId);
        open.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity(name, url)));
        MiddlewareProxy.sendMessage(open);
    }

    /** The same as sendStatistic (the data centre's title bar and items name it both ways). */
    public static void sendStat(String url, String name, int frameId) {
        sendStatistic(url, name, frameId);
    }
}
