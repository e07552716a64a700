// Stand-in for the outside web server's list of today's new shares (not the app's code): /newstock/today answers
// {"data":[{STOCKNAME, SGCODE, SSDD, FXJG, SGDATE}...]} from the trading server stand-in's new-share desk, so both
// servers list the same shares. Installed on the HttpStub by its constructor.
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
