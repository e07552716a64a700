// Stand-in for the outside web server's list of today's new shares (not the app's code): /newstock/today answers
// {"data":[{STOCKNAME, SGCODE, SSDD, FXJG, SGDATE}...]} from the trading server stand-in's new-share desk, so both
// servers list the same shares; /newstock/company.html?code=C is the company page of the share of that code (新股详情's
// 公司资料), none for another code. Installed on the HttpStub by its constructor.
package stub.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.server.NewShareList;

final class NewShares {
    private NewShares() {
    }

    static void install(HttpStub stub) {
        stub.handle("/newstock/today", (q, body) -> today());
        stub.handle("/newstock/company.html", (q, body) -> company(HttpStub.formField(q, "code")));
    }

    /** The company page of today's share of that code: its name, code, issue price and market; null (404) for another. */
    static String company(String code) {
        for (String[] share : NewShareList.today()) {
            if (share[1].equals(code)) {
                return "<html><head><meta charset=\"utf-8\"><title>" + share[0] + "</title></head><body><h3>" + share[0]
                        + " " + share[1] + " 公司资料</h3><p>发行价格 " + share[2] + "</p><p>上市地点 " + share[3]
                        + "</p></body></html>";
            }
        }
        return null;
    }

    static String today() throws JSONException {
        JSONArray data = new JSONArray();
        String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        for (String[] share : NewShareList.today()) {
            data.put(new JSONObject().put("STOCKNAME", share[0]).put("SGCODE", share[1]).put("FXJG", share[2])
                    .put("SSDD", share[3]).put("SGDATE", date));
        }
        return new JSONObject().put("data", data).toString();
    }
}
