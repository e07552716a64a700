// Stand-in for the outside news server of the self-stock news lists (not the app's code):
// /selfstock/KIND.xml?stocks=CODES,MARKETS&start=S&count=N (KIND news, report or notice; CODES and MARKETS joined by
// "|") answers the items about those stocks, newest first, from S, at most N, with the total as the root's count:
// <list count=TOTAL><item code= market= tag=><seq/><title/><ctime/><indextime/><source/><url/><stocks/></item>..</list>
// (the item's attributes tag its stock; ctime in seconds). Each stock has ITEMS items of each kind, made from its code,
// and publish() adds a newer one. /selfstock/item/SEQ.html is an item's page. Installed on the HttpStub by its constructor.
package stub.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SelfStockNews {
    static final int ITEMS = 15;
    static final String[] KINDS = {"news", "report", "notice"};
    static final String[] TITLES = {"新闻", "研报", "公告"};
    static final String[] SOURCES = {"证券时报", "研究所", "交易所"};

    private final String base;
    /** How many lists were asked for. */
    public volatile int requests;
    /** Items published on top of the made ones, by kind, newest last: {code, title, ctime}. */
    private final Map<String, List<String[]>> published = new ConcurrentHashMap<>();

    private SelfStockNews(String base) {
        this.base = base;
    }

    static SelfStockNews install(HttpStub stub) {
        SelfStockNews news = new SelfStockNews(stub.base());
        stub.handle("/selfstock/item/", (HttpStub.PathPage) (path, query, body) -> "<html><head><meta charset=\"utf-8\">"
                + "</head><body>" + path.substring("/selfstock/item/".length()) + "</body></html>");
        for (String kind : KINDS) {
            stub.handle("/selfstock/" + kind + ".xml", (query, body) -> news.list(kind, query));
        }
        return news;
    }

    /** Adds an item about that stock, newer than every other, to the lists of that kind. */
    public void publish(String kind, String code, String title) {
        published.computeIfAbsent(kind, k -> new ArrayList<>()).add(
                new String[] {code, title, String.valueOf(System.currentTimeMillis() / 1000)});
    }

    String list(String kind, String query) throws Exception {
        requests++;
        int k = java.util.Arrays.asList(KINDS).indexOf(kind);
        String[] stocks = HttpStub.formField(query, "stocks").split(",", -1);
        String[] codes = stocks[0].split("\\|");
        String[] markets = stocks.length > 1 ? stocks[1].split("\\|", -1) : new String[0];
        int start = Integer.parseInt(HttpStub.formField(query, "start"));
        int count = Integer.parseInt(HttpStub.formField(query, "count"));
        long now = System.currentTimeMillis() / 1000;
        List<String[]> items = new ArrayList<>(); // code, market, seq, title, ctime
        List<String[]> added = published.getOrDefault(kind, new ArrayList<>());
        for (int i = added.size() - 1; i >= 0; i--) {
            String[] p = added.get(i);
            int s = java.util.Arrays.asList(codes).indexOf(p[0]);
            if (s >= 0) {
                items.add(new String[] {p[0], s < markets.length ? markets[s] : "", String.valueOf(k * 10000000 + 9000000 + i),
                        p[1], p[2]});
            }
        }
        for (int i = 0; i < ITEMS; i++) {
            for (int s = 0; s < codes.length; s++) {
                long seq = k * 10000000L + Long.parseLong(codes[s].replaceAll("\\D", "0")) % 10000 * 100 + i;
                items.add(new String[] {codes[s], s < markets.length ? markets[s] : "", String.valueOf(seq),
                        codes[s] + " " + TITLES[k] + " 第" + (ITEMS - i) + "篇", String.valueOf(now - 3600L * (i + 1))});
            }
        }
        StringBuilder xml = new StringBuilder("<list count=\"" + items.size() + "\">");
        for (int i = start; i < Math.min(items.size(), start + count); i++) {
            String[] it = items.get(i);
            xml.append("<item code=\"").append(it[0]).append("\" market=\"").append(it[1]).append("\" tag=\"")
                    .append(it[0]).append("\"><seq>").append(it[2]).append("</seq><title>").append(it[3])
                    .append("</title><ctime>").append(it[4]).append("</ctime><indextime>").append(it[4])
                    .append("</indextime><source>").append(SOURCES[k]).append("</source><url>").append(base)
                    .append("/selfstock/item/").append(it[2]).append(".html</url><stocks>").append(it[0])
                    .append("</stocks></item>");
        }
        return xml.append("</list>").toString();
    }
}
