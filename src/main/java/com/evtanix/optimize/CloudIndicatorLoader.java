package com.evtanix.optimize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches a stock's cloud indicator file (JSON text: one object per indicator key, such as
 * "macd", holding "params" [first, second, third] and "signals" [{"date", "type"}...]) and reads
 * the entry of one indicator. Null when the file can't be had or has no such entry.
 */
public final class CloudIndicatorLoader {

    private CloudIndicatorLoader() {
    }

    public static CloudIndicator load(String url, String key) {
        byte[] body = HttpClientUtil.getBytes(url);
        if (body == null || key == null) {
            return null;
        }
        try {
            return parse(new JSONObject(new String(body, "UTF-8")), key);
        } catch (JSONException e) {
            Logger.warn("curvedata", "cloud file " + url + ": " + e.getMessage());
        } catch (java.io.UnsupportedEncodingException e) {
            Logger.warn("curvedata", "cloud file " + url + ": " + e.getMessage());
        }
        return null;
    }

    static CloudIndicator parse(JSONObject file, String key) throws JSONException {
        JSONObject entry = file.optJSONObject(key);
        if (entry == null) {
            return null;
        }
        CloudIndicator indicator = new CloudIndicator();
        JSONArray params = entry.optJSONArray("params");
        if (params != null) {
            indicator.first = params.optString(0, "-1");
            indicator.second = params.optString(1, "-1");
            indicator.third = params.optString(2, "-1");
        }
        JSONArray signals = entry.optJSONArray("signals");
        if (signals != null) {
            indicator.itemDates = new ArrayList<String>();
            indicator.itemTypes = new ArrayList<String>();
            for (int i = 0; i < signals.length(); i++) {
                JSONObject signal = signals.getJSONObject(i);
                indicator.itemDates.add(signal.getString("date"));
                indicator.itemTypes.add(signal.getString("type"));
            }
        }
        return indicator;
    }
}
