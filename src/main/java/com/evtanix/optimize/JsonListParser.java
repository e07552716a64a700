package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON text into plain lists and maps.
 */
public class JsonListParser {

    /** A JSON array of objects as a list of maps (nested values stay JSON objects/arrays). */
    public static List<Map<String, Object>> toMapList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Map<String, Object> map = new HashMap<String, Object>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            list.add(map);
        }
        return list;
    }

    /** A JSON object's members as text by name (nested values as their JSON text). */
    public static Map<String, String> parseMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<String, String>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.optString(key, null));
        }
        return map;
    }

    /** A JSON array of objects as a list of maps of their members' text by name. */
    public static List<Map<String, String>> parse(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            list.add(parseMap(array.getJSONObject(i).toString()));
        }
        return list;
    }

    public static Map<String, String> parseToMap(String json) throws JSONException {
        return parseMap(json);
    }

    public static Map<String, String> parseObject(String json) throws JSONException {
        return parseMap(json);
    }

    public static List<Map<String, Object>> parseArray(String json) throws JSONException {
        return toMapList(json);
    }
}
