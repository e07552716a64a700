package com.evtanix.optimize;

import com.evtanix.android.component.IndexSettingParamItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Looks up the user's tech settings kept by TechDataManager, and serves the indicator parameter page (IndexSetting):
 * the indicators it lists (the shown list, in order), their parameter rows with ranges, the check of a typed value and
 * the parameter map that is saved back.
 */
public final class IndexConfigHelper {

    private IndexConfigHelper() {
    }

    /** The shown tech with this id and its parameter names (sorted), null when it isn't shown. */
    public static IndexSelection getSelection(int techId) {
        TechDataManager manager = TechDataManager.getInstance();
        HashMap<Integer, IndicatorDef> byId = manager.getTechIdMap();
        IndicatorDef def = byId == null ? null : byId.get(techId);
        RequestData request = def == null ? null : TechDataManager.findTech(manager.getMainList(), def.getDesc());
        if (request == null) {
            return null;
        }
        ArrayList<String> keys = new ArrayList<String>();
        if (request.getParams() != null) {
            keys.addAll(request.getParams().keySet());
            Collections.sort(keys);
        }
        return new IndexSelection(request, keys);
    }

    /** The shown indicators as the parameter page edits them (a copy of the shown list, taken by loadIndexNames). */
    public static LinkedList<RequestData> techList = new LinkedList<RequestData>();

    /** Keys of the moving-average indicators: their rows are PERIOD0, PERIOD1, ... and rows can be added. */
    private static boolean isAverageTech(String key) {
        return "KLINE".equals(key) || "VOL".equals(key) || "CHENGJIAOE".equals(key);
    }

    /** Parameter keys in shown order with their ranges {min, max}, per indicator. */
    private static final HashMap<String, LinkedHashMap<String, int[]>> RANGES = new HashMap<String, LinkedHashMap<String, int[]>>();

    private static final HashMap<String, String> DESCRIPTIONS = new HashMap<String, String>();

    private static void define(String key, String description, Object... keyMinMax) {
        LinkedHashMap<String, int[]> ranges = new LinkedHashMap<String, int[]>();
        for (int i = 0; i < keyMinMax.length; i += 3) {
            ranges.put((String) keyMinMax[i], new int[] { (Integer) keyMinMax[i + 1], (Integer) keyMinMax[i + 2] });
        }
        RANGES.put(key, ranges);
        DESCRIPTIONS.put(key, description);
    }

    static {
        define("KLINE", "均线:收盘价在N日内的平均值,最多6条。");
        define("VOL", "成交量均线:成交量在N日内的平均值,最多5条。");
        define("CHENGJIAOE", "成交额均线:成交额在N日内的平均值,最多5条。");
        define("MACD", "MACD:短期与长期指数平均的差DIF,及其M日平均DEA。", "SHORT", 2, 200, "LONG", 2, 200, "M", 2, 200);
        define("KDJ", "KDJ:N日内收盘价在高低价间的位置,M1、M2为平滑天数。", "N", 1, 100, "M1", 2, 40, "M2", 2, 40);
        define("RSI", "RSI:N日内上涨幅度占总幅度的比例。", "N1", 2, 100, "N2", 2, 100, "N3", 2, 100);
        define("BOLL", "BOLL:N日均线上下P倍标准差的通道。", "N", 5, 300, "P", 1, 10);
        define("WR", "WR:N日内最高价与收盘价之差占高低价差的比例。", "N", 2, 100);
        define("BIAS", "BIAS:收盘价偏离N日均线的比例。", "N1", 1, 300, "N2", 1, 300, "N3", 1, 300);
        define("DMA", "DMA:短期与长期均线之差,及其M日平均。", "SHORT", 2, 300, "LONG", 2, 300, "M", 2, 300);
        define("VR", "VR:N日内上涨日与下跌日成交量之比。", "N", 5, 300);
    }

    /** Range of parameter row `index` of the indicator: {min, max}; 1 to 250 where none is defined. */
    private static int[] rangeOf(String indexName, int index) {
        LinkedHashMap<String, int[]> ranges = RANGES.get(indexName);
        if (ranges != null && !isAverageTech(indexName) && index >= 0 && index < ranges.size()) {
            return new ArrayList<int[]>(ranges.values()).get(index);
        }
        return new int[] { 1, 250 };
    }

    /** Parameter keys of the indicator in row order: the defined ones, else the keys it holds (sorted). */
    private static ArrayList<String> keysOf(String indexName, HashMap<String, String> params) {
        ArrayList<String> keys = new ArrayList<String>();
        if (isAverageTech(indexName)) {
            for (int i = 0; params != null && params.containsKey("PERIOD" + i); i++) {
                keys.add("PERIOD" + i);
            }
        } else if (RANGES.containsKey(indexName)) {
            keys.addAll(RANGES.get(indexName).keySet());
        } else if (params != null) {
            keys.addAll(params.keySet());
            Collections.sort(keys);
        }
        return keys;
    }

    /** Takes a fresh copy of the shown list into techList and returns its keys in order. */
    public static ArrayList<String> loadIndexNames() {
        LinkedList<RequestData> shown = TechDataManager.getInstance().getMainList();
        techList = new LinkedList<RequestData>(shown == null ? new LinkedList<RequestData>() : shown);
        ArrayList<String> names = new ArrayList<String>();
        for (RequestData data : techList) {
            names.add(data.getUrl());
        }
        return names;
    }

    /** The toolbar titles of the shown indicators, in the shown order (the indicator's name, else its key). */
    public static ArrayList<String> getToolBarKeys() {
        TechDataManager manager = TechDataManager.getInstance();
        ArrayList<String> titles = new ArrayList<String>();
        LinkedList<RequestData> shown = manager.getMainList();
        if (shown != null) {
            for (RequestData data : shown) {
                IndicatorDef def = manager.getTechMap().get(data.getUrl());
                titles.add(def != null && def.getName() != null ? def.getName() : data.getUrl());
            }
        }
        return titles;
    }

    /** The page's rows for the indicator from the edited list (fromDefaults false) or from the default settings. */
    public static IndexSettingMode getSettingMode(String indexName, boolean fromDefaults) {
        RequestData data;
        if (fromDefaults) {
            TechDataManager manager = TechDataManager.getInstance();
            data = TechDataManager.findTech(manager.getDefaultTechs(), indexName);
            if (data == null) {
                data = TechDataManager.findTech(manager.getCloudTechs(), indexName);
            }
        } else {
            data = TechDataManager.findTech(techList, indexName);
        }
        if (indexName == null) {
            return null;
        }
        HashMap<String, String> params = data == null ? null : data.getParams();
        IndexSettingMode mode = new IndexSettingMode();
        mode.params = new ArrayList<IndexParamModel>();
        mode.showAddButton = isAverageTech(indexName);
        mode.description = DESCRIPTIONS.containsKey(indexName) ? DESCRIPTIONS.get(indexName) : indexName;
        ArrayList<String> keys = keysOf(indexName, params);
        for (int i = 0; i < keys.size(); i++) {
            IndexParamModel model = new IndexParamModel();
            int[] range = rangeOf(indexName, i);
            model.index = i;
            model.scope = "(" + range[0] + "-" + range[1] + ")";
            model.value = params != null && params.get(keys.get(i)) != null ? params.get(keys.get(i)) : "";
            if (isAverageTech(indexName)) {
                model.unit = "日均线";
                model.showDrawLine = true;
            } else {
                model.name = keys.get(i);
            }
            mode.params.add(model);
        }
        if (mode.showAddButton && mode.params.size() >= ("KLINE".equals(indexName) ? 6 : 5)) {
            mode.showAddButton = false;
        }
        return mode;
    }

    public static IndexSettingMode getDefaultSettingMode(String indexName) {
        return getSettingMode(indexName, true);
    }

    /** Whether the text is a whole number within the range of parameter row `index` of the indicator. */
    public static boolean isValidParam(String indexName, String value, int index) {
        if (value == null || !value.trim().matches("\\d{1,9}")) {
            return false;
        }
        int number = Integer.parseInt(value.trim());
        int[] range = rangeOf(indexName, index);
        return number >= range[0] && number <= range[1];
    }

    /**
     * The parameters to save from the page's rows. Moving averages keep their valid rows in order as PERIOD0,
     * PERIOD1, ...; other indicators keep each key's edited value where it is valid, else the value they had.
     */
    public static HashMap<String, String> buildParamMap(String indexName, ArrayList<IndexSettingParamItem> items) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestData old = TechDataManager.findTech(techList, indexName);
        if (old != null && old.getParams() != null && !isAverageTech(indexName)) {
            params.putAll(old.getParams());
        }
        if (items == null) {
            return old != null && old.getParams() != null ? old.getParams() : params;
        }
        ArrayList<String> keys = keysOf(indexName, params);
        int period = 0;
        for (int i = 0; i < items.size(); i++) {
            IndexParamModel model = items.get(i).getModel();
            String value = model == null || model.value == null ? null : model.value.trim();
            if (isAverageTech(indexName)) {
                if (isValidParam(indexName, value, i)) {
                    params.put("PERIOD" + period++, String.valueOf(Integer.parseInt(value)));
                }
            } else if (i < keys.size() && isValidParam(indexName, value, i)) {
                params.put(keys.get(i), String.valueOf(Integer.parseInt(value)));
            }
        }
        return params;
    }
}
