package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Map;

/**
 * The user session's store of permission records (TradeConfig.get/setUserDbManager): each record is kept under its
 * key, with its values, for as long as the session lives.
 */
public class UserDbManager {

    private final Map<String, String[]> records = new HashMap<String, String[]>();

    public void saveRecord(String key, String... values) {
        records.put(key, values);
    }
}
