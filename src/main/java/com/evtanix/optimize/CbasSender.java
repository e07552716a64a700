package com.evtanix.optimize;

/**
 * Usage statistics ("CBAS"): page changes, keys, menu items, orientation, content clicks and
 * trade navigation, recorded as "code,type,value..." lines. The sending part (record) stands in for
 * the outside statistics server, which is not had: the records go to the debug log.
 */
public class CbasSender implements TradeManager {

    private static final long sessionId = System.currentTimeMillis();
    private static volatile int currentPageId = 0;

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** This app run's id: the time it started. */
    public static long getSessionId() {
        return sessionId;
    }

    public static long getCbasId() {
        return sessionId;
    }

    public static long getSource() {
        return sessionId;
    }

    /** The page the last page-change record went to. */
    public static int getPageId() {
        return currentPageId;
    }

    public static int getCurrentPageId() {
        return currentPageId;
    }

    private void record(Object... fields) {
        StringBuilder sb = new StringBuilder();
        for (Object f : fields) {
            sb.append(sb.length() == 0 ? "" : ",").append(f);
        }
        Logger.debug("CBAS", sb.toString());
    }

    /** An event code (15 page request, 23 page push, ...) going from one page to another. */
    public void sendCbas(int code, int srcPageId, int targetPageId) {
        currentPageId = targetPageId;
        record(code, srcPageId, targetPageId);
    }

    /** A content statistic: content id, type, and a time or id. */
    public void sendCbas(String contentId, int type, long value) {
        record(contentId, type, value);
    }

    public void sendCbasWithExtras(String contentId, int type, long value, int x, int y) {
        record(contentId, type, value, x, y);
    }

    public void sendStatistic(String contentId, int type, long value, int x, int y) {
        sendCbasWithExtras(contentId, type, value, x, y);
    }

    public void sendStatistics(String contentId, int type, long value, int x, int y) {
        sendCbasWithExtras(contentId, type, value, x, y);
    }

    public void sendStat(String contentId, int type, long value, int x, int y) {
        sendCbasWithExtras(contentId, type, value, x, y);
    }

    public void report(String contentId, int type, long value, int x, int y) {
        sendCbasWithExtras(contentId, type, value, x, y);
    }

    public void sendRecord(String contentId, int type, long value) {
        sendCbas(contentId, type, value);
    }

    public void send(int type, String pageId) {
        record("key", type, pageId);
    }

    /** A trade page's navigation (e.g. the margin menu): recorded, then opened by the frame core. */
    public void send(RequestMessage message) {
        record("action", message);
        RequestDispatcher.executeRequest(message);
    }

    public void sendTradeRequest(int srcPageId, int targetPageId, int type) {
        record("trade", srcPageId, targetPageId, type);
    }

    public void sendKeyEvent(int key) {
        record("key", key, currentPageId);
    }

    public void sendMenuEvent(int itemId) {
        record("menu", itemId, currentPageId);
    }

    public void sendOrientationEvent(int frameId) {
        record("orientation", frameId);
    }

    public void request(int pageId, Object param) {
        record("request", pageId, param);
    }

    @Override
    public void setPageData(int pageId, Object data) {
        record("pagedata", pageId, data);
    }
}
