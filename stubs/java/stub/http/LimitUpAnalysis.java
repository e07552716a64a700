// Stand-in for the outside limit-up analysis server the app fetches by URL (not the app's code): /zt/analysis.json
// answers {"success":true,"data":[groups]} from its own small set: each group of stocks that closed at the limit
// (code, name, rate: its share of the day's limit-ups in %) with its stocks (id, name, type, change) and one news
// item (title, seq, content_title, content_type, summ, url, date). Installed on the HttpStub by its constructor.
package stub.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LimitUpAnalysis {

    /** Group code, name, then stock code / name pairs. */
    static final String[][] GROUPS = {
            {"881101", "白酒", "600519", "贵州茅台", "000858", "五粮液", "000568", "泸州老窖", "600809", "山西汾酒",
                    "002304", "洋河股份"},
            {"881121", "券商", "600030", "中信证券", "601688", "华泰证券"},
    };

    public static void install(final HttpStub stub) {
        stub.handle("/zt/analysis.json", (q, body) -> answer(stub.base()));
    }

    static String answer(String base) throws JSONException {
        int total = 0;
        for (String[] g : GROUPS) {
            total += (g.length - 2) / 2;
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < GROUPS.length; i++) {
            String[] g = GROUPS[i];
            JSONArray stocks = new JSONArray();
            for (int j = 2; j + 1 < g.length; j += 2) {
                stocks.put(new JSONObject().put("id", g[j]).put("name", g[j + 1])
                        .put("type", g[j].startsWith("6") ? "17" : "33").put("change", 10.0));
            }
            JSONObject news = new JSONObject().put("title", g[1] + "板块集体涨停").put("seq", String.valueOf(100 + i))
                    .put("content_title", g[1] + "走强").put("content_type", "news")
                    .put("summ", g[1] + "板块今日" + stocks.length() + "只个股涨停").put("url", base + "/zt/news" + i + ".html")
                    .put("date", "2026-12-15");
            data.put(new JSONObject().put("code", g[0]).put("name", g[1])
                    .put("rate", Math.round(10000.0 * stocks.length() / total) / 100.0).put("data", stocks).put("news", news));
        }
        return new JSONObject().put("success", true).put("message", "").put("data", data).toString();
    }
}
