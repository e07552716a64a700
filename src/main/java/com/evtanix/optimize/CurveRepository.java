/*
 * Fetches curve data over HTTP, decrypts the response, parses the JSON into a CurveNetModel, and
 * keeps results in a shared CurveCache keyed by code, price and period. loadCurve drives the flow:
 * it starts from the cached model, requests page 0 through requestCurve, merges it in, then
 * requests further pages until the requested size is reached. requestCurve hands the decrypted
 * text to parseCurve, which splits each entry's comma list and fills an array in reverse through
 * parseValues. Parse failures drop the cache entry for that key.
 */
package com.evtanix.optimize;

import android.util.Log;

import com.evtanix.util.DESCrypt;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurveRepository {
    private static CurveRepository instance;
    public static final int[] POWERS_OF_TEN = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};
    public CurveCache cache = new CurveCache(this);

    private CurveRepository() {
    }

    // Replacement for a value that could not be parsed, chosen by the data id
    public static double sanitizeValue(float code, double value) {
        // Three cases by id: one id yields -1, two ids keep the passed value (the previous parsed
        // value, or -1 for the first slot), and every other id yields 0.
        if (code == 657913.0f) {
            value = -1.0d;
        } else if (code == 1.743513E7f || code == 2.1629434E7f) {
        } else {
            value = 0.0d;
        }
        Log.e("curvedata", "the modifiedvalue of " + code + "is:" + value);
        return value;
    }

    public static CurveRepository getInstance() {
        if (instance == null) {
            instance = new CurveRepository();
        }
        return instance;
    }

    /**
     * Pads with the string "-1" up to the length; an array that is already long enough comes back
     * as the same array, not a copy.
     */
    private String[] padArray(String[] array, int length) {
        int arrayLength = array.length;
        String[] result = array;
        if (arrayLength < length) {
            result = new String[length];
            System.arraycopy(array, 0, result, 0, array.length);
            for (int i = array.length; i < length; i++) {
                result[i] = String.valueOf(-1);
            }
        }
        return result;
    }

    public CurveNetModel loadCurve(String baseUrl, String code, int price, int period, String key, int requestedSize, int pageSize, CurveRequest2 query) {
        // Cache key, for example code "abc", price 1 and period 5 give "abc_1_5".
        String query2 = code + "_" + price + "_" + period;
        CurveNetModel newModel = new CurveNetModel();
        CurveNetModel cachedModel = this.cache.get(query2);
        if (cachedModel == null) {
            cachedModel = new CurveNetModel();
            cachedModel.setPageSize(pageSize);
        }
        String url = cachedModel.buildUrl(baseUrl, price, code, 0);
        Log.i("curvedata", "mCurveNetModel_RecentUrl =" + url);
        // requestCurve also caches the fresh page under this key; each branch below that runs on
        // success then overwrites it with the merged model.
        CurveNetModel model = requestCurve(url, query2, key, period, pageSize, query);
        // On a failed request the model read from the cache, or an empty one with only the page
        // size set, is returned.
        if (model == null) {
            Log.d("curvedata", "mCurveNetModel=,NULL,cacheLength=" + cachedModel.getLength());
        } else {
            int freshCount = model.getLength();
            newModel.append(cachedModel);
            if (cachedModel.getLength() == 0) {
                newModel.append(model);
            } else {
                newModel.mergeRecent(model);
            }
            // Points that came from the cache rather than the fresh page; used to find the page
            // that the combined data ends in.
            int recentSize = newModel.getLength() - freshCount;
            if (requestedSize > newModel.getLength()) {
                // Whole pages still missing, rounded up: requestedSize 250, length 120 and
                // pageSize 50 give floor(-130 / 50) = -3, so 3 pages; a shortfall of 10 gives
                // floor(-0.2) = -1, so 1 page.
                int finalPageSize = (int) Math.abs(Math.floor((double) (-(requestedSize - newModel.getLength())) / pageSize));
                // Page the cached part ends in: recentSize 120 and pageSize 50 give 2, so the
                // first extra request asks for page 3.
                int curPage = (int) Math.floor((double) recentSize / pageSize);
                if (finalPageSize < 1) {
                    Log.d("curvedata", "mCurveNetModel=,last,allCurveNetDataModel=" + newModel.getLength());
                    this.cache.put(query2, newModel);
                    cachedModel = newModel;
                } else {
                    int nextPage = 0;
                    while (nextPage < finalPageSize) {
                        url = cachedModel.buildUrl(baseUrl, price, code, (curPage + nextPage) + 1);
                        Log.i("curvedata", "mCurveNetModel_RecentUrl =" + url);
                        CurveNetModel model2 = requestCurve(url, query2, key, period, pageSize, query);
                        if (model2 == null) {
                            break;
                        }
                        // The first extra page is merged as overlapping unless the cached part
                        // ended exactly on a page boundary; recentSize 120 overlaps, while 100
                        // appends the page whole.
                        if (recentSize % pageSize == 0 || nextPage != 0) {
                            newModel.append(model2);
                            Log.d("curvedata", "mCurveNetModel=,xh,allCurveNetDataModel=" + newModel.getLength() + ",pageSize=" + finalPageSize);
                            // With 10 or more missing pages the loop stops after the first page it
                            // appends.
                            if (finalPageSize >= 10) {
                                break;
                            }
                        } else {
                            Log.d("curvedata", "mCurveNetModel=,xh2,allCurveNetDataModel=" + newModel.getLength() + ",pageSize=" + finalPageSize);
                            newModel.mergeOverlapping(model2);
                        }
                        nextPage++;
                    }
                    Log.d("curvedata", "mCurveNetModel=,last,allCurveNetDataModel=" + newModel.getLength());
                    this.cache.put(query2, newModel);
                    cachedModel = newModel;
                }
            } else {
                Log.d("curvedata", "mCurveNetModel=,last,allCurveNetDataModel=" + newModel.getLength());
                this.cache.put(query2, newModel);
                cachedModel = newModel;
            }
        }
        return cachedModel;
    }

    public CurveNetModel requestCurve(String url, String query, String key, int type, int pageSize, CurveRequest2 query2) {
        CurveNetModel model = null;
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Cache-Control", "max-age=0");
            HttpResponse response = HttpClientUtil.request(url, headers, true);
            // Only a 200 response with a body is parsed; any other response, or any exception,
            // returns null.
            if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && response.body != null) {
                String result = new String(response.body);
                AccountInfo2 account = MiddlewareProxy.getUserInfo();
                // The account's 8-character key decrypts the response, otherwise the default key
                String cryptKey = (account == null || account.getDesKey() == null || account.getDesKey().length() != 8) ? "YOUR_KEY" : account.getDesKey();
                String result2 = new String(DESCrypt.decrypt(result, cryptKey));
                Log.i("curvedata", "startRequest :content = " + result2);
                model = parseCurve(result2, query, key, type, query2);
                if (model != null) {
                    model.setPageSize(pageSize);
                    this.cache.put(query, model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


    public CurveNetModel parseCurve(String content, String query, String key, int type, CurveRequest2 query2) {
        double[] values = null;
        CurveNetModel model = new CurveNetModel();
        CurveData curveData = model.getCurveData();
        HashMap values2 = new HashMap();
        JSONObject json = null;
        JSONArray data = null;
        Integer id = null;
        try {
            JSONObject root = new JSONObject(content);
            // A missing DRAWLINE or data key throws JSONException, which drops the cache entry for
            // the key and returns null.
            json = (JSONObject) root.get("DRAWLINE");
            if (!json.isNull("ID")) {
                curveData.setLineId(json.getString("ID"));
            }
            data = root.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                json = data.getJSONObject(i);
                id = null;
                values = null;
                if (!json.isNull("dataid")) {
                    id = Integer.valueOf((String) json.get("dataid"));
                }
                if (!json.isNull("value") && id != null) {
                    String[] value = ((String) json.get("value")).split(",");
                    int count = value.length;
                    if (!json.isNull("count")) {
                        count = json.getInt("count");
                    }
                    // With count 5 and "1,2,3" the list is padded to 1,2,3,-1,-1 and parsed to
                    // {-1,-1,3,2,1}; for id -1 it stays unpadded and gives {3,2,1,0,0}.
                    if (value.length < count && id.intValue() != -1) {
                        value = padArray(value, count);
                    }
                    values = new double[count];
                    values = parseValues(value, values, id.intValue(), query);

                }
                if (id != null && values != null) {
                    values2.put(id, values);
                }
            }
            curveData.setValues(values2);
        } catch (JSONException e) {
            e.printStackTrace();
            cache.remove(query);
            return null;
        }
        return model;

    }

    public double[] parseValues(String[] value, double[] values, int id, String query) {
        int i = 0;
        int j = 0;
        while (i < value.length) {
            try {
                // Reads the list from its end, so "1,2,3" becomes {3,2,1}.
                values[j] = Double.valueOf(value[(value.length - 1) - i]).doubleValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                cache.remove(query);
                // A bad entry drops the cache key and takes its value from sanitizeValue, which is
                // given the previous output value, or -1 for the first slot.
                values[j] = sanitizeValue((float) id, j > 0 ? values[j - 1] : -1);
            }
            i++;
            j++;
        }
        return values;
    }
}
