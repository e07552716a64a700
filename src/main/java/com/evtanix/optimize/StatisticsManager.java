package com.evtanix.optimize;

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

    /** Records a click on the item named name with the url, shown on page frameId. */
    public static void sendStatistic(String url, String name, int frameId) {
        CbasSender sender = MiddlewareProxy.getTradeManager();
        if (sender != null) {
            String id = getStatId(url);
            sender.sendCbas(frameId + "." + (id != null ? id : url) + "." + name, 1, CbasSender.currentTime());
        }
    }

    public static void sendStat(String url, String name, int frameId) {
        sendStatistic(url, name, frameId);
    }
}
