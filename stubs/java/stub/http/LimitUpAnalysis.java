// Stand-in for the outside limit-up analysis server the app fetches by URL (not the app's code): /zt/analysis.json
// answers {"success":true,"data":[groups]} from the quote stand-in's stocks and boards (stub.server.LimitUpList): each
// board with stocks that stand at their limit (code, name, rate: its share of the day's limit-up stocks in %) with
// those stocks (id, name, type, change) and one news item of the day (title, seq, content_title, content_type, summ,
// url, date). Installed on the HttpStub by its constructor.
package stub.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.server.LimitUpList;

public final class LimitUpAnalysis {

    public static void install(final HttpStub stub) {
        stub.handle("/zt/analysis.json", (q, body) -> answer(stub.base()));
    }

    static String answer(String base) throws JSONException {
        List<String[]> groups = LimitUpList.today();
        Set<String> all = new HashSet<>();
        for (String[] g : groups) {
            for (int j = 2; j < g.length; j += 4) {
                all.add(g[j]);
            }
        }
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JSONArray data = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            String[] g = groups.get(i);
            JSONArray stocks = new JSONArray();
            StringBuilder names = new StringBuilder();
            for (int j = 2; j + 3 < g.length; j += 4) {
                stocks.put(new JSONObject().put("id", g[j]).put("name", g[j + 1]).put("type", g[j + 2])
                        .put("change", Double.parseDouble(g[j + 3])));
                names.append(names.length() > 0 ? "、" : "").append(g[j + 1]);
            }
            JSONObject news = new JSONObject().put("title", g[1] + stocks.length() + "只个股涨停")
                    .put("seq", String.valueOf(100 + i)).put("content_title", g[1] + "走强").put("content_type", "news")
                    .put("summ", g[1] + "今日涨停：" + names).put("url", base + "/zt/news" + i + ".html").put("date", date);
            data.put(new JSONObject().put("code", g[0]).put("name", g[1])
                    .put("rate", Math.round(10000.0 * stocks.length() / all.size()) / 100.0).put("data", stocks).put("news", news));
        }
        return new JSONObject().put("success", true).put("message", "").put("data", data).toString();
    }
}
