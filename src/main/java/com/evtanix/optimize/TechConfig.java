package com.evtanix.optimize;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The curve index settings (TechParams) under the name the curve units use, and the index keys TechDataManager fills
 * the index lists with: every key of the indexes under the K line (those TechDataManager defines, paid cloud indexes
 * left out), all of them selectable, each with an empty parameter map (the server's defaults).
 */
public class TechConfig extends TechParams {

    public static final List<String> allKeys = Arrays.asList("VOL", "CHENGJIAOE", "MACD", "KDJ", "RSI", "WR", "VR",
            "BIAS", "DMA", "BOLL", "SAR", "CCI");

    public static final List<String> selectableKeys = allKeys;

    public static final HashMap<String, HashMap<String, String>> defaultParams = new HashMap<String, HashMap<String, String>>();

    static {
        for (String key : allKeys) {
            defaultParams.put(key, new HashMap<String, String>());
        }
    }
}
