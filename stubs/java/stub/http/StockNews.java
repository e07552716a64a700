// Stand-in for the outside news server of the stock page's tabs (not the app's code): /news/CATEGORY/CODE,MARKET/PAGE
// answers the stock's news list as XML (<list nextpage=URL><item><title/><ctime/><url/><seq/></item>..</list>), ten
// items a page, newest first, with the next page's URL while there is one; /news/item/SEQ.html is an item's page and
// /f10/index.html?code=CODE,MARKET the stock's F10 page; /yanbao/list.xml?code=&start=&count= its research reports
// (<list count=TOTAL><item><title/><ctime/><seq/></item>..</list>) and /yanbao/detail.html?seq= a report. The items are made from the stock code and a few headline
// kinds, so every stock has its own list. /bankuai/jiexi.json?code=C answers a concept board's (885...) analysis page
// url ({"success","message","data":[{"url"}]}; another code gets success false) and /bankuai/analyse.html?code=C is that
// page. Installed on the HttpStub by its constructor.
package stub.http;

final class StockNews {
    static final int PAGE_SIZE = 10, ITEMS = 24;
    static final int REPORTS = 27;
    /** Above the self-stock news server's seqs (SelfStockNews, below 30000000): a seq names one item, whose read mark the app keeps by seq. */
    static final long SEQ_BASE = 30000000L;
    static final String[] REPORT_KINDS = {"首次覆盖", "业绩点评", "深度报告", "调研简报"};
    static final String[] KINDS = {"公告", "业绩快报", "股东大会决议", "分红方案", "机构调研纪要", "董事会决议"};

    private StockNews() {
    }

    static void install(HttpStub stub) {
        stub.handle("/news/item/", (HttpStub.PathPage) (path, query, body) -> {
            String seq = path.substring("/news/item/".length()).replace(".html", "");
            return "<html><head><meta charset=\"utf-8\"><title>" + seq + "</title></head><body>" + seq + "</body></html>";
        });
        stub.handle("/news/", (HttpStub.PathPage) (path, query, body) -> list(stub.base(), path));
        stub.handle("/yanbao/list.xml", (query, body) -> reports(query));
        stub.handle("/yanbao/detail.html", (query, body) -> "<html><head><meta charset=\"utf-8\"></head><body>" + query
                + "</body></html>");
        stub.handle("/bankuai/jiexi.json", (query, body) -> {
            String code = query == null ? "" : query.replace("code=", "");
            org.json.JSONObject answer = new org.json.JSONObject();
            if (!code.startsWith("885")) {
                return answer.put("success", "false").put("message", "no analysis for " + code).toString();
            }
            return answer.put("success", "true").put("message", "ok").put("data", new org.json.JSONArray().put(
                    new org.json.JSONObject().put("url", stub.base() + "/bankuai/analyse.html?code=" + code))).toString();
        });
        stub.handle("/bankuai/analyse.html", (query, body) -> "<html><head><meta charset=\"utf-8\"></head><body>" + query
                + "</body></html>");
        stub.handle("/f10/index.html", (query, body) -> {
            String code = query == null ? "" : java.net.URLDecoder.decode(query.replace("code=", ""), "UTF-8");
            return "<html><head><meta charset=\"utf-8\"><title>F10 " + code + "</title></head><body><h3>" + code
                    + " 公司概况</h3></body></html>";
        });
    }

    /** /yanbao/list.xml?code=C&start=S&count=N: N of the stock's reports from S, with the total as the root's count. */
    static String reports(String query) {
        java.util.Map<String, String> q = new java.util.HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String code = q.getOrDefault("code", "");
        int start = Integer.parseInt(q.getOrDefault("start", "0"));
        int count = Integer.parseInt(q.getOrDefault("count", "20"));
        int total = REPORTS;
        long now = System.currentTimeMillis() / 1000;
        StringBuilder xml = new StringBuilder("<list count=\"" + total + "\">");
        for (int i = start; i < Math.min(total, start + count); i++) {
            long seq = SEQ_BASE + Long.parseLong(code.replaceAll("\\D", "0")) % 100000 * 100 + 50 + i;
            xml.append("<item><title>").append(code).append(" 研报 ").append(REPORT_KINDS[i % REPORT_KINDS.length])
                    .append(" 第").append(total - i).append("篇</title><ctime>").append(now - i * 86400L)
                    .append("</ctime><seq>").append(seq).append("</seq></item>");
        }
        return xml.append("</list>").toString();
    }

    /** /news/CATEGORY/CODE[,MARKET]/PAGE: that page of the stock's list; null (404) for another path. */
    static String list(String base, String path) {
        String[] parts = path.split("/");
        if (parts.length != 5 || !parts[4].matches("\\d+")) {
            return null;
        }
        String code = parts[3].split(",")[0];
        int page = Math.max(1, Integer.parseInt(parts[4]));
        long now = System.currentTimeMillis() / 1000;
        StringBuilder xml = new StringBuilder();
        int end = Math.min(ITEMS, page * PAGE_SIZE);
        String next = end < ITEMS ? base + "/news/" + parts[2] + "/" + parts[3] + "/" + (page + 1) : "";
        xml.append("<list nextpage=\"").append(next).append("\">");
        for (int i = (page - 1) * PAGE_SIZE; i < end; i++) {
            long seq = SEQ_BASE + Long.parseLong(code.replaceAll("\\D", "0")) % 100000 * 100 + i;
            xml.append("<item><title>").append(code).append(' ').append(KINDS[i % KINDS.length]).append(" 第")
                    .append(ITEMS - i).append("号</title><ctime>").append(now - i * 3600L).append("</ctime><url>")
                    .append(base).append("/news/item/").append(seq).append(".html</url><seq>").append(seq)
                    .append("</seq></item>");
        }
        return xml.append("</list>").toString();
    }
}
