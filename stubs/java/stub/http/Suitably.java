// Stand-in for the broker's outside 适当性查询 page (not the app's code), which the trade 查询 menu opens in the browser
// 1727 (hjg_suitably_query) with the customer number: /zs/suitably.html?custid=N shows that client's risk level (from
// its last risk test), the product risk grades the level matches and whether each fund offered matches it, from the
// trading server stand-in started in the same process (stub.server.Suitability); a number that is no client is named
// as such. Installed on the HttpStub by its constructor.
package stub.http;

import java.util.Arrays;

import stub.server.Suitability;

final class Suitably {
    private Suitably() {
    }

    static void install(HttpStub stub) {
        stub.handle("/zs/suitably.html", (q, body) -> page(q == null ? null : HttpStub.formField(q, "custid")));
    }

    static String page(String custid) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>适当性查询</title></head><body>");
        if (!Suitability.isClient(custid)) {
            return html.append("<p>没有客户号为 ").append(escape(custid)).append(" 的客户</p></body></html>").toString();
        }
        String level = Suitability.level();
        int highest = Suitability.highestGrade(level);
        html.append("<p>客户号：").append(custid).append("</p><p>风险承受能力：").append(level == null ? "未测评" : level)
                .append("</p><p>可匹配的产品风险等级：").append(highest < 0 ? "无，请先完成风险测评"
                        : String.join("、", Arrays.copyOf(Suitability.GRADES, highest + 1)))
                .append("</p><table><tr><th>产品</th><th>风险等级</th><th>适当性</th></tr>");
        for (String[] p : Suitability.products()) {
            boolean matches = Arrays.asList(Suitability.GRADES).indexOf(p[2]) <= highest;
            html.append("<tr><td>").append(p[0]).append('(').append(p[1]).append(")</td><td>").append(p[2])
                    .append("</td><td>").append(matches ? "适当" : "不适当").append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
